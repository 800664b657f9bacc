/*
 * Callback run with a connection context; it may throw IotException.
 */
package seldevio.iot;

import seldevio.iot.mqtt.ConnectionContext;

public interface ConnectionListener {
    void onConnection(ConnectionContext connectionContext) throws IotException;
}
