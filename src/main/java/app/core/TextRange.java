/*
 * Mutable start and end pair used for line and span index ranges.
 */
package app.core;

public final class TextRange {
	public int start;
	public int end;
	
	public final void set(int s, int e) {
		start = s; end = e;
	}
}
