package app.core;

/**
 * Stand-in for the client of the product's licence server.
 * <p>
 * The server's protocol is not part of this code, so this class never asks
 * anything of a server: it always refuses. {@link #validateLicense(String)}
 * and {@link #checkLicense(String)} answer "0", the value the callers
 * (ui.LicenseDialog, ui.RegisterOkListener) show as "Wronglic"; the other
 * members do nothing and keep nothing, so no key is ever taken as valid.
 */
public final class LicenseManager {

    /** The answer the callers map to "Wronglic" (wrong licence). */
    private static final String wrongLicense = "0";

    private LicenseManager() {}

    /**
     * Validates a licence key (ui.LicenseDialog, the Validate button).
     *
     * @return always "0" (wrong licence)
     */
    public static String validateLicense(String key) {
        return wrongLicense;
    }

    /**
     * Checks a licence key (ui.RegisterOkListener).
     *
     * @return always "0" (wrong licence)
     */
    public static String checkLicense(String key) {
        return wrongLicense;
    }

    /** Keeps a copy of an accepted key: nothing is kept here. */
    public static void saveLicense(String key) {}

    /** Sets the product version used by {@link #register(String)}: nothing is kept here. */
    public static void setLicense(String version) {}

    /** Tells the server about the key of this machine (DeleteTool): no server is asked. */
    public static void register(String key) {}
}
