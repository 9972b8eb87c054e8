/*
 * On a click, opens the notification dialog with the logo and a message. The message is the
 * pending notification text if there is any, otherwise the contents of the news file named in
 * config.xml. After the dialog's open call returns, the notifier saves its notice file.
 */
package ui;

import java.io.File;

import app.core.ConfigStore;
import org.apache.commons.io.FileUtils;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class NotificationClickListener extends MouseAdapter
{
	@Override
	public final void mouseDown(MouseEvent e)
	{
		NotificationDialog dlg = new NotificationDialog(MainUI.shell);
		dlg.setImagePath(MainUI.getLogoName(false));
		if (MainUI.notificationText.isEmpty())
			try {
				ConfigStore.open("config.xml");
				String newsFile = ConfigStore.getNotifyFile();
				String news = FileUtils.readFileToString(new File(newsFile),
						"UTF-8");
				// An empty news file shows the localized no-news text. Any config or read failure
				// below does the same.
				if (news.isEmpty()) {
					news = MainUI.localize("NoNews");
				}
				dlg.setMessage(news);
			} catch (Exception err) {
				System.out
						.println("error in getting notification message");
				dlg.setMessage(MainUI.localize("NoNews"));
			}
		else {
			dlg.setMessage(MainUI.notificationText);
		}
		dlg.open();
		MainUI.notifier.saveNoticeFile();
	}
}
