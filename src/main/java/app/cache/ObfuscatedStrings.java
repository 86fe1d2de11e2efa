package app.cache;

/**
 * Stand-in for the second form of the app's encrypted string table (text first, number second). It decodes nothing:
 * see {@link LookupStrings}.
 */
public final class ObfuscatedStrings {

    private ObfuscatedStrings() {
    }

    public static String decode(String text, int number) {
        return LookupStrings.decode(number, text);
    }
}
