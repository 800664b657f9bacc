/*
 * Decodes a two-layer unified push message. The bytes are first parsed as a UnifyReq protobuf
 * through TencentDeserializer. Its header fields are then copied onto a new instance of the
 * requested UnifyMessage subclass. Finally its msg_body string is parsed as JSON into the
 * subclass's Serializable payload type. Payload types are resolved by reflection and cached per
 * subclass, as in the other deserializers.
 */
package com.didi.sdk.messagecenter.deserializer;

import android.text.TextUtils;

import com.didi.sdk.messagecenter.model.UnifyMessage;
import com.didi.sdk.messagecenter.model.pb.UnifyReq;
import com.didi.sdk.messagecenter.util.MLog;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class UnifyDeserializer<T extends UnifyMessage> implements Deserializer<T> {
    private Map<Class, Class> mCachedMessageClass = new LinkedHashMap<>();

    @Override public T deserialize(byte[] bytes, Class<T> clazz) {

        if (bytes == null) {
            return null;
        }

        // The payload class must resolve before any parsing; otherwise null is returned and the
        // bytes are ignored.
        Class msgClazz = getMessageClass(clazz);
        if (msgClazz == null) {
            return null;
        }

        // A fresh instance per call, so its class cache is not kept between calls.
        TencentDeserializer<UnifyMessage.RAW> deserializer = new TencentDeserializer<>();
        UnifyMessage.RAW raw = deserializer.deserialize(bytes, UnifyMessage.RAW.class);

        // raw is null when the protobuf parse fails; raw.msg is null when no concrete message was
        // parsed. Both end with null.
        if (raw == null || raw.msg == null) {
            return null;
        }

        try {
            T t = clazz.newInstance();
            // Copies each envelope field one to one from the parsed request, before the body is
            // parsed.
            t.body = ((UnifyReq) raw.msg).msg_body;
            t.id = ((UnifyReq) raw.msg).id;
            t.businessId = ((UnifyReq) raw.msg).business_id;
            t.level = ((UnifyReq) raw.msg).level;
            t.media = ((UnifyReq) raw.msg).media;
            t.expireTime = ((UnifyReq) raw.msg).expire_time;
            t.msgId = ((UnifyReq) raw.msg).msg_id;
            t.msgType = ((UnifyReq)raw.msg).msg_type;

            // Deserialize the rawData body
            if (!TextUtils.isEmpty(((UnifyReq) raw.msg).msg_body)) {
                t.msg =
                        (Serializable) new Gson().fromJson(((UnifyReq) raw.msg).msg_body, msgClazz);
            }
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("UnifyDeserializer catch exception: " + e.getMessage());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private Class getMessageClass(Class<? extends UnifyMessage> clazz) {
        if (mCachedMessageClass.containsKey(clazz)) {
            return mCachedMessageClass.get(clazz);
        }
        Class msgClazz = null;
        Type superClass = clazz.getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
            // Same rule as the other deserializers: the first type argument of the declared
            // superclass must be a Serializable class.
            if (types != null && types.length > 0 && Serializable.class.isAssignableFrom((Class) types[0])) {
                msgClazz = (Class) types[0];
                mCachedMessageClass.put(clazz, msgClazz);
            }
        }
        return msgClazz;
    }
}
