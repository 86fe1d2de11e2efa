/*
 * Abstract source of a base URL that subclasses supply on demand.
 */
package app.network.async;

public abstract class BaseUrlSource {
    public abstract String getBaseUrl();
}
