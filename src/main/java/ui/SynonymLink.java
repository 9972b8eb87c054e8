/*
 * Shows the synonyms of the search words as clickable anchors. showSynonyms strips the AND, OR and
 * NOT operators, splits on spaces, and looks up synonyms for each word through
 * IndexingService.HttpFetcher. It adds a translated heading per word followed by its anchors.
 * Clicks go through SynonymLinkListener to searchHandler with the word and the chosen synonym.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

import app.core.IndexingService;
import lang.Translator;

/**
 * <p>
 * 検索語の同義語をリンクとして表示するLink。
 * </p>
 *
 */
public final class SynonymLink extends Link {

	/**
	 * Total link budget, split evenly across the words. Three words allow 6 links each. With more
	 * than 20 words each share is 0, so only the headings appear.
	 */
	private int				maxLinks	= 20;
	PairListener searchHandler;

	public SynonymLink(final Composite parent, final int style,
			final PairListener synListener) {
		super(parent, SWT.NONE);
		searchHandler= synListener;
		addListener(SWT.Selection, new SynonymLinkListener(this));
	}

	@Override
	protected void checkSubclass() {
	}


	public void showSynonyms(final String words) {
		final String[] tokenNames;
		String searchWords = words;
		// Full-width spaces are turned into ASCII spaces first, so that the operator replacements
		// and the split below see them.
		searchWords = searchWords.replace("　", " ");

		searchWords = searchWords.replace(" AND ", " ");
		searchWords = searchWords.replace(" OR ", " ");
		searchWords = searchWords.replace(" NOT ", " ");
		searchWords = searchWords.replace("NOT ", " ");

		final List<String> synonyms = new ArrayList<>();
		tokenNames = searchWords.trim().split(" ");
		final StringBuffer syntexts = new StringBuffer();
		for (final String name : tokenNames) {
			int count = maxLinks / tokenNames.length;
			final List<String> synset = IndexingService.HttpFetcher.findSynonyms(name);
			if (synset == null || synset.size() == 0) {
				continue;
			}
			syntexts.append(String.format(Translator.getInstance().translate("Synonym"), name));
			for (final String term : synset) {
				count--;
				if (count >= 0) {
					// hrefは「検索語,同義語」
					syntexts.append("<A  href=\"" + name +","+ term + "\">");
					syntexts.append(term);
					// The last link allowed by the share gets no comma. When a word has fewer
					// synonyms than its share, the trailing ", " is trimmed below.
					if(count==0) {
						syntexts.append("</A>");
					}
					else {
					syntexts.append("</A>, ");
					}

				} else {
					break;
				}
			}
		}
		if (syntexts.toString().endsWith(", ")) {
			syntexts.setLength(syntexts.length() - 2);
		}
		this.setText(syntexts.toString());// 同義語をテキストにして設定します。

		//このLinkの親コントロールのパックを行います。
		this.getParent().pack();
	}

}
