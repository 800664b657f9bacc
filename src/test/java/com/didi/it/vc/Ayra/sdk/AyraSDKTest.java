/*
 * Tests the video call SDK's MQTT link against an in-memory Moquette broker on a free loopback
 * port, with a Paho client acting as the hub's other side. Each test points the SDK's hub and
 * host-only properties at the broker, starts the SDK, and pumps the main looper until the
 * initialize listener reports. The checks cover the "connected" announcement on the device's
 * publish topic, handling of an unknown message type followed by a known event, and the export
 * flag on receivers for the SDK's broadcast action. The SDK is a process-wide singleton and the
 * properties are global, so tearDown releases the SDK and clears both properties for the next
 * test.
 */
package com.didi.it.vc.Ayra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.didi.it.vc.Ayra.consts.Constants;
import com.didi.it.vc.Ayra.consts.SYSActionMsgType;
import com.didi.it.vc.Ayra.interfaces.AyraSDKInitializeListener;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.net.ServerSocket;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The video call SDK signs in to its MQTT hub (here a broker on this machine, named by the hub
 * setting), reports itself initialized and announces the device as connected on its topic.
 */
@RunWith(RobolectricTestRunner.class)
public class AyraSDKTest {
    /**
     * Started by each test and stopped in tearDown; the third test gets it from the first test's
     * body.
     */
    private Server broker;
    /**
     * Plays the hub's side: it subscribes to what the device publishes and publishes to what the
     * device subscribes to.
     */
    private MqttClient peer;

    @After
    public void tearDown() throws Exception {
        AyraSDK.getInstance().releaseSDK();
        System.clearProperty(Constants.MQTT_HUB_PROPERTY);
        System.clearProperty("didi.iot.connsrv.hostonly.enable");
        if (peer != null) peer.disconnect();
        broker.stopServer();
    }

    @Test
    public void initializeConnectsToTheHubAndAnnouncesTheDevice() throws Exception {
        // Binding port 0 makes the system pick a free port; the socket is closed before the broker
        // binds the same number.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Anonymous access lets both the SDK and the peer connect without credentials; persistence
        // off keeps broker state in memory only.
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(props));
        System.setProperty(Constants.MQTT_HUB_PROPERTY, "127.0.0.1:" + port);
        // The IoT SDK connects to the hub's own host, not to addresses from its HTTP DNS (not here,
        // whose failed lookup waits 15 s before the SDK falls back to the host).
        System.setProperty("didi.iot.connsrv.hostonly.enable", "true");

        BlockingQueue<String> uplink = new LinkedBlockingQueue<>();
        // MemoryPersistence keeps in-flight message state in memory instead of in files.
        peer = new MqttClient("tcp://127.0.0.1:" + port, "peer", new MemoryPersistence());
        peer.connect();
        // Subscribed before initialize, because MQTT does not deliver earlier, non-retained
        // messages to a later subscriber, so the announcement would be missed.
        peer.subscribe(Constants.MQTT_TOPIC_PUBLISH("device-1"), (topic, message) -> uplink.add(new String(message.getPayload(), "utf-8")));

        BlockingQueue<Integer> results = new LinkedBlockingQueue<>();
        AyraSDK.getInstance().initialize(RuntimeEnvironment.getApplication(), "device-1", "secret", new AyraSDKInitializeListener() {
            @Override
            public void onAyraSDKInitializeResult(int errorCode) {
                results.add(errorCode);
            }

            @Override
            public void onReleaseNotice() {
            }

            @Override
            public void onSDKLogMessage(String message) {
            }
        });
        // Up to 200 rounds of idling the main looper, then waiting up to 100 ms, about 20 s in
        // all; if no report comes, the result stays null and the assertion below fails.
        Integer result = null;
        for (int i = 0; i < 200 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = results.poll(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(Integer.valueOf(0), result);
        // A missing announcement is turned into null, so the assertion fails with a compared value
        // instead of an exception from JSONObject.
        String announced = uplink.poll(10, TimeUnit.SECONDS);
        assertEquals("connected", announced == null ? null : new JSONObject(announced).getString("msgtype"));
    }

    @Test
    public void aMessageOfAnUnknownTypeFromTheHubLeavesTheDeviceConnected() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(props));
        System.setProperty(Constants.MQTT_HUB_PROPERTY, "127.0.0.1:" + port);
        System.setProperty("didi.iot.connsrv.hostonly.enable", "true");
        peer = new MqttClient("tcp://127.0.0.1:" + port, "peer", new MemoryPersistence());
        peer.connect();

        BlockingQueue<Integer> results = new LinkedBlockingQueue<>();
        AyraSDK.getInstance().initialize(RuntimeEnvironment.getApplication(), "device-2", "secret", new AyraSDKInitializeListener() {
            @Override
            public void onAyraSDKInitializeResult(int errorCode) {
                results.add(errorCode);
            }

            @Override
            public void onReleaseNotice() {
            }

            @Override
            public void onSDKLogMessage(String message) {
            }
        });
        Integer result = null;
        for (int i = 0; i < 200 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = results.poll(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(Integer.valueOf(0), result);

        // A type that this SDK does not know (a newer hub's), then an event that it does.
        String topic = Constants.MQTT_TOPIC_SUBCR("device-2");
        // Both messages use QoS 1 and are not retained; a ReSharing broadcast for the second shows
        // that the first did not stop the processing of later messages.
        peer.publish(topic, "{\"msgtype\":\"newertype\"}".getBytes("utf-8"), 1, false);
        peer.publish(topic, "{\"msgtype\":\"event\",\"sessionId\":\"s-1\",\"eventData\":{\"eventType\":\"ReSharing\"}}".getBytes("utf-8"), 1, false);
        boolean reSharing = false;
        // Polls for up to about 10 s, scanning every broadcast seen so far each round; once true,
        // the flag stays true.
        for (int i = 0; i < 100 && !reSharing; i++) {
            Thread.sleep(100);
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                reSharing |= SYSActionMsgType.SYS_ReSharing.equals(intent.getSerializableExtra(Constants.BroadCastKEY));
            }
        }
        assertTrue("the event after the unknown message is heard", reSharing);
        assertTrue(AyraSDK.getInstance().IsMessageConnected());
    }

    @Test
    public void theCallingServiceHearsTheSdkBroadcastsOfThisAppAlone() throws Exception {
        // Reuses the first test's body for the broker, the properties and the initialized SDK, so
        // the same tearDown cleans up after both.
        initializeConnectsToTheHubAndAnnouncesTheDevice();
        new CallingServiceImpl(AyraSDK.getInstance());
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(Constants.BroadCastTAG)) {
                // The flags are masked to the RECEIVER_NOT_EXPORTED bit, and the receiver's name
                // is used as the failure message.
                assertEquals(receiver.broadcastReceiver.toString(), Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
    }
}
