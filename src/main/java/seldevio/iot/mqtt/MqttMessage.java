/*
 * Carries one publish request through a priority queue: topic, payload, priority, QoS and a
 * callback. The defaults are medium priority, at-least-once QoS and a no-op callback, so a message
 * with unset fields can still be sent. The queue order comes from compareTo, which looks only at
 * the priority's val(). The nested CompletionCallback lets a thread block on the outcome: it
 * records success, releases a latch, then forwards the call to the wrapped callback.
 */
package seldevio.iot.mqtt;

import seldevio.iot.IoTSDK;
import seldevio.iot.ResultCallback2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A message waiting in the publish queue: a higher priority is taken first, equal priorities in
 * the order they were queued.
 */
public class MqttMessage implements Comparable<MqttMessage> {
    private String topic;
    private byte[] payload;
    private IoTSDK.Priority priority = IoTSDK.Priority.MEDIUM_PRIORITY;
    private int qos = QoS.AT_LEAST_ONCE.getValue();
    private ResultCallback2 callback = ResultCallback2.NO_OP;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public IoTSDK.Priority getPriority() {
        return priority;
    }

    public void setPriority(IoTSDK.Priority priority) {
        this.priority = priority;
    }

    public int getQos() {
        return qos;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }

    public ResultCallback2 getCallback() {
        return callback;
    }

    public void setCallback(ResultCallback2 callback) {
        // A null callback is replaced by NO_OP, so the sender can always call it without checking
        // for null.
        this.callback = callback == null ? ResultCallback2.NO_OP : callback;
    }

    @Override
    public int compareTo(MqttMessage other) {
        // The arguments are reversed so a larger val() sorts first: if other has 1 and this has 3,
        // compare(1, 3) gives -1 and this comes ahead.
        return Integer.compare(other.priority.val(), priority.val());
    }

    /**
     * Passes the result on to the wrapped callback and lets a caller wait for it.
     */
    public static class CompletionCallback implements ResultCallback2 {
        private final ResultCallback2 wrapped;
        private final CountDownLatch latch;
        private final AtomicBoolean success;

        public CompletionCallback(ResultCallback2 wrapped, CountDownLatch latch, AtomicBoolean success) {
            this.wrapped = wrapped == null ? ResultCallback2.NO_OP : wrapped;
            this.latch = latch;
            this.success = success;
        }

        @Override
        public void onSuccess() {
            // The flag is written before the count-down, so a thread released from await reads the
            // final result.
            success.set(true);
            latch.countDown();
            // The latch is released before the wrapped callback runs, so a waiter does not depend
            // on how long that callback takes.
            wrapped.onSuccess();
        }

        @Override
        public void onFalure() {
            success.set(false);
            latch.countDown();
            wrapped.onFalure();
        }

        /**
         * True when the message was delivered within the time given.
         */
        public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
            // A wait that times out returns false without reading the flag; a finished wait
            // returns whether onSuccess was the call that arrived.
            return latch.await(timeout, unit) && success.get();
        }
    }
}
