/*
 * Source of the connect and read timeout values as ints.
 */
package app.network.async;

public interface TimeoutSettings {
    int getConnectTimeout();

    int getReadTimeout();
}
