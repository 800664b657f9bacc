/*
 * Checks the publish queue's ordering by priority, then by insertion order, and its bounded
 * capacity.
 */
package seldevio.iot.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import seldevio.iot.IoTSDK;
import seldevio.iot.utils.CommonUtils2;

/**
 * The publish queue hands out the highest priority first, equal priorities in the order queued,
 * and refuses a message when full.
 */
public class PriorityBoundedQueueTest {
    /**
     * The payload is empty because only topic and priority matter to the queue.
     */
    private static MqttMessage message(String topic, IoTSDK.Priority priority) {
        return CommonUtils2.buildMessageWithPriority(topic, new byte[0], priority);
    }

    @Test
    public void highestPriorityFirstThenInOrderQueued() throws Exception {
        // Capacity 4 fits exactly the four puts below, so none of them blocks.
        PriorityBoundedQueue<MqttMessage> queue = new PriorityBoundedQueue<>(4);
        queue.put(message("/a/b/low", IoTSDK.Priority.LOW_PRIORITY));
        queue.put(message("/a/b/medium-1", IoTSDK.Priority.MEDIUM_PRIORITY));
        queue.put(message("/a/b/high", IoTSDK.Priority.HIGH_PRIORITY));
        queue.put(message("/a/b/medium-2", IoTSDK.Priority.MEDIUM_PRIORITY));

        // Queued as low, medium-1, high, medium-2. High comes out first, then the two mediums in
        // queued order, then low.
        assertEquals("/a/b/high", queue.take().getTopic());
        assertEquals("/a/b/medium-1", queue.take().getTopic());
        assertEquals("/a/b/medium-2", queue.take().getTopic());
        assertEquals("/a/b/low", queue.take().getTopic());
    }

    @Test
    public void fullQueueRefusesWithinTheTimeout() throws Exception {
        PriorityBoundedQueue<MqttMessage> queue = new PriorityBoundedQueue<>(1);
        queue.put(message("/a/b/first", IoTSDK.Priority.LOW_PRIORITY));
        // With capacity 1 already used, even a HIGH message is refused after 50 ms. A higher
        // priority does not push out a queued message.
        assertFalse(queue.offer(message("/a/b/second", IoTSDK.Priority.HIGH_PRIORITY), 50, TimeUnit.MILLISECONDS));
    }
}
