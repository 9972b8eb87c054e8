package DataTool;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import lang.Translator;
import ui.MainUITest;

/*
 * DataTool の起動からライセンスダイアログ: "-" のないキーは拒否され、キャンセルで閉じる
 */
public class DataToolTest {

	private final List<String> seen = new ArrayList<>();

	@Test(timeout = 60000)
	public void aKeyWithoutADashIsRefusedAndCancelClosesTheDialog() throws Exception {
		MainUITest.freshConfig();
		Thread ui = Thread.currentThread();
		Thread presser = new Thread(() -> {
			// Display ができて初期化を終えるまで待つ
			while (true) {
				Display display = Display.findDisplay(ui);
				try {
					display.asyncExec(() -> press(display));
					return;
				}
				catch (RuntimeException e) {
					sleep();
				}
			}
		});
		presser.setDaemon(true);
		presser.start();

		DataTool.main(new String[0]);

		String wrong = Translator.getInstance().translate("DataToolWrongLic");
		assertEquals("[ABC:" + wrong + ", open:true, closed:true]", seen.toString());
	}

	/** ダイアログが開いたらキーを入れて OK を押し、最後にキャンセルを押す */
	private void press(Display display) {
		display.timerExec(200, () -> {
			Shell dialog = null;
			for (Shell s : display.getShells()) {
				if (s.isVisible() && s.getChildren().length == 4) {
					dialog = s;
				}
			}
			if (dialog == null) {
				press(display);
				return;
			}
			Control[] c = dialog.getChildren();
			Button cancel = (Button) c[0];
			Button ok = (Button) c[1];
			Text input = (Text) c[2];
			Text status = (Text) c[3];
			input.setText("ABC");
			ok.notifyListeners(SWT.Selection, new Event());
			seen.add("ABC:" + status.getText());
			seen.add("open:" + !dialog.isDisposed());
			cancel.notifyListeners(SWT.Selection, new Event());
			seen.add("closed:" + dialog.isDisposed());
		});
	}

	private static void sleep() {
		try {
			Thread.sleep(50);
		}
		catch (InterruptedException e) {}
	}
}
