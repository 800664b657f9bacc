/*
 * Parses protobuf bytes with Wire into a given BaseMessage subclass. The first type argument of
 * the subclass's generic superclass names the Wire message class, and it is cached per subclass.
 * The parsed message goes into msg and the original bytes into raw.
 */
package com.didi.sdk.messagecenter.deserializer;

import com.didi.sdk.messagecenter.model.BaseMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class TencentDeserializer<T extends BaseMessage>
        implements Deserializer<T> {
    /**
     * Per-instance cache of subclass to Wire message class; only found classes are stored.
     */
    private Map<Class, Class> mCachedMessageClass = new LinkedHashMap<>();

    @Override public T deserialize(byte[] rawData, Class<T> clazz) {
        if (rawData == null) {
            return null;
        }
        Class msgClazz = getMessageClass(clazz);
        // Unlike the JSON deserializers, an unresolvable message class yields null without reading
        // the bytes.
        if (msgClazz == null) {
            return null;
        }

        try {
            Message message = null;
            // When the type argument is Message itself there is no concrete schema to parse, so
            // msg stays null while raw is still kept.
            if (msgClazz != Message.class) {
                message = new Wire().parseFrom(rawData, msgClazz);
            }
            T t;
            t = clazz.newInstance();
            t.msg = message;
            // Holds the same array the caller passed, not a copy.
            t.raw = rawData;
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("Deserialize Error: " + e.getMessage());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private Class getMessageClass(Class<? extends BaseMessage> clazz) {
        if (mCachedMessageClass.containsKey(clazz)) {
            return mCachedMessageClass.get(clazz);
        }
        Class msgClazz = null;
        Type superClass = clazz.getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
            // Accepts Message or any subclass of it; the first type argument must be a plain class
            // for the cast to succeed.
            if (types != null && types.length > 0 && Message.class
                    .isAssignableFrom((Class) types[0])) {
                msgClazz = (Class) types[0];
                mCachedMessageClass.put(clazz, msgClazz);
            }
        }
        return msgClazz;
    }
}
