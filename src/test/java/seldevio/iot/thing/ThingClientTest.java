/*
 * Drives ThingClient with two incoming messages through a proxy SDK and counts the messages it
 * publishes in reply.
 */
package seldevio.iot.thing;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import seldevio.iot.IoTSDK;
import seldevio.iot.log.console.ConsoleLog;
import seldevio.iot.mqtt.MqttMessage;

public class ThingClientTest {
    @Test
    public void aModelWithoutInitialValuesIsAppliedAndPropertiesAreThenSet() throws Exception {
        final List<MqttMessage> published = new ArrayList<>();
        // The dynamic proxy records the first argument of every publish call and returns null from
        // every method.
        IoTSDK sdk = (IoTSDK) Proxy.newProxyInstance(IoTSDK.class.getClassLoader(), new Class<?>[]{IoTSDK.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("publish")) {
                        published.add((MqttMessage) args[0]);
                    }
                    return null;
                });
        ThingClient client = new ThingClient("pk", "dev", sdk, new ConsoleLog());

        // A thing model carrying only a timestamp and no initial property values, followed by a
        // property set with task t1.
        client.onReceive("/thing/pk/dev/thingmodel", "{\"timestamp\":1}".getBytes("utf-8"));
        client.onReceive("/thing/pk/dev/property/set", "{\"taskId\":\"t1\",\"properties\":{\"a\":1}}".getBytes("utf-8"));

        // Exactly one publish, on the property set topic, shows the model was applied and the set
        // was then acted on.
        assertEquals(1, published.size());
        assertEquals("/thing/pk/dev/property/set", published.get(0).getTopic());
    }
}
