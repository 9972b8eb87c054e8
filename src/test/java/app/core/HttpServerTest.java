package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

import ui.MainUITest;

/*
 * 公開フォルダを HttpPort で公開する HttpServer: 公開するもの、しないもの、ポートが使えないとき
 */
public class HttpServerTest {

	@Test(timeout = 30000)
	public void servesOnlyThePublicFolderAndStaysStoppedWhileItsPortIsTaken() throws Exception {
		MainUITest.freshConfig();
		try (ServerSocket taken = new ServerSocket(0)) {
			ConfigStore.setHttpPort(taken.getLocalPort());
			HttpServer.start();
			assertEquals("STOPPED", HttpServer.getState());
		}
		File folder = new File("public/httpservertest");
		FileUtils.writeStringToFile(new File(folder, "page.txt"), "hello", StandardCharsets.UTF_8);
		new File(folder, "sub").mkdirs();
		try (ServerSocket free = new ServerSocket(0)) {
			ConfigStore.setHttpPort(free.getLocalPort());
		}
		HttpServer.start();
		try {
			assertEquals("STARTED", HttpServer.getState());
			assertEquals("200 hello", get("httpservertest/page.txt"));
			String listing = get("httpservertest/");
			assertTrue(listing, listing.startsWith("200 ") && listing.contains("\"page.txt\"") && listing.contains("\"sub/\""));
			assertEquals("404", get("httpservertest/none.txt"));
			assertEquals("403", get("../config.xml"));
		} finally {
			HttpServer.stop();
			FileUtils.deleteQuietly(folder);
		}
		assertEquals("STOPPED", HttpServer.getState());
		try {
			get("");
			throw new AssertionError("still served");
		} catch (ConnectException e) {
			// 止めたサーバには届かない
		}
	}

	private static String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(HttpServer.getUrl() + path).openConnection(Proxy.NO_PROXY);
		if (c.getResponseCode() != 200) {
			return String.valueOf(c.getResponseCode());
		}
		try (InputStream in = c.getInputStream()) {
			return "200 " + IOUtils.toString(in, StandardCharsets.UTF_8);
		}
	}
}
