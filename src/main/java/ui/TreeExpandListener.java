/*
 * When a folder in the tree is expanded, sets the boxes of its newly shown children from the
 * parent and the panel's lists. Children of a ticked folder are ticked unless listed as
 * exclusions. Children of an unticked folder are cleared unless listed as roots. Collapsing does
 * nothing.
 */
package ui;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.widgets.TreeItem;

final class TreeExpandListener implements ITreeViewerListener {
    private IndexTabPanel owner;

    TreeExpandListener(IndexTabPanel owner) {
        this.owner = owner;
    }

    public final void treeCollapsed(TreeExpansionEvent event) {
    }

    public final void treeExpanded(TreeExpansionEvent event) {
        TreeItem item = (TreeItem) this.owner.treeViewer.testFindItem(event.getElement());
        TreeItem[] items = item.getItems();
        if(items != null) {
            for(int i = 0; i < items.length; ++i) {
                // Children without data are skipped, leaving their boxes untouched.
                if(items[i].getData() != null && items[i] instanceof TreeItem) {
                    TreeItem t = items[i];
                    if (item.getChecked()) {
                        if (this.owner.subItems.contains(t))
                            continue;
                        t.setChecked(true);
                       continue;
                    }
                    if(this.owner.rootItems.contains(t)) {
                        continue;
                    }
                    t.setChecked(false);
                }
            }
        }
    }
}
