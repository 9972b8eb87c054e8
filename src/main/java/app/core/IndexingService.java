package app.core;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.search.spans.SpanMultiTermQueryWrapper;
import org.apache.lucene.search.spans.SpanNearQuery;
import org.apache.lucene.search.spans.SpanQuery;
import org.apache.lucene.search.spans.SpanTermQuery;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.ptr.IntByReference;

import ui.AppUtil;

/*
 * インデックス作成・検索の補助
 */
public final class IndexingService {

	public static HttpFetcher httpFetcher = new HttpFetcher();

	public static final class HttpFetcher {

		// 製品サイトの同義語サービス
		private static final String synonymUrl = "http://www.search-vendor.example/Synonym?word=";

		// インデックス作成の前に呼ばれる: 設定のプロキシを HTTP の接続に使うようにする
		public static void prepare() {
			ConfigStore.open("config.xml");
			if ("1".equals(ConfigStore.getProxyEnable())) {
				System.setProperty("http.proxySet", "true");
				System.setProperty("http.proxyHost", ConfigStore.getProxy());
				System.setProperty("http.proxyPort", ConfigStore.getProxyPort());
			}
		}

		// HTTP GET の本文。失敗したときは ""
		public static String fetch(String address) {
			String body = "";
			InputStream in = null;
			try {
				prepare();
				URLConnection connection = new URL(address).openConnection();
				connection.setConnectTimeout(AppUtil.connectTimeoutMs);
				connection.setReadTimeout(AppUtil.readTimeoutMs);
				in = connection.getInputStream();
				body = IOUtils.toString(in, "UTF-8");
			} catch (Exception e) {
				AppUtil.logDebug(e.getMessage());
				body = "";
			} finally {
				IOUtils.closeQuietly(in);
			}
			return body;
		}

		// 同義語サービスに問い合わせる。返事は1行に1語
		public static List<String> findSynonyms(String word) {
			List<String> synonyms = new ArrayList<String>();
			try {
				String[] lines = fetch(synonymUrl + URLEncoder.encode(word, "UTF-8")).split("\r\n|\n|\r");
				for (int i = 0; i < lines.length; i++) {
					if (!lines[i].trim().isEmpty()) synonyms.add(lines[i].trim());
				}
			} catch (Exception e) {
				AppUtil.logDebug(e.getMessage());
			}
			return synonyms;
		}

		// ドライブのボリュームシリアル番号。ドライブがないときは ""
		public String getSerialNo(String driveLetter) {
			String root = driveLetter + ":\\";
			if (!new File(root).exists()) {
				return "";
			}
			IntByReference serial = new IntByReference();
			if (!Kernel32.INSTANCE.GetVolumeInformation(root, null, 0, serial, null, null, null, 0)) {
				return "";
			}
			return String.format("%08X", serial.getValue());
		}

		// インデックスデータのあるドライブのシリアル番号を保存する
		public void saveIndexDiskSerial() {
			String indexDir = ConfigStore.open("config.xml").getIndexDir();
			String serialNo = indexDir.isEmpty() ? "" : getSerialNo(indexDir.substring(0, 1));
			ConfigStore.setIndexDataHDSerialNo(serialNo);
			ConfigStore.open("config.xml").saveSettings();
		}

		// "A w5 B" の近接検索の片側: 1語は SpanTermQuery、複数語は順に隣り合う SpanNearQuery
		public SpanQuery buildSpanQuery(String field, String word) {
			if (word.contains("*") || word.contains("?")) {
				return new SpanMultiTermQueryWrapper<WildcardQuery>(new WildcardQuery(new Term(field, word.toLowerCase())));
			}
			IndexAnalyzer analyzer = new IndexAnalyzer();
			IndexAnalyzer.setLem(ConfigStore.open("config.xml").isLem());
			String[] tokens = analyzer.lemmatize(word).split(" ");
			analyzer.close();
			if (tokens.length == 1) {
				return new SpanTermQuery(new Term(field, tokens[0]));
			}
			SpanQuery[] clauses = new SpanQuery[tokens.length];
			for (int i = 0; i < tokens.length; i++) {
				clauses[i] = new SpanTermQuery(new Term(field, tokens[i]));
			}
			return new SpanNearQuery(clauses, 0, true);
		}
	}
}
