package app.network.async;

import f.s0;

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

    @Override
    public void addHeaders(s0.a_2 builder) {
        builder
                .a(app.cache.LookupStrings.decode(3, ""), userAgentHeader);
        if (Integer.parseInt("0") == 0)
            builder
                    .a(app.cache.LookupStrings.decode(3, ""), clientHeader);
        builder
            .a(app.cache.LookupStrings.decode(551, ""), sessionHeader);
    }
}
