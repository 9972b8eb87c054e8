package app.core;

public final class TextRange {
	public TextRange(TextRangeNavigator tnav) {}

	public int start;
	public int end;
	
	public final void set(int s, int e) {
		start = s; end = e;
	}
}
