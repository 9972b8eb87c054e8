package app.core;

import org.eclipse.swt.graphics.Color;

/*
 * テキスト表示のハイライト1箇所
 */
public final class HighlightSpan {
	public int line;		// 表示テキストの行
	public int lineNumber;	// line と同じ行
	public int offset;		// 行の中の文字位置
	public int start;		// 表示テキスト全体の中の文字位置
	public int length;
	public Color background;
	public Color foreground;
}
