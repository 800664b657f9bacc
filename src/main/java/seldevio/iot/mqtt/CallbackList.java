/*
 * Keeps connection callbacks in the order they were registered and passes each success, failure or
 * connection-lost event to every one of them on the calling thread. An exception from one callback
 * stops the loop, so later callbacks are not notified.
 */
package seldevio.iot.mqtt;

import java.util.ArrayList;
import java.util.List;

public class CallbackList {
    private List<ConnectionCallback> listeners = new ArrayList<>();

    public void notifySuccess() {
        for (ConnectionCallback listener : listeners) {
            listener.onSuccess();
        }
    }

    public void notifyFailure(Object response) {
        for (ConnectionCallback listener : listeners) {
            listener.onFailure(response);
        }
    }

    public void notifyConnectionLost(Throwable cause) {
        for (ConnectionCallback listener : listeners) {
            listener.onConnectionLost(cause);
        }
    }

    public boolean addListener(ConnectionCallback callback) {
        // Duplicates are allowed: a callback added twice is notified twice. ArrayList.add always
        // returns true.
        return listeners.add(callback);
    }
}
