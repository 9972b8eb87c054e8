/*
 * Runs a blocking polling loop that decides when to rebuild the search index, based on the
 * resident mode it rereads from config.xml on every pass. The constructor sets the update-due flag
 * from that mode. start() then runs the loop on the calling thread until the static stop() clears
 * running. Each pass does a one-time first build outside interval mode, then builds if
 * AppUtil.indexUpdateDue is set and the search thread is idle. It then sleeps and sets the due
 * flag from either user idle time or the stored next run time. All state is static and shared by
 * every instance.
 */
package ui;

import API.Win32API;
import app.core.ConfigStore;

import java.util.Date;

/**
 * ステータスチェック＆定期更新を行うMonitorService
 *
 */
public final class IndexUpdateMonitor {
	/**
	 * Volatile so that a stop() from another thread is seen by the loop, which checks it at the
	 * loop head and after the update step.
	 */
	private static volatile boolean	running			= false;
	private static long		default_interval	= 5000;
	/**
	 * Stays true until the first build outside interval mode has run. It is retried on later
	 * passes while the search thread is busy.
	 */
	private static boolean	first_check		= true;

	private static MainView	mainView		= null;

	public IndexUpdateMonitor(final MainView aMainView, final long aInterval) {
		running = false;
		default_interval = 5000;
		mainView = aMainView;

		final StartupMode[] residentModes = StartupMode.values();

		ConfigStore.open("config.xml");
		// The stored resident mode is used as an index into StartupMode.values(), so the stored
		// number must match the enum order or this throws.
		final StartupMode freq = residentModes[ConfigStore.getResidentMode()];

		// インターバルモードの時だけindexUpdateDueを立てる
		if (freq == StartupMode.SPECIFIED_INTERVAL) {
			AppUtil.indexUpdateDue = true;
		} else {
			AppUtil.indexUpdateDue = false;
		}

		first_check = true;
	}

	/**
	 * Monitorの起動
	 */
	public void start() {
		if (running) {
			// The flag is static, so a second start() on any instance fails while a loop is
			// running.
			throw new IllegalStateException("Monitor is already running");
		}
		running = true;
		// Does not return until stop() is called.
		runMonitorLoop();

	}

	/**
	 * Monitorの停止
	 */
	public static void stop() {
		if (running) {
			running = false;
		} else {
			throw new IllegalStateException("Monitor is not running");
		}
	}

	private void runMonitorLoop() {
		final StartupMode[] residentModes = StartupMode.values();

		// 最後に更新したときのアイドル時間
		int idle_elapsed = 0;
		while (running) {

			// Rereading the config on each pass lets a mode change take effect without a restart.
			ConfigStore.open("config.xml");
			final StartupMode freq = residentModes[ConfigStore.getResidentMode()];

			if (AppUtil.debugMode) {
				// Debug
				System.out.println("resident mode" + ConfigStore.open("config.xml").getResidentMode());
			}
			if (first_check && (freq != StartupMode.SPECIFIED_INTERVAL)) {
				// スレッドが稼働していない場合だけ実行
				if (!AppUtil.isThreadRunning(AppUtil.threadNameIndexSearch)) {
					if (AppUtil.debugMode) {
						System.out.println("---check and notify start :send signal ---");
					}


					mainView.setStopped(false);

					InstanceHolder.getInstance().buildIndex(mainView.getSearchFolders());
					mainView.setStopped(true);
					AppUtil.indexUpdateDue = false;
					if (first_check) {
						if (AppUtil.debugMode) {
							System.out.println("firsttime check and notify");
						}
					}

					first_check = false;
				}
			}
			if (AppUtil.indexUpdateDue) {

				if (!AppUtil.isThreadRunning(AppUtil.threadNameIndexSearch)) {
					// A non-empty path-flag set is taken as pending file changes. An empty one
					// only reports that no update was needed.
					if (InstanceHolder.getInstance().getPathFlags().size() > 0) {
						if (AppUtil.debugMode) {
							System.out.println("---check and notify start, update---");
						}

						mainView.setStopped(false);
						InstanceHolder.getInstance().buildIndex(mainView.getSearchFolders());
						// Records the idle time at the moment of this update, so the interval
						// check below measures idleness from here.
						idle_elapsed = Win32API.getIdleTimeMillisWin32();
						mainView.scheduledUpdateDone(freq, mainView.isStopped(), true);// 更新実行
						mainView.setStopped(true);
					} else {

						// 変更なし: 更新不要
						mainView.scheduledUpdateDone(freq, mainView.isStopped(), false);// indexSearch不要
						if (AppUtil.debugMode) {
							System.out.println("---no files changed,no need to update---");
						}

					}
					// Cleared only when the search thread was idle. Otherwise it stays set and the
					// next pass tries again.
					AppUtil.indexUpdateDue = false;
				}
			}

			if (!running) {
				break;
			}

			try {

				if (freq == StartupMode.SPECIFIED_INTERVAL) {

					ConfigStore.open("config.xml");
					// Multiplying by 1000L keeps the seconds-to-milliseconds product in long.
					final long idle_ms = ConfigStore.getIndexCreateInterval() * 1000L;
					if (AppUtil.debugMode) {
						System.out.println("inteval mode: idle time " + idle_ms);
					}

					Thread.sleep(default_interval);

					final int idle_cur = Win32API.getIdleTimeMillisWin32();
					// Idle time below one sleep period means the user was active, so the baseline
					// resets. Example: with a 60 s interval, idle 65000 and baseline 0 give
					// elapsed 65000, which sets due. A following pass at idle 70000 with baseline
					// 65000 gives 5000 and does not.
					if (idle_cur < default_interval) {
						idle_elapsed = 0;
					}

					final int elapsed = idle_cur - idle_elapsed;
					if (AppUtil.debugMode) {
						System.out.println("inteval mode: idle time elapsed " + elapsed + ", idleInterval=" + idle_ms);
					}

					if (elapsed >= idle_ms) {
						AppUtil.indexUpdateDue = true;
					}
				} else {
					if (AppUtil.debugMode) {
						System.out.println("sleep for default_interval" + default_interval);
					}
					Thread.sleep(default_interval);
					if (freq == StartupMode.MANUAL) {
						if (AppUtil.debugMode) {
							System.out.println("manual mode");
						}
					} else if (freq == StartupMode.SPECIFIED_TIME) {
						final long lcur = new Date().getTime();
						// 設定時間を超えているか判断する
						ConfigStore.open("config.xml");
						final long setting_time = ConfigStore.getIndexCreateTime();
						if (AppUtil.debugMode) {
							System.out.println("time mode：" + setting_time);
						}

						if (AppUtil.debugMode) {
							System.out.println("     lcur：" + lcur);
						}

						if (lcur >= setting_time) {
							AppUtil.indexUpdateDue = true;// 更新実行
							// 新しい実行予定時間の設定
							final long next_day = setting_time + ((lcur - setting_time) / 86400000L + 1) * 86400000L;
							ConfigStore.open("config.xml");
							ConfigStore.setIndexCreateTime(next_day);
							ConfigStore.open("config.xml").saveSettings();
							if (AppUtil.debugMode) {
								System.out.println("It is the time for updating the index");
							}
						}

					}

				}
			} catch (final InterruptedException ex) {
				if (AppUtil.debugMode) {
					System.out.println(ex.getMessage());
				}
				// The interruption is only logged, and the loop continues with the next pass.
				AppUtil.logDebug(ex.getMessage());
			}

		}

	}
}
