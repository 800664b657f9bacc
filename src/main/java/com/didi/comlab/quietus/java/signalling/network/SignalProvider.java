/*
 * Decodes JSON text from a NetworkProvider into Message objects, records a trace span for each,
 * and routes them by message type to listeners registered under Identifier keys. Outgoing messages
 * go the other way: they are traced, serialized with Gson, and sent with trace id headers. SIP
 * messages are matched by transaction, then dialog, then method identifier; notifier messages by
 * meeting id; assign-host and detect messages by custom id. The constructor installs the receive
 * callback, so a second SignalProvider built on the same NetworkProvider takes over its inbound
 * traffic.
 */
package com.didi.comlab.quietus.java.signalling.network;

import com.didi.comlab.quietus.java.signalling.identifier.Identifier;
import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.signalling.message.MessageFactory;
import com.didi.comlab.quietus.java.utils.Constant;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;
import com.didichuxing.ep.im.tracelog.trace.Trace;
import com.didichuxing.ep.im.tracelog.trace.TraceContext;
import com.didichuxing.ep.im.tracelog.trace.child.TraceTCPChild;
import com.google.gson.Gson;

import java.util.HashMap;

public class SignalProvider {

    private NetworkProvider mProvider;
    private Gson mGson;

    /**
     * Stamped as the toTag of inbound requests that arrive without one.
     */
    public String userTag;

    // Distribute map
    private HashMap<Identifier, SignalListener> mListenerMap = new HashMap<>();

    public SignalProvider(NetworkProvider provider) {
        mProvider = provider;
        mGson = new Gson();
        initNetworkProvider();
    }

    private void initNetworkProvider() {

        // Runs on every inbound payload the transport delivers; the listener map is read here and
        // changed by addListener and removeListener.
        mProvider.setOnReceivedCallback((headers, text) -> {
            DIMVoIPLogger.d("SignalProvider received data: " + text);

            // Only when both ids are present does the span continue the sender's trace; if either
            // is missing, a new trace is started.
            String traceID = headers.get("_halo_trace_id");
            String spanID = headers.get("_halo_span_id");

            Trace trace = traceID != null && spanID != null ?
                    Trace.in(new TraceContext(traceID, spanID), "voip/sdk/network/received") :
                    Trace.in("voip/sdk/network/received");

            // Malformed JSON makes Gson throw inside this callback, so neither the span nor
            // routing happens for that payload.
            Message message = mGson.fromJson(text, Message.class);

            TraceTCPChild child = trace.deriveTCP(message);
            // A missing type is treated as SIP, matching the "sip" default in getBaseTraceMap.
            // Only the SIP branch passes a trace context on to listeners; detect messages reuse
            // the SIP attribute set.
            if (message.voipMessageType == null || message.voipMessageType.equals("sip")) {
                child.success(null, createSIPMap(message)).out();
                distribute(message, child.nextContext());
            } else if (message.voipMessageType.equals("notifier")) {
                child.success(null, createNotiferMap(message)).out();
                handleNotifier(message);
            } else if (message.voipMessageType.equals("assign_host")) {
                child.success(null, createAssignHostMap(message)).out();
                handleAssignHost(message);
            } else if (message.voipMessageType.equals("detect")) {
                child.success(null, createSIPMap(message)).out();
                handleCallDetect(message);
            } else {
                DIMVoIPLogger.e("SignalProvider received unknown data: " + text);
            }

        });
    }

    /**
     * Attributes are recorded only for "sip" and "assign_host" messages, but every message still
     * gets the trace headers below.
     */
    public void send(Message message, TraceContext context) {
        DIMVoIPLogger.i("SignalProvider send message: " + message.getSipImportant());
        HashMap<String, String> headers = new HashMap<>();
        TraceTCPChild child = Trace.in(context, "voip/sdk/network/send").deriveTCP(message);
        if (message.voipMessageType.equals("sip")) {
            child.success(null, createSIPMap(message)).out();
        } else if (message.voipMessageType.equals("assign_host")) {
            child.success(null, createAssignHostMap(message)).out();
        }
        // Same header keys the receive callback reads, so the peer can continue this trace.
        headers.put("_halo_trace_id", child.traceId());
        headers.put("_halo_span_id", child.cspanId());
        send(headers, mGson.toJson(message));
    }

    /**
     * Send failures are only logged; they are neither retried nor reported to the caller.
     */
    private void send(HashMap<String, String> headers, String text) {
        DIMVoIPLogger.d("SignalProvider send data: " + text);
        mProvider.send(headers, text, throwable -> {
            if (throwable != null) {
                DIMVoIPLogger.e("SignalProvider send data error: " + throwable.getMessage());
            }
        });
    }

    /**
     * The first match wins in the order transaction, dialog, method, so a transaction listener
     * takes the message even when a dialog listener also exists.
     */
    private void distribute(Message message, TraceContext context) {
        DIMVoIPLogger.i("SignalProvider received message: " + message.getSipImportant());
        // The local tag is filled in before any identifier below is computed from the message.
        if (message.isRequest() && message.toTag == null) {
            message.toTag = userTag;
        }
        SignalListener listener = mListenerMap.get(message.getTransactionId());
        if (listener != null) {
            DIMVoIPLogger.v("SignalProvider Distribute to " + message.getTransactionId());
            listener.onReceived(message, context);
        } else {
            listener = mListenerMap.get(message.getDialogId());
            if (listener != null) {
                DIMVoIPLogger.v("SignalProvider Distribute to " + message.getDialogId());
                listener.onReceived(message, context);
            } else {
                listener = mListenerMap.get(message.getMethodId());
                if (listener != null) {
                    DIMVoIPLogger.v("SignalProvider Distribute to " + message.getMethodId());
                    listener.onReceived(message, context);
                } else {
                    DIMVoIPLogger.w("SignalProvider Cannot Distribute!");
                }
            }
        }
    }

    /**
     * Notifications go only to the listener keyed by meeting id, with no trace context.
     */
    private void handleNotifier(Message message) {
        DIMVoIPLogger.i("SignalProvider received notification: " + message.getNotificationImportant());
        SignalListener listener = mListenerMap.get(message.getMeetingId());
        if (listener != null) {
            DIMVoIPLogger.v("SignalProvider Distribute to " + message.getMeetingId());
            listener.onReceived(message, null);
        } else {
            DIMVoIPLogger.w("SignalProvider cannot handle notifier!");
        }
    }

    private void handleAssignHost(Message message) {
        DIMVoIPLogger.i("SignalProvider received assign host");
        SignalListener listener = mListenerMap.get(message.getCustomId());
        if (listener != null) {
            DIMVoIPLogger.v("SignalProvider Distribute to " + message.getCustomId());
            listener.onReceived(message, null);
        } else {
            DIMVoIPLogger.w("SignalProvider cannot handle assign host!");
        }
    }

    /**
     * With no listener for the custom id, an OK detect response is sent straight back, with no
     * trace context.
     */
    private void handleCallDetect(Message message) {
        DIMVoIPLogger.i("SignalProvider received detect");
        SignalListener listener = mListenerMap.get(message.getCustomId());
        if (listener != null) {
            DIMVoIPLogger.v("SignalProvider Distribute to " + message.getCustomId());
            listener.onReceived(message, null);
        } else {
            DIMVoIPLogger.w("SignalProvider send detect!");
            send(MessageFactory.createDetectResponse(message, Constant.CODE_OK), null);
        }
    }


    /**
     * Replaces any listener already stored under an equal Identifier, so lookup depends on
     * Identifier's equals and hashCode.
     */
    public void addListener(Identifier id, SignalListener listener) {
        DIMVoIPLogger.v("SignalProvider addSignalReceivedListener: " + id);
        mListenerMap.put(id, listener);
    }

    public void removeListener(Identifier id) {
        DIMVoIPLogger.v("SignalProvider removeSignalReceivedListener: " + id);
        mListenerMap.remove(id);
    }

    public void removeAllListener() {
        DIMVoIPLogger.v("SignalProvider removeAllListenere");
        mListenerMap.clear();
    }

    /**
     * Adds the target URI, event type and status to the base attributes, skipping any that are
     * null or empty.
     */
    private HashMap<String, Object> createNotiferMap(Message message) {
        HashMap<String, Object> attributeMap = getBaseTraceMap(message);
        String uri = message.userInfo == null ? "" : message.userInfo.uri;
        String eventType = message.eventType == null ? "" : message.eventType;
        String status = message.status == null ? "" : message.status;
        if (!uri.isEmpty()) attributeMap.put("target_uri", uri);
        if (!eventType.isEmpty()) attributeMap.put("event_type", eventType);
        if (!status.isEmpty()) attributeMap.put("status", status);
        return attributeMap;
    }

    private HashMap<String, Object> createAssignHostMap(Message message) {
        HashMap<String, Object> attributeMap = getBaseTraceMap(message);
        // A null code is left out; otherwise it is recorded as its string form.
        String code = message.code == null ? "" : String.valueOf(message.code);
        String hostURI = message.hostUri == null ? "" : message.hostUri;
        if (!code.isEmpty()) attributeMap.put("code", code);
        if (!hostURI.isEmpty()) attributeMap.put("host_uri", hostURI);
        return attributeMap;
    }

    private HashMap<String, Object> createSIPMap(Message message) {
        HashMap<String, Object> attributeMap = getBaseTraceMap(message);
        String code = message.code == null ? "" : String.valueOf(message.code);
        String method = message.method == null ? "" : message.method;
        String cseqMethod = message.cseqMethod == null ? "" : message.cseqMethod;
        if (!code.isEmpty()) attributeMap.put("code", code);
        if (!method.isEmpty()) attributeMap.put("method", method);
        if (!cseqMethod.isEmpty()) attributeMap.put("cseq_method", cseqMethod);
        return attributeMap;
    }

    /**
     * call_id is always present, possibly empty; the type defaults to "sip"; meeting_uuid is added
     * only when non-empty. Example: callId null, type null, meetingUUID "m1" gives {call_id: "",
     * voip_message_type: "sip", meeting_uuid: "m1"}.
     */
    private HashMap<String, Object> getBaseTraceMap(Message message) {
        HashMap<String, Object> attributeMap = new HashMap<>();
        String callID = message.callId == null ? "" : message.callId;
        String type = message.voipMessageType == null ? "sip" : message.voipMessageType;
        String meetingUUID = message.meetingUUID == null ? "" : message.meetingUUID;
        attributeMap.put("call_id", callID);
        attributeMap.put("voip_message_type", type);
        if (!meetingUUID.isEmpty()) attributeMap.put("meeting_uuid", meetingUUID);
        return attributeMap;
    }
}
