/*
 * When Enter is pressed in the index name field, replaces the characters : \ / ? * < > and the
 * double quote with underscores. If the result equals another tab's title, ignoring case, it is
 * made unique before being written to both the field and the tab.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

final class IndexKeyListener extends KeyAdapter {
    private IndexTabPanel owner;

    IndexKeyListener(IndexTabPanel owner) {
        this.owner = owner;
    }

    public final void keyReleased(KeyEvent e) {
        if(e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
            String name = this.owner.indexName.getText();
            if (!name.isEmpty()) {
                name = name.replaceAll("[:\\\\/?/*<>\"]", "_");
                for (CTabItem item : this.owner.owner.tabFolder.getItems()) {
                    if (this.owner.tabItem == item) {
                        continue;
                    }
                    if (name.equalsIgnoreCase(item.getText())) {
                        // uniqueTabName keeps appending "_Data" until no other tab matches, so
                        // "Docs" next to a tab named "docs" becomes "Docs_Data".
                        name = IndexTabPanel.uniqueTabName(this.owner.owner.tabFolder, this.owner.tabItem, name + "_Data");
                    }
                }
            }
            // An empty name skips the checks but is still written to the field and the tab.
            this.owner.indexName.setText(name);
            this.owner.tabItem.setText(name);
        }
    }
}
