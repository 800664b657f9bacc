/*
 * Static helpers for the IoT client. They build endpoint URLs and "||"-joined log lines from
 * Phrase and Step values, make daemon thread factories, and assemble MqttMessage objects from a
 * topic and payload plus an optional priority, QoS and callback. Each builder starts from a new
 * MqttMessage, so any field it does not set keeps whatever default MqttMessage gives it.
 */
package seldevio.iot.utils;

import seldevio.iot.IoTSDK;
import seldevio.iot.ResultCallback2;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.mqtt.MqttMessage;

import java.util.concurrent.ThreadFactory;

public class CommonUtils2 {

    public static String buildUrl(String scheme, String hostname, int port) {
        return scheme + "://" + hostname + ":" + port;
    }

    /**
     * %s formats a null phrase or step as null rather than throwing; for example, the output looks
     * like PHRASE||STEP||text.
     */
    public static String formatLog(Phrase phrase, Step step, String subLog) {
        return String.format("%s||%s||%s", phrase, step, subLog);
    }

    /**
     * err.toString() is called directly, so a null err throws NullPointerException, while the
     * other arguments may be null.
     */
    public static String formatErrorLog(Phrase phrase, Step step, seldevio.iot.Error err, String subLog) {
        return String.format("%s||%s||%s||%s", phrase, step, err.toString(), subLog);
    }

    /**
     * Puts the error text in formatLog's third slot, so this gives three fields where
     * formatErrorLog gives four.
     */
    public static String formatErrorStep(Phrase phrase, Step step, seldevio.iot.Error err) {
        return formatLog(phrase, step, err.toString());
    }

    public static String formatStep(Phrase phrase, Step step) {
        return String.format("%s||%s", phrase, step);
    }

    /**
     * Every thread from one factory gets the same name and is a daemon, so these threads never
     * keep the JVM alive.
     */
    public static ThreadFactory daemonThreadFactory(final String threadName) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, threadName);
                t.setDaemon(true);
                return t;
            }
        };
    }

    public static MqttMessage buildMessage(String topic, byte[] payload, ResultCallback2 callback) {
        MqttMessage message = new MqttMessage();
        message.setTopic(topic);
        message.setPayload(payload);
        message.setCallback(callback);
        return message;
    }

    public static MqttMessage buildMessageWithPriority(String topic, byte[] payload, IoTSDK.Priority priority) {
        MqttMessage message = new MqttMessage();
        message.setTopic(topic);
        message.setPayload(payload);
        message.setPriority(priority);
        return message;
    }

    public static MqttMessage buildMessageFull(String topic, byte[] payload, IoTSDK.Priority priority, int qos, ResultCallback2 callback) {
        MqttMessage message = new MqttMessage();
        message.setTopic(topic);
        message.setPayload(payload);
        message.setPriority(priority);
        message.setQos(qos);
        message.setCallback(callback);
        return message;
    }

}
