/*
 * Splits the selected href at its first comma into search word and synonym. It hands both to the
 * owning SynonymLink's searchHandler, which is also where a link without a comma would fail.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

// 同義語リンクの選択時に検索語と同義語を渡す
final class SynonymLinkListener implements Listener {
	private SynonymLink synLink;

	SynonymLinkListener (final SynonymLink synln) {
		synLink = synln;
	}

	@Override
	public void handleEvent(final Event event) {
		System.out.println("Selection: " + event.text);
		final String[] pair= event.text.split(",", 2);// '検索語,同義語'のパターン (同義語はカンマを含むことがある)
		synLink.searchHandler.accept(pair[0], pair[1]);
	}
}
