/*
 * A ping sender that schedules nothing itself: start, schedule and stop are empty. It only keeps
 * the ClientComms given to init, so the keep-alive interval can be changed later.
 */
package seldevio.iot.mqtt;

import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

public class KeepAliveController implements MqttPingSender {
    private ClientComms clientComms;

    public KeepAliveController() {
    }

    @Override
    public void start() {

    }

    @Override
    public void init(ClientComms comms) {
        if (comms == null) {
            throw new IllegalArgumentException("ClientComms cannot be null.");
        }
        this.clientComms = comms;
    }

    @Override
    public void schedule(long delayInMilliseconds) {

    }

    public void setKeepAliveSeconds(long keepAliveSeconds) {
        // Has no effect before init. Seconds are turned into milliseconds, for example 30 becomes
        // 30000.
        if (clientComms != null) {
            clientComms.getClientState().setKeepAliveInterval(keepAliveSeconds * 1000);
        }
    }

    @Override
    public void stop() {
    }

}
