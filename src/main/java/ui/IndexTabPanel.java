/*
 * Builds the contents of one index tab: a name field, active and re-index check buttons, a
 * checkbox folder tree, and text fields listing the root paths and the excluded paths. The lists
 * rootItems and subItems are the shared state; setItemChecked edits them whenever a box changes,
 * and updatePathText rewrites both fields from them as semicolon-joined absolute paths. Folders
 * come in through addFolder, which is called when paths are typed or dropped. expandPathTo opens
 * the tree from the file system root down to a folder so that the folder's item exists. The
 * listener classes hold this panel and read and change its package-private fields directly.
 */
package ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

import lang.Translator;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

final class IndexTabPanel {
    /**
     * Pressing Enter in this field renames the tab through IndexKeyListener.
     */
    Text indexName;
    CheckboxTreeViewer treeViewer;
    CTabItem tabItem;

    /**
     * Editable; pressing Enter rebuilds the root selection from this text through
     * DoDropKeyListener.
     */
    Text rootPaths;
    /**
     * Not editable; shows the excluded paths as rewritten by updatePathText.
     */
    Text subPaths;

    Button activeButton;
    Button reIndexButton;

    /**
     * Items whose folders are index roots; their order in this list sets the order of paths in
     * rootPaths.
     */
    ArrayList<TreeItem> rootItems;
    /**
     * Items unchecked under a checked parent, which are listed as excluded paths in subPaths.
     */
    ArrayList<TreeItem> subItems;

    /**
     * Dialog that holds the tab folder and shell used by this panel.
     */
    final SearchPathDialog owner;

    // Appends "_Data" so the name does not clash with another tab's title
    static String uniqueTabName(CTabFolder tabFolder, CTabItem currentTabItem, String tabName){
        // Tabs are compared ignoring case, and the current tab is skipped. An empty name takes the
        // first other tab's title plus "_Data" and is then compared with the remaining tabs. A
        // clash recurses with "_Data" appended, which restarts the scan, so "A" among tabs "a" and
        // "A_Data" becomes "A_Data_Data". With no other tab, an empty name comes back empty.
        for (CTabItem item : tabFolder.getItems()){
            if (currentTabItem == item){
                continue;
            }
            if (tabName.isEmpty()){
                tabName = item.getText() + "_Data";
            }else{
                if (tabName.equalsIgnoreCase(item.getText())){
                    return uniqueTabName(tabFolder, currentTabItem, tabName + "_Data");
                }
            }
        }
        return tabName;
    }

    /**
     * Enables or disables the editable controls, skipping any that are already disposed. The
     * active button is not in this set, so it stays usable and the tab can be switched back.
     */
    private void setControlsEnabled(boolean enable) {
        if (indexName != null && !indexName.isDisposed()) {
            indexName.setEnabled(enable);
        }
        if (rootPaths != null && !rootPaths.isDisposed()) {
            rootPaths.setEnabled(enable);
        }
        if (subPaths != null && !subPaths.isDisposed()) {
            subPaths.setEnabled(enable);
        }
        if (treeViewer != null) {
            treeViewer.getTree().setEnabled(enable);
        }
        if (reIndexButton!=null && !reIndexButton.isDisposed()) {
            reIndexButton.setEnabled(enable);
        }
    }

    /**
     * Creates the widgets inside the tab, restores the saved root and excluded paths by walking
     * the tree to each one, and sets the active state. A reIndex of 1 ticks the re-index button;
     * any other value clears it.
     */
    public IndexTabPanel(SearchPathDialog owner, CTabItem item, String indexName,
            String rootPathsText, String subPathsText, boolean active, int reIndex) {
        this.owner = owner;
        this.rootItems = new ArrayList<>();
        this.subItems = new ArrayList<>();
        this.tabItem = item;

        FillLayout fillLayout = new FillLayout();
        fillLayout.type = SWT.HORIZONTAL | SWT.VERTICAL;

        owner.tabFolder.setLayout(fillLayout);

        Composite composite = new Composite(owner.tabFolder, SWT.NONE);
        composite.setLayout(new FormLayout());

        Label label = new Label(composite, SWT.NONE);
        Translator.getInstance();
        label.setText(Translator.translate("IndexName"));

        this.indexName = new Text(composite, SWT.BORDER);
        // The given name is made unique among the other tabs before it becomes both the field text
        // and the tab title.
        String tabName = uniqueTabName(owner.tabFolder, item, indexName);
        this.indexName.setText(tabName);
        tabItem.setText(tabName);
        Translator.getInstance();
        this.indexName.setMessage(Translator.translate("SetIndexData"));
        this.indexName.addKeyListener(new IndexKeyListener(this));

        this.activeButton = new Button(composite, SWT.CHECK);
        // The button's caption tracks the state, not its selection. A caption equal to the
        // translated "Active" means the tab is inactive, so a click enables the controls, ticks
        // re-index and switches the caption to "Deactive"; the other branch reverses all three.
        this.activeButton.addListener(SWT.Selection, event -> {
            String txt = activeButton.getText();
            Translator.getInstance();
            if (Translator.translate("Active").equals(txt)) {
                Translator.getInstance();
                activeButton.setText(Translator.translate("Deactive"));
                setControlsEnabled(true);
                reIndexButton.setSelection(true);
            } else {
                Translator.getInstance();
                activeButton.setText(Translator.translate("Active"));
                setControlsEnabled(false);
                reIndexButton.setSelection(false);
            }
        });

        this.reIndexButton = new Button(composite, SWT.CHECK);
        Translator.getInstance();
        this.reIndexButton.setText(Translator.translate("DlgBtnReIndex"));


        treeViewer = new CheckboxTreeViewer(composite, SWT.BORDER);
        Tree tree = treeViewer.getTree();
        // Dropped files arrive as FileTransfer data, a String array of paths, which
        // DropFileListener adds one by one.
        DropTarget dropTarget = new DropTarget(tree, DND.DROP_COPY | DND.DROP_DEFAULT);
        FileTransfer fileTransfer = FileTransfer.getInstance();
        Transfer[] types = new Transfer[]{fileTransfer};
        dropTarget.setTransfer(types);
        dropTarget.addDropListener(new DropFileListener(this));

        treeViewer.setContentProvider(new FileContentProvider(owner));
        treeViewer.setLabelProvider(new FileLabelProvider(owner));
        treeViewer.setInput("root");

        Label searchInLabel = new Label(composite, SWT.BORDER);

        this.rootPaths = new Text(composite, SWT.BORDER);
        Translator.getInstance();
        this.rootPaths.setMessage(Translator.translate("DoDrop"));
        this.rootPaths.addKeyListener(new DoDropKeyListener(this));

        Label excludeLabel = new Label(composite, SWT.BORDER);

        this.subPaths = new Text(composite, SWT.BORDER);
        // Excluded paths change only through the tree, while rootPaths stays editable for
        // DoDropKeyListener.
        this.subPaths.setEditable(false);

        Translator.getInstance();
        searchInLabel.setText(Translator.translate("JIAN_FULL"));
        Translator.getInstance();
        excludeLabel.setText(Translator.translate("PAI_FULL"));

        item.setControl(composite);

        // Roots are restored before exclusions. addPathList ticks only roots and unticks only
        // exclusions, and the collapse afterwards hides the expansions made while walking each
        // path.
        addPathList(rootPathsText, rootItems, true);
        if (subPathsText!=null && !subPathsText.isEmpty()) {
            addPathList(subPathsText, subItems, false);
        }
        treeViewer.collapseAll();

        // The fields get the saved text exactly as given, not rebuilt from the items, so a saved
        // path the tree could not reach still shows.
        if (rootPathsText==null){
            this.rootPaths.setText("");
        }else{
            this.rootPaths.setText(rootPathsText);
        }

        if (subPathsText==null){
            this.subPaths.setText("");
        }else{
            this.subPaths.setText(subPathsText);
        }

        this.treeViewer.addCheckStateListener(new CheckStateListener(this));

        this.treeViewer.addTreeListener(new TreeExpandListener(this));
        // Here the selection is the inverse of the active state: an active tab shows the
        // "Deactive" caption with the box unticked.
        if (active) {
            Translator.getInstance();
            this.activeButton.setText(Translator.translate("Deactive"));
            this.activeButton.setSelection(false);
            setControlsEnabled(true);
        } else {
            Translator.getInstance();
            this.activeButton.setText(Translator.translate("Active"));
            this.activeButton.setSelection(true);
            setControlsEnabled(false);
        }

        this.reIndexButton.setSelection(reIndex==1);

        // The name row sits at the top, with re-index at the right edge and active to its left.
        // The exclude row sits at the bottom with the root row above it, and the tree fills the
        // space between.
        label.setLayoutData(new FormData());

        FormData formData = new FormData();
        formData.top = new FormAttachment(label, 0, SWT.CENTER);
        formData.right = new FormAttachment(100, 0);
        this.reIndexButton.setLayoutData(formData);

        FormData formData1 = new FormData();
        formData1.top = new FormAttachment(label, 0, SWT.CENTER);
        formData1.right = new FormAttachment(this.reIndexButton, -10, SWT.LEFT);
        this.activeButton.setLayoutData(formData1);

        FormData formData2 = new FormData();
        formData2.top = new FormAttachment(label, 0, SWT.CENTER);
        formData2.right = new FormAttachment(this.activeButton, -10, SWT.LEFT);
        formData2.left = new FormAttachment(label, 10, SWT.RIGHT);
        this.indexName.setLayoutData(formData2);

        FormData formData3 = new FormData();
        formData3.bottom = new FormAttachment(100, -5);
        excludeLabel.setLayoutData(formData3);

        FormData formData4 = new FormData();
        formData4.top = new FormAttachment(excludeLabel, 0, SWT.CENTER);
        formData4.left = new FormAttachment(excludeLabel, 10, SWT.RIGHT);
        formData4.right = new FormAttachment(100, 0);
        this.subPaths.setLayoutData(formData4);

        FormData formData5 = new FormData();
        formData5.bottom = new FormAttachment(excludeLabel, -10, SWT.TOP);
        searchInLabel.setLayoutData(formData5);

        FormData formData6 = new FormData();
        formData6.top = new FormAttachment(searchInLabel, 0, SWT.CENTER);
        formData6.left = new FormAttachment(searchInLabel, 10, SWT.RIGHT);
        formData6.right = new FormAttachment(100, 0);
        this.rootPaths.setLayoutData(formData6);

        FormData formData7 = new FormData();
        formData7.top = new FormAttachment(label, 2);
        formData7.left = new FormAttachment(label, 0, SWT.LEFT);
        formData7.right = new FormAttachment(100, 0);
        formData7.bottom = new FormAttachment(searchInLabel, -5, SWT.TOP);
        tree.setLayoutData(formData7);

    }

    /**
     * Returns the tree item for an existing directory after selecting it. Returns null without a
     * message when the tree has no item for the path, and null with a message for anything that is
     * not an existing directory.
     */
    TreeItem addFolder(String filePath) {
        File newPath = new File(filePath);
        if (newPath.isDirectory() && newPath.exists()) {
            if (AppUtil.debugMode) {
                System.out.println(filePath);
            }
            // Expanding along the path creates the item if it is not yet shown.
            TreeItem final_item = expandPathTo(filePath);
            if (final_item == null) {
                return null;
            }
            treeViewer.getTree().setSelection(final_item);
            // setItemChecked records the item in the lists first; then the item is collapsed and
            // its box ticked. An item that is already ticked is left as it is.
            if (!final_item.getChecked()) {
                setItemChecked(final_item, true);
                final_item.setExpanded(false);
                final_item.setChecked(true);
            }
            return final_item;
        } else {
            // Anything that is not an existing directory, including a plain file, gets an
            // information box naming the path.
            MessageBox messageBox = new MessageBox(owner.shell, SWT.ICON_INFORMATION | SWT.OK);
            messageBox.setText("Info");
            Translator.getInstance();
            messageBox.setMessage(Translator.translate("FolderNotExist") + " " + filePath);
            messageBox.open();
        }
        return null;
    }

    // Expands the tree along the path from the file system root and returns the item of the path
    private TreeItem expandPathTo(String filePath) {
        File childFile = new File(filePath);
        // The stack holds the path and each of its ancestors, so popping yields the file system
        // root first; for /a/b the pops are /, /a, /a/b.
        Stack<File> stack = new Stack<>();
        stack.push(childFile);
        while (childFile.getParentFile() != null) {
            childFile = childFile.getParentFile();
            stack.push(childFile);
        }
        int stackSize = stack.size();
        TreeItem try_item = null;
        // Each level is looked up by its File element, which has an item only once its parent has
        // been expanded. A missing level stops the walk and null is returned, and the last level
        // itself is never expanded.
        for (int i = 0; i < stackSize; ++i) {
            File try_item_data = stack.pop();
            try_item = (TreeItem) treeViewer.testFindItem(try_item_data);
            if (try_item == null) {
                break;
            } else {
                if (i >= stackSize - 1) continue;
                treeViewer.expandToLevel(try_item_data, 1);
            }
        }
        return try_item;
    }

    /**
     * Restores one saved semicolon-separated list into the given item list, skipping paths the
     * tree cannot reach. isRoot decides whether each found box is ticked (roots) or cleared
     * (exclusions).
     */
    private void addPathList(String paths, ArrayList<TreeItem> list, boolean isRoot) {
        if (paths==null || paths.isEmpty()){
            return;
        }
        String[] rootpaths = paths.split(";");
        for (String rootpath : rootpaths) {
            TreeItem item = expandPathTo(rootpath);
            if (item==null){
                continue;
            }
            item.setExpanded(false);
            treeViewer.getTree().setSelection(item);
            list.add(item);
            // The box is written only when it differs from the wanted state.
            if (isRoot && !item.getChecked() || !isRoot && item.getChecked()) {
                item.setChecked(isRoot);
            }
        }
    }

    // Under a checked parent an unchecked item becomes an excluded path; otherwise a checked item becomes a root path
    void setItemChecked(TreeItem item, boolean checked) {
        boolean unchecked = !checked;
        TreeItem parentItem = item.getParentItem();
        // Every branch first drops items below this one from both lists, so a new choice overrides
        // earlier choices deeper in its subtree, then rewrites both fields.
        if (parentItem != null && parentItem.getChecked()) {
            if (unchecked) {
                this.removeDescendants(item, this.rootItems);
                this.removeDescendants(item, this.subItems);
                this.subItems.add(item);
                this.updatePathText(this.rootItems, true);
                this.updatePathText(this.subItems, false);
            } else {
                this.removeDescendants(item, this.rootItems);
                this.removeDescendants(item, this.subItems);
                // Re-ticking an exclusion under a ticked parent only removes it from subItems; it
                // does not become a separate root.
                this.subItems.remove(item);
                this.updatePathText(this.rootItems, true);
                this.updatePathText(this.subItems, false);
            }
        } else if (unchecked) {
            this.removeDescendants(item, this.rootItems);
            this.removeDescendants(item, this.subItems);
            // Unticking an item with no ticked parent removes it as a root; if it never was a
            // root, the list is unchanged.
            this.rootItems.remove(item);
            this.updatePathText(this.rootItems, true);
            this.updatePathText(this.subItems, false);
        } else {
            this.removeDescendants(item, this.rootItems);
            this.removeDescendants(item, this.subItems);
            // Ticking at top level or under an unticked parent adds a root; add does not check for
            // an existing entry.
            this.rootItems.add(item);
            this.updatePathText(this.rootItems, true);
            this.updatePathText(this.subItems, false);
        }
    }

    /**
     * Collects the matches first and removes them afterwards, so the list is not changed while it
     * is being iterated; the parent itself is kept.
     */
    private void removeDescendants(TreeItem parent, ArrayList<TreeItem> list) {
        ArrayList<TreeItem> toRemove = new ArrayList<>();
        for (TreeItem item : list) {
            if (!isDescendant(parent, item)) continue;
            toRemove.add(item);
        }
        list.removeAll(toRemove);
    }

    /**
     * Walks up from child through its ancestors. An item is not its own descendant, and items on
     * other branches return false once the top level is reached.
     */
    private boolean isDescendant(TreeItem parent, TreeItem child) {
        while (child.getParentItem() != null) {
            if (child.getParentItem() == parent) {
                return true;
            }
            child = child.getParentItem();
        }
        return false;
    }

    /**
     * Joins the absolute paths of the items' File data with ';' in list order, so /a and /b give
     * "/a;/b". An empty list gives an empty field.
     */
    private void updatePathText(ArrayList<TreeItem> list, boolean rootItems) {
        String paths = "";
        for (TreeItem t : list) {
            paths = paths + ((File) t.getData()).getAbsolutePath();
            paths = paths + ";";
        }
        if (paths.endsWith(";")) {
            paths = paths.substring(0, paths.length() - 1);
        }
        if (rootItems) {
            this.rootPaths.setText(paths);
        } else {
            this.subPaths.setText(paths);
        }
    }

    /**
     * Unticks the root boxes, empties both lists and all three text fields, and collapses the
     * tree. Exclusion boxes are already unticked, so they are not touched.
     */
    void clearAll() {
        for (TreeItem item : rootItems) {
            item.setChecked(false);
        }
        subItems.clear();
        rootItems.clear();
        rootPaths.setText("");
        subPaths.setText("");
        indexName.setText("");
        treeViewer.collapseAll();
    }
}
