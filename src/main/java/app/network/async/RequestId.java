/*
 * Token for tagging a request, built once at construction from a random UUID, a hyphen and
 * System.nanoTime.
 */
package app.network.async;

import android.support.annotation.NonNull;

import java.util.UUID;

public final class RequestId {
    public String token;

    public RequestId() {
        token = UUID.randomUUID().toString() + "-" + System.nanoTime();
    }

    @NonNull
    public String getToken() {
        return token;
    }
}
