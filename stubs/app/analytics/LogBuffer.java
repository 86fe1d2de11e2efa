package app.analytics;

/**
 * Stand-in for the reporting SDK's collector settings (vendor code, not in the tree): the address, token and key
 * handed to the start, from which the send addresses are built.
 */
public final class LogBuffer {

    private static String[] parts = new String[3];

    public LogBuffer(String address, String token, String key) {
        parts = new String[]{address, token, key};
    }

    public static String getLog() {
        return parts[0];
    }

    // Joins count parts from the first one given; parts not handed in are left out
    public static String buildLog(int first, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = first; i < first + count && i < parts.length; i++) {
            if (parts[i] != null) {
                sb.append(parts[i]);
            }
        }
        return sb.toString();
    }
}
