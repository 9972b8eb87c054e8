package ui;

import java.io.File;

import lang.Translator;
import app.core.ConfigStore;
import app.core.SelectionList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * 索引の情報を表示するポップアップ.
 */
public final class IndexInfoPopup {
  /** 表示する索引. */
  private SelectionList indexer;

  /**
   * 表示する索引の格納.
   * 
   * @param idx 索引
   */
  public void setIndexer(SelectionList idx) {
    indexer = idx;
  }

  /**
   * 索引を設定.
   * 
   * @param idx 索引
   */
  public void setSearchIndex(final SelectionList idx) {
    this.indexer = idx;
  }

  /**
   * ポップアップを表示.
   */
  public void showIndexInfo() {
    Shell shell = new Shell(Display.getDefault());
    MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
    messageBox.setText(Translator.getInstance().translate("Info"));

    String infoText = "";
    ConfigStore.open("config.xml");
    if (!"0".equals(ConfigStore.getIndexAgent())) {
      try {
        String installFolder;
        installFolder = new File("..").getCanonicalPath();
        installFolder =
            new StringBuilder(String.valueOf(Translator.getInstance().translate("InstallFolder"))).append(
                installFolder).append(System.getProperty("line.separator")).toString();
        infoText = new StringBuilder(infoText).append(installFolder).toString();
      } catch (Exception ignor) {
      }
      int idx = indexer.getIndex();
      if (AppUtil.debugMode) {
        System.out.println(new StringBuilder("index=").append(String.valueOf(idx)).toString());
      }
      String target = indexer.getIncludes(idx);
      String exclude = indexer.getExcludes(idx);

      if (target == null || target.isEmpty() || target.length() == 0) {
        target = "";
      }
      if (exclude == null || exclude.isEmpty() || exclude.length() == 0) {
        exclude = "";
      }
      String search =
          new StringBuilder(String.valueOf(Translator.getInstance().translate("IconSearchFolder"))).append(target)
              .append(System.getProperty("line.separator")).toString();

      infoText = new StringBuilder(infoText).append(search).toString();
      if (!exclude.isEmpty()) {
        String excfolder =
            new StringBuilder(String.valueOf(Translator.getInstance().translate("IconExcludeFolder"))).append(
                exclude).append(System.getProperty("line.separator")).toString();

        infoText = new StringBuilder(infoText).append(excfolder).toString();
      }
      ConfigStore.open("config.xml");
      String exclude_file = ConfigStore.getExcludedFileType();
      if (exclude_file != null && !exclude_file.isEmpty()) {
        String excludefile =
            new StringBuilder(String.valueOf(Translator.getInstance().translate("IconExcludeFileType"))).append(
                exclude_file).append(System.getProperty("line.separator")).toString();
        infoText = new StringBuilder(infoText).append(excludefile).toString();
      }
    }
    ConfigStore.open("config.xml");
    String indexDir = ConfigStore.getIndexDir();
    if (indexDir != null && !indexDir.isEmpty()) {
      indexDir =
          new StringBuilder(String.valueOf(Translator.getInstance().translate("IconIndexFolder"))).append(indexDir)
              .append(System.getProperty("line.separator")).toString();
      infoText = new StringBuilder(infoText).append(indexDir).toString();
    }
    ConfigStore.open("config.xml");
    if (!"0".equals(ConfigStore.getIndexAgent())) {
      ConfigStore.open("config.xml");
      String status;
      if ("100".equals(ConfigStore.getProgress())) {
        status = Translator.getInstance().translate("IconFinished");
      } else {
        status = Translator.getInstance().translate("IconUnfinished");
      }
      status =
          new StringBuilder(String.valueOf(Translator.getInstance().translate("IconIndexDataStatus"))).append(status)
              .append(System.getProperty("line.separator")).toString();
      infoText = new StringBuilder(infoText).append(status).toString();
    }
    String launchForPopup =
        new StringBuilder(String.valueOf(Translator.getInstance().translate("HotkeySetting"))).append(
            " : Ctrl + ").append(AppUtil.keyNames[AppUtil.hotkeyIndex]).toString();
    launchForPopup =
        new StringBuilder(launchForPopup).append(System.getProperty("line.separator")).toString();
    infoText = new StringBuilder(infoText).append(launchForPopup).toString();
    String comment = Translator.getInstance().translate("IconIndexComment");
    messageBox.setMessage(new StringBuilder(infoText).append(comment).toString());
    messageBox.open();
    shell.dispose();
  }
}
