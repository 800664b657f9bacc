/*
 * Builds and wires the device-side SDK: the constructor creates logging, metrics, the MQTT
 * connection, an optional HTTP DNS component, config center, file transfer and an optional thing
 * client. It then adds these as config-center listeners and records itself in the registry.
 * Subscriptions must be registered before start. start launches the log uploader and the
 * connection, then pushes config to the listeners. Every publish variant validates the message and
 * hands it to the connection. stop tears the components down and removes the instance from the
 * registry.
 */
package seldevio.iot.client;

import seldevio.iot.IoTSDK;
import seldevio.iot.IotException;
import seldevio.iot.MessageReceiver;
import seldevio.iot.OperationCallback;
import seldevio.iot.config.ConfigCenter;
import seldevio.iot.config.ConfigListener;
import seldevio.iot.config.ConfigStore;
import seldevio.iot.filetransfer.FileTransfer;
import seldevio.iot.handler.MetricsReporter;
import seldevio.iot.httpdns.DnsFactory;
import seldevio.iot.httpdns.HttpDns;
import seldevio.iot.log.BufferOnlineLog;
import seldevio.iot.log.Log;
import seldevio.iot.log.MqttLogAdapter;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.mqtt.ConnectionCallback;
import seldevio.iot.mqtt.KeepAliveController;
import seldevio.iot.mqtt.MqttClientConfig;
import seldevio.iot.mqtt.MqttConnection;
import seldevio.iot.mqtt.MqttMessage;
import seldevio.iot.mqtt.ExtendedMqttClient;
import seldevio.iot.thing.ThingClient;
import seldevio.iot.utils.CommonUtils2;
import seldevio.iot.utils.Preconditions;
import seldevio.iot.utils.TopicValidator;
import seldevio.iot.utils.VersionInfo;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.Getter;

import org.eclipse.paho.client.mqttv3.h;

public final class IoTSDKImpl implements IoTSDK {
    private final Log log;
    @Getter
    private final String productKey;
    @Getter
    private final String deviceName;
    private final String hostName;
    private final ConfigStore configCenter;
    private MqttClientConfig authenticator;
    private BufferOnlineLog bufferedLog;
    /**
     * Holds the MetricsReporter built in the constructor; registerConfigCallbacks casts it back to
     * add it as a config listener.
     */
    private h metricsReporter;
    private MqttConnection mqttManager;
    private ConfigCenter configCenterManager;
    private FileTransfer reportManager;
    private HttpDns httpDns;
    private ThingClient thingManager;

    /**
     * Volatile so that a start on one thread is seen by subscribe calls on another, which must
     * fail once it is true.
     */
    private volatile boolean started = false;

    /**
     * Boolean.getBoolean is true only when the system property is set to "true", ignoring case; it
     * is read once, when the instance is created.
     */
    private boolean bufferedLogDisabled = Boolean.getBoolean("didi.iot.log.disableBufferedLog");
    private boolean muted = Boolean.FALSE;
    /**
     * Read once per instance, so the check in start matches the constructor's: thingManager is
     * non-null exactly when this is true.
     */
    private boolean thingEnabled = Boolean.getBoolean("didi.iot.thing.enable");


    public IoTSDKImpl(Log log, ConfigStore configStore, String hostName,
                      String productKey, String deviceName, String userName,
                      String password, String clientId, boolean cleanSession)
    throws IotException {
        Preconditions.checkNotNull(hostName, "hostName is null");
        Preconditions.checkNotNull(productKey, "productKey is null");
        Preconditions.checkNotNull(deviceName, "deviceName is null");
        Preconditions.checkNotNull(userName, "userName is null");
        Preconditions.checkNotNull(password, "password is null");
        Preconditions.checkNotNull(clientId, "clientId is null");

        // log itself is never null-checked and is used before any field is set, so a null log
        // fails here with a NullPointerException.
        if (log.isTraceEnabled()) {
            log.trace(CommonUtils2.formatLog(Phrase.INIT, Step.INIT_START, "init start"));
        }
        this.log = log;
        this.configCenter = configStore;
        this.hostName = hostName;
        this.productKey = productKey;
        this.deviceName = deviceName;

        try {
            metricsReporter = new MetricsReporter(this);
            bufferedLog = new BufferOnlineLog(log, this);

            MqttLogAdapter.setLogger(log);
            org.eclipse.paho.client.mqttv3.logging.LoggerFactory.setLogger(MqttLogAdapter.class.getName());

            // With buffered logging disabled, the connection and config components log straight to
            // the caller's log instead of through the buffered log.
            final Log connLog = bufferedLogDisabled ? log : bufferedLog;

            authenticator = new MqttClientConfig(userName, password, log);

            // In host-only mode the connection gets the host name directly and no HTTP DNS
            // component is built, so httpDns stays null.
            if (Boolean.getBoolean("didi.iot.connsrv.hostonly.enable")) {
                mqttManager = new MqttConnection(
                        connLog,
                        metricsReporter,
                        clientId,
                        userName,
                        password,
                        hostName,
                        cleanSession,
                        authenticator);
            } else {
                mqttManager = new MqttConnection(
                        connLog,
                        metricsReporter,
                        clientId,
                        userName,
                        password,
                        cleanSession,
                        authenticator);
                // Otherwise the connection is built without a host, and the HTTP DNS component
                // receives both the connection and the host name.
                httpDns = DnsFactory.getInstance().build(connLog, mqttManager, hostName);
            }

            configCenterManager = new ConfigCenter(connLog, configStore, this);
            reportManager = new FileTransfer(connLog, this);

            if (thingEnabled) {
                thingManager = new ThingClient(productKey, deviceName, this, log);
            }

            // Must run after every component above exists, because each one is handed to the
            // config center as a listener.
            registerConfigCallbacks();

            if (log.isTraceEnabled()) {
                log.trace(CommonUtils2.formatLog(Phrase.INIT, Step.INIT_FINISHED, "init finished"));
            }
        } catch (final Throwable e) {
            log.error(CommonUtils2.formatErrorStep(Phrase.INIT, Step.INIT_MQTT_CONNECTION,
                    seldevio.iot.Error.INIT_MQTT_CONNECTION_ERROR), e);
            throw new IotException(e);
        }

        // Reached only when every component was built; registering replaces any earlier instance
        // for the same product key and device name.
        IoTSDKContextUtils.SdkRegistry.register(productKey, deviceName, this);
    }

    private void registerConfigCallbacks() throws IotException {
        if (log.isTraceEnabled()) {
            log.trace(CommonUtils2.formatLog(Phrase.INIT, Step.INIT_CONFIG_CENTER_REG_CALLBACK, "register config center callbacks"));
        }
        // Only present when host-only mode is off.
        if (httpDns != null) {
            configCenterManager.addListener(httpDns);
        }

        configCenterManager.addListener(bufferedLog);
        configCenterManager.addListener((MetricsReporter)metricsReporter);
        configCenterManager.addListener(authenticator);

        // The caller's log receives config updates only if it also implements ConfigListener.
        if (log instanceof ConfigListener) {
            configCenterManager.addListener((ConfigListener) log);
        }

        // The listeners are added in this order, with the connection last.
        configCenterManager.addListener(mqttManager);
    }

    /**
     * must be invoked before {@link #start() } {@see #start()}
     */
    @Override
    public void subscribe(final String topic, final List<MessageReceiver> callBack) {
        // Topics are handed to the connection before it starts, so calling this after start fails.
        Preconditions.failIf(started, "sdk is already started");
        TopicValidator.validateSubscribeTopic(topic);
        Preconditions.checkNotNull(callBack, "callBack list is null");

        if (mqttManager != null) {
            // A plain subscribe passes NO_OP, so no operation result reaches the caller.
            mqttManager.registerTopic(topic, callBack, OperationCallback.NO_OP);
        }
    }

    /**
     * must be invoked before {@link #start() } {@see #start()}
     */
    @Override
    public void subscribeWithCallback(final String topic,
                                      final List<MessageReceiver> messageReceivers,
                                      final OperationCallback operationCallback) {
        Preconditions.failIf(started, "sdk is already started");
        TopicValidator.validateSubscribeTopic(topic);
        Preconditions.checkNotNull(messageReceivers, "callBack list is null");

        if (mqttManager != null) {
            // Like subscribe, but the caller's callback receives the operation outcome.
            mqttManager.registerTopic(topic, messageReceivers, operationCallback);
        }
    }

    /**
     * start up sdk, and underline service will auto connect to iot cloud
     */
    @Override
    public void start() throws IotException {
        // The check runs first, and started is set only after every step below succeeds. If a step
        // throws, a later start is not rejected by this check.
        Preconditions.failIf(started,
                "sdk is already started, pls register before calling sdk.start()");

        if (log.isTraceEnabled()) {
            log.trace(CommonUtils2.formatLog(Phrase.START, Step.START_START, "starting"));
        }
        if (log.isTraceEnabled()) {
            log.trace(CommonUtils2.formatStep(Phrase.START, Step.START_BUFFERED_LOG));
        }
        // The uploader starts before the connection.
        bufferedLog.startUploader();
        if (log.isTraceEnabled()) {
            log.trace(CommonUtils2.formatStep(Phrase.START, Step.START_BUFFERED_LOG_FINISHED));
        }

        if (log.isTraceEnabled()) {
            log.trace(CommonUtils2.formatStep(Phrase.START, Step.START_MQTT));
        }
        mqttManager.start();

        // Runs after the connection has started, so listeners, the connection among them, receive
        // config once it is up.
        configCenterManager.notifyListeners();

        if (log.isTraceEnabled()) {
            log.trace(CommonUtils2.formatStep(Phrase.START, Step.START_MQTT_FINISHED));
        }
        String version = String.format("sdk version: " + VersionInfo.INSTANCE.toString());
        // The version line goes to the buffered log, not straight to the caller's log.
        bufferedLog.info(version);

        if (thingEnabled) {
            // Non-null here because thingEnabled has the same value it had in the constructor.
            thingManager.requestThingModel();
        }

        started = true;

        if (log.isTraceEnabled()) {
            log.trace(CommonUtils2.formatLog(Phrase.START, Step.START_FINISHED, "starting"));
        }
    }

    /**
     * publish message to iot cloud
     */
    @Override
    public void publish(final MqttMessage message) {
        // Validation errors are thrown to the caller before anything is queued.
        TopicValidator.validatePublishTopic(message.getTopic());
        Preconditions.checkNotNull(message.getPriority(), "priority is null");
        Preconditions.checkNotNull(message.getPayload(), "message is null");
        try {
            mqttManager.enqueueMessage(message);
        } catch (final InterruptedException e) {
            // The interrupt flag is restored and the error logged; the call returns normally, so
            // the caller gets no signal that the message was not queued.
            Thread.currentThread().interrupt();
            log.error(CommonUtils2.formatErrorStep(Phrase.PUB, Step.PUB_PUT_TO_IOT_PUBQ_FAILED,
                    seldevio.iot.Error.PUB_INTERRUPTED_ERROR), e);
        }
    }

    /**
     * publish message to iot cloud with block strategy, and only block for a time period which defined by param timeout
     */
    @Override
    public boolean publishAndWait(final MqttMessage message, final long timeout, final TimeUnit unit) {
        TopicValidator.validatePublishTopic(message.getTopic());
        Preconditions.checkNotNull(message.getPriority(), "priority is null");
        Preconditions.checkNotNull(unit, "unit is null");
        Preconditions.checkNotNull(message.getPayload(), "message is null");

        try {
            // Returns the connection's result within the timeout; an interrupt yields false and
            // restores the interrupt flag.
            return mqttManager.offerMessage(message, timeout, unit);
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            log.error(CommonUtils2.formatErrorStep(Phrase.PUB, Step.PUB_PUT_TO_IOT_PUBQ_FAILED,
                    seldevio.iot.Error.PUB_INTERRUPTED_ERROR), e);
        }
        return false;
    }

    @Override
    public boolean publishAsync(final MqttMessage message, final long timeout, final TimeUnit unit) {
        TopicValidator.validatePublishTopic(message.getTopic());
        Preconditions.checkNotNull(message.getPriority(), "priority is null");
        Preconditions.checkNotNull(unit, "unit is null");
        Preconditions.checkNotNull(message.getPayload(), "message is null");

        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicBoolean sucess = new AtomicBoolean(false);
        // Wraps the message's existing callback in a CompletionCallback that also holds a
        // one-count latch and a success flag, so the caller's callback is kept.
        message.setCallback(new MqttMessage.CompletionCallback(message.getCallback(), countDownLatch, sucess));

        try {
            // The result is the connection's publishAndWait result; an interrupt yields false and
            // restores the interrupt flag.
            return mqttManager.publishAndWait(message, timeout, unit);
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            log.error(CommonUtils2.formatErrorStep(Phrase.PUB, Step.PUB_PUT_TO_IOT_PUBQ_FAILED,
                    seldevio.iot.Error.PUB_INTERRUPTED_ERROR), e);
        }
        return false;
    }

    /**
     * release all the resource of sdk.
     */
    @Override
    public void stop() {
        // httpDns exists only when host-only mode was off.
        if (httpDns != null) {
            httpDns.stop();
        }
        configCenterManager.stop();
        bufferedLog.stopUploader();
        metricsReporter.a();
        mqttManager.close();
        reportManager.shutdown();
        // stop does not check started, so it can run on an instance that was never started.
        started = false;

        if (log.isTraceEnabled()) {
            log.trace(CommonUtils2.formatLog(Phrase.STOP, Step.START_FINISHED, "stop finished"));
        }

        // Removed from the registry last, after all components are stopped.
        IoTSDKContextUtils.SdkRegistry.unregister(productKey, deviceName);
    }

    @Override
    public void setAutoReconnect(boolean flag) {
        // The flag turns the client's automatic reconnect on or off from the next connect; it is
        // also stored in muted and turns MQTT library logging on or off.
        authenticator.getConnectOptions().setAutomaticReconnect(flag);
        this.muted = flag;
        MqttLogAdapter.setEnabled(flag);
    }

    // Applies the interval to the client config, the connection and its ping sender.
    @Override
    public void setInterval(int level) {
        // Zero or negative intervals are rejected before anything is changed, so no component is
        // left with a partial update.
        if (level <= 0) {
            throw new IllegalArgumentException();
        }

        authenticator.setKeepAliveInterval(level);
        mqttManager.setKeepAliveInterval(level);
        // Only these two ping sender types get the new value; any other sender is updated through
        // the config and connection values alone.
        if (mqttManager.getPingSender() instanceof ExtendedMqttClient) {
            ((ExtendedMqttClient) mqttManager.getPingSender()).setKeepAliveSeconds(level);
        } else if (mqttManager.getPingSender() instanceof KeepAliveController) {
            ((KeepAliveController) mqttManager.getPingSender()).setKeepAliveSeconds(level);
        }
    }

    @Override
    public void setMqttListener(ConnectionCallback callback) {
        // Adds the callback to the connection's listener list; earlier listeners stay registered.
        mqttManager.getConnListeners().addListener(callback);
    }

}
