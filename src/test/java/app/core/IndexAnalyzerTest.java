package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/*
 * インデックスと検索の語の切り方
 */
public class IndexAnalyzerTest {

	private final IndexAnalyzer analyzer = new IndexAnalyzer();

	@After
	public void tearDown() {
		IndexAnalyzer.setLem(true);
		analyzer.close();
	}

	@Test
	public void latinWordsAreLowerCasedAndStemmedOnlyWithLem() {
		assertEquals("run fox abc", analyzer.lemmatize("Running FOXES ＡＢＣ"));
		IndexAnalyzer.setLem(false);
		IndexAnalyzer plain = new IndexAnalyzer();
		assertEquals("running foxes abc", plain.lemmatize("Running FOXES ＡＢＣ"));
		plain.close();
	}
}
