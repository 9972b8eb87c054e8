/*
 * Handles the dialog's three tab toolbar items by comparing the clicked item's text with the same
 * translated captions the dialog gave them. Add appends an uncaptioned, enabled tab with no name
 * or paths, marked for reindexing, and selects it. Delete removes the selected tab unless it is
 * the only one. Any other item resets the selected tab.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ToolItem;

import lang.Translator;

final class TabToolListener implements Listener {
    private SearchPathDialog dialog;

    TabToolListener(SearchPathDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handleEvent(Event event) {
        ToolItem toolItem = (ToolItem)event.widget;
        String text = toolItem.getText();
        if (Translator.getInstance().translate("Add").equals(text)) {
            CTabItem newItem;
            (newItem = new CTabItem(this.dialog.tabFolder, SWT.NONE)).setData(new IndexTabPanel(this.dialog, newItem, "", null, null, true, 1));
            this.dialog.tabFolder.setSelection(newItem);
        } else {
            if (Translator.getInstance().translate("Delete").equals(text)) {
                int selectionIndex = this.dialog.tabFolder.getSelectionIndex();
                // At least one tab always remains; for the last tab a notice is shown instead of
                // deleting it.
                if (this.dialog.tabFolder.getItemCount() > 1) {
                    this.dialog.tabFolder.getItem(selectionIndex).dispose();
                } else {
                    if (AppUtil.debugMode) {
                        System.out.println("can't delete last tab");
                    }

                    MessageBox box;
                    (box = new MessageBox(this.dialog.shell, SWT.ICON_INFORMATION | SWT.OK)).setText("Info");
                    box.setMessage(Translator.getInstance().translate("LastTabDeleteNot"));
                    box.open();
                }
            } else {
                int selectionIndex = this.dialog.tabFolder.getSelectionIndex();
                if (AppUtil.debugMode) {
                    System.out.println("i=" + selectionIndex);
                }

                CTabItem tabItem;
                // Reset blanks the tab caption and has the panel clear its fields; the tab itself
                // stays.
                IndexTabPanel panel = (IndexTabPanel)(tabItem = this.dialog.tabFolder.getItem(selectionIndex)).getData();
                tabItem.setText("");
                panel.clearAll();
            }

        }
    }
}
