package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static ui.MainUITest.*;

import java.io.File;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.ConfigStore;
import app.core.HttpServer;
import app.core.UpdateNotifier;
import productserver.ProductServer;

/*
 * ネットワークの仕事 (HTTPサーバ、お知らせ、同義語リンク、プロキシ) を起動したメイン画面から確かめる。
 * 製品サーバの代わり (ProductServer) を空いたポートで動かし、プロキシ設定をそこへ向ける (画面は1つを共有する)
 */
public class NetworkJobsTest {

	@ClassRule
	public static TemporaryFolder temp = new TemporaryFolder(new File("."));
	private static int proxyPort;
	private static final File page = new File("public/networkjobs.html");

	@BeforeClass
	public static void startServerAndWindow() throws Exception {
		File data = temp.newFolder("productserver");
		String many = "";
		for (int i = 1; i <= 25; i++) {
			many += ",q" + i;
		}
		FileUtils.writeStringToFile(new File(data, "synonyms.txt"),
				"meeting,conference\nquick" + many + "\nbrown" + many.replace('q', 'b') + "\n", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(data, "notices/networkjobs-1.txt"),
				"New version, see http://www.search-vendor.example/news/\nThanks\n", StandardCharsets.UTF_8);
		proxyPort = freePort();
		Thread server = new Thread(() -> {
			try {
				ProductServer.main(new String[] { String.valueOf(proxyPort), data.getPath() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		server.setDaemon(true);
		server.start();
		FileUtils.writeStringToFile(page, "<p>network jobs</p>", StandardCharsets.UTF_8);

		File docs = temp.newFolder("docs");
		FileUtils.writeStringToFile(new File(docs, "minutes.txt"), "meeting conference quick brown\n", StandardCharsets.UTF_8);
		new RecordingController(temp.newFolder("index"), docs).buildIndex();
		ConfigStore.setHttpPort(freePort());
		ConfigStore.setProxy("127.0.0.1");
		ConfigStore.setProxyEnable("1");
		ConfigStore.setProxyPort(String.valueOf(proxyPort));
		new Socket("127.0.0.1", proxyPort).close();

		start(temp.newFolder("home"));
		waitFor(() -> MainUI.notifier);
		onUi(() -> { });
		joinSearchThreads();
	}

	@AfterClass
	public static void exit() throws Exception {
		FileUtils.deleteQuietly(page);
		FileUtils.deleteQuietly(new File("networkjobs-1.txt"));
		if (!display.isDisposed()) {
			display.syncExec(MainUI::saveOrShutdown);
			assertEquals("STOPPED", HttpServer.getState());
		}
	}

	@Test(timeout = 60000)
	public void theServerTabShowsTheStartedServerAndItsLinkCopiesTheUrl() throws Exception {
		String url = HttpServer.getUrl();
		assertEquals("STARTED", HttpServer.getState());
		assertEquals("<p>network jobs</p>",
				IOUtils.toString(new URL(url + page.getName()).openConnection(Proxy.NO_PROXY).getInputStream(), "UTF-8"));
		List<String> seen = new ArrayList<String>();
		choose(0);
		Shell s = dialog("");
		onUi(() -> {
			Tree tree = all(s, Tree.class, null).get(0);
			Event e = new Event();
			e.item = tree.getItem(5);
			tree.notifyListeners(SWT.Selection, e);
			for (Label l : all(s, Label.class, null)) {
				if (l.getText().equals(String.valueOf(HttpServer.getPort()))) {
					seen.add(l.getText() + " " + l.isEnabled());
				}
			}
			for (Link l : all(s, Link.class, null)) {
				if (l.getText().contains(url)) {
					seen.add(l.getText() + " " + l.isEnabled());
					l.notifyListeners(SWT.Selection, new Event());
				}
			}
			seen.add((String) new Clipboard(display).getContents(TextTransfer.getInstance()));
			click(s, MainUI.localize("Cancel"));
		});
		assertEquals("[" + HttpServer.getPort() + " true, <a href=\"" + url + "\">" + url + "</a> true, " + url + "]",
				seen.toString());
	}

	@Test(timeout = 60000)
	public void aNewNoticeShowsTheLabelOpensTheNewsAndIsThenMarkedRead() throws Exception {
		waitFor(() -> onUi(() -> !MainUI.notificationText.isEmpty()));
		onUi(() -> assertSame(MainUI.notice2Image, MainUI.notificationLabel.getImage()));
		display.asyncExec(() -> MainUI.notificationLabel.notifyListeners(SWT.MouseDown, new Event()));
		Shell s = dialog("");
		String news = "New version, see <a>http://www.search-vendor.example/news/</a>" + System.lineSeparator() + "Thanks";
		assertEquals(news, onUi(() -> all(s, Link.class, null).get(0).getText()));
		click(s, "OK");
		onUi(() -> { });	// 閉じた後の既読の記録まで
		assertEquals("networkjobs-1.txt", ConfigStore.getNotifyFile());
		assertEquals(news, FileUtils.readFileToString(new File("networkjobs-1.txt"), StandardCharsets.UTF_8));
	}

	@Test(timeout = 60000)
	public void aSearchShowsTheSynonymsAsLinksAndAClickSearchesTheSynonym() throws Exception {
		assertTrue(search("meeting").contains("href=\"meeting,conference\">conference</A>"));
		onUi(() -> {
			Event e = new Event();
			e.text = "meeting,conference";
			all(MainUI.shell, SynonymLink.class, null).get(0).notifyListeners(SWT.Selection, e);
		});
		assertTrue(waitForSearch().contains("href=\"conference,meeting\">meeting</A>"));
		onUi(() -> assertEquals("conference", MainUI.searchBox.getText()));

		// 同義語リンクは全部で20まで、語が2つならそれぞれ10まで
		assertEquals(20, search("quick").split("<A ").length - 1);
		String two = search("quick brown");
		assertEquals(10, two.split("href=\"quick,").length - 1);
		assertEquals(10, two.split("href=\"brown,").length - 1);

		// 設定 Synonym=0 では同義語を探さない
		ConfigStore.open("config.xml").saveSettings();
		File config = new File("config.xml");
		String saved = saved();
		FileUtils.writeStringToFile(config, saved.replace("</config>", "<Synonym>0</Synonym></config>"), StandardCharsets.UTF_8);
		reopen();
		try {
			assertEquals(two, search("meeting"));
		} finally {
			FileUtils.writeStringToFile(config, saved, StandardCharsets.UTF_8);
			reopen();
		}
	}

	@Test(timeout = 60000)
	public void theProxyDialogPointsTheNetworkCallsAndAnUnreachableServerQuietlyGivesNothing() throws Exception {
		int unreachable = freePort();
		setProxyPort(unreachable);
		assertTrue(saved().contains("<ProxyPort>" + unreachable + "</ProxyPort>"));
		assertEquals("", new UpdateNotifier().checkNotice());
		assertEquals("", search("meeting"));
		setProxyPort(proxyPort);
		assertTrue(search("meeting").contains("conference"));
	}

	@Test(timeout = 60000)
	public void theProxyDialogHidesThePassword() throws Exception {
		choose(1);
		Shell s = dialog(MainUI.localize("ProxySetting"));
		char echo = onUi(() -> all(s, Text.class, null).get(3).getEchoChar());
		onUi(() -> s.close());
		assertTrue(echo != 0);
	}

	/** 「≡」のプロキシ設定で、プロキシのポートを port にして OK を押す */
	private static void setProxyPort(int port) throws Exception {
		choose(1);
		Shell s = dialog(MainUI.localize("ProxySetting"));
		onUi(() -> all(s, Text.class, null).get(1).setText(String.valueOf(port)));
		click(s, "OK");
	}

	private static String search(String words) throws Exception {
		onUi(() -> {
			MainUI.searchBox.setText(words);
			click(MainUI.shell, MainUI.localize("Search"));
		});
		return waitForSearch();
	}

	// 検索スレッドの終わりと、そこから画面へ渡された結果の表示を待ち、同義語リンクの文を返す
	private static String waitForSearch() throws Exception {
		joinSearchThreads();
		onUi(() -> { });
		return onUi(() -> all(MainUI.shell, SynonymLink.class, null).get(0).getText());
	}

	private static void joinSearchThreads() throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (AppUtil.threadNameIndexSearch.equals(t.getName())) {
				t.join(30000);
			}
		}
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
