/*
 * Receives each message's raw payload together with its topic.
 */
package seldevio.iot;

public interface MessageReceiver {
    void onReceive(String topic, byte[] payload);
}
