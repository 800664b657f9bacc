/*
 * Under Robolectric, checks that an ssl connection config yields a socket factory limited to one
 * cipher suite and TLS 1.2.
 */
package seldevio.iot.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import javax.net.ssl.SSLSocket;

import seldevio.iot.config.Config;
import seldevio.iot.log.console.ConsoleLog;
import seldevio.iot.mqtt.MqttClientConfig;

@RunWith(RobolectricTestRunner.class)
public class SecurityUtilsTest {

    @Test
    public void theSslConnectionUsesTheChosenCipherSuiteAndTls12() throws Exception {
        MqttClientConfig clientConfig = new MqttClientConfig("user", "secret", new ConsoleLog());
        // Setting the protocol to ssl in the config makes onChange give the connect options an SSL
        // socket factory.
        clientConfig.onChange(new Config("{\"mqtt_connection_protocol\":\"ssl\"}"));
        // The client makes an unconnected socket and connects it itself.
        try (SSLSocket socket = (SSLSocket) clientConfig.getConnectOptions().getSocketFactory().createSocket()) {
            // Comparing the printed arrays checks the whole list, so any extra enabled suite or
            // protocol fails the test.
            assertEquals("[TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256]", Arrays.toString(socket.getEnabledCipherSuites()));
            assertEquals("[TLSv1.2]", Arrays.toString(socket.getEnabledProtocols()));
        }
    }
}
