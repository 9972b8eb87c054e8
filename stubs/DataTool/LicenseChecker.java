package DataTool;

/**
 * Stand-in for the licence checker of DataTool.
 * <p>
 * The maker's signature scheme for DataTool keys ("VER-SIGN") is not part of
 * this code, so this checker refuses every key: {@link #check(String, String)}
 * always answers false, and {@link #store(String)} and {@link #save()} keep
 * nothing.
 */
public final class LicenseChecker {

    public LicenseChecker() {}

    /**
     * Checks the signature of a key split on "-" by LicenseOkListener.
     *
     * @return always false (every key is refused)
     */
    public boolean check(String version, String sign) {
        return false;
    }

    /** Keeps an accepted key: nothing is kept here. */
    public void store(String license) {}

    /** Writes the kept key: nothing is written here. */
    public void save() {}
}
