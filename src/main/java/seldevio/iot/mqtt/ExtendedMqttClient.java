package seldevio.iot.mqtt;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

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

    public void setKeepAliveSeconds(long keepAliveSeconds) {
        if (clientComms != null) {
            clientComms.getClientState().setKeepAliveInterval(keepAliveSeconds * 1000);
        }
    }
}
