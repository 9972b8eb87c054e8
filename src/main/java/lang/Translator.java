/*
 * Lazily builds a single shared instance that, on first getInstance, opens config.xml through
 * ConfigStore, loads the properties file chosen by the language code into a static Properties and
 * sets AppUtil's charset. translate looks keys up in that shared table, so getInstance has to run
 * first; until then properties is null.
 */
package lang;

import app.core.ConfigStore;

import java.io.FileInputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

import ui.AppUtil;

public final class Translator {
	private static Translator instance=null;
	private static Properties properties = null;
	private Translator() {
	}
	/**
	 * Synchronized, so only one caller creates the instance and loads the file.
	 */
	static public synchronized Translator getInstance() {
		if (instance == null) {
			instance = new Translator();
			properties = new Properties();
			ConfigStore.open("config.xml");
			String lang = ConfigStore.getLang();
			FileInputStream inputFile = null;
			try {
				// Codes "0" to "3" pick Chinese, Japanese, English and traditional Chinese files;
				// any other value, including null, falls through to English.
				if("0".equals(lang)) {
					inputFile = new FileInputStream("chinese.properties");
					properties.load(inputFile);
					inputFile.close();
					AppUtil.setCharset("GBK");
			     }
				else if("1".equals(lang)) {
					inputFile = new FileInputStream("japanese.properties");
					properties.load(inputFile);
					inputFile.close();
					AppUtil.setCharset("SJIS");
				}
				else if("2".equals(lang)) {
					inputFile = new FileInputStream("english.properties");
					properties.load(inputFile);
					inputFile.close();
					AppUtil.setCharset("SJIS");
				}
				else if("3".equals(lang)) {
					inputFile = new FileInputStream("chinese_FT.properties");
					properties.load(inputFile);
					inputFile.close();
					AppUtil.setCharset("BIG5");
				}
				else {
					inputFile = new FileInputStream("english.properties");
					properties.load(inputFile);
					inputFile.close();
					AppUtil.setCharset("SJIS");
				}
			} catch (Exception e) {
				// A failed load is only logged; instance is already set, so later calls do not
				// retry, and lookups fall back to the keys.
				AppUtil.logDebug("initlanguage:"+e.getLocalizedMessage());
			} finally {
				IOUtils.closeQuietly(inputFile);
			}
		}
		return instance;
	}
	static public String translate(String key) {
		if(properties==null)
			System.out.println("transalater : prop is null");
		// An absent key returns itself, e.g. translate("menu.open") yields "menu.open".
		return properties.getProperty(key, key);
	}
}
