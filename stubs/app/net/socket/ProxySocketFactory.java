package app.net.socket;

import app.metrics.MetricRegistry;

import java.net.SocketImpl;
import java.net.SocketImplFactory;

/** Stand-in for the reporting SDK's socket hook (vendor code, not in the tree): every client socket is metered. */
public final class ProxySocketFactory implements SocketImplFactory {

    public final MetricRegistry registry;

    public ProxySocketFactory(MetricRegistry registry) {
        this.registry = registry;
    }

    @Override
    public SocketImpl createSocketImpl() {
        return new TrackedSocketImpl(registry);
    }
}
