/*
 * When Enter is pressed in the root path field, clears every current root and exclusion and
 * rebuilds the selection from the text in the field. Each semicolon-separated folder is passed to
 * the panel's addFolder.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.TreeItem;

final class DoDropKeyListener extends KeyAdapter {
    private IndexTabPanel owner;

    DoDropKeyListener(IndexTabPanel owner) {
        this.owner = owner;
    }

    public final void keyReleased(KeyEvent e) {
        if(e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
            for (TreeItem it : owner.rootItems) {
                it.setChecked(false);
            }
            for (TreeItem it : owner.rootItems) {
                it.setChecked(false);
            }
            for (TreeItem it : owner.subItems) {
                it.setChecked(false);
            }
            // The lists are emptied only after the loops have cleared the boxes, because the loops
            // read them; addFolder then fills rootItems again through setItemChecked.
            owner.rootItems.clear();
            owner.subItems.clear();

            // The text is read once, before the first addFolder call, because each addFolder
            // rewrites this field through updatePathText.
            String paths = owner.rootPaths.getText().trim();
            if (AppUtil.debugMode) {
                System.out.println("--" + paths);
            }
            // Text with no ';' is passed to addFolder whole, so an empty field goes to addFolder
            // as the empty string.
            if (paths.contains(";")) {
                String[] allPaths = paths.split(";");
                for (String path : allPaths) {
                    owner.addFolder(path);
                }
            } else {
                owner.addFolder(paths);
            }
        }
    }
}
