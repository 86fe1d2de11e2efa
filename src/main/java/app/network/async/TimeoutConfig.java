/*
 * Gives the same value, 60000, for both connect and read timeouts.
 */
package app.network.async;

public class TimeoutConfig implements TimeoutSettings {
    @Override
    public int getConnectTimeout() {
        return 1000 * 60;
    }

    @Override
    public int getReadTimeout() {
        return 1000 * 60;
    }
}
