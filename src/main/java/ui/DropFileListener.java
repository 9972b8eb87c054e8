/*
 * Accepts files dragged from the file system onto the folder tree and adds each dropped path
 * through the panel's addFolder. addFolder shows a message for any path that is not an existing
 * directory.
 */
package ui;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;

final class DropFileListener extends DropTargetAdapter {
    private IndexTabPanel owner;

    DropFileListener(IndexTabPanel owner) {
        this.owner = owner;
    }

    public final void dragEnter(DropTargetEvent event) {
        // Setting copy on enter makes the drop count as a copy, whatever operation the source
        // offered.
        event.detail = DND.DROP_COPY;
    }

    public final void drop(DropTargetEvent event) {
        String[] arrfile = (String[]) event.data;
        for (String f : arrfile) {
            this.owner.addFolder(f.toString());
        }
    }
}
