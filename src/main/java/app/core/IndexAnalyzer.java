package app.core;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.cjk.CJKBigramFilter;
import org.apache.lucene.analysis.cjk.CJKWidthFilter;
import org.apache.lucene.analysis.core.LowerCaseFilter;
import org.apache.lucene.analysis.en.PorterStemFilter;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;

import ui.AppUtil;

/*
 * インデックスと検索に使うアナライザ
 * 日本語・中国語は2文字ずつ(バイグラム)に分けるので、文中の語も見つかる。
 * Lem が on のときは英語の語形をそろえる(Porter)。
 */
public final class IndexAnalyzer extends Analyzer {

	private static boolean lem = true;

	public static void setLem(boolean value) {
		lem = value;
	}

	@Override
	protected TokenStreamComponents createComponents(String fieldName) {
		Tokenizer source = new StandardTokenizer();
		TokenStream result = new CJKWidthFilter(source);
		result = new LowerCaseFilter(result);
		result = new CJKBigramFilter(result);
		if (lem) {
			result = new PorterStemFilter(result);
		}
		return new TokenStreamComponents(source, result);
	}

	// 解析した語を空白1つでつないで返す
	public final String lemmatize(String text) {
		StringBuilder terms = new StringBuilder();
		TokenStream stream = null;
		try {
			stream = tokenStream("contents", text);
			CharTermAttribute term = stream.addAttribute(CharTermAttribute.class);
			stream.reset();
			while (stream.incrementToken()) {
				if (terms.length() > 0) terms.append(' ');
				terms.append(term.toString());
			}
			stream.end();
		} catch (Exception e) {
			AppUtil.logDebug(e.getMessage());
		} finally {
			try {
				if (stream != null) stream.close();
			} catch (Exception e) {
				AppUtil.logDebug(e.getMessage());
			}
		}
		return terms.toString();
	}
}
