/*
 * Hook that lets an implementation add headers to a request builder.
 */
package app.network.async;

import okhttp3.Request;

public interface RequestDecorator {
    void addHeaders(Request.Builder builder);
}
