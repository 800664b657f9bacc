/*
 * Reconnect loop. It calls connect until the context reports connected, sleeping between tries
 * with a delay that grows linearly up to a cap. It gives up with an IotException when the context
 * is shut down or the sleep is interrupted. An IotException thrown by connect itself propagates
 * unchanged.
 */
package seldevio.iot.mqtt;

import seldevio.iot.ConnectionListener;
import seldevio.iot.Error;
import seldevio.iot.IotException;
import seldevio.iot.log.Log;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.utils.CommonUtils2;

public class ReconnectHandler implements ConnectionListener {
    private Log log;

    public ReconnectHandler() {
        // This handler always logs through a console logger limited to errors.
        this.log = new seldevio.iot.log.console.ConsoleLog();
        this.log.setLogLevel(Log.Level.ERROR);
    }

    @Override
    public void onConnection(ConnectionContext context) throws IotException {
        int attempt = 1;
        while (!context.isShutdown()) {
            try {
                context.connect();
                // The sleep runs even after a successful connect, before isConnected is checked.
                // Example: with an interval of 1000 and a max of 5000, the waits are 1000, 2000,
                // 3000, 4000, 5000, then 5000 each time.
                Thread.sleep(Math.min(context.getConfig().getInt("mqtt_reconnect_interval") * (attempt++), context.getConfig().getInt("mqtt_reconnect_max_interval")));
            } catch (InterruptedException e) {
                this.log.error(CommonUtils2.formatErrorStep(Phrase.CONNECT, Step.CONNECT_FAILURE, Error.CONNECT_SLEEP_INTERRUPTED), e);
                // The interrupt flag is set again before rethrowing, so the caller's thread still
                // sees the interruption.
                Thread.currentThread().interrupt();
                throw new IotException("Mqtt client reconnect interrupted");
            }

            if (context.isConnected())
                return;
        }
        throw new IotException("Mqtt client is closed");
    }
}
