package app.core;

import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import ui.AppUtil;

/*
 * ログ出力 (AppUtil.logFilePath)
 * FileHandler が世代番号を付けるので、ファイルは searchplusplus.log.0, searchplusplus.log.1 ... になる
 * (アンインストーラは searchplusplus.log.* を削除する)
 */
public final class AppLogger {

	private static Logger logger = null;

	public static synchronized Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger("searchplusplus");
			try {
				FileHandler handler = new FileHandler(AppUtil.logFilePath, 1024 * 1024, 5, true);
				handler.setFormatter(new SimpleFormatter());
				logger.addHandler(handler);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		return logger;
	}
}
