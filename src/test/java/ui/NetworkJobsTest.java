package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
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
import app.core.ConfigStoreTest;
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
	private static File notices;
	private static int proxyPort;
	private static Display display;
	private static final File page = new File("public/networkjobs.html");

	@BeforeClass
	public static void startServerAndWindow() throws Exception {
		File data = temp.newFolder("productserver");
		notices = new File(data, "notices");
		String many = "";
		for (int i = 1; i <= 25; i++) {
			many += ",q" + i;
		}
		FileUtils.writeStringToFile(new File(data, "synonyms.txt"),
				"meeting,conference\nquick" + many + "\nbrown" + many.replace('q', 'b') + "\n", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(notices, "networkjobs-1.txt"),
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
		ConfigStore.setPort(freePort());
		ConfigStore.setHttpPort(freePort());
		ConfigStore.setProxy("127.0.0.1");
		ConfigStore.setProxyEnable("1");
		ConfigStore.setProxyPort(String.valueOf(proxyPort));
		ConfigStore.open("config.xml").saveSettings();
		new Socket("127.0.0.1", proxyPort).close();

		MainUITest.start(temp.newFolder("home"));
		while (MainUI.notifier == null) {
			Thread.sleep(100);
		}
		display = MainUI.display;
		display.syncExec(() -> { });
		joinSearchThreads();
	}

	@AfterClass
	public static void exit() throws Exception {
		FileUtils.deleteQuietly(page);
		FileUtils.deleteQuietly(new File("networkjobs-1.txt"));
		FileUtils.deleteQuietly(new File("networkjobs-2.txt"));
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
		onDialog(s -> {
			Tree tree = find(s, Tree.class).get(0);
			Event e = new Event();
			e.item = tree.getItem(5);
			tree.notifyListeners(SWT.Selection, e);
			for (Label l : find(s, Label.class)) {
				if (l.getText().equals(String.valueOf(HttpServer.getPort()))) {
					seen.add(l.getText() + " " + l.isEnabled());
				}
			}
			for (Link l : find(s, Link.class)) {
				if (l.getText().contains(url)) {
					seen.add(l.getText() + " " + l.isEnabled());
					l.notifyListeners(SWT.Selection, new Event());
				}
			}
			seen.add((String) new Clipboard(display).getContents(TextTransfer.getInstance()));
			button(s, MainUI.localize("Cancel")).notifyListeners(SWT.Selection, new Event());
		});
		display.syncExec(() -> MainUI.confirmToggle(false));
		assertEquals("[" + HttpServer.getPort() + " true, <a href=\"" + url + "\">" + url + "</a> true, " + url + "]",
				seen.toString());
	}

	@Test(timeout = 60000)
	public void aNewNoticeShowsTheLabelOpensTheNewsAndIsThenMarkedRead() throws Exception {
		String[] seen = new String[2];
		while (seen[0] == null || seen[0].isEmpty()) {
			Thread.sleep(100);
			display.syncExec(() -> seen[0] = MainUI.notificationText);
		}
		display.syncExec(() -> assertSame(MainUI.notice2Image, MainUI.notificationLabel.getImage()));
		onDialog(s -> {
			seen[1] = find(s, Link.class).get(0).getText();
			button(s, "OK").notifyListeners(SWT.Selection, new Event());
		});
		display.syncExec(() -> MainUI.notificationLabel.notifyListeners(SWT.MouseDown, new Event()));
		String news = "New version, see <a>http://www.search-vendor.example/news/</a>" + System.lineSeparator() + "Thanks";
		assertEquals(news, seen[1]);
		assertEquals("networkjobs-1.txt", ConfigStore.getNotifyFile());
		assertEquals(news, FileUtils.readFileToString(new File("networkjobs-1.txt"), StandardCharsets.UTF_8));

		// 読んだお知らせはもう届かず、サーバに新しいお知らせが置かれると届く
		assertEquals("", new UpdateNotifier().checkNotice());
		FileUtils.writeStringToFile(new File(notices, "networkjobs-2.txt"), "Second", StandardCharsets.UTF_8);
		assertEquals("Second", new UpdateNotifier().checkNotice());
	}

	@Test(timeout = 60000)
	public void aSearchShowsTheSynonymsAsLinksAndAClickSearchesTheSynonym() throws Exception {
		assertTrue(search("meeting").contains("href=\"meeting,conference\">conference</A>"));
		display.syncExec(() -> {
			Event e = new Event();
			e.text = "meeting,conference";
			find(MainUI.shell, SynonymLink.class).get(0).notifyListeners(SWT.Selection, e);
		});
		assertTrue(waitForSearch().contains("href=\"conference,meeting\">meeting</A>"));
		display.syncExec(() -> assertEquals("conference", MainUI.searchBox.getText()));

		// 同義語リンクは全部で20まで、語が2つならそれぞれ10まで
		assertEquals(20, search("quick").split("<A ").length - 1);
		String two = search("quick brown");
		assertEquals(10, two.split("href=\"quick,").length - 1);
		assertEquals(10, two.split("href=\"brown,").length - 1);

		// 設定 Synonym=0 では同義語を探さない
		ConfigStore.open("config.xml").saveSettings();
		File config = new File("config.xml");
		String saved = FileUtils.readFileToString(config, StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(config, saved.replace("</config>", "<Synonym>0</Synonym></config>"), StandardCharsets.UTF_8);
		ConfigStoreTest.reopen();
		try {
			assertEquals(two, search("meeting"));
		} finally {
			FileUtils.writeStringToFile(config, saved, StandardCharsets.UTF_8);
			ConfigStoreTest.reopen();
		}
	}

	@Test(timeout = 60000)
	public void theProxyDialogPointsTheNetworkCallsAndAnUnreachableServerQuietlyGivesNothing() throws Exception {
		setProxyPort(freePort());
		assertEquals("", new UpdateNotifier().checkNotice());
		assertEquals("", search("meeting"));
		setProxyPort(proxyPort);
		assertTrue(search("meeting").contains("conference"));
	}

	private static void setProxyPort(int port) {
		onDialog(s -> {
			find(s, Text.class).get(1).setText(String.valueOf(port));
			button(s, "OK").notifyListeners(SWT.Selection, new Event());
		});
		display.syncExec(() -> new ProxyOptionListener(null).widgetSelected(null));
	}

	private static String search(String words) throws Exception {
		display.syncExec(() -> {
			MainUI.searchBox.setText(words);
			button(MainUI.shell, MainUI.localize("Search")).notifyListeners(SWT.Selection, new Event());
		});
		return waitForSearch();
	}

	// 検索スレッドの終わりと、そこから画面へ渡された結果の表示を待ち、同義語リンクの文を返す
	private static String waitForSearch() throws Exception {
		joinSearchThreads();
		String[] text = new String[1];
		display.syncExec(() -> { });
		display.syncExec(() -> text[0] = find(MainUI.shell, SynonymLink.class).get(0).getText());
		return text[0];
	}

	private static void joinSearchThreads() throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (AppUtil.threadNameIndexSearch.equals(t.getName())) {
				t.join(30000);
			}
		}
	}

	// メイン画面の子のダイアログが開いたら action を行い、開いたままなら閉じる
	private static void onDialog(Consumer<Shell> action) {
		display.asyncExec(() -> display.timerExec(200, new Runnable() {
			public void run() {
				for (Shell s : display.getShells()) {
					if (s.getParent() == MainUI.shell && s.isVisible()) {
						// open() が返ってダイアログの待ちに入ってから
						display.timerExec(500, () -> {
							try {
								action.accept(s);
							} finally {
								if (!s.isDisposed()) {
									s.close();
								}
							}
						});
						return;
					}
				}
				display.timerExec(200, this);
			}
		}));
	}

	private static Button button(Composite parent, String text) {
		for (Button b : find(parent, Button.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Composite) {
				found.addAll(find((Composite) c, type));
			}
		}
		return found;
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
