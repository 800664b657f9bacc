/*
 * Abstract connection state. It holds the Config and a shutdown flag, with accessors and a
 * constructor generated by Lombok, and subclasses supply connect and isConnected.
 */
package seldevio.iot.mqtt;

import seldevio.iot.IotException;
import seldevio.iot.config.Config;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public abstract class ConnectionContext {
    private Config config;
    private boolean isShutdown;

    abstract public boolean connect() throws IotException;

    abstract public boolean isConnected();
}
