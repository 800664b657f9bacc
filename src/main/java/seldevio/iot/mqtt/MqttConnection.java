/*
 * Drives one Paho MqttAsyncClient from two worker threads started by start. connectLoop waits
 * until a config and server URIs exist and the client is disconnected, then hands the
 * ConnectionContext to ReconnectHandler, which reaches connectOnce through it; publishLoop takes
 * queued messages and waits until connected. Config changes and DNS answers arrive through the two
 * onChange methods and become serverURIs via setServers. The Paho Callback resubscribes every
 * registered topic on each connect and fans incoming messages to receivers whose filter matches.
 * The shared lock is only a wake-up signal: state changes notify it and both waiters also poll
 * each second.
 */
package seldevio.iot.mqtt;

import seldevio.iot.Error;
import seldevio.iot.IotException;
import seldevio.iot.MessageReceiver;
import seldevio.iot.OperationCallback;
import seldevio.iot.ResultCallback2;
import seldevio.iot.config.Config;
import seldevio.iot.config.ConfigListener;
import seldevio.iot.httpdns.DnsCallback;
import seldevio.iot.httpdns.DnsResult;
import seldevio.iot.log.Log;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.utils.CommonUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.h;

/**
 * The SDK's one MQTT connection: connects (and reconnects through ReconnectHandler) to the host
 * given or to the addresses that HTTP DNS finds, subscribes the registered topics, and publishes
 * the queued messages, highest priority first.
 */
public class MqttConnection implements ConfigListener, DnsCallback {
    /**
     * Metric key for publish round-trip time, timed in publish's success listener.
     */
    private static final String RTT = "mqtt||rtt";

    private final Log log;
    private final h metrics;
    private final String clientId;
    private final String hostName;
    private final boolean cleanSession;
    private final MqttClientConfig clientConfig;
    /**
     * Told of each connect failure, completed connect and lost connection.
     */
    private final CallbackList connListeners = new CallbackList();
    /**
     * receivers and subscribeCallbacks are both guarded by the receivers monitor; registering a
     * topic again replaces its earlier entry in each.
     */
    private final Map<String, List<MessageReceiver>> receivers = new LinkedHashMap<>();
    private final Map<String, OperationCallback> subscribeCallbacks = new LinkedHashMap<>();
    /**
     * Its capacity starts from Config.EMPTY and is reset on every config change.
     */
    private final PriorityBoundedQueue<MqttMessage> pubQueue;
    /**
     * The same ping sender is attached to every client this connection builds.
     */
    private final ExtendedMqttClient pingSender = new ExtendedMqttClient();
    /**
     * Holds no data; it pairs the loops' waits with notifyAll from the callbacks, setServers and
     * close.
     */
    private final Object lock = new Object();
    private final ConnectionContext context;

    /**
     * These volatile fields are read without lock by isConnected, connectOnce and the loops while
     * other threads replace them.
     */
    private volatile String[] serverURIs;
    private volatile MqttAsyncClient client;
    private volatile boolean closed;
    private ExecutorService workers;

    public MqttConnection(Log log, h metrics, String clientId, String userName, String password,
                          String hostName, boolean cleanSession, MqttClientConfig clientConfig) {
        this.log = log;
        this.metrics = metrics;
        this.clientId = clientId;
        this.hostName = hostName;
        this.cleanSession = cleanSession;
        this.clientConfig = clientConfig;
        this.pubQueue = new PriorityBoundedQueue<>(Config.EMPTY.getInt("mqtt_publish_queue_capacity"));
        // Routes ReconnectHandler's connect attempts to connectOnce and its state checks to
        // isConnected.
        this.context = new ConnectionContext(null, false) {
            @Override
            public boolean connect() throws IotException {
                return connectOnce();
            }

            @Override
            public boolean isConnected() {
                return MqttConnection.this.isConnected();
            }
        };
        metrics.b(RTT);
    }

    /**
     * With no host name, server URIs come only from HTTP DNS results.
     */
    public MqttConnection(Log log, h metrics, String clientId, String userName, String password,
                          boolean cleanSession, MqttClientConfig clientConfig) {
        this(log, metrics, clientId, userName, password, null, cleanSession, clientConfig);
    }

    public CallbackList getConnListeners() {
        return connListeners;
    }

    public MqttPingSender getPingSender() {
        return pingSender;
    }

    public void setKeepAliveInterval(int seconds) {
        clientConfig.setKeepAliveInterval(seconds);
    }

    public boolean isConnected() {
        // Reads client once, so a concurrent close that nulls it cannot slip in between the null
        // check and isConnected.
        MqttAsyncClient c = client;
        return c != null && c.isConnected();
    }

    public void registerTopic(String topic, List<MessageReceiver> list, OperationCallback callback) {
        synchronized (receivers) {
            // The list is copied, so later changes by the caller do not affect delivery.
            receivers.put(topic, new ArrayList<>(list));
            subscribeCallbacks.put(topic, callback);
        }
        // Subscribes now only when connected; otherwise connectComplete subscribes every
        // registered topic once the link is up.
        if (isConnected()) {
            subscribe(topic, callback);
        }
    }

    /**
     * put blocks while the queue is full; offerMessage instead gives up after its timeout and
     * returns false.
     */
    public void enqueueMessage(MqttMessage message) throws InterruptedException {
        pubQueue.put(message);
    }

    public boolean offerMessage(MqttMessage message, long timeout, TimeUnit unit) throws InterruptedException {
        return pubQueue.offer(message, timeout, unit);
    }

    /**
     * Queues the message and, when it carries a CompletionCallback, waits for its delivery too,
     * all within the time given.
     */
    public boolean publishAndWait(MqttMessage message, long timeout, TimeUnit unit) throws InterruptedException {
        // The deadline is fixed before queueing, so the delivery wait gets only what the queue
        // wait left; e.g. a 5 s timeout with 2 s spent in offer leaves about 3 s.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        if (!pubQueue.offer(message, timeout, unit)) {
            return false;
        }
        ResultCallback2 callback = message.getCallback();
        // Other callbacks give no way to wait, so true then means only that the message was
        // queued.
        if (callback instanceof MqttMessage.CompletionCallback) {
            return ((MqttMessage.CompletionCallback) callback).await(deadline - System.nanoTime(), TimeUnit.NANOSECONDS);
        }
        return true;
    }

    /**
     * Starts the connect loop and the publisher; both wait for a config (and, without a fixed
     * host, for the addresses from HTTP DNS) before the first connect.
     */
    public synchronized void start() {
        // Resetting both flags lets a closed connection start again on fresh workers.
        closed = false;
        context.setShutdown(false);
        // Two threads, one for each loop.
        workers = Executors.newFixedThreadPool(2, CommonUtils2.daemonThreadFactory("acme.iot.executor.mqtt"));
        workers.execute(new Runnable() {
            @Override
            public void run() {
                connectLoop();
            }
        });
        workers.execute(new Runnable() {
            @Override
            public void run() {
                publishLoop();
            }
        });
    }

    public synchronized void close() {
        // closed is set before waking the waiters so both loops see it when they wake and leave.
        closed = true;
        context.setShutdown(true);
        synchronized (lock) {
            lock.notifyAll();
        }
        if (workers != null) {
            // shutdownNow interrupts the loops, which end through their InterruptedException
            // handlers.
            workers.shutdownNow();
        }
        // client is nulled first, so isConnected reports false at once.
        MqttAsyncClient c = client;
        client = null;
        if (c != null) {
            try {
                if (c.isConnected()) {
                    // Disconnects with no quiesce time and a 1 s timeout before force-closing the
                    // client.
                    c.disconnectForcibly(0, 1000);
                }
                c.close(true);
            } catch (MqttException e) {
                log.error(CommonUtils2.formatErrorStep(Phrase.STOP, Step.STOP_CONNECTION, Error.STOP_CONNECTION_ERROR), e);
            }
        }
    }

    @Override
    public void onChange(Config config) throws InterruptedException {
        pubQueue.setCapacity(config.getInt("mqtt_publish_queue_capacity"));
        context.setConfig(config);
        // A fixed host is rebuilt into URIs on each config, since port, protocol and access mode
        // come from the config.
        if (hostName != null) {
            setServers(new String[]{hostName}, config);
        } else if (serverURIs != null) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    /**
     * DNS results arriving before any config are parked in pendingIps, a later one replacing an
     * earlier; connectLoop converts them once a config exists.
     */
    @Override
    public void onChange(DnsResult result) throws InterruptedException {
        Config config = context.getConfig();
        if (config != null) {
            setServers(result.ipList(), config);
        } else {
            pendingIps = result.ipList();
        }
    }

    private volatile String[] pendingIps;

    private void setServers(String[] hosts, Config config) {
        String protocol = config.getValue("mqtt_connection_protocol");
        // Any protocol other than ssl, including none, gives plain TCP.
        boolean ssl = "ssl".equals(protocol);
        // Several addresses are tried side by side through MultipleAccessNetworkModuleFactory.
        boolean multiple = hostName == null && config.getBoolean("mqtt_multiple_access_connect");
        // e.g. ssl with multiple access gives mssl; neither gives tcp.
        String scheme = multiple ? (ssl ? "mssl" : "mtcp") : (ssl ? "ssl" : "tcp");
        int port = config.getInt("mqtt_connection_port");
        String[] uris = new String[hosts.length];
        for (int i = 0; i < hosts.length; i++) {
            uris[i] = CommonUtils2.buildUrl(scheme, hosts[i], port);
        }
        // Publishing the URIs and notifying under one lock wakes connectLoop.
        synchronized (lock) {
            serverURIs = uris;
            lock.notifyAll();
        }
    }

    private void connectLoop() {
        ReconnectHandler reconnectHandler = new ReconnectHandler();
        try {
            while (!closed) {
                synchronized (lock) {
                    // Waits while open and either URIs or config are missing or the client is
                    // already connected; the 1 s timeout rechecks state that changes without a
                    // notify.
                    while (!closed && (serverURIs == null || context.getConfig() == null || isConnected())) {
                        // Converts parked DNS addresses once their config exists; setServers takes
                        // the same monitor again, which is reentrant, and the loop then rechecks.
                        if (serverURIs == null && pendingIps != null && context.getConfig() != null) {
                            setServers(pendingIps, context.getConfig());
                        } else {
                            lock.wait(1000);
                        }
                    }
                }
                if (!closed) {
                    // Back here after each pass, the loop waits again until the link drops.
                    reconnectHandler.onConnection(context);
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag set by shutdownNow and ends the loop.
            Thread.currentThread().interrupt();
        } catch (IotException e) {
            // An IotException from the handler ends the loop for good; it is logged only when
            // close did not cause it.
            if (!closed) {
                log.error(CommonUtils2.formatErrorStep(Phrase.CONNECT, Step.CONNECT_FAILURE, Error.STOP_ERROR), e);
            }
        }
    }

    private boolean connectOnce() {
        // connectLoop calls this only after serverURIs is set.
        String[] uris = serverURIs;
        MqttConnectOptions options = clientConfig.getConnectOptions();
        options.setCleanSession(cleanSession);
        // Paho gets the full list when there are several URIs or the scheme starts with m (mtcp,
        // mssl); a single plain URI is left to the client's own server URI.
        if (uris.length > 1 || uris[0].startsWith("m")) {
            options.setServerURIs(uris);
        }
        try {
            MqttAsyncClient c = client;
            // A client is reused only while its server URI equals the first URI; otherwise the old
            // one is force-closed and replaced.
            if (c == null || !c.getServerURI().equals(uris[0])) {
                if (c != null) {
                    c.close(true);
                }
                c = new MqttAsyncClient(uris[0], clientId, new InMemoryPersistence(), pingSender);
                // The callback is set before connect, so connectComplete fires for this connect
                // too.
                c.setCallback(new Callback());
                client = c;
            }
            // Blocks at most the connect timeout plus 1 s; e.g. a 30 s timeout waits up to 31000
            // ms.
            c.connect(options).waitForCompletion(options.getConnectionTimeout() * 1000L + 1000L);
            metrics.d("mqtt||connect||success");
            return true;
        } catch (MqttException e) {
            metrics.d("mqtt||connect||failure");
            log.error(CommonUtils2.formatErrorStep(Phrase.CONNECT, Step.CONNECT_FAILURE, Error.CONNECT_ERROR), e);
            // Failures reach listeners here; success is announced from connectComplete instead.
            connListeners.notifyFailure(e);
            return false;
        }
    }

    /**
     * Subscribes at AT_LEAST_ONCE; the callback hears either outcome, including a synchronous
     * MqttException.
     */
    private void subscribe(String topic, final OperationCallback callback) {
        try {
            client.subscribe(topic, QoS.AT_LEAST_ONCE.getValue(), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(IMqttToken token, Throwable cause) {
                    callback.onFailure();
                }
            });
        } catch (MqttException e) {
            callback.onFailure();
        }
    }

    private void publishLoop() {
        try {
            while (!closed) {
                // take blocks until something is queued, so a message is dequeued before the link
                // is known to be up.
                final MqttMessage message = pubQueue.take();
                synchronized (lock) {
                    while (!closed && !isConnected()) {
                        lock.wait(1000);
                    }
                }
                // After close, only the message in hand is failed through onFalure; messages still
                // queued get no answer here.
                if (closed) {
                    message.getCallback().onFalure();
                    return;
                }
                publish(message);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void publish(final MqttMessage message) {
        // Taken before the call, so the round trip runs from hand-off to Paho's success listener.
        final long sentAt = System.currentTimeMillis();
        try {
            // Every message is published with retained set to false.
            client.publish(message.getTopic(), message.getPayload(), message.getQos(), false, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    metrics.a(RTT, System.currentTimeMillis() - sentAt);
                    message.getCallback().onSuccess();
                }

                @Override
                public void onFailure(IMqttToken token, Throwable cause) {
                    metrics.d("mqtt||pub||failure");
                    message.getCallback().onFalure();
                }
            });
        } catch (MqttException e) {
            // A synchronous failure is reported the same way as an asynchronous one.
            metrics.d("mqtt||pub||failure");
            message.getCallback().onFalure();
        }
    }

    private class Callback implements MqttCallbackExtended {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // Topics are copied under the receivers monitor so subscribing runs without holding it
            // and concurrent registrations cannot break iteration.
            List<Map.Entry<String, OperationCallback>> topics;
            synchronized (receivers) {
                topics = new ArrayList<>(subscribeCallbacks.entrySet());
            }
            for (Map.Entry<String, OperationCallback> entry : topics) {
                subscribe(entry.getKey(), entry.getValue());
            }
            // Wakes publishLoop, which waits for isConnected.
            synchronized (lock) {
                lock.notifyAll();
            }
            connListeners.notifySuccess();
        }

        @Override
        public void connectionLost(Throwable cause) {
            metrics.d("mqtt||connection||lost");
            connListeners.notifyConnectionLost(cause);
            // Wakes connectLoop so it reconnects without waiting out its 1 s poll.
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) {
            // Filters are matched with MQTT wildcards, so one message can reach receivers of
            // several filters, and a receiver listed under two matching filters gets it twice.
            List<MessageReceiver> matched = new ArrayList<>();
            synchronized (receivers) {
                for (Map.Entry<String, List<MessageReceiver>> entry : receivers.entrySet()) {
                    if (MqttTopic.isMatched(entry.getKey(), topic)) {
                        matched.addAll(entry.getValue());
                    }
                }
            }
            // Receivers run outside the monitor, on the client's callback thread.
            for (MessageReceiver receiver : matched) {
                receiver.onReceive(topic, message.getPayload());
            }
        }

        /**
         * Delivery outcomes are handled by the publish action listeners instead.
         */
        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }
}
