/*
 * Gives a CLabel hover feedback. Its background switches to the highlight border colour when the
 * mouse enters and back to the foreground colour when it leaves.
 */
package ui;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

final class LabelHoverListener extends MouseTrackAdapter
{
	private final CLabel label;

	LabelHoverListener(CLabel label) {
		this.label = label;
	}

	@Override
	public final void mouseEnter(MouseEvent e)
	{
		this.label.setBackground(TextHighlightColors.getBorderColor());
	}

	@Override
	public final void mouseExit(MouseEvent e)
	{
		this.label.setBackground(TextHighlightColors.getForegroundColor());
	}
}
