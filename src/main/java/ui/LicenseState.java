package ui;

/**
 * States of a license
 */
public enum LicenseState {
	/**
	 * Declaration order fixes ordinal(), so reordering changes any stored ordinal values.
	 */
	VALID_LICENSE, TRIAL_PERIOD, TRIAL_OVERDUE
}
