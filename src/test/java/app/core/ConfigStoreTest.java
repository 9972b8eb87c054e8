package app.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

/*
 * config.xml の読み込みと保存
 */
public class ConfigStoreTest {

	/** 新規インストールの config.xml を作業フォルダに置き、開き直す */
	public static void freshConfig() throws Exception {
		FileUtils.copyFile(new File(System.getProperty("basedir"), "src/main/dist/config.xml"), new File("config.xml"));
		reopen();
	}

	public static void reopen() throws Exception {
		Field instance = ConfigStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ConfigStore.open("config.xml");
	}

	@Before
	public void setUp() throws Exception {
		freshConfig();
	}

	@Test
	public void savedSettingsAreReadBackAfterReopening() throws Exception {
		ConfigStore.setColorTheme(2);
		ConfigStore.setLang(2);
		ConfigStore.open("config.xml").saveSettings();
		ConfigStore.setColorTheme(0);

		reopen();
		assertEquals(2, ConfigStore.getColorTheme());
		assertEquals("2", ConfigStore.getLang());
		assertEquals("none", ConfigStore.getIndexDir());
	}

	@Test
	public void absentOptionalElementsFallBackToTheirDefaults() {
		assertEquals(0, ConfigStore.getColorTheme());
		assertEquals("1", ConfigStore.getFixedKeyword());
		assertEquals(ui.AppUtil.batchSize, ConfigStore.getPageSize());
	}
}
