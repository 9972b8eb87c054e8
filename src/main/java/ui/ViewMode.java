package ui;

/**
 * The configured mode results display
 */
public enum ViewMode {
	/**
	 * Declaration order fixes ordinal(), so reordering changes any stored ordinal values.
	 */
	NoView, LineView, FullTextView, TextRangeView, PreviewView
}
