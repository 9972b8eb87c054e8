/*
 * Starts or stops a folder monitor on a separate thread. configure must be called before start to
 * supply the monitor and the direction. A start first waits for any earlier thread carrying the
 * monitor thread name. It then takes that name itself, so the next start waits on it in turn.
 */
package ui;

public final class MonitorThread extends Thread
{
	private IndexUpdateMonitor monitor = null;
	private boolean starting = true;

	public final void configure(IndexUpdateMonitor monitor, boolean starting) {
		this.monitor = monitor;
		this.starting = starting;
	}

	@Override
	public final void run()
	{
		try {
			if (AppUtil.debugMode) {
				System.out.println("Before OnlyOneInstance()");
			}
			// A stop request goes straight to the monitor, without waiting for any earlier monitor
			// thread.
			if ((this.monitor != null) && (!this.starting)) {
				if (AppUtil.debugMode) {
					System.out.println("call monitor.stop");
				}
				if (AppUtil.debugMode) {
					System.out.println("--------stop()--------");
				}
				this.monitor.stop();
				return;
			}
			// wait for a previous monitor thread to finish
			try {
				int num = Thread.activeCount();
				Thread[] threads = new Thread[num];
				// enumerate fills at most num slots. The first thread found with the monitor name
				// is joined, so this start runs only after that thread has finished.
				Thread.enumerate(threads);
				for (int i = 0; i < num; i++) {
					if (AppUtil.debugMode) {
						System.out.println("onlyOneinstance: " + num + "-" + i
								+ ":" + threads[i].getName());
					}
					if (AppUtil.threadNameFolderMonitor.equals(threads[i]
							.getName())) {
						threads[i].join();
						break;
					}
				}
			} catch (Exception err) {
				// Any failure during the scan is only logged, and the start goes ahead without
				// waiting.
				AppUtil.logDebug("error in stop the previous index creating thread.");
			}
			if (AppUtil.debugMode) {
				System.out.println("After OnlyOneInstance()");
			}
			// The name is set only after the scan, so this thread cannot match and join itself. A
			// later MonitorThread will find and wait on this one.
			setName(AppUtil.threadNameFolderMonitor);
			if (this.monitor == null) {
				return;
			}
			if (this.starting) {
				if (AppUtil.debugMode) {
					System.out.println("run();start");
				}
				this.monitor.start();
				return;
			}
			if (AppUtil.debugMode) {
				System.out.println("run();stop");
			}
		} catch (Exception e) {
			AppUtil.logDebug("monitor start error" + e.getMessage());
		}
	}
}
