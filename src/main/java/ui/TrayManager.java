/*
 * Static holder for the system tray icon and the index monitor. createTray stores the main view
 * and popup handler, builds the balloon tooltip from config and translations, loads the icon and
 * attaches a TrayMenuBuilder; setTooltip later updates that tooltip or the icon text. startMonitor
 * reads config, registers each non-blank enabled search folder as an index and starts a
 * MonitorThread when indexes exist. dispose removes the icon and, when closing, the shell and key
 * hook. All state is static and is read by the menu and item listeners.
 */
package ui;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

import app.core.ConfigStore;
import app.core.Indexer;
import app.core.SelectionList;
import lang.Translator;

public class TrayManager {

	/**
	 * Package-visible because TrayMenuItemListener shows and activates it for the search action.
	 */
	static Shell shell;
	private static IndexInfoPopup trayActionHandler;
	private static IndexUpdateMonitor monitor = null;
	
	/**
	 * Translation keys: TrayMenuBuilder uses them for labels and TrayMenuItemListener compares
	 * against them in order, so two equal keys would always run the first matching action.
	 */
	public static String statusKey 		= "TrayMenuStatus";
	public static String filterStatusKey= "TrayMenuIFilterStatus";
	public static String searchKey 		= "TrayMenuSearch";
	public static String recreateKey 	= "TrayRecreateIndex";
	public static String exitKey 		= "TrayMenuExit";
	public static String stopKey 		= "TrayMenuStop";
	public static String registerKey	= "RegisterOrNot";
	static String validateKey 			= "Validate";
	static String deRegisterKey 		= "DeRegister";
	public static String helpKey 		= "othermenu_Help";						
	
	private static TrayItem trayItem = null;
	private static Listener trayListener = null;
	private static ToolTip trayToolTip = null;
	
	/**
	 * Set by createTray; the menu builder and item listener dereference it without checks.
	 */
	static MainView mainView = null;
	/**
	 * Displays the status balloon for the tray and/or icon
	 * @param status The text that we're displaying
	 * @param balloon true if we're going to display a balloon
	 */
	public static void setTooltip(final String status, final boolean balloon) {
		// Before createTray has made the widgets, both paths return without doing anything.
		if(balloon) {//balloon tool tip
			if(trayToolTip == null)
				return;

			trayToolTip.setMessage(status);
			trayToolTip.setText(status);
			trayToolTip.setVisible(true);
		} else {//icon tool tip
			if(trayItem == null)
				return;

			trayItem.setToolTipText(status);
			trayItem.setVisible(true);
		}
	}
	
	/**
	 * Create the system tray icon
	 */
	public static TrayItem createTray(MainView mainViewObj,final Shell shell_, IndexInfoPopup trayActionHandler_) {
		
		String message = "";
		trayActionHandler = trayActionHandler_;
		mainView = mainViewObj;
		try 
		{

			Tray tray = Display.getDefault().getSystemTray();
			
			String iconFileName =  "note_2add.png";

	        // getSystemTray returns null where the platform has no tray; then no icon is made and
	        // trayItem keeps its previous value, null on a first call.
	        if (tray != null) 
	        {
	            shell = shell_;
	            //assign tooltip
	            trayToolTip = new ToolTip(shell_, SWT.BALLOON | SWT.ICON_INFORMATION);
	            ConfigStore.open("config.xml");
	            // Progress "100" picks the index-created message; any other value, null included,
	            // picks the recreate message.
	            if("100".equals(ConfigStore.getProgress()))
	            	message = Translator.getInstance().translate("BalloonMsg") + Translator.getInstance().translate("IconMsgIndexCreated");
	            else
	            	message = Translator.getInstance().translate("BalloonMsg") + Translator.getInstance().translate("IconMsgIndexRecreate");
	            
	            trayToolTip.setMessage(message);
	            trayToolTip.setText(Translator.getInstance().translate("Title") + Translator.getInstance().translate("Version"));
	            
	            // get the icon for the tray
	            InputStream is = TrayManager.class.getResource(iconFileName).openStream();
	            Image trayImage = new Image(Display.getDefault(), is);
				is.close();
	            trayItem = new TrayItem(tray, SWT.NONE);
	            trayItem.setImage(trayImage);
	            trayItem.setToolTipText(message);
	            trayItem.setToolTip(trayToolTip);
	            trayToolTip.setVisible(true);

	            // One builder instance serves both right-click and left-click, so either opens the
	            // same menu.
	            trayListener = new TrayMenuBuilder();
	            trayItem.addListener(SWT.MenuDetect,trayListener);  
	            //listener for left click on Tray item
	            trayItem.addListener(SWT.Selection, trayListener);  
	        }
	        else
	        {
	        	AppUtil.logDebug("Tray is Null");
	        }
		} 
		catch (Exception e) 
		{
			// Failures are only logged; the return value may then be null.
			AppUtil.logDebug(e.getMessage());
		}
	    return trayItem;
	}
	
	
	/**
	 * Hides the main view first. The image is fetched before the item is disposed, since a
	 * disposed widget cannot be queried. With closing true it also removes the key hook, disposes
	 * the shell and shows the main view again.
	 */
	public static void dispose(boolean closing) {
		if(mainView != null)
			mainView.hideWindow();
		
		if(trayItem != null && !trayItem.isDisposed()) {
			trayItem.removeListener(SWT.MenuDetect, trayListener);
			Image trayImage = trayItem.getImage();
			trayItem.dispose();
			trayImage.dispose();
			trayItem = null;
		}

		// Passes the current monitor field, which may be null, to Indexer.
		updateMonitor();
		
		if(closing) {
			AppUtil.uninstallKeyHook();
			if(shell != null && !shell.isDisposed()) {
				shell.dispose();
				shell = null;
			}
			
			if(mainView != null)
				mainView.showWindow();
		}
	}
	
	/**
	 * Synchronized on the class, so concurrent callers hand their monitor to Indexer one at a
	 * time.
	 */
	public static synchronized void updateMonitor() {
		Indexer.setMonitor(monitor);
	}
	
	/**
	 * Needs createTray to have stored a handler; otherwise this throws NullPointerException.
	 */
	public static void showIndexInfo()
	{
		trayActionHandler.showIndexInfo();
	}

	/**
	 * Returns null without starting anything when the tray program setting is not "1" or resident
	 * mode equals the SERVICE ordinal.
	 */
	public static IndexUpdateMonitor startMonitor()
	{
		try
		{
			ConfigStore.open("config.xml");
			
			if(!"1".equals(ConfigStore.getTrayProgram()))
				return null;
						
			ConfigStore.open("config.xml");
			if(ConfigStore.getResidentMode() == StartupMode.SERVICE.ordinal())
			{
				return null;
			}
			
			// Runs before the new monitor below is built, so Indexer receives the previous
			// monitor, null on a first start.
			updateMonitor();

			SelectionList connection = mainView.getSearchFolders();
			String enabledNames = connection.joinEnabledIncludes();
			
			// Example: "C:\a;;D:\b" splits into three parts; the blank middle part is skipped, so
			// two indexes are added.
			String[] arrEnabledNames = enabledNames.split(";");
			
			monitor = new IndexUpdateMonitor(mainView, 5000L);
			
			for (int i =0; i< arrEnabledNames.length; i++) 
			{
				if(arrEnabledNames[i] != null && !arrEnabledNames[i].trim().isEmpty())
				{
					if(AppUtil.debugMode)
						System.out.println(arrEnabledNames[i]);
					int indexId = Indexer.addIndex(arrEnabledNames[i]);
					Indexer.getIndexes().add(indexId);
					
				}
			}
	
			MonitorThread mt;
			if(monitor != null && Indexer.getIndexes().size() > 0)
			{
				AppUtil.logDebug("Monitor starting...");
				if(AppUtil.debugMode)
					System.out.println(("Monitor starting..."));
				
				mt = new MonitorThread();
				mt.configure(monitor, true);
				mt.start();
			}
		}
		catch(Exception e)
		{
			AppUtil.logDebug(e.getMessage());
		}
		
		// After an exception this returns whatever monitor holds, possibly one whose thread never
		// started.
		return monitor;
	}

}
