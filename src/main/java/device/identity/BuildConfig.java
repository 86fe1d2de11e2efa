package device.identity;

/** The collector's build flags: logging (Log) and verbose attestation output (Uploader). Both are off. */
public final class BuildConfig {
    public static boolean LOG_ENABLED;
    public static boolean verbose;

    private BuildConfig() {
    }
}
