package ui;

import app.core.PagedText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

final class TextMenuStateListener implements Listener {
        private final Menu menu;
        private PdfTextView view;

        TextMenuStateListener(PdfTextView s, Menu menu) {
          this.menu = menu;
          this.view = s;
        }

        @Override
        public final void handleEvent(Event e) {
          for (int i=0; i<menu.getItemCount(); i++) {
            menu.getItem(i).setEnabled((view.pager.getCurrentFile()!= null));
          }
          if (view.getText().isEmpty()) {
            menu.getItem(4).setEnabled(false);
          } else {
            menu.getItem(4).setEnabled(true);
          }
          if (view.getSelectionCount() != 0) {
            menu.getItem(5).setEnabled(true);
            menu.getItem(8).setEnabled(true);
            menu.getItem(9).setEnabled(true);
          } else {
            menu.getItem(5).setEnabled(false);
            menu.getItem(8).setEnabled(false);
            menu.getItem(9).setEnabled(false);
          }
          
          boolean enabled = (PagedText.getViewMode() != ViewMode.NoView && view.document.hasContentFile());
          menu.getItem(7).setEnabled(enabled);
          
          System.out.println("ViewType.mode = " + PagedText.getViewMode().toString());
          if (PagedText.getViewMode() ==  ViewMode.LineView) {
			menu.getItem(0).setEnabled(false);
	  } else {
		      if (PagedText.getViewMode() ==  ViewMode.FullTextView) {
				menu.getItem(2).setEnabled(false);
		      } else {
				menu.getItem(1).setEnabled(false);
		      }
		  }

        }

}
