package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class ContentLabelClickListener extends MouseAdapter{
    
    @Override
    public final void mouseDown(MouseEvent event){
        MainUI.contentButton.setSelection(true);
        MainUI.filenameButton.setSelection(false);
        MainUI.contentSearchMode = true;
        
        MainUI.setSearchMode(MainUI.contentSearchMode, true);
        
    }

}
