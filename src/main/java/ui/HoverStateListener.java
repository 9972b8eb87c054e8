package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

/**
 * Mouse listener for hover state changes.
 */
final class HoverStateListener extends MouseTrackAdapter
{
    /**
     * Update button display when mouse hover on.
     * 
     * @param arg0
     *            an MouseEvent object.
     */
    @Override
    public final void mouseEnter(final MouseEvent arg0)
    {
        // The register label is drawn in its hover state while the pointer is over the control.
        MainUI.updateRegisterLabel(true);
    }

    /**
     * Update button display when mouse hover out.
     * 
     * @param arg0
     *            an MouseEvent object.
     */
    @Override
    public final void mouseExit(final MouseEvent arg0)
    {
        // Leaving restores the normal state, so enter and exit must stay paired.
        MainUI.updateRegisterLabel(false);
    }

}
