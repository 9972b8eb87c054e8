package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class FilenameLabelClickListener extends MouseAdapter{
    @Override
    public final void mouseDown(MouseEvent event)
    {
        // only clicks on the left part of the control switch the mode
        if(event.x < 80){
            MainUI.filenameButton.setSelection(true);
            MainUI.contentButton.setSelection(false);
            MainUI.contentSearchMode=false;
            MainUI.setSearchMode(MainUI.contentSearchMode, true);
            
        }
    }
}
