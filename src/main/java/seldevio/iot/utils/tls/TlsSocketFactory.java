/*
 * Decorates another SSLSocketFactory. Each createSocket overload delegates with the same arguments
 * and passes the result through enableProtocols. Default cipher suites come from the delegate, and
 * supported ones come from SecurityUtils.cipherSuites. That shared array is read each time a
 * socket is created, so later changes to it affect only sockets made afterwards.
 */
package seldevio.iot.utils.tls;

import seldevio.iot.utils.SecurityUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps a factory so that every SSL socket it creates is restricted to TLSv1.2 and to the cipher
 * suites of SecurityUtils.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    private static final String[] PROTOCOLS = {"TLSv1.2"};


    /**
     * Package-visible, so other classes in this package can reach the wrapped factory.
     */
    final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        // Returns the shared array itself, so writing into the result changes what every later
        // socket enables.
        return SecurityUtils.cipherSuites;
    }

    @Override
    public Socket createSocket() throws IOException {
        // The unconnected socket is restricted before anyone can call connect, so its handshake
        // already uses these settings.
        return enableProtocols(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        // Only the returned layered socket is restricted; the underlying socket s is not changed
        // here.
        return enableProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Sockets that are not SSL pass through unchanged. setEnabledCipherSuites throws
     * IllegalArgumentException if a listed suite is not supported by the delegate's provider.
     */
    private Socket enableProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(PROTOCOLS);
            ((SSLSocket) socket).setEnabledCipherSuites(SecurityUtils.cipherSuites);
        }
        return socket;
    }
}
