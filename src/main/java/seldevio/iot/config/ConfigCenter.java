/*
 * Keeps the device's current Config in step with the server over MQTT. It subscribes to the
 * device's config/update topic and layers each received JSON update over the current config. When
 * the text's digest differs, it notifies every registered ConfigListener, persists the result
 * through ConfigStore and publishes a reply on the result topic. The instance is its own first
 * listener, so each change restarts a daemon-thread loop that publishes the config's MD5 and
 * version to the info topic. All methods but the constructor and stop are synchronized on the
 * instance, so updates, registration and notifications run one at a time.
 */
package seldevio.iot.config;

import com.google.gson.JsonPrimitive;
import seldevio.iot.IoTSDK;
import seldevio.iot.IotException;
import seldevio.iot.MessageReceiver;
import seldevio.iot.log.Log;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.utils.CommonUtils2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 注意：info主要用于上报当前 config 的md5值和版本
 */
public class ConfigCenter implements ConfigListener, MessageReceiver {
    /**
     * Fixed success body for the result topic, encoded once with the platform default charset.
     */
    private static final byte[] SUCCESS_REPLY =
            "{\"success\": 1, \"desc\": \"\",}".getBytes();

    private final Log log;
    private final ConfigStore configStore;
    private final IoTSDK sdk;
    /**
     * Never null after construction: it starts as the stored config or Config.EMPTY and is
     * replaced only by onReceive and onChange.
     */
    protected volatile Config config;
    private final String resultTopic;
    private final String infoTopic;
    /**
     * Holds this instance from construction onward, so every notification also reschedules the
     * report loop.
     */
    protected LinkedList<ConfigListener> listeners = new LinkedList<ConfigListener>();
    private ScheduledExecutorService executor;
    /**
     * Handle of the current periodic report; null until the first onChange.
     */
    private ScheduledFuture loopTask = null;

    /**
     * Only subscribes and registers; the report loop starts on the first onChange, from
     * notifyListeners or an accepted update.
     */
    public ConfigCenter(Log log, ConfigStore configStore, IoTSDK sdk) throws IotException {
        this.executor = Executors.newSingleThreadScheduledExecutor(CommonUtils2.daemonThreadFactory("didi.iot.executor.configcenter"));
        this.configStore = configStore;
        this.log = log;
        this.sdk = sdk;
        this.resultTopic = String.format("/sys/%s/%s/config/result", sdk.getProductKey(), sdk.getDeviceName());
        this.infoTopic = String.format("/sys/%s/%s/config/info", sdk.getProductKey(), sdk.getDeviceName());
        Config config = configStore.getConfig();
        this.config = (config == null) ? Config.EMPTY : config;
        String updateTopic = String.format("/sys/%s/%s/config/update", sdk.getProductKey(), sdk.getDeviceName());
        List<MessageReceiver> messageReceiverList = new ArrayList<MessageReceiver>();
        messageReceiverList.add(this);
        sdk.subscribe(updateTopic, messageReceiverList);
        this.addListener(this);
    }

    public synchronized void addListener(ConfigListener listener) throws IotException {
        listeners.add(listener);
    }

    /**
     * Pushes the current config to each listener in order; an InterruptedException from any
     * listener stops the loop and is rethrown wrapped in IotException.
     */
    public synchronized void notifyListeners() throws IotException {
        try {
            // Synchronized with addListener, so the list does not change during iteration.
            for (final ConfigListener listener : listeners) {
                listener.onChange(this.config);
            }
        } catch (InterruptedException e) {
            throw new IotException(e);
        }
    }

    /**
     * The version comes from the config's version key; when that key is absent, the report carries
     * the text null.
     */
    public synchronized void reportInfo() throws InterruptedException {
        sdk.publish(CommonUtils2.buildMessageWithPriority(
                infoTopic,
                String.format(
                        "{\"md5\":\"%s\",\"didi_config_version\":\"%s\"}",
                        this.config.getMd5(),
                        this.config.getConfigVersion()
                ).getBytes(),
                IoTSDK.Priority.HIGH_PRIORITY
        ));
    }

    /**
     * 注意：这里考虑问题的时候，不要一出现什么问题就退出
     */
    @Override
    public synchronized void onReceive(String topic, byte[] message) {
        // Any Throwable from decoding, parsing, a listener, saving or publishing is caught and
        // answered with a failure reply on the result topic; nothing reaches the subscriber.
        try {
            String str = new String(message, "utf-8");
            // Built on the current config, so keys from earlier updates persist unless this text
            // overrides them.
            Config newConfig = new Config(this.config, str);
            // Comparison is by digest of the raw text, so resending identical text does nothing
            // and sends no reply.
            if (this.config== null || !this.config.equals(newConfig)) {
                this.config = newConfig;
                // Listeners run before the save and the success reply, so a listener failure skips
                // both and sends the failure reply, while this.config already holds the new value.
                for ( final ConfigListener listener: listeners) {
                    listener.onChange(newConfig);
                }
                configStore.saveConfig(newConfig);
                sdk.publish(CommonUtils2.buildMessageWithPriority(
                        resultTopic,
                        SUCCESS_REPLY,
                        IoTSDK.Priority.HIGH_PRIORITY
                ));
                if (log.isTraceEnabled()) {
                    log.trace(CommonUtils2.formatLog(Phrase.CONFIG, Step.CONFIG_RECEIVE_CONFIG, "message=start a new config"));
                }
            }
        } catch (Throwable e) {
            // The exception message is escaped before it goes into the JSON string.
            sdk.publish(CommonUtils2.buildMessageWithPriority(
                    resultTopic,
                    String.format(
                            "{\"success\": 0, \"desc\": %s,}",
                            new JsonPrimitive(String.valueOf(e.getMessage()))
                    ).getBytes(),
                    IoTSDK.Priority.HIGH_PRIORITY
            ));
            log.error(CommonUtils2.formatErrorLog(
                    Phrase.CONFIG,
                    Step.CONFIG_RECEIVE_CONFIG,
                    seldevio.iot.Error.CONFIG_CENTER_RECEIVE_ERROR,
                    "message=receive config error"),
                    e
            );
        }
    }

    @Override
    public synchronized void onChange(final Config config) {
        // Cancelling with interrupt stops the previous loop, so one report task runs at a time.
        if (loopTask != null) {
            loopTask.cancel(true);
        }
        Runnable task = new Runnable() {
            public void run() {
                try {
                    reportInfo();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, which cancel(true) may have set, and ends this
                    // run.
                    Thread.currentThread().interrupt();
                }
            }
        };
        this.config = config;
        // Runs reportInfo at once, then config_loop_time milliseconds after each run ends; the
        // non-debug default 900000 means every 15 minutes, and a value of zero or less makes
        // scheduleWithFixedDelay throw IllegalArgumentException.
        loopTask = executor.scheduleWithFixedDelay(task, 0, config.getLong("config_loop_time"), TimeUnit.MILLISECONDS);
    }

    /**
     * Once the executor is shut down, it rejects the scheduling in any later onChange with
     * RejectedExecutionException.
     */
    public void stop() {
        if(loopTask!= null) {
            loopTask.cancel(true);
        }
        executor.shutdown();
    }
}
