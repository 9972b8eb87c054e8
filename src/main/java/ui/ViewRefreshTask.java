package ui;

final class ViewRefreshTask implements Runnable {
       ViewRefreshTask(MainUI s) {
      }
       @Override
       public final void run() {
      	if (!MainUI.resultView.getControl().isDisposed()) {
			MainUI.resultView.getViewer().applyStyle(65536);
		}
       }
}
