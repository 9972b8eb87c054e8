/*
 * Refreshes the result table viewer on the display thread, unless the result view is already
 * disposed.
 */
package ui;

final class ViewRefreshTask implements Runnable {
       ViewRefreshTask(MainUI s) {
      }
       @Override
       public final void run() {
      	if (!MainUI.resultView.isDisposed()) {
			MainUI.resultView.getTableViewer().refresh();
		}
       }
}
