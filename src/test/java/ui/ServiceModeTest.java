package ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.ConfigStore;

/*
 * オプションの OK ごとに AppUtil.controlService が常駐モードに合わせて索引サービスを登録・開始・削除する.
 * sc.exe と .bat は stubs/bin の代わりが PATH から実行され、状態を WINSTUB_DIR に残す.
 */
public class ServiceModeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 作業フォルダ app で、常駐モード mode の config.xml で controlService を 1 回実行する */
	private void controlService(StartupMode mode) throws Exception {
		File app = new File(tmp.getRoot(), "app");
		FileUtils.copyDirectory(new File("."), app, f -> f.getName().endsWith(".properties"));
		FileUtils.writeStringToFile(new File(app, "config.xml"), FileUtils.readFileToString(new File(System.getProperty(
				"basedir"), "src/main/dist/config.xml"), UTF_8).replace("<Progress>0", "<ResidentMode>" + mode.ordinal()
						+ "</ResidentMode><Progress>100"), UTF_8);
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				ServiceModeTest.class.getName()).directory(app).inheritIO();
		pb.environment().put("PATH", new File(System.getProperty("basedir"), "stubs/bin") + ":" + System.getenv("PATH"));
		pb.environment().put("WINSTUB_DIR", new File(tmp.getRoot(), "winstub").getPath());
		Process p = pb.start();
		p.waitFor(60, TimeUnit.SECONDS);
		assertEquals(0, p.exitValue());
	}

	private String awaitState(String state) throws Exception {
		File service = new File(tmp.getRoot(), "winstub/services/searchkunproindexsrv");
		for (int i = 0; i < 100; i++) {
			String now = service.exists() ? FileUtils.readFileToString(service, UTF_8).trim() : "";
			if (now.equals(state) || state.equals("any") && !now.isEmpty()) {
				return now;
			}
			Thread.sleep(100);
		}
		return service.exists() ? FileUtils.readFileToString(service, UTF_8).trim() : "";
	}

	@Test(timeout = 120000)
	public void serviceModeRegistersAndStartsTheServiceAndAnotherModeRemovesIt() throws Exception {
		controlService(StartupMode.SERVICE);
		awaitState("any");
		controlService(StartupMode.SERVICE);
		assertEquals("RUNNING", awaitState("RUNNING"));
		controlService(StartupMode.MANUAL);
		assertEquals("", awaitState(""));
		assertFalse(new File(tmp.getRoot(), "winstub/services/searchkunproindexsrv").exists());
	}

	/** 子プロセス: オプションの OK の後と同じく、保存された常駐モードでサービスを制御する */
	public static void main(String[] args) {
		ConfigStore.open("config.xml");
		AppUtil.controlService();
	}
}
