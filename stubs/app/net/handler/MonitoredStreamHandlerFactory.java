package app.net.handler;

import app.metrics.MetricRegistry;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Stand-in for the reporting SDK's URL hook (vendor code, not in the tree). URL connections are metered where their
 * sockets are (app.net.socket.ProxySocketFactory), so every protocol keeps the platform's own handler.
 */
public final class MonitoredStreamHandlerFactory implements URLStreamHandlerFactory {

    public final MetricRegistry registry;

    public MonitoredStreamHandlerFactory(MetricRegistry registry) {
        this.registry = registry;
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        return null;
    }
}
