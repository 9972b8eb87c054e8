package ui;

import lang.Translator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * カウントダウンダイアログを表示するクラス.
 */
public final class CountdownDialog extends Dialog {
  /** ダイアログのシェル. */
  Shell dialogShell;

  /** タイマーイベントの回数を保持するカウンタ. */
  int counter;

  /** カウントダウンが最後まで進んだか否かを示すフラグ. */
  boolean completed;

  /**
   * コンストラクタ.
   *
   * @param parent ダイアログの親
   * @param style ダイアログのスタイル
   */
  private CountdownDialog(final Shell parent, final int style) {
    super(parent, SWT.NONE);
  }

  /**
   * コンストラクタ.
   *
   * @param parent ダイアログの親
   */
  public CountdownDialog(final Shell parent) {
    this(parent, SWT.NONE);
  }

  /**
   * カウントダウンが最後まで進んだか否かを返す.
   *
   * @return 最後まで進んだか否か
   */
  public boolean isCompleted() {
    return completed;
  }

  /**
   * カウントダウンを開始する.
   */
  public void showCountdown() {
    completed = false;

    String title =
        new StringBuilder(String.valueOf(Translator.getInstance().translate("Title"))).append(
            Translator.getInstance().translate("Version")).toString();
    Shell parent = getParent();
    dialogShell = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL);
    dialogShell.setText(title);
    dialogShell.setSize(455, 118);
    Point point = parent.getSize();
    Point location = parent.getLocation();
    Point myPoint = dialogShell.getSize();
    dialogShell.setLocation((location.x + point.x / 2) - myPoint.x / 2, (location.y + point.y / 2)
        - myPoint.y / 2);

    final Label label1 = new Label(dialogShell, SWT.WRAP);
    label1.setBounds(8, 10, 429, 40);
    label1.setText(Translator.getInstance().translate("CounterDown"));

    Button kocho = new Button(dialogShell, SWT.NONE);
    kocho.addSelectionListener(new CountdownCancelListener(this));
    kocho.setText(Translator.getInstance().translate("Cancel"));
    kocho.setBounds(360, 56, 77, 26);

    dialogShell.open();

    final Display display = parent.getDisplay();
    display.timerExec(1000, new CountdownTimer(this, label1, display));
    while (!dialogShell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }

  }
}
