package DeleteTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.ConfigStore;
import ui.AppUtil;

/*
 * DeleteTool_2 をインストールフォルダ (INSTALL/app が作業フォルダ) で README のとおり起動し、
 * ボタンを押す。終了時の削除スクリプトは stubs/bin の cmd が実行する。
 */
public class DeleteToolTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File root;
	private File index;
	private File link;
	private File service;
	private File tempDir;

	@Before
	public void setUp() throws Exception {
		root = tmp.getRoot();
		index = new File(root, "index");
		for (String f : new String[] {"index/1700000000000/_0.cfs", "index/notes.txt", "Readme.txt", "manual_pro.pdf",
				"社内システム構築図.pdf", "Search Pro.lnk", "searchplusplus.log.1", "keep.txt", "tool/sub/t.txt"}) {
			FileUtils.write(new File(root, f), "x", "UTF-8");
		}
		link = new File(root, "home/AppData/Roaming/Microsoft/Windows/Start Menu/Programs/Startup/Search Pro.lnk");
		FileUtils.write(link, "x", "UTF-8");
		service = new File(root, "winstub/services/searchkunproindexsrv");
		tempDir = new File(root, "tmp");
		for (File f : new File(".").listFiles((d, n) -> n.endsWith(".properties"))) {
			FileUtils.copyFileToDirectory(f, new File(root, "app"));
		}
	}

	@Test(timeout = 120000)
	public void startRemovesTheIndexDataAndOnExitTheInstalledFiles() throws Exception {
		FileUtils.write(service, "RUNNING", "UTF-8");
		// 同じ作業フォルダで動いている Search Pro (ポートを持つ別のプロセス) は閉じられる
		int port = freePort();
		Process running = new ProcessBuilder(java(), "-cp", classPath(), DeleteToolTest.class.getName(), "listen:" + port)
				.start();
		running.getInputStream().read();
		String out = run(index.getPath(), port, "", "start", "start");
		assertTrue(out, out.contains("start|" + text("japanese", "DeletingOnExit") + "|"
				+ text("japanese", "DelButton") + "|[notes.txt]|true"));
		assertTrue(running.waitFor(10, TimeUnit.SECONDS));
		assertFalse(service.exists());
		assertFalse(link.exists());
		awaitRemoval();
		assertEquals("[app, home, index, keep.txt, tmp, winstub]", list(root));
		assertEquals("[notes.txt]", list(index));
	}

	@Test(timeout = 120000)
	public void startKeepsTheIndexOfAnotherAgent() throws Exception {
		String out = run(index.getPath(), freePort(), "<IndexAgent>1</IndexAgent>", "start", "start");
		assertTrue(out, out.contains("|[1700000000000, notes.txt]|true"));
		assertFalse(new File(root, "winstub/closesearch.log").exists());
		awaitRemoval();
		assertFalse(new File(root, "tool").exists() || new File(root, "Readme.txt").exists());
		assertEquals("[1700000000000, notes.txt]", list(index));
	}

	@Test(timeout = 120000)
	public void cancelRemovesNothing() throws Exception {
		String out = run(index.getPath(), freePort(), "", "cancel");
		assertTrue(out, out.endsWith("script:\n"));
		Thread.sleep(1000);
		assertEquals("[1700000000000, notes.txt]", list(index));
		assertTrue(new File(root, "tool/sub/t.txt").exists() && new File(root, "Readme.txt").exists() && link.exists());
	}

	@Test(timeout = 120000)
	public void firstRunAsksTheLanguageAndShowsTheWindowInIt() throws Exception {
		String out = run("none", freePort(), "", "lang:English", "cancel");
		assertTrue(out, out.contains("cancel:" + text("english", "UninstallTitle") + "|"
				+ text("english", "StartDelete") + "|" + text("english", "InitUninstallText")));
		assertEquals("[1700000000000, notes.txt]", list(index));
	}

	@Test(timeout = 120000)
	public void aFailedDeletionIsShown() throws Exception {
		tempDir = new File(root, "missing");
		String out = run(index.getPath(), freePort(), "", "start", "cancel");
		assertTrue(out, out.contains("start|" + text("japanese", "deletefailed")));
		assertTrue(out, out.endsWith("script:\n"));
	}

	@Test(timeout = 120000)
	public void withoutItsLanguageFileTheWindowShowsTheKeys() throws Exception {
		new File(root, "app/japanese.properties").delete();
		String out = run(index.getPath(), freePort(), "", "cancel");
		assertTrue(out, out.contains("cancel:UninstallTitle|StartDelete|InitUninstallText"));
	}

	@Test
	public void thePortCheckLeavesAFreePortFree() throws Exception {
		int port = freePort();
		ConfigStore.open("config.xml");
		ConfigStore.setPort(port);
		assertFalse(AppUtil.isPortInUse());
		new ServerSocket(port, 10, InetAddress.getLoopbackAddress()).close();
	}

	/** 作業フォルダ INSTALL/app で起動し、終了を待って標準出力を返す */
	private String run(String indexDir, int port, String extra, String... steps) throws Exception {
		String config = FileUtils.readFileToString(new File(System.getProperty("basedir"), "src/main/dist/config.xml"), "UTF-8")
				.replace("<IndexDir>none</IndexDir>", "<IndexDir>" + indexDir + "</IndexDir>" + extra)
				.replace("<port>50721</port>", "<port>" + port + "</port>");
		FileUtils.write(new File(root, "app/config.xml"), config, "UTF-8");
		new File(root, "tmp").mkdirs();
		String[] cmd = {java(), "-Djava.io.tmpdir=" + tempDir, "-cp", classPath(),
				DeleteToolTest.class.getName()};
		ProcessBuilder pb = new ProcessBuilder(concat(cmd, steps)).directory(new File(root, "app"));
		pb.environment().put("PATH", new File(System.getProperty("basedir"), "stubs/bin") + ":" + System.getenv("PATH"));
		pb.environment().put("HOME", new File(root, "home").getPath());
		pb.environment().put("WINSTUB_DIR", new File(root, "winstub").getPath());
		File out = new File(root, "tmp/out.txt");
		Process p = pb.redirectError(new File(root, "tmp/err.txt")).redirectOutput(out).start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly().waitFor();
		}
		String text = FileUtils.readFileToString(out, StandardCharsets.UTF_8);
		assertEquals(text, 0, p.exitValue());
		return text;
	}

	/** 終了時の削除スクリプトが対象ファイルと tool を消すまで待つ */
	private void awaitRemoval() throws Exception {
		for (int i = 0; i < 100 && new File(root, "tool").exists(); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
	}

	private static String list(File dir) {
		String[] names = dir.list();
		Arrays.sort(names);
		return Arrays.toString(names);
	}

	private static String java() {
		return System.getProperty("java.home") + "/bin/java";
	}

	private static String classPath() {
		return System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private String text(String lang, String key) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(new File(root, "app/" + lang + ".properties"))) {
			p.load(in);
		}
		return p.getProperty(key);
	}

	private static String[] concat(String[] a, String[] b) {
		String[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/** 子プロセス: DeleteTool_2 を起動し、引数のボタンを順に押す (lang:名前 は言語選択) */
	public static void main(String[] steps) throws Exception {
		if (steps[0].startsWith("listen:")) {
			try (ServerSocket socket = new ServerSocket(Integer.parseInt(steps[0].substring(7)), 10,
					InetAddress.getLoopbackAddress())) {
				System.out.println("listening");
				Thread.sleep(60000);
			}
			return;
		}
		Thread presser = new Thread(() -> {
			while (DeleteTool_2.shell == null) {
				LockSupport.parkNanos(50000000L);
			}
			Display display = DeleteTool_2.shell.getDisplay();
			display.asyncExec(() -> press(display, steps, 0));
		});
		presser.setDaemon(true);
		presser.start();
		DeleteTool_2.main(new String[0]);
		System.out.println("script:" + DeleteTool_2.scriptPath);
	}

	private static void press(Display display, String[] steps, int i) {
		display.timerExec(300, () -> {
			String step = steps[i];
			boolean done = step.startsWith("lang:") ? chooseLanguage(display, step.substring(5)) : pressButton(step);
			if (!done) {
				press(display, steps, i);
			}
			else if (i + 1 < steps.length) {
				press(display, steps, i + 1);
			}
		});
	}

	private static boolean chooseLanguage(Display display, String lang) {
		for (Shell s : display.getShells()) {
			if (s != DeleteTool_2.shell && s.isVisible()) {
				Control[] c = s.getChildren();
				Combo combo = (Combo) c[2];
				combo.select(combo.indexOf(lang));
				c[0].notifyListeners(SWT.Selection, new Event());
				return true;
			}
		}
		return false;
	}

	private static boolean pressButton(String step) {
		if (DeleteTool_2.shell == null || !DeleteTool_2.shell.isVisible()) {
			return false;
		}
		Button button = "cancel".equals(step) ? (Button) DeleteTool_2.shell.getChildren()[5] : DeleteTool_2.startButton;
		String before = DeleteTool_2.shell.getText() + "|" + DeleteTool_2.startButton.getText() + "|" + DeleteTool_2.infoLabel.getText();
		button.notifyListeners(SWT.Selection, new Event());
		if (!DeleteTool_2.shell.isDisposed()) {
			System.out.println(step + "|" + DeleteTool_2.infoLabel.getText() + "|" + DeleteTool_2.startButton.getText() + "|"
					+ list(new File(ConfigStore.getIndexDir())) + "|" + new File("../tool").exists());
		}
		else {
			System.out.println(step + ":" + before);
		}
		return true;
	}
}
