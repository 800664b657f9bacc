/*
 * Runs the SDK end to end against an in-process MQTT broker that each test starts on a free local
 * port. Each test builds an SDK over a config store that always returns one fixed config. It
 * registers listeners before start() and waits on latches that the SDK's callbacks count down, so
 * a failure shows as a timeout. Teardown stops the SDK and the broker, then restores the host-only
 * system property and the DNS factory. Both of those are process-wide, so leaving them changed
 * would alter how later tests connect.
 */
package seldevio.iot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import seldevio.iot.config.Config;
import seldevio.iot.config.ConfigStore;
import seldevio.iot.httpdns.DnsCallback;
import seldevio.iot.httpdns.DnsFactory;
import seldevio.iot.httpdns.DnsResult;
import seldevio.iot.httpdns.HttpDns;
import seldevio.iot.log.BufferOnlineLog;
import seldevio.iot.log.Log;
import seldevio.iot.log.console.ConsoleLog;
import seldevio.iot.mqtt.ConnectionCallback;
import seldevio.iot.utils.CommonUtils2;

/**
 * The SDK connects to an MQTT broker on this machine, subscribes, and gets back what it published.
 */
public class IoTSDKTest {
    private Server broker;
    /**
     * Chosen in startBroker. The config given to the SDK names this same port, so the client
     * reaches this broker.
     */
    private int port;
    /**
     * Only the tests that build an SDK set this. That is why stop() checks it for null, while the
     * broker is stopped in every case.
     */
    private IoTSDK sdk;

    @Before
    public void startBroker() throws Exception {
        // Binding port 0 lets the OS pick a free port. The socket closes as soon as the block
        // ends, so the broker can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        // Anonymous access is on and persistence is off, so the broker keeps nothing on disk
        // between tests.
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(props));
    }

    @After
    public void stop() {
        if (sdk != null) {
            sdk.stop();
        }
        broker.stopServer();
        // Clearing the property and putting back the default factory undoes what the two
        // connection tests change globally.
        System.clearProperty("didi.iot.connsrv.hostonly.enable");
        DnsFactory.setInstance(new DnsFactory.DefaultDnsFactory());
    }

    @Test
    public void connectsSubscribesAndExchangesAMessage() throws Exception {
        // The connection goes to the given host, not to addresses from HTTP DNS.
        System.setProperty("didi.iot.connsrv.hostonly.enable", "true");
        // Only the MQTT port is configured, and it is written as a JSON string.
        final Config config = new Config("{\"mqtt_connection_port\":\"" + port + "\"}");
        // Returns the same config on every call and ignores saves, so the SDK sees no other config
        // during the test.
        ConfigStore store = new ConfigStore() {
            @Override
            public Config getConfig() {
                return config;
            }

            @Override
            public String saveConfig(Config c) {
                return null;
            }
        };
        sdk = new SdkBuilder()
                .setLog(new ConsoleLog())
                .setConfigStore(store)
                .setHostName("127.0.0.1")
                .setProductKeyAndDeviceName("pk", "dev")
                .setKey("secret")
                .setClientId("dev")
                .build();

        // With one echo expected, capacity 4 leaves spare room. add throws instead of blocking if
        // the queue is ever full.
        final BlockingQueue<byte[]> received = new ArrayBlockingQueue<>(4);
        final CountDownLatch subscribed = new CountDownLatch(1);
        final CountDownLatch connected = new CountDownLatch(1);
        // The test waits for both the connection and this subscription before publishing, so the
        // broker routes the echo back to this client.
        sdk.subscribeWithCallback("/pk/dev/echo", Collections.<MessageReceiver>singletonList(new MessageReceiver() {
            @Override
            public void onReceive(String topic, byte[] payload) {
                received.add(payload);
            }
        }), new OperationCallback() {
            @Override
            public void onSuccess() {
                subscribed.countDown();
            }

            @Override
            public void onFailure() {
            }
        });
        // Registered before start(), so the onSuccess of the connection that start() begins can
        // count the latch down.
        sdk.setMqttListener(new ConnectionCallback() {
            @Override
            public void onConnectionLost(Throwable cause) {
            }

            @Override
            public void onFailure(Object response) {
            }

            @Override
            public void onSuccess() {
                connected.countDown();
            }
        });
        sdk.start();

        assertTrue("connected", connected.await(20, TimeUnit.SECONDS));
        assertTrue("subscribed", subscribed.await(10, TimeUnit.SECONDS));
        byte[] payload = "hello".getBytes("utf-8");
        // The assertion treats a true result within 10 seconds as delivery. Because this client is
        // subscribed to the same topic, the broker also sends the message back to onReceive.
        assertTrue("delivered", sdk.publishAsync(CommonUtils2.buildMessageWithPriority("/pk/dev/echo", payload,
                IoTSDK.Priority.HIGH_PRIORITY), 10, TimeUnit.SECONDS));
        // poll gives null on timeout, so a missing echo fails the array comparison.
        assertArrayEquals(payload, received.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void connectsToTheAddressThatHttpDnsGaveBeforeTheConfig() throws Exception {
        // HTTP DNS answers while the config is handed out, after the connect loop has begun to wait
        // and before the connection has the config.
        DnsFactory.setInstance(new DnsFactory() {
            @Override
            public HttpDns build(Log log, final DnsCallback callback, String host) {
                // onChange is synchronized and sleeps 1.5 s before answering with only 127.0.0.1.
                // Host-only mode is not set here, so the connection can succeed only through this
                // DNS result.
                return new HttpDns(log, callback, host) {
                    @Override
                    public synchronized void onChange(Config config) {
                        try {
                            Thread.sleep(1500);
                            callback.onChange(new DnsResult(new String[]{"127.0.0.1"}));
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag that catching the exception cleared.
                            Thread.currentThread().interrupt();
                        }
                    }
                };
            }
        });
        sdk = build(new Config("{\"mqtt_connection_port\":\"" + port + "\"}"));
        final CountDownLatch connected = new CountDownLatch(1);
        sdk.setMqttListener(new ConnectionCallback() {
            @Override
            public void onConnectionLost(Throwable cause) {
            }

            @Override
            public void onFailure(Object response) {
            }

            @Override
            public void onSuccess() {
                connected.countDown();
            }
        });
        sdk.start();

        assertTrue("connected", connected.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void stoppingTheOnlineLogEndsItsUploaderThread() throws Exception {
        // The SDK is never started. It only serves as the target the log uploads through.
        sdk = build(Config.EMPTY);
        BufferOnlineLog log = new BufferOnlineLog(new ConsoleLog(), sdk);
        log.startUploader();
        log.stopUploader();
        // awaitTermination returns true only once the executor has shut down and its tasks have
        // finished. A true result within 5 seconds therefore shows that stopUploader ended the
        // thread.
        assertTrue("uploader ended", log.getUploadLogExecutor().awaitTermination(5, TimeUnit.SECONDS));
    }

    /**
     * Same setup as the first test, but the config store returns whatever config is passed in.
     */
    private static IoTSDK build(final Config config) throws IotException {
        return new SdkBuilder()
                .setLog(new ConsoleLog())
                .setConfigStore(new ConfigStore() {
                    @Override
                    public Config getConfig() {
                        return config;
                    }

                    @Override
                    public String saveConfig(Config c) {
                        return null;
                    }
                })
                .setHostName("127.0.0.1")
                .setProductKeyAndDeviceName("pk", "dev")
                .setKey("secret")
                .setClientId("dev")
                .build();
    }
}
