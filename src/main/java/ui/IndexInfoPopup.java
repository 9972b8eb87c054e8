/*
 * Builds and shows a modal information box that describes the search index. showIndexInfo gathers
 * the text line by line from ConfigStore settings in config.xml, the SelectionList set through
 * either setter, AppUtil's hotkey settings and Translator, then appends a closing comment. The
 * install, search and exclude folders, the excluded file types and the data status appear only
 * when the index agent setting is not "0".
 */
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
    // Both setters store into the same field. One of them must be called before showIndexInfo when
    // the index agent is on, because the include and exclude folders are read from it.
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
        // The install folder is the canonical path of the working directory's parent; if resolving
        // it fails, that line is simply left out.
        String installFolder = new File("..").getCanonicalPath();
        installFolder =
            Translator.getInstance().translate("InstallFolder") + installFolder + System.getProperty("line.separator");
        infoText += installFolder;
      } catch (Exception ignor) {
      }
      // The include and exclude folders are looked up for the list's current index.
      int idx = indexer.getIndex();
      if (AppUtil.debugMode) {
        System.out.println("index=" + idx);
      }
      String target = indexer.getIncludes(idx);
      String exclude = indexer.getExcludes(idx);

      // A missing include folder becomes empty, so the search-folder line still appears with no
      // value. An empty exclude folder drops its line altogether.
      if (target == null || target.isEmpty() || target.length() == 0) {
        target = "";
      }
      if (exclude == null || exclude.isEmpty() || exclude.length() == 0) {
        exclude = "";
      }
      String search =
          Translator.getInstance().translate("IconSearchFolder") + target + System.getProperty("line.separator");

      infoText += search;
      if (!exclude.isEmpty()) {
        String excfolder =
            Translator.getInstance().translate("IconExcludeFolder") + exclude + System.getProperty("line.separator");

        infoText += excfolder;
      }
      ConfigStore.open("config.xml");
      String exclude_file = ConfigStore.getExcludedFileType();
      if (exclude_file != null && !exclude_file.isEmpty()) {
        String excludefile =
            Translator.getInstance().translate("IconExcludeFileType") + exclude_file + System.getProperty("line.separator");
        infoText += excludefile;
      }
    }
    // ConfigStore.open is called before each group of reads. The index folder line is shown
    // whenever that setting is non-empty, whatever the agent setting.
    ConfigStore.open("config.xml");
    String indexDir = ConfigStore.getIndexDir();
    if (indexDir != null && !indexDir.isEmpty()) {
      indexDir =
          Translator.getInstance().translate("IconIndexFolder") + indexDir + System.getProperty("line.separator");
      infoText += indexDir;
    }
    ConfigStore.open("config.xml");
    if (!"0".equals(ConfigStore.getIndexAgent())) {
      ConfigStore.open("config.xml");
      String status;
      // Only a progress value of exactly "100" counts as finished; any other value, such as "99"
      // or null, shows unfinished.
      if ("100".equals(ConfigStore.getProgress())) {
        status = Translator.getInstance().translate("IconFinished");
      } else {
        status = Translator.getInstance().translate("IconUnfinished");
      }
      status =
          Translator.getInstance().translate("IconIndexDataStatus") + status + System.getProperty("line.separator");
      infoText += status;
    }
    // Always present. The modifier is written as Ctrl and the key name comes from keyNames at
    // hotkeyIndex.
    String launchForPopup =
        Translator.getInstance().translate("HotkeySetting") + " : Ctrl + " + AppUtil.keyNames[AppUtil.hotkeyIndex];
    launchForPopup += System.getProperty("line.separator");
    infoText += launchForPopup;
    String comment = Translator.getInstance().translate("IconIndexComment");
    // The translated comment is appended last, with no separator after it. The shell is disposed
    // once the modal box returns.
    messageBox.setMessage(infoText + comment);
    messageBox.open();
    shell.dispose();
  }
}
