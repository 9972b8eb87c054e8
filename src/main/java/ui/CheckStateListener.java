/*
 * Keeps the panel's root and excluded path lists in step with the folder tree's checkboxes. When a
 * box changes, the listener finds the tree item for the element and passes it to setItemChecked.
 * If that item is expanded, it also hands the new state to the dialog's setSubtreeChecked.
 */
package ui;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.widgets.TreeItem;

final class CheckStateListener implements ICheckStateListener {
    private IndexTabPanel owner;

    CheckStateListener(IndexTabPanel owner) {
        this.owner = owner;
    }

    public final void checkStateChanged(CheckStateChangedEvent event) {
        TreeItem item = (TreeItem) this.owner.treeViewer.testFindItem(event.getElement());
        this.owner.setItemChecked(item, event.getChecked());
        if (item.getExpanded()) {
            this.owner.owner.setSubtreeChecked(item, event.getChecked());
        }
    }
}
