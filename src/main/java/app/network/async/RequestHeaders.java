/*
 * Adds three fixed headers to each request built with it, whose values are read once from
 * LookupStrings.decode when the class is loaded.
 */
package app.network.async;

import okhttp3.Request;

public class RequestHeaders implements RequestDecorator {
    public static String userAgentHeader;
    public static String sessionHeader;
    public static String clientHeader;

    static {
        try {
            userAgentHeader = app.cache.LookupStrings.decode(6, "");
            sessionHeader = app.cache.LookupStrings.decode(189, "");
            clientHeader = app.cache.LookupStrings.decode(3, "");
        } catch (ConfigurationException ignore) {
        }
    }

    /**
     * header() replaces any earlier value under the same name rather than adding another, so
     * repeated calls on one builder do not duplicate headers.
     */
    @Override
    public void addHeaders(Request.Builder builder) {
        builder
                .header(app.cache.LookupStrings.decode(3, ""), userAgentHeader);
        builder
                .header(app.cache.LookupStrings.decode(3, ""), clientHeader);
        builder
            .header(app.cache.LookupStrings.decode(551, ""), sessionHeader);
    }
}
