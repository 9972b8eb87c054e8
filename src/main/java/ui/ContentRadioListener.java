package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ContentRadioListener extends SelectionAdapter{
    public final void widgetSelected(SelectionEvent event){
        if(MainUI.contentButton.getSelection())
        	MainUI.contentSearchMode = true;
        else
        	MainUI.contentSearchMode = false;
        MainUI.setSearchMode(MainUI.contentSearchMode, true);
    }
}
