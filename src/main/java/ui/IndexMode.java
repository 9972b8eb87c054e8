package ui;

/**
 * The logical order identifies what kind of index should be created for a
 * specific file
 */
public enum IndexMode {
	/**
	 * Declaration order fixes ordinal(); it runs from no index, to name only, to name and content.
	 */
	Excluded, NameOnlyIndexable, NameContentIndexable
}
