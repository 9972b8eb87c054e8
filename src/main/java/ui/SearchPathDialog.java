/*
 * Modal editor for a SelectionList of search indexes, with one tab per entry. showDialog builds
 * the shell and a tab folder whose top-right toolbar (Add, Delete, Reset) is handled by
 * TabToolListener. Each tab stores an IndexTabPanel as its data. The method then runs its own
 * event loop until the shell is gone. OK writes every panel back into the list and checks it, and
 * closes only when all checks pass, so showDialog returns true. Cancel and the map-drive link
 * return false. The three toolbar icons are owned here and freed by disposeImages.
 */
package ui;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;

import app.core.SelectionList;
import lang.Translator;

public final class SearchPathDialog extends Dialog {
    /**
     * Preferred tab folder size in pixels. The shell is packed around it plus the link and button
     * row below.
     */
    private int width = 700;
    private int height = 500;
    /**
     * Set only when OK passes every check; showDialog returns it.
     */
    private boolean confirmed = false;
    private SelectionList settings;
    /**
     * Package-visible so TabToolListener can reach the shell and tab folder to add, delete or
     * reset tabs.
     */
    Shell shell;
    CTabFolder tabFolder;
    private Image addIcon = null;
    private Image deleteIcon = null;
    private Image resetIcon = null;

    public SearchPathDialog(Shell parent, int style, SelectionList settings) {
        super(parent, SWT.NONE);
        this.settings = settings;

        // Loads the three toolbar icons on the parent's display. A failure silently stops loading,
        // leaving that icon and the ones after it null, so their tool items show text only.
        try {
            InputStream stream = getClass().getResource("addicon.gif").openStream();
            this.addIcon = new Image(parent.getDisplay(), stream);
            stream.close();
            stream = getClass().getResource("reseticon.gif").openStream();
            this.resetIcon = new Image(parent.getDisplay(), stream);
            stream.close();
            stream = getClass().getResource("deleteicon.gif").openStream();
            this.deleteIcon = new Image(parent.getDisplay(), stream);
            stream.close();
        } catch (Exception e) {
        }

    }

    /**
     * Frees whichever icons were loaded; called on each closing path and again after the event
     * loop ends.
     */
    private void disposeImages() {
        if (this.addIcon != null) {
            this.addIcon.dispose();
        }

        if (this.resetIcon != null) {
            this.resetIcon.dispose();
        }

        if (this.deleteIcon != null) {
            this.deleteIcon.dispose();
        }

    }

    /**
     * Builds and opens the dialog, then blocks in a local event loop until the shell is disposed.
     * Returns true only if OK closed it after all checks passed.
     */
    public final boolean showDialog() {
        String title = Translator.getInstance().translate("SearchPathDlg");
        Shell parent = this.getParent();
        this.shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE);
        this.shell.setText(title);
        FormLayout layout;
        (layout = new FormLayout()).marginLeft = 1;
        layout.marginTop = 1;
        layout.marginRight = 1;
        layout.marginBottom = 1;
        this.shell.setLayout(layout);
        this.tabFolder = new CTabFolder(this.shell, SWT.BORDER);
        this.tabFolder.setSimple(false);
        this.tabFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
        this.tabFolder.setTabHeight(26);
        ToolBar toolBar = new ToolBar(this.tabFolder, SWT.FLAT | SWT.RIGHT);
        ToolItem addItem;
        (addItem = new ToolItem(toolBar, SWT.PUSH)).setText(Translator.getInstance().translate("Add"));
        if (this.addIcon != null) {
            addItem.setImage(this.addIcon);
        }

        ToolItem deleteItem;
        (deleteItem = new ToolItem(toolBar, SWT.PUSH)).setText(Translator.getInstance().translate("Delete"));
        if (this.deleteIcon != null) {
            deleteItem.setImage(this.deleteIcon);
        }

        ToolItem resetItem;
        (resetItem = new ToolItem(toolBar, SWT.PUSH)).setText(Translator.getInstance().translate("Reset"));
        if (this.resetIcon != null) {
            resetItem.setImage(this.resetIcon);
        }

        this.tabFolder.setTopRight(toolBar);
        // Tab height becomes the larger of 26 and the toolbar's natural height, so the toolbar
        // fits the tab row; a toolbar 30 pixels tall gives tabs 30 tall.
        this.tabFolder.setTabHeight(Math.max(toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).y, this.tabFolder.getTabHeight()));
        // One listener serves all three items and tells them apart by their translated text.
        TabToolListener toolListener = new TabToolListener(this);
        addItem.addListener(SWT.Selection, toolListener);
        deleteItem.addListener(SWT.Selection, toolListener);
        resetItem.addListener(SWT.Selection, toolListener);

        // Each entry gets a tab captioned with the translated NewItem text. Its name, paths,
        // enabled flag and reindex value go into the panel, which the OK handler and the toolbar
        // listener read back through the tab's data.
        for(int i = 0; i < this.settings.size(); ++i) {
            String indexName = this.settings.getIndexName(i);
            String includes = this.settings.getIncludes(i);
            String excludes = this.settings.getExcludes(i);
            boolean enabled = this.settings.isEnabled(i);
            int reindex = this.settings.getValue(i);
            CTabItem tabItem;
            (tabItem = new CTabItem(this.tabFolder, SWT.NONE)).setText(Translator.getInstance().translate("NewItem"));
            IndexTabPanel panel = new IndexTabPanel(this, tabItem, indexName, includes, excludes, enabled, reindex);
            tabItem.setData(panel);
        }

        // Always offer one tab when the list has nothing in it
        if (this.settings.isEmpty()) {
            CTabItem tabItem;
            (tabItem = new CTabItem(this.tabFolder, SWT.NONE)).setText(Translator.getInstance().translate("NewItem"));
            // The default entry is named with the translated NewItem text, has no paths, is
            // enabled and is marked for reindexing (1).
            IndexTabPanel panel = new IndexTabPanel(this, tabItem, Translator.getInstance().translate("NewItem"), null, null, true, 1);
            tabItem.setData(panel);
        }

        this.tabFolder.setSelection(this.settings.getIndex());
        Button cancelButton;
        (cancelButton = new Button(this.shell, SWT.NONE)).setText(Translator.getInstance().translate("Cancel"));
        // Cancel frees the icons and closes without setting confirmed, so showDialog returns
        // false.
        cancelButton.addListener(SWT.Selection, (event) -> {
            this.disposeImages();
            this.shell.close();
        });
        Button okButton;
        (okButton = new Button(this.shell, SWT.NONE)).addListener(SWT.Selection, (event) -> {
            // The tabs are written into the list before any check runs, so the checks below see
            // the edited values.
            this.settings.initLists();
            int count = this.tabFolder.getItemCount();
            int selectionIndex = this.tabFolder.getSelectionIndex();

            for(int i = 0; i < count; ++i) {
                CTabItem tabItem = this.tabFolder.getItem(i);
                IndexTabPanel panel = (IndexTabPanel)tabItem.getData();
                String indexName = panel.indexName.getText();
                String rootPaths = panel.rootPaths.getText();
                String subPaths = panel.subPaths.getText();
                // The panel's checkbox means active, but addOrUpdate takes an inactive flag, hence
                // the negation. The reindex checkbox becomes 1 or 0.
                boolean inactive = !panel.activeButton.getSelection();
                this.settings.addOrUpdate(indexName, rootPaths, subPaths, inactive, false, panel.reIndexButton.getSelection() ? 1 : 0);
            }

            // Tabs are added in list order, so the selected tab's position is stored as the
            // selected index.
            this.settings.setIndex(selectionIndex);
            this.settings.sanitizeIndexNames();
            // Checks run in a fixed order and only the first failure is reported: blank name,
            // blank include paths, nothing selected, then invalid folders. Each failure leaves the
            // dialog open for correction.
            if (this.settings.hasBlankIndexName()) {
                MessageBox box;
                (box = new MessageBox(this.shell, SWT.ICON_INFORMATION | SWT.OK)).setText(Translator.getInstance().translate("Info"));
                box.setMessage(Translator.getInstance().translate("IndexNameListEmpty"));
                box.open();
            } else if (this.settings.hasBlankIncludes()) {
                MessageBox box;
                (box = new MessageBox(this.shell, SWT.ICON_INFORMATION | SWT.OK)).setText(Translator.getInstance().translate("Info"));
                box.setMessage(Translator.getInstance().translate("IndexPathListEmpty"));
                box.open();
            } else if (!this.settings.hasAnySelected()) {
                MessageBox box;
                (box = new MessageBox(this.shell, SWT.ICON_INFORMATION | SWT.OK)).setText(Translator.getInstance().translate("Info"));
                box.setMessage(Translator.getInstance().translate("SizeCorrect"));
                box.open();
            } else {
                String invalidPaths;
                if (!(invalidPaths = this.settings.collectInvalidFolders()).isEmpty()) {
                    MessageBox box;
                    (box = new MessageBox(this.shell, SWT.ICON_INFORMATION | SWT.OK)).setText(Translator.getInstance().translate("Info"));
                    box.setMessage(Translator.getInstance().translate("IndexPathValid") + invalidPaths);
                    box.open();
                } else {
                    // All checks passed. Confirmation is recorded before closing so that
                    // showDialog returns true once the loop exits.
                    this.confirmed = true;
                    this.disposeImages();
                    this.shell.close();
                }
            }

        });
        okButton.setText("OK");
        Link mapDriveLink;
        (mapDriveLink = new Link(this.shell, SWT.NONE)).setVisible(true);
        // Launches AppUtil.mapDriveExe through cmd /c start and closes without confirming, so
        // showDialog returns false. If the launch throws, an error box shows the exception message
        // and the dialog stays open.
        mapDriveLink.addListener(SWT.Selection, (event) -> {
            try {
                String command = "cmd /c start " + AppUtil.mapDriveExe;
                Runtime.getRuntime().exec(command);
                this.disposeImages();
                this.shell.close();
            } catch (Exception e) {
                MessageBox box;
                (box = new MessageBox(this.shell, SWT.ICON_ERROR | SWT.OK)).setText(Translator.getInstance().translate("ErrorInfo"));
                box.setMessage(e.getMessage());
                box.open();
            }

        });
        mapDriveLink.setText("<a>" + Translator.getInstance().translate("MapDrive") + "</a>");
        FormData folderData;
        (folderData = new FormData()).width = this.width;
        folderData.height = this.height;
        this.tabFolder.setLayoutData(folderData);
        FormData toolBarData;
        (toolBarData = new FormData()).top = new FormAttachment(this.tabFolder, 0, SWT.CENTER);
        toolBarData.right = new FormAttachment(this.tabFolder, 0, SWT.RIGHT);
        toolBar.setLayoutData(toolBarData);
        FormData linkData;
        (linkData = new FormData()).top = new FormAttachment(this.tabFolder, 10);
        mapDriveLink.setLayoutData(linkData);
        FormData cancelData;
        (cancelData = new FormData()).top = new FormAttachment(mapDriveLink, 0, SWT.CENTER);
        cancelData.right = new FormAttachment(this.tabFolder, 0, SWT.RIGHT);
        cancelData.width = 80;
        cancelButton.setLayoutData(cancelData);
        FormData okData;
        (okData = new FormData()).top = new FormAttachment(mapDriveLink, 0, SWT.CENTER);
        okData.width = 80;
        // OK's left edge is attached 90 pixels left of Cancel's left edge (a 10-pixel gap plus
        // OK's 80-pixel width), so OK sits just left of Cancel with a 10-pixel gap.
        okData.left = new FormAttachment(cancelButton, -10 - okData.width, SWT.LEFT);
        okButton.setLayoutData(okData);
        this.shell.pack(true);
        Point parentSize = parent.getSize();
        Point parentLocation = parent.getLocation();
        Point shellSize = this.shell.getSize();
        // Centres the dialog over the parent. For a parent at x=100 that is 1000 wide and a shell
        // 702 wide, x = 100 + 500 - 351 = 249.
        this.shell.setLocation(parentLocation.x + parentSize.x / 2 - shellSize.x / 2, parentLocation.y + parentSize.y / 2 - shellSize.y / 2);
        this.shell.open();
        Display display = parent.getDisplay();

        // Runs the UI loop until a closing path disposes the shell, sleeping while no events are
        // pending.
        while(!this.shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }

        this.disposeImages();
        return this.confirmed;
    }

    /**
     * Recursively sets the check state of the descendants of an expanded item. Collapsed items are
     * not descended into, and children with null data are skipped along with their subtrees. The
     * item's own check state is left unchanged.
     */
    final void setSubtreeChecked(TreeItem item, boolean checked) {
        if (item.getExpanded()) {
            TreeItem[] children;
            if ((children = item.getItems()) != null) {
                for(int i = 0; i < children.length; ++i) {
                    TreeItem child = children[i];
                    if (child.getData() != null && child instanceof TreeItem) {
                        child.setChecked(checked);
                        this.setSubtreeChecked(child, checked);
                    }
                }

            }
        }
    }
}
