/*
 * A Paho network-module factory for mtcp and mssl broker URIs. Instead of one connection, it
 * builds a TCP or SSL module for every server URI in the connect options. These are wrapped in an
 * AggregateNetworkModule, which later keeps the fastest to start. The brokerUri argument is only
 * checked for an empty path; the options' server URI list decides what is built.
 */
package seldevio.iot.mqtt;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.ExceptionHelper;
import org.eclipse.paho.client.mqttv3.internal.NetworkModule;
import org.eclipse.paho.client.mqttv3.internal.SSLNetworkModule;
import org.eclipse.paho.client.mqttv3.internal.TCPNetworkModule;
import org.eclipse.paho.client.mqttv3.internal.security.SSLSocketFactoryFactory;
import org.eclipse.paho.client.mqttv3.spi.NetworkModuleFactory;

public class MultipleAccessNetworkModuleFactory implements NetworkModuleFactory {

    @Override
    public Set<String> getSupportedUriSchemes() {
        // Paho picks a factory by URI scheme, so URIs using these schemes are routed here rather
        // than to the built-in tcp and ssl factories.
        List<String> uriSchemes = Arrays.asList("mtcp", "mssl");
        return Collections.unmodifiableSet(new HashSet<>(uriSchemes));
    }

    @Override
    public void validateURI(URI brokerUri) throws IllegalArgumentException {
        final String path = brokerUri.getPath();
        if (path != null && !path.isEmpty()) {
            throw new IllegalArgumentException(brokerUri.toString());
        }
    }

    @Override
    public NetworkModule createNetworkModule(URI brokerUri, MqttConnectOptions options, String clientId) throws MqttException {
        String[] serverURIs = options.getServerURIs();
        URI[] networkModules = new URI[serverURIs.length];
        for (int i = 0; i < networkModules.length; i++) {
            try {
                // A URI that fails to parse is reported as an MqttException.
                networkModules[i] = new URI(serverURIs[i]);
            } catch (URISyntaxException e) {
                throw new MqttException(e);
            }
        }
        // One socket factory serves all modules. Once a factory exists, from the options or built
        // for the first SSL URI, every later URI reuses it.
        SocketFactory factory = options.getSocketFactory();
        AggregateNetworkModule result = new AggregateNetworkModule();
        SSLSocketFactoryFactory sockFactoryFactoty = null;
        for (URI serverURI : networkModules) {
            String scheme;
            String host;
            int port;
            NetworkModule thisNetwkModule;

            // Any scheme other than mtcp is treated as ssl.
            if (serverURI.getScheme().equals("mtcp")) {
                scheme = "tcp";
            } else {
                scheme = "ssl";
            }
            port = serverURI.getPort();
            host = serverURI.getHost();
            if ("ssl".equalsIgnoreCase(scheme)) {
                // An SSL factory is built only when the options carry none. It uses the options'
                // SSL properties when present; the null arguments select the default
                // configuration.
                if (factory == null) {

                    sockFactoryFactoty = new SSLSocketFactoryFactory();
                    Properties sslClientProps = options.getSSLProperties();
                    if (null != sslClientProps) {
                        sockFactoryFactoty.initialize(sslClientProps, null);
                    }
                    factory = sockFactoryFactoty.createSocketFactory(null);
                }

                // The cast requires the factory to be an SSLSocketFactory, whether it came from
                // the options or was built just above.
                thisNetwkModule = new SSLNetworkModule((SSLSocketFactory) factory, host, port, clientId);
                ((SSLNetworkModule) thisNetwkModule).setSSLhandshakeTimeout(options.getConnectionTimeout());

                // input host verifier
                ((SSLNetworkModule) thisNetwkModule).setSSLHostnameVerifier(options.getSSLHostnameVerifier());

                ((SSLNetworkModule) thisNetwkModule).setHttpsHostnameVerificationEnabled(options.isHttpsHostnameVerificationEnabled());

                // Cipher suites are applied only when this method built the factory itself. A
                // factory passed in through the options keeps its own settings.
                if (sockFactoryFactoty != null) {
                    String[] enabledCiphers = sockFactoryFactoty.getEnabledCipherSuites(null);
                    if (null != enabledCiphers) {
                        ((SSLNetworkModule) thisNetwkModule).setEnabledCiphers(enabledCiphers);
                    }
                }
                result.addModule(thisNetwkModule);
            } else if ("tcp".equalsIgnoreCase(scheme)) {
                if (factory == null) {
                    factory = SocketFactory.getDefault();
                } else if (factory instanceof SSLSocketFactory) {
                    throw ExceptionHelper.createMqttException(MqttException.REASON_CODE_SOCKET_FACTORY_MISMATCH);
                }
                // The options' connection timeout, which Paho gives in seconds, also serves as the
                // TCP connect timeout.
                thisNetwkModule = new TCPNetworkModule(factory, host, port, clientId);
                ((TCPNetworkModule) thisNetwkModule).setConnectTimeout(options.getConnectionTimeout());
                result.addModule(thisNetwkModule);
            }

        }
        // Modules are added in the same order as the server URIs, which is the order
        // AggregateNetworkModule tries them in.
        return result;
    }
}
