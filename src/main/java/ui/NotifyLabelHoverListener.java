/*
 * Gives the notification label hover feedback. On enter it sets the given cursor and a hover
 * image, and on exit it restores the plain image. Each of the two handlers picks the "2" image
 * variant whenever notification text is waiting.
 */
package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Cursor;

final class NotifyLabelHoverListener extends MouseTrackAdapter
{
	private final Cursor cursor;

	NotifyLabelHoverListener(Cursor cursor) {
		this.cursor = cursor;
	}

	@Override
	public final void mouseEnter(MouseEvent e)
	{
		MainUI.notificationLabel.setCursor(this.cursor);
		// The cursor set above is not changed on exit. Only the image switches back.
		if (MainUI.notificationText.isEmpty()) {
			MainUI.notificationLabel.setImage(MainUI.noticeBImage);
		} else {
			MainUI.notificationLabel.setImage(MainUI.notice2BImage);
		}
		System.out.println("mouse enter lable notify");
	}

	@Override
	public final void mouseExit(MouseEvent e)
	{
		if (MainUI.notificationText.isEmpty()) {
			MainUI.notificationLabel.setImage(MainUI.noticeImage);
		} else {
			MainUI.notificationLabel.setImage(MainUI.notice2Image);
		}
		System.out.println("mouse exit lable notify");
	}
}
