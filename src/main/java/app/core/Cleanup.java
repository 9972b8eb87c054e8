package app.core;

import java.util.logging.Handler;
import java.util.logging.Logger;

/*
 * 終了前の後始末: ログファイルを閉じて手放す
 */
public final class Cleanup {

	public static Logger getLogger() {
		return AppLogger.getLogger();
	}

	public static void clean() {
		Logger logger = AppLogger.getLogger();
		Handler[] handlers = logger.getHandlers();
		for (int i = 0; i < handlers.length; i++) {
			handlers[i].close();
			logger.removeHandler(handlers[i]);
		}
	}
}
