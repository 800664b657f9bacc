/*
 * Singleton that fans out raw message-gate messages to handlers registered by topic. init
 * subscribes once to MsgGateMessage.RAW through MessageCenter; each arrival is tracked, then its
 * msg_type becomes the topic string. Every handler registered under that topic receives its own
 * instance of its registered class, filled from the request header and with the content parsed by
 * Wire. register and unregister edit the shared topic map under a lock that dispatch also takes.
 * Until init is called, no handler is ever invoked.
 */
package com.didi.sdk.messagecenter.manager;

import android.text.TextUtils;

import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.model.MsgGateMessage;
import com.didi.sdk.messagecenter.model.pb.MsggateSDKReq;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.messagecenter.util.TrackUtil;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgGatePushManager {

    /**
     * Topic to registrations in insertion order; every read and write synchronizes on this map.
     */
    private final Map<String, List<RegisterInfo>> mRegisterInfoMap = new HashMap<>();
    /**
     * Caches each MsgGateMessage subclass's Wire message type; only successful lookups are stored,
     * and access is not synchronized.
     */
    private Map<Class, Class> mCachedMessageClass = new LinkedHashMap<>();

    /**
     * Makes repeated init calls no-ops so the RAW subscription is created only once.
     */
    private boolean mRawMessageRegistered;

    /**
     * Holder idiom: the instance is built lazily on the first getInstance call, and JVM class
     * initialization makes that thread-safe.
     */
    static final class SingletonHolder {
        static final MsgGatePushManager INSTANCE = new MsgGatePushManager();
    }

    public static MsgGatePushManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init() {
        registerRawMessageHandler();
    }

    private void registerRawMessageHandler() {
        if (mRawMessageRegistered) {
            return;
        }
        mRawMessageRegistered = true;

        MessageCenter.create(this)
                .subscribe(MsgGateMessage.RAW.class)
                .handler(new IHandler<MsgGateMessage.RAW>() {
                    @Override
                    public void handle(MsgGateMessage.RAW raw) {
                        trackMessageArrive(raw);
                        dispatch(raw);
                    }
                });
    }

    /**
     * raw.msg is cast to MsggateSDKReq; numeric ids are turned into strings by concatenation,
     * while business_id is copied as-is.
     */
    private void trackMessageArrive(MsgGateMessage.RAW raw) {
        if (raw != null && raw.msg != null) {
            TrackUtil.TrackInfo info = new TrackUtil.TrackInfo();
            info.msgId = "" + ((MsggateSDKReq) raw.msg).msg_id;
            info.businessId = ((MsggateSDKReq) raw.msg).business_id;
            info.source = "" + ((MsggateSDKReq) raw.msg).source;
            info.appType = "" + ((MsggateSDKReq) raw.msg).app_type;
            TrackUtil.trackArrive(info);
        }
    }

    private void dispatch(MsgGateMessage.RAW raw) {
        MLog.i("MsgGatePushManager#dispatch");
        if (raw == null || raw.msg == null) {
            MLog.i("MsgGatePushManager#dispatch return");
            return;
        }
        // Topics are decimal strings of msg_type, e.g. msg_type 12 becomes "12", so registrations
        // must use that form to match.
        String topic = "" + ((MsggateSDKReq) raw.msg).msg_type;
        MLog.i("MsgGatePushManager#dispatch topic=" + topic);

        RegisterInfo[] registerInfoArr;

        synchronized (mRegisterInfoMap) {
            List<RegisterInfo> registerInfoList = mRegisterInfoMap.get(topic);
            if (registerInfoList == null || registerInfoList.isEmpty()) {
                return;
            }
            // The list is copied to an array under the lock so handlers run outside it, and
            // registering or unregistering from inside a handler cannot disturb this loop.
            registerInfoArr = registerInfoList.toArray(new RegisterInfo[registerInfoList.size()]);
        }

        for (RegisterInfo registerInfo : registerInfoArr) {
            MLog.i("MsgGatePushManager#dispatch invoke handler: " + registerInfo.handler);
            // Each handler gets a freshly deserialized object, which is null if creation or
            // parsing failed.
            registerInfo.handler.handle(deserializer(raw, registerInfo.cls));
        }
    }

    /**
     * Builds the message through the class's no-arg constructor, copies the header fields and
     * parses content into the Message type named by the class's superclass. Null input, reflection
     * failures or IOExceptions from parsing all return null.
     */
    private <T extends MsgGateMessage> T deserializer(MsgGateMessage.RAW raw, Class<T> cls) {

        if (raw == null || raw.msg == null || cls == null) {
            return null;
        }

        try {
            @SuppressWarnings("unchecked")
            T result = cls.newInstance();

            MsggateSDKReq req = (MsggateSDKReq) raw.msg;
            result.businessId = req.business_id;
            result.content = req.msg_content != null ? req.msg_content.toByteArray() : null;
            result.msgId = req.msg_id;
            result.msgSt = req.msg_st;
            result.msgType = req.msg_type;
            result.pullUrl = req.pull_url;

            if (result.content != null) {

                Class messageClass = getMessageClass(cls);
                if (messageClass != null) {
                    // If the type argument is Message itself, msg stays null and only the raw
                    // content bytes are available; if no type is found, msg is left as
                    // constructed.
                    result.msg = messageClass != Message.class
                            ? new Wire().parseFrom(result.content, messageClass)
                            : null;
                }
            }

            MLog.i("MsgGatePushManager#deserializer return: " + result);
            return result;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MLog.i("MsgGatePushManager#deserializer return null");
        return null;
    }

    /**
     * Empty topics or null arguments are ignored. A handler already registered under the topic is
     * skipped, even if a different class is passed, so the first class wins.
     */
    public <T extends MsgGateMessage> void register(String topic, Class<T> cls, IHandler<T> handler) {

        MLog.i("MsgGatePushManager#register topic=" + topic + ", cls=" + cls + ", handler=" + handler);

        if (TextUtils.isEmpty(topic) || cls == null || handler == null) {
            return;
        }

        RegisterInfo registerInfo = new RegisterInfo(topic, cls, handler);

        synchronized (mRegisterInfoMap) {
            List<RegisterInfo> registerInfoList = mRegisterInfoMap.get(topic);
            if (registerInfoList == null) {
                registerInfoList = new ArrayList<>();
                mRegisterInfoMap.put(topic, registerInfoList);
            }
            RegisterInfo foundRegisterInfo = findRegisterInfo(registerInfoList, handler);
            if (foundRegisterInfo != null) {
                // registered
                return;
            }

            registerInfoList.add(registerInfo);
        }
    }

    public void unregister(String topic, IHandler handler) {

        MLog.i("MsgGatePushManager#unregister topic=" + topic + ", handler=" + handler);

        // Only the matching registration is removed; an emptied list stays in the map, and
        // dispatch treats it as having no handlers.
        if (TextUtils.isEmpty(topic) || handler == null) {
            return;
        }

        synchronized (mRegisterInfoMap) {
            List<RegisterInfo> registerInfoList = mRegisterInfoMap.get(topic);
            if (registerInfoList == null) {
                return;
            }

            RegisterInfo foundRegisterInfo = findRegisterInfo(registerInfoList, handler);
            if (foundRegisterInfo != null) {
                // registered
                registerInfoList.remove(foundRegisterInfo);
            }
        }
    }

    /**
     * Matches by reference identity, not equals, so an equal but distinct handler object counts as
     * a different registration.
     */
    private RegisterInfo findRegisterInfo(List<RegisterInfo> registerInfoList, IHandler<?> handler) {

        if (registerInfoList == null || handler == null) {
            return null;
        }
        for (RegisterInfo registerInfo : registerInfoList) {
            if (registerInfo.handler == handler) {
                return registerInfo;
            }
        }
        return null;
    }

    /**
     * Reads the first type argument of the direct generic superclass and returns it only if it is
     * a Message subclass. A class whose parent is not parameterized yields null, and that miss is
     * recomputed on every call.
     */
    private Class getMessageClass(Class<? extends MsgGateMessage> messageType) {
        if (mCachedMessageClass.containsKey(messageType)) {
            return mCachedMessageClass.get(messageType);
        }
        Type superclass = messageType.getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superclass).getActualTypeArguments();
            if (types != null && types.length > 0 && Message.class.isAssignableFrom((Class) types[0])) {
                mCachedMessageClass.put(messageType, (Class) types[0]);
                return (Class) types[0];
            }
        }
        return null;
    }

    /**
     * One registration; raw types let dispatch pass whatever deserializer returns to the handler.
     */
    static class RegisterInfo {

        String topic;
        Class cls;
        IHandler handler;

        RegisterInfo(String topic, Class cls, IHandler handler) {
            this.topic = topic;
            this.cls = cls;
            this.handler = handler;
        }
    }
}
