/*
 * Stands in for the video review desk on this machine: the company's side of the driver's video review,
 * which reaches the driver's phone through an MQTT hub (the Ayra SDK's setting com.didi.it.vc.Ayra.mqttHub).
 * The hub is the served broker moquette, started here on 127.0.0.1. The desk speaks the SDK's messages: a device
 * announces itself on its uplink topic (Constants.MQTT_TOPIC_PUBLISH: {"msgtype":"connected"}, keepalives, and
 * the call's "Answer", its "JSEP" answer and "HangUp"); the desk writes to its downlink topic
 * (Constants.MQTT_TOPIC_SUBCR) events {"msgtype":"event","sessionId":..,"eventData":{"eventType":..,"eventValue":{..}}}.
 * Each device that connects is called in ("Sharing" with the call's session id); an answer that takes the call gets
 * the desk's offer ("JSEP", type offer, with the desk's audio and video), which the device answers ("JSEP", type
 * answer); the desk hangs up with "UnSharing". Keepalives are answered. No media flows (the media engine is a device
 * that this program does not hold). Start:
 *   java -cp <the program's class path> reviewdesk.ReviewDesk [port]
 * (a line on the console hangs the calls up), or from a test: ReviewDesk.start(0).
 */
package reviewdesk;

import com.didi.it.vc.Ayra.consts.Constants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class ReviewDesk {

    private final Server hub = new Server();
    private final int port;
    private final MqttClient desk;
    /** Each device's call in progress: its session id. */
    private final Map<String, String> calls = new LinkedHashMap<>();
    /** What each device sent (msgtype, and "true"/"false" for an answer), oldest first. */
    private final Map<String, List<String>> heard = new LinkedHashMap<>();
    private int sessions;

    private ReviewDesk(int port) throws IOException, MqttException {
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
        }
        this.port = port;
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        hub.startServer(new MemoryConfig(props));
        desk = new MqttClient("tcp://127.0.0.1:" + port, "review-desk", new MemoryPersistence());
        desk.connect();
        desk.subscribe(Constants.MQTT_TOPIC_PUBLISH("+"), (topic, message) -> heard(topic.split("/")[2],
                JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject()));
    }

    /** Starts the hub on 127.0.0.1 (port 0: a free one) with the desk on it. */
    public static ReviewDesk start(int port) throws IOException, MqttException {
        return new ReviewDesk(port);
    }

    public static void main(String[] args) throws Exception {
        ReviewDesk desk = start(args.length > 0 ? Integer.parseInt(args[0]) : 1883);
        System.out.println("Review desk: MQTT hub " + desk.getHub() + "; a line on the console hangs the calls up");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        while (console.readLine() != null) {
            for (String device : desk.devicesInCall()) desk.hangUp(device);
        }
    }

    /** The program's setting com.didi.it.vc.Ayra.mqttHub, e.g. 127.0.0.1:1883 */
    public String getHub() {
        return "127.0.0.1:" + port;
    }

    /** What the device sent the desk ("connected", "keepalive", "Answer true", "JSEP answer", "HangUp true", ...), oldest first. */
    public synchronized List<String> heard(String device) {
        return new ArrayList<>(heard.getOrDefault(device, new ArrayList<>()));
    }

    synchronized List<String> devicesInCall() {
        return new ArrayList<>(calls.keySet());
    }

    /** Ends the device's call ("UnSharing"). */
    public synchronized void hangUp(String device) throws MqttException {
        String session = calls.remove(device);
        if (session != null) send(device, session, "UnSharing", null);
    }

    public void stop() throws MqttException {
        desk.disconnect();
        desk.close();
        hub.stopServer();
    }

    private synchronized void heard(String device, JsonObject message) throws MqttException {
        String type = message.has("msgtype") ? message.get("msgtype").getAsString() : "";
        JsonObject value = message.has(type) && message.get(type).isJsonObject() ? message.getAsJsonObject(type) : null;
        boolean success = value != null && value.has("success") && value.get("success").getAsBoolean();
        heard.computeIfAbsent(device, k -> new ArrayList<>()).add(value != null && value.has("success") ? type + " " + success
                : value != null && value.has("type") ? type + " " + value.get("type").getAsString() : type);
        System.out.println("Review desk: " + device + " sent " + message);
        switch (type) {
            case "connected": {
                String session = "review-" + (++sessions);
                calls.put(device, session);
                JsonObject projector = new JsonObject();
                projector.addProperty("sessionId", session);
                send(device, session, "Sharing", projector);
                break;
            }
            case "keepalive":
                publish(device, json("msgtype", "keepalive"));
                break;
            case "Answer":
                if (success && calls.containsKey(device)) {
                    JsonObject offer = json("type", "offer");
                    offer.addProperty("sdp", "v=0\r\no=review-desk 1 1 IN IP4 127.0.0.1\r\ns=review\r\nt=0 0\r\n"
                            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n"
                            + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 0.0.0.0\r\na=mid:1\r\na=sendrecv\r\na=rtpmap:96 VP8/90000\r\n");
                    send(device, calls.get(device), "JSEP", offer);
                } else {
                    calls.remove(device);
                }
                break;
            case "HangUp":
            case "devDisconnect":
                calls.remove(device);
                break;
            default:
                break;
        }
    }

    private void send(String device, String session, String eventType, JsonObject eventValue) throws MqttException {
        JsonObject event = json("eventType", eventType);
        if (eventValue != null) event.add("eventValue", eventValue);
        JsonObject message = json("msgtype", "event");
        message.addProperty("sessionId", session);
        message.add("eventData", event);
        publish(device, message);
    }

    private static JsonObject json(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private void publish(String device, JsonObject message) throws MqttException {
        MqttMessage m = new MqttMessage(message.toString().getBytes(StandardCharsets.UTF_8));
        m.setQos(1);
        desk.publish(Constants.MQTT_TOPIC_SUBCR(device), m);
    }
}
