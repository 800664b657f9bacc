package seldevio.iot.mqtt;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;
import org.eclipse.paho.client.mqttv3.internal.ClientState;

import seldevio.iot.utils.CommonUtils2;

/**
 * The connection's ping sender: checks the link for activity whenever the client asks, on a
 * daemon thread, and lets the keep-alive change while connected.
 */
public class ExtendedMqttClient implements MqttPingSender {
    private ClientComms clientComms;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> pending;

    @Override
    public void init(ClientComms comms) {
        if (comms == null) {
            throw new IllegalArgumentException("ClientComms cannot be null.");
        }
        this.clientComms = comms;
    }

    @Override
    public synchronized void start() {
        scheduler = Executors.newSingleThreadScheduledExecutor(CommonUtils2.daemonThreadFactory("acme.iot.executor.ping"));
        schedule(clientComms.getKeepAlive());
    }

    @Override
    public synchronized void stop() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    @Override
    public synchronized void schedule(long delayInMilliseconds) {
        if (scheduler == null) {
            return;
        }
        if (pending != null) {
            pending.cancel(false);
        }
        pending = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                clientComms.checkForActivity();
            }
        }, delayInMilliseconds, TimeUnit.MILLISECONDS);
    }

    /**
     * Paho hands its ClientComms to the ping sender before the comms hold their ClientState, so a
     * call while the connect thread builds the client finds no state; that connect then takes the
     * keep-alive from the connect options, which the caller has already set.
     */
    public void setKeepAliveSeconds(long keepAliveSeconds) {
        ClientState state = clientComms == null ? null : clientComms.getClientState();
        if (state != null) {
            state.setKeepAliveInterval(keepAliveSeconds * 1000);
        }
    }
}
