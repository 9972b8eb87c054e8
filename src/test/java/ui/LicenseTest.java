package ui;

import static org.junit.Assert.assertEquals;
import static ui.MainUITest.*;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lang.Translator;

/*
 * 試用期間とライセンス: MainUI を新しいフォルダ (作業フォルダ app、HOME は home) で README のとおり起動し、
 * ダイアログのボタンを押す。開いた URL はブラウザーの代わりに HOME に登録した記録用アプリが書き残す。
 */
public class LicenseTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 120000)
	public void firstStartShowsTheTrialDaysAndRefusesAnyKey() throws Exception {
		Properties en = english();
		String out = run(null, "none");
		assertEquals("dialog:" + en.getProperty("Welcome") + "|" + en.getProperty("Register") + "," + en.getProperty("Cancel")
				+ "," + en.getProperty("Trial1") + 30 + en.getProperty("Trial2") + "," + en.getProperty("Validate") + ","
				+ en.getProperty("Buy") + "\nwindow:TRIAL_PERIOD|" + en.getProperty("Buy") + "|true|" + en.getProperty("Validate")
				+ "\nbox:" + en.getProperty("Wronglic") + "\nafter:TRIAL_PERIOD|true\n", out);
		assertEquals(en.getProperty("onlinebuy"), launched());
	}

	@Test(timeout = 120000)
	public void expiredTrialRefusesTheStoredKeyAndKeepsTheWindowClosed() throws Exception {
		Properties en = english();
		String out = run("31", "ABCD-1234");
		assertEquals("dialog:" + String.format(en.getProperty("Expired"), 1) + "|" + en.getProperty("Register") + ","
				+ en.getProperty("Cancel") + "," + en.getProperty("Validate") + "," + en.getProperty("Buy")
				+ "\nkey:ABCD-1234\nbox:" + en.getProperty("Wronglic") + "\nproxy:" + en.getProperty("ProxySetting")
				+ "\nended:true\n", out);
		assertEquals(en.getProperty("onlinebuy"), launched());
	}

	/** 作業フォルダ app で起動し (daysBack: 試用開始を何日前にするか)、終了を待って標準出力を返す */
	private String run(String daysBack, String key) throws Exception {
		File root = tmp.getRoot(), app = new File(root, "app"), home = new File(root, "home");
		for (File f : new File(".").listFiles((d, n) -> n.endsWith(".properties"))) {
			FileUtils.copyFileToDirectory(f, app);
		}
		try (ServerSocket s = new ServerSocket(0)) {
			FileUtils.write(new File(app, "config.xml"), FileUtils.readFileToString(new File(System.getProperty("basedir"),
					"src/main/dist/config.xml"), "UTF-8").replace("50721", "" + s.getLocalPort())
					.replace("<c>none</c>", "<c>" + key + "</c>"), "UTF-8");
		}
		FileUtils.write(new File(home, ".local/share/applications/rec.desktop"), "[Desktop Entry]\nType=Application\nName=rec\n"
				+ "MimeType=x-scheme-handler/http;\nExec=sh -c 'echo \"$1\" >> " + root + "/launched.txt' sh %u\n", "UTF-8");
		FileUtils.write(new File(home, ".config/mimeapps.list"), "[Default Applications]\nx-scheme-handler/http=rec.desktop\n", "UTF-8");
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
				"-Djava.library.path=" + new File(".").getAbsolutePath(), "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), LicenseTest.class.getName());
		if (daysBack != null) {
			pb.command().add(daysBack);
		}
		pb.environment().put("HOME", home.getPath());
		pb.environment().remove("XDG_CONFIG_HOME");
		pb.environment().remove("XDG_DATA_HOME");
		File out = new File(root, "out.txt");
		Process p = pb.directory(app).redirectError(new File(root, "err.txt")).redirectOutput(out).start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly().waitFor();
		}
		String text = FileUtils.readFileToString(out, StandardCharsets.UTF_8);
		assertEquals(text + FileUtils.readFileToString(new File(root, "err.txt"), StandardCharsets.UTF_8), 0, p.exitValue());
		return text;
	}

	private String launched() throws Exception {
		File f = new File(tmp.getRoot(), "launched.txt");
		for (int i = 0; i < 50 && !f.exists(); i++) {
			Thread.sleep(100);
		}
		return f.exists() ? FileUtils.readFileToString(f, StandardCharsets.UTF_8).trim() : "";
	}

	private static Properties english() throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream("english.properties")) {
			p.load(in);
		}
		return p;
	}

	/** 子プロセス: 試用開始を引数の日数だけ前にして (ConfigStore.verifyTrialFiles が残すファイル) MainUI を起動する */
	public static void main(String[] args) throws Exception {
		boolean expired = args.length > 0;
		if (expired) {
			AppUtil.initCipher();
			AppUtil.encryptAndStore("" + (System.currentTimeMillis() - Long.parseLong(args[0]) * 86400000L));
			String home = System.getProperty("user.home");
			FileUtils.write(new File(home, ".spq"), "3.2.2.2", "UTF-8");
			FileUtils.copyFile(new File(".config.1"), new File(home, ".t1"));
			FileUtils.copyFile(new File(".config.2"), new File(home, ".t2"));
		}
		Thread driver = new Thread(() -> {
			try {
				drive(expired);
			}
			catch (Throwable e) {
				e.printStackTrace();
				Runtime.getRuntime().halt(2);
			}
		});
		driver.setDaemon(true);
		driver.start();
		MainUI.main(new String[0]);
		System.out.println("ended:" + (MainUI.registerLabel == null));
		System.exit(0);
	}

	private static void drive(boolean expired) throws Exception {
		display = waitFor(() -> MainUI.display);
		Shell lang = dialog(s -> s.getChildren().length > 2 && s.getChildren()[2] instanceof Combo);
		onUi(() -> {
			Combo combo = (Combo) lang.getChildren()[2];
			combo.select(combo.indexOf("English"));
		});
		clickLater(() -> lang.getChildren()[0]);
		Shell dialog = dialog(s -> lang.isDisposed() && button(s, t("Buy")) != null);
		System.out.println("dialog:" + onUi(() -> {
			String text = ((Label) dialog.getChildren()[0]).getText() + "|";
			for (Control c : dialog.getChildren()) {
				text += c instanceof Button ? ((Button) c).getText() + "," : "";
			}
			return text.substring(0, text.length() - 1);
		}));
		if (!expired) {
			clickLater(() -> button(dialog, t("Trial1") + 30 + t("Trial2")));
			Shell options = dialog(s -> MainUI.shell.isVisible() && button(s, t("Cancel")) != null);
			clickLater(() -> button(options, t("Cancel")));
			System.out.println("window:" + onUi(() -> {
				for (Control c : MainUI.registerLabel.getParent().getChildren()) {
					if (c instanceof CLabel) {
						c.notifyListeners(SWT.MouseDown, new Event());
					}
				}
				MainUI.listMenu.setVisible(false);
				return MainUI.instance.getViewState() + "|" + MainUI.registerLabel.getText() + "|"
						+ MainUI.registerLabel.isVisible() + "|" + MainUI.registerMenuItem.getText();
			}));
			clickLater(() -> MainUI.registerMenuItem);
			Shell register = dialog(t("Register"));
			onUi(() -> ((Text) register.getChildren()[2]).setText("ABCD-1234"));
			clickLater(() -> register.getChildren()[0]);
			System.out.println("box:" + closeMessageBox());
			clickLater(() -> register.getChildren()[3]);
			System.out.println("after:" + onUi(() -> MainUI.instance.getViewState() + "|" + MainUI.registerLabel.isVisible()));
			onUi(() -> MainUI.registerLabel.notifyListeners(SWT.MouseDown, new Event()));
			display.asyncExec(() -> MainUI.instance.exit());
			return;
		}
		clickLater(() -> button(dialog, t("Register")));
		for (Control c : onUi(dialog::getChildren)) {
			if (c instanceof Text) {
				System.out.println("key:" + onUi(() -> ((Text) c).getText()));
			}
		}
		clickLater(() -> button(dialog, t("Validate")));
		System.out.println("box:" + closeMessageBox());
		clickLater(() -> button(dialog, t("Buy")));
		for (Control c : onUi(dialog::getChildren)) {
			if (c instanceof Link) {
				clickLater(() -> c);
			}
		}
		Shell proxy = dialog(s -> s.getParent() == dialog);
		System.out.println("proxy:" + onUi(proxy::getText));
		clickLater(() -> button(proxy, t("Cancel")));
		// ウィンドウの閉じるボタンと同じ: licensed は true のままでもウィンドウは開かない
		display.asyncExec(dialog::close);
	}

	private static String t(String key) {
		return Translator.getInstance().translate(key);
	}
}
