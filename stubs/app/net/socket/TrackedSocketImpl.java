/*
 * Backs the socket with a SocketChannel opened in create, so create must run before connect, bind
 * or any stream call. Connect builds the "host:port" id that the Reporter entry and the
 * HeaderCapturingStream share, and records the call before the connection is tried, so a connect
 * that fails is still recorded. Options live in a map: getOption answers only what setOption
 * stored (an option never set gives null), and a timeout set before connecting is applied once the
 * channel is connected.
 */
package app.net.socket;

import app.metrics.MetricRegistry;
import app.metrics.Reporter;
import app.net.capture.HeaderCapturingStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;
import java.net.SocketOptions;
import java.nio.channels.SocketChannel;
import java.util.HashMap;

/**
 * Stand-in for the reporting SDK's metered socket (vendor code, not in the tree). A client socket over an NIO channel
 * (which no socket factory wraps): connecting records the call in the Reporter, the input is read through a
 * HeaderCapturingStream, and once the reply's status is read the call is reported with its byte counts.
 */
public final class TrackedSocketImpl extends SocketImpl {

    private final MetricRegistry registry;
    private final HashMap<Integer, Object> options = new HashMap<>();
    private SocketChannel channel;
    private InputStream input;
    private String id;

    public TrackedSocketImpl(MetricRegistry registry) {
        this.registry = registry;
    }

    public void reportUsage() {
        Reporter.getInstance().sendReport(registry, id, System.currentTimeMillis(), 0);
    }

    @Override
    protected void create(boolean stream) throws IOException {
        if (!stream) {
            throw new SocketException("stream sockets only");
        }
        channel = SocketChannel.open();
    }

    @Override
    protected void connect(String host, int port) throws IOException {
        connect(new InetSocketAddress(host, port), 0);
    }

    @Override
    protected void connect(InetAddress address, int port) throws IOException {
        connect(new InetSocketAddress(address, port), 0);
    }

    @Override
    protected void connect(SocketAddress to, int timeout) throws IOException {
        InetSocketAddress target = (InetSocketAddress) to;
        id = target.getHostString() + ":" + target.getPort();
        Reporter.getInstance().record(id, id, System.currentTimeMillis(), null);
        channel.socket().connect(target, timeout);
        address = target.getAddress();
        port = target.getPort();
        localport = channel.socket().getLocalPort();
        Object soTimeout = options.get(SocketOptions.SO_TIMEOUT);
        if (soTimeout instanceof Integer) {
            channel.socket().setSoTimeout((Integer) soTimeout);
        }
    }

    @Override
    protected void bind(InetAddress host, int port) throws IOException {
        channel.bind(new InetSocketAddress(host, port));
    }

    @Override
    protected void listen(int backlog) throws IOException {
        throw new SocketException("client sockets only");
    }

    @Override
    protected void accept(SocketImpl s) throws IOException {
        throw new SocketException("client sockets only");
    }

    @Override
    protected synchronized InputStream getInputStream() throws IOException {
        if (input == null) {
            input = new HeaderCapturingStream(id + "-", registry, channel.socket().getInputStream(), this);
        }
        return input;
    }

    @Override
    protected OutputStream getOutputStream() throws IOException {
        return channel.socket().getOutputStream();
    }

    @Override
    protected int available() throws IOException {
        return getInputStream().available();
    }

    @Override
    protected void close() throws IOException {
        if (channel != null) {
            channel.close();
        }
    }

    @Override
    protected void sendUrgentData(int data) throws IOException {
        channel.socket().sendUrgentData(data);
    }

    @Override
    public void setOption(int optID, Object value) throws SocketException {
        options.put(optID, value);
        if (optID == SO_TIMEOUT && channel != null && channel.isConnected()) {
            channel.socket().setSoTimeout((Integer) value);
        } else if (optID == TCP_NODELAY && channel != null) {
            channel.socket().setTcpNoDelay((Boolean) value);
        }
    }

    @Override
    public Object getOption(int optID) throws SocketException {
        return options.get(optID);
    }
}
