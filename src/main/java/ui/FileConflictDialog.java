/*
 * Asks the user how to resolve a copy or move whose target already exists, and returns the choice
 * as an int code. configure must be called before show, because show reads the static source file,
 * target file and title key that configure sets. show builds a modal shell with two file icons,
 * paths, dates and sizes, three choice labels, an apply-to-all check box and Skip/Cancel buttons,
 * then runs the event loop until a listener closes the shell. Most state is static and shared with
 * the listeners: they write result, dispose iconImage and read applyAllButton, while hover
 * listeners redraw a red frame through prepareHighlightGc and highlightLabel.
 */
package ui;

import java.io.File;
import java.io.InputStream;

import lang.Translator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

/**
 * ファイルがすでに存在する際に表示するダイアログ。
 */
public final class FileConflictDialog extends Dialog {
  Shell shell;
  /**
   * Set by prepareHighlightGc from a fresh GC's background and used by highlightLabel to restore
   * that GC after it paints red.
   */
  static Color backgroundColor;
  static Label overwriteLabel;
  static Label skipLabel;
  static Label serialLabel;
  static Button applyAllButton;
  /**
   * A single image shown by both icon labels; the closing listeners dispose it and set it back to
   * null so it is disposed only once.
   */
  static Image iconImage = null;
  /**
   * These three are set by configure and read by show; being static, they hold the values of the
   * latest configure call for every instance.
   */
  private static File sourceFile;
  private static File targetFile;
  private static String operation;
  static int result = 0;  // -1=skip, 0=cancel, 1=overwrite, 2=skip file, 11=overwrite + apply all, 21=skip file + apply all

  /**
   * copyMode picks the translation key for the window title: true gives FileCopy, false gives
   * FileMove.
   */
  public static void configure(final boolean copyMode, final File src, final File dest) {
    sourceFile = src;
    targetFile = dest;
    if (copyMode) {
      operation = "FileCopy";
    } else {
      operation = "FileMove";
    }
  }

  /**
   * インスタンスを作成します。
   * 
   * @param parent 親の shell。
   */
  private FileConflictDialog(final Shell parent, final int style) {
    super(parent, SWT.NONE);
  }

  //* インスタンス化*/
  public FileConflictDialog(final Shell parent) {
    this(parent, SWT.NONE);
  }

  /**
   * Opens a GC on the shell and paints a frame in the GC's own background colour around each
   * choice label, which erases any earlier red frame. Each frame is one pixel larger on every
   * side: a label at (10, 186, 490, 26) gives (9, 185, 492, 28). The caller must dispose the
   * returned GC.
   */
  final GC prepareHighlightGc() {
    final GC gc = new GC(this.shell);
    backgroundColor = gc.getBackground();
    Rectangle rect = skipLabel.getBounds();
    gc.fillRectangle(new Rectangle(rect.x - 1, rect.y - 1, rect.width + 2, rect.height + 2));
    rect = serialLabel.getBounds();
    gc.fillRectangle(new Rectangle(rect.x - 1, rect.y - 1, rect.width + 2, rect.height + 2));
    rect = overwriteLabel.getBounds();
    gc.fillRectangle(new Rectangle(rect.x - 1, rect.y - 1, rect.width + 2, rect.height + 2));
    return gc;
  }

  /**
   * 指定されたラベルの周囲を赤で強調表示します。
   * 
   * @param selection 2=スキップ, 3=連番作成, それ以外=上書き
   */
  final void highlightLabel(final int selection) {
    // All three frames are cleared first, so only one label carries a red frame at a time.
    final GC gc = prepareHighlightGc();
    gc.setBackground(new Color(null, 255, 0, 0));
    Rectangle rect;
    // Any value other than 2 or 3, including the 1 that OverwriteHoverListener passes, frames the
    // overwrite label.
    if (selection == 2) {
      rect = skipLabel.getBounds();
    } else if (selection == 3) {
      rect = serialLabel.getBounds();
    } else {
      rect = overwriteLabel.getBounds();
    }
    gc.fillRectangle(new Rectangle(rect.x - 1, rect.y - 1, rect.width + 2, rect.height + 2));
    // Restores the recorded background before the GC is disposed.
    gc.setBackground(backgroundColor);
    gc.dispose();
  }

  /**
   * ダイアログボックスを開きます。
   */
  public final int show() {
    // result is static, so it is reset here; otherwise a code left by an earlier dialog could be
    // returned. A failure while building also returns this 0.
    result = 0;
    try {
      // ダイアログボックスのセットアップ。
      final Shell parent = getParent();
      this.shell = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL);
      // Mouse moves over bare shell area clear all frames, which removes the red highlight once
      // the pointer leaves a label.
      this.shell.addMouseMoveListener(new ShellMouseMoveListener(this));
      this.shell.setText(Translator.getInstance().translate(operation));
      this.shell.setSize(516, 380);
      final Point parentSize = parent.getSize();
      final Point parentLocation = parent.getLocation();
      final Point size = this.shell.getSize();
      // This parent-centred position is replaced further down by centring on the primary monitor.
      this.shell.setLocation(parentLocation.x + parentSize.x / 2 - size.x / 2, 
          parentLocation.y + parentSize.y / 2 - size.y / 2);
      Button button;
      button = new Button(shell, SWT.NONE);
      button.addSelectionListener(new SkipButtonListener(this));
      button.setBounds(308, 316, 93, 26);
      button.setText(Translator.getInstance().translate("skip"));
      Label label;
      label = new Label(shell, SWT.WRAP);
      label.setBounds(10, 10, 429, 36);
      label.setText(Translator.getInstance().translate("SameFileConflict"));
      // Static so that the mouse-up listeners can read it and return 11 or 21 instead of 1 or 2.
      applyAllButton = new Button(shell, SWT.CHECK);
      applyAllButton.setBounds(10, 282, 480, 18);
      applyAllButton.setText(Translator.getInstance().translate("SameSettingApply"));
      button = new Button(shell, SWT.NONE);
      button.addSelectionListener(new ConflictCancelListener(this));
      button.setText(Translator.getInstance().translate("Cancel"));
      button.setBounds(407, 316, 93, 26);
      // Each choice label is given its own frame when the mouse moves over it, and releasing the
      // mouse on it records the choice.
      overwriteLabel = new Label(shell, SWT.HORIZONTAL | SWT.WRAP | SWT.SHADOW_NONE);
      overwriteLabel.addMouseMoveListener(new OverwriteHoverListener(this));
      overwriteLabel.addMouseListener(new OverwriteMouseUpListener(this));
      overwriteLabel.setAlignment(SWT.LEFT);
      overwriteLabel.setBounds(10, 186, 490, 26);
      overwriteLabel.setText(Translator.getInstance().translate("OverwriteFile"));
      skipLabel = new Label(shell, SWT.HORIZONTAL | SWT.WRAP | SWT.SHADOW_NONE);
      skipLabel.addMouseListener(new SkipMouseUpListener(this));
      skipLabel.setText(Translator.getInstance().translate("SkpFile"));
      skipLabel.setAlignment(SWT.LEFT);
      skipLabel.setBounds(10, 218, 490, 26);
      skipLabel.addMouseMoveListener(new SkipHoverListener(this));
      serialLabel = new Label(shell, SWT.WRAP);
      serialLabel.addMouseListener(new SerialNoMouseUpListener(this));
      serialLabel.setAlignment(SWT.LEFT);
      serialLabel.setText(Translator.getInstance().translate("CreateSerialNo"));
      serialLabel.setBounds(10, 250, 490, 26);
      serialLabel.addMouseMoveListener(new SerialNoHoverListener(this));
      Label sourceLabel;
      Label imageLabel = new Label(shell, SWT.NONE);
      // getCanonicalPath can throw IOException; that exception, or any other failure while the
      // dialog is being built, goes to the catch below, and show then returns 0 without running
      // the event loop.
      imageLabel.setToolTipText(sourceFile.getCanonicalPath());
      String ext;
      // The icon is chosen from the source file alone and used for both sides: a directory maps to
      // dir, and a file with an empty extension maps to nul.
      if (sourceFile.isDirectory()) {
        ext = "dir";
      } else {
        ext = AppUtil.getFileExtension(sourceFile.getCanonicalPath());
        if (ext.isEmpty()) {
          ext = "nul";
        }
      }
      final String iconName = AppUtil.getIconForExtension(ext);
      // Class.getResource returns null when the icon resource is absent, and the resulting
      // exception is handled by the same catch.
      final InputStream in = this.getClass().getResource(iconName).openStream();
      iconImage = new Image(this.shell.getDisplay(), in);
      imageLabel.setImage(iconImage);
      // The image data is read when the Image is constructed, so the stream can be closed
      // afterwards.
      in.close();
      imageLabel.setBounds(111, 38, 61, 64);
      imageLabel = new Label(shell, SWT.NONE);
      imageLabel.setImage(iconImage);
      imageLabel.setToolTipText(targetFile.getCanonicalPath());
      imageLabel.setBounds(340, 38, 61, 64);
      // This first label shows the target path on the right half (x 257), under the target icon at
      // x 340; the next label shows the source path on the left.
      sourceLabel = new Label(shell, SWT.NONE);
      sourceLabel.setAlignment(SWT.CENTER);
      sourceLabel.setBounds(257, 108, 218, 18);
      sourceLabel.setText(targetFile.getCanonicalPath());
      sourceLabel.setToolTipText(targetFile.getCanonicalPath());
      sourceLabel = new Label(shell, SWT.NONE);
      sourceLabel.setAlignment(SWT.CENTER);
      sourceLabel.setText(sourceFile.getCanonicalPath());
      sourceLabel.setToolTipText(sourceFile.getCanonicalPath());
      sourceLabel.setBounds(20, 108, 218, 18);
      sourceLabel = new Label(shell, SWT.NONE);
      sourceLabel.setAlignment(SWT.CENTER);
      sourceLabel.setBounds(30, 132, 232, 36);
      // Modified time and size of the source file, on the left; the label below repeats this for
      // the target file on the right.
      sourceLabel.setText(Translator.getInstance().translate("UpdatedDate") + AppUtil.getModifiedTimeString(sourceFile) + System.getProperty("line.separator")
          + Translator.getInstance().translate("Size") + AppUtil.getFileSizeText(sourceFile));  //$NON-NLS-1$ //$NON-NLS-2$
      sourceLabel = new Label(shell, SWT.NONE);
      sourceLabel.setAlignment(SWT.CENTER);
      sourceLabel.setText(Translator.getInstance().translate("UpdatedDate") + AppUtil.getModifiedTimeString(targetFile) + System.getProperty("line.separator")
          + Translator.getInstance().translate("Size") + AppUtil.getFileSizeText(targetFile));  //$NON-NLS-1$ //$NON-NLS-2$
      sourceLabel.setBounds(278, 132, 197, 36);

      // プライマリモニタの中央に配置。
      final Monitor primaryMonitor = Display.getDefault().getPrimaryMonitor();
      final Rectangle screenBounds = primaryMonitor.getBounds();
      final Rectangle shellBounds = this.shell.getBounds();
      // Centres the dialog on the primary monitor; for example, a 1920x1080 screen at (0,0) and
      // this 516x380 shell give x=(1920-516)/2=702 and y=(1080-380)/2=350.
      final int x = screenBounds.x + (screenBounds.width - shellBounds.width) / 2;
      final int y = screenBounds.y + (screenBounds.height - shellBounds.height) / 2;
      this.shell.setLocation(x, y);
      this.shell.open();

      // イベントループ。
      final Display display = parent.getDisplay();
      // Blocks until a listener closes the shell; until then, events for all the dialog's
      // listeners are dispatched here.
      while (!this.shell.isDisposed()) {
        if (!display.readAndDispatch()) {
          display.sleep();
        }
      }
    } catch (final Exception ex) {
      // The exception message goes to the console only in debug mode, but it is passed to logDebug
      // in every case.
      if (AppUtil.debugMode) {
        System.out.println(ex.getMessage());
      }
      AppUtil.logDebug(ex.getMessage());
    }
    // Returns the last code a listener wrote, or 0 if none did.
    return result;
  }
}
