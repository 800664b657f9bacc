/*
 * Acts as one device's endpoint for a thing-model protocol over MQTT topics under
 * /thing/productKey/deviceName/. The constructor subscribes this object to four topics, and
 * onReceive, which is synchronized, strips the prefix, parses the JSON payload with Gson and
 * dispatches on the rest of the path. A thing model, asked for with requestThingModel and received
 * on the thingmodel topic, must be applied before any property set, property get or service
 * request is handled; earlier ones are dropped. Sets and models write a shared property map that
 * gets read, service calls go to handlers inline or on the executor, and each reply is published
 * on the request's topic.
 */
package seldevio.iot.thing;

import com.google.gson.Gson;

import seldevio.iot.IoTSDK;
import seldevio.iot.MessageReceiver;
import seldevio.iot.ResultCallback2;
import seldevio.iot.log.Log;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.mqtt.MqttMessage;
import seldevio.iot.utils.CommonUtils2;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThingClient implements MessageReceiver {
    private final String productKey;
    private final String deviceName;
    private final String topicPrefix;

    private Gson gson;

    /**
     * Replaced as a whole by each applied model, unlike propertyValues, which keeps its keys
     * across models.
     */
    private List<Property> properties;
    private List<Service> services;
    private List<Event> events;

    /**
     * Set true by the first applied model and never cleared here; volatile, so threads other than
     * the receiving one see it.
     */
    private volatile boolean modelReady;
    /**
     * Timestamp of the last applied model; 0 means the next model is taken whatever its timestamp.
     */
    private long lastModelTimestamp;

    /**
     * Daemon pool with one thread per available processor, running model requests and service
     * calls that arrive off a subscriber thread.
     */
    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(
        Runtime.getRuntime().availableProcessors(),
        CommonUtils2.daemonThreadFactory("didi.iot.executor.thing"));
    private ScheduledFuture scheduledFuture = null;
    private ScheduledFuture scheduledFutureAlt = null;
    private final IoTSDK sdk;
    private final Log log;

    /**
     * Looked up by service name on each invoke request; a name with no handler gets no reply.
     */
    private Map<String, ServiceHandler> serviceHandlers;
    /**
     * Current values by property name; sets and model initial values merge into it, overwriting
     * keys that are already present.
     */
    private Map<String, Object> propertyValues;

    public ThingClient(String productKey, String deviceName, IoTSDK sdk, Log log) {
        this.productKey = productKey;
        this.deviceName = deviceName;
        // Example: product key pk and device name dev give /thing/pk/dev/, the prefix of every
        // topic used here.
        this.topicPrefix = "/thing/" + productKey + "/" + deviceName + "/";
        this.sdk = sdk;
        this.log = log;
        this.gson = new Gson();
        this.serviceHandlers = new HashMap<>();
        this.propertyValues = new HashMap<>();

        // From here on messages can reach onReceive, before any model is requested; they are
        // dropped until a model is applied.
        subscribeTopics();
    }

    /**
     * Registers this object as the only receiver for the set, get, service and model topics under
     * the prefix.
     */
    private void subscribeTopics() {
        List<MessageReceiver> receivers = new ArrayList<>();
        receivers.add(this);

        sdk.subscribe(this.topicPrefix + "property/set", receivers);
        sdk.subscribe(this.topicPrefix + "property/get", receivers);
        sdk.subscribe(this.topicPrefix + "service", receivers);
        sdk.subscribe(this.topicPrefix + "thingmodel", receivers);
    }

    /**
     * Returns at once; the request is built and published on an executor thread, and the reply
     * arrives later through onReceive on the thingmodel topic.
     */
    public void requestThingModel() {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                ThingModelMessage msg = new ThingModelMessage();
                // Built once and reused by each attempt; a failed publish is also logged by the
                // callback.
                MqttMessage mm = CommonUtils2.buildMessageFull(
                    topicPrefix + "thingmodel",
                    gson.toJson(msg).getBytes(),
                    IoTSDK.Priority.HIGH_PRIORITY,
                    1,
                    createPublishCallback(Step.THING_MODEL_REQUEST));

                // Up to five attempts, each waiting at most 30 seconds
                for (int i = 0; i < 5; i++) {
                    if (!sdk.publishAsync(mm, 30, TimeUnit.SECONDS)) {
                        // The count is zero-based: if attempts 0 and 1 fail and attempt 2
                        // succeeds, two errors are logged and the task returns. After five
                        // failures the task ends with nothing more done.
                        log.error(CommonUtils2.formatLog(Phrase.THING, Step.THING_MODEL_REQUEST, "send thingmodel request failed, tried " + i));
                        continue;
                    }

                    if (log.isTraceEnabled()) {
                        log.trace(CommonUtils2.formatStep(Phrase.THING, Step.THING_MODEL_REQUEST));
                    }

                    return;
                }
            }
        });
    }

    /**
     * Runs under the onReceive lock; modelReady is set only after the lists and values are stored,
     * so request handling never starts before them.
     */
    private void applyThingModel(ThingModelMessage modelMessage) {
        this.properties = modelMessage.getProperties();
        this.services = modelMessage.getServices();
        this.events = modelMessage.getEvents();
        // A model without initialPropertyValues, such as the echo of our own request, adds none.
        if (modelMessage.getInitialPropertyValues() != null) {
            this.propertyValues.putAll(modelMessage.getInitialPropertyValues());
        }

        this.modelReady = true;

        if (log.isTraceEnabled()) {
            log.trace(CommonUtils2.formatStep(Phrase.THING, Step.THING_MODEL_INITED));
        }
    }

    /**
     * A null or empty map is logged and gets no reply; otherwise the values are stored before the
     * reply is sent.
     */
    private void handlePropertySet(PropertySetMessage message) {
        Map<String, Object> pairs = message.getProperties();
        if (pairs == null || pairs.size() == 0) {
            log.error(CommonUtils2.formatLog(Phrase.THING, Step.THING_PROPERTY_SET, "properties is null or empty"));
            return;
        }

        this.propertyValues.putAll(pairs);

        PropertySetResultMessage resultMessage = new PropertySetResultMessage();
        resultMessage.setTaskId(message.getTaskId());
        resultMessage.setTimestamp(System.currentTimeMillis());
        // The reply lists only the names that were set, not their values, and always reports
        // success.
        resultMessage.setProperties(new ArrayList<>(pairs.keySet()));
        resultMessage.setErrCode(0);

        this.sdk.publish(CommonUtils2.buildMessage(
            this.topicPrefix + "property/set",
            gson.toJson(resultMessage).getBytes(),
            createPublishCallback(Step.THING_PROPERTY_SET)));
    }

    /**
     * Each publish gets its own callback, which tags failure logs with the given step and ignores
     * success.
     */
    private ResultCallback2 createPublishCallback(Step step) {
        return new ResultCallback2() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFalure() {
                log.error(CommonUtils2.formatLog(Phrase.THING, step, "publish failed"));
            }
        };
    }

    /**
     * Null names get no reply. Names not stored are left out, so asking for a and b with only a
     * stored replies with just a; containsKey keeps a stored null value in the reply.
     */
    private void handlePropertyGet(PropertyGetMessage message) {
        List<String> propertyNames = message.getPropertyNames();
        if (propertyNames == null) {
            return;
        }

        Map<String, Object> resultMap = new HashMap<>();
        for (String name : propertyNames) {
            if (this.propertyValues.containsKey(name)) {
                resultMap.put(name, this.propertyValues.get(name));
            }
        }

        PropertyGetResultMessage getResultMessage = new PropertyGetResultMessage();
        getResultMessage.setTaskId(message.getTaskId());
        getResultMessage.setErrCode(0);
        getResultMessage.setProperties(resultMap);
        getResultMessage.setTimestamp(System.currentTimeMillis());

        this.sdk.publish(CommonUtils2.buildMessage(
            this.topicPrefix + "property/get", gson.toJson(getResultMessage).getBytes(), createPublishCallback(Step.THING_PROPERTY_GET)));
    }

    /**
     * Unknown service names are dropped without a reply.
     */
    private void handleServiceInvoke(ServiceInvokeMessage message) {
        String serviceName = message.getServiceName();
        final ServiceHandler handler = this.serviceHandlers.get(serviceName);
        if (handler == null) {
            return;
        }

        // Already on a subscriber thread: run inline, otherwise hand off to the executor
        if (Thread.currentThread().getName().startsWith("didi.iot.subscriber")) {
            invokeService(handler, serviceName, message);
        } else {
            this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    invokeService(handler, serviceName, message);
                }
            });
        }
    }

    /**
     * Any throwable from the handler, including a null result that makes getErrCode throw, becomes
     * errCode 100000 with the exception's message; output data is sent only when the handler
     * reports errCode 0.
     */
    private void invokeService(ServiceHandler handler, String serviceName, ServiceInvokeMessage message) {
        ServiceResultMessage resultMessage = new ServiceResultMessage();
        // The same topic the service request came in on, topicPrefix plus service.
        String replyTopic = String.format("/thing/%s/%s/service", this.productKey, this.deviceName);

        resultMessage.setServiceName(serviceName);
        resultMessage.setTaskId(message.getTaskId());
        resultMessage.setTimestamp(System.currentTimeMillis());

        try {
            ServiceResult invokeResult = handler.invoke(serviceName, message.getInputData());
            resultMessage.setErrCode(invokeResult.getErrCode());
            resultMessage.setErrMsg(invokeResult.getErrMsg());

            if (invokeResult.getErrCode() == 0) {
                resultMessage.setOutputData(invokeResult.getOutputData());
            }
        } catch (Throwable ex) {
            log.error(CommonUtils2.formatLog(Phrase.THING, Step.THING_SERVICE, ex.getMessage()), ex);
            resultMessage.setErrCode(100_000);
            resultMessage.setErrMsg(ex.getMessage());
        }

        MqttMessage mm = new MqttMessage();
        mm.setPayload(gson.toJson(resultMessage).getBytes());
        mm.setTopic(replyTopic);
        // Published without a callback, unlike the property replies, so a failed send is not
        // logged here.
        this.sdk.publish(mm);
    }

    @Override
    public synchronized void onReceive(String topic, byte[] payload) {
        // A topic that does not start with the prefix comes back unchanged and matches no branch.
        String operation = org.apache.commons.lang3.StringUtils.removeStart(topic, this.topicPrefix);
        String jsonString = new String(payload, Charset.forName("utf-8"));

        if (operation.equals("thingmodel")) {
            ThingModelMessage modelMessage = gson.fromJson(jsonString, ThingModelMessage.class);

            // Only apply a model newer than the one already applied
            if (lastModelTimestamp == 0 || modelMessage.getTimestamp() > lastModelTimestamp) {
                applyThingModel(modelMessage);
                // Recorded after applying. Example: with 1000 stored, a model stamped 1000 is
                // ignored and one stamped 1001 is applied.
                lastModelTimestamp = modelMessage.getTimestamp();
            }
        }

        // Drops every set, get or service request until a model is applied; a model message falls
        // through here and matches no later branch.
        if (!this.modelReady) {
            return;
        }

        if (operation.equals("property/set")) {
            handlePropertySet(gson.fromJson(jsonString, PropertySetMessage.class));
        } else if (operation.equals("property/get")) {
            handlePropertyGet(gson.fromJson(jsonString, PropertyGetMessage.class));
        } else if (operation.equals("service")) {
            handleServiceInvoke(gson.fromJson(jsonString, ServiceInvokeMessage.class));
        }
    }
}
