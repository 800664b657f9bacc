/*
 * Public contract of the device SDK: start and stop, topic subscription with lists of
 * MessageReceiver, blocking, fire-and-forget and timed asynchronous publishing of MqttMessage, and
 * reconnect and listener settings. It also exposes the product key and device name, which
 * ConfigCenter uses to build its topic paths.
 */
package seldevio.iot;

import seldevio.iot.mqtt.ConnectionCallback;
import seldevio.iot.mqtt.MqttMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;

public interface IoTSDK {
    /**
     * Message priorities as spaced integer levels; ConfigCenter sends its replies and info reports
     * at HIGH_PRIORITY.
     */
    enum Priority {
        LOW_PRIORITY(10),
        MEDIUM_PRIORITY(20),
        ONLINE_LOG_PRIORITY(30),
        HIGH_PRIORITY(40);

        private final int priority;

        Priority(int priority) {
            this.priority = priority;
        }

        public int val() {
            return priority;
        }

        /**
         * Inverse of val(); any number other than the four levels maps to MEDIUM_PRIORITY, so 25
         * or 0 give MEDIUM_PRIORITY while 40 gives HIGH_PRIORITY.
         */
        public static Priority valueOf(int priority) {
            switch(priority) {
                case 10:
                    return LOW_PRIORITY;
                case 20:
                    return MEDIUM_PRIORITY;
                case 30:
                    return ONLINE_LOG_PRIORITY;
                case 40:
                    return HIGH_PRIORITY;
                default:
                    return MEDIUM_PRIORITY;
            }
        }
    }

    void start() throws IotException;

    void stop();

    void subscribeWithCallback(String topic, List<MessageReceiver> messageReceiverList, OperationCallback callback);

    void subscribe(String topic, List<MessageReceiver> messageReceiverList);

    void setMqttListener(ConnectionCallback connectionCallback);

    void setAutoReconnect(boolean autoReconnect);

    boolean publishAndWait(MqttMessage mqttMessage, long timeout, TimeUnit timeUnit);

    void publish(MqttMessage mqttMessage);

    boolean publishAsync(MqttMessage mqttMessage, long timeout, TimeUnit timeUnit);

    String getProductKey();

    String getDeviceName();

    void setInterval(int interval);
}
