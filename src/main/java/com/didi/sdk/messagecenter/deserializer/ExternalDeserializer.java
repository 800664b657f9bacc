/*
 * Turns raw bytes into an instance of a given ExternalMessage subclass. The bytes become the text
 * body, and that body is parsed as JSON with Gson. The target type for the JSON is the first type
 * argument of the subclass's generic superclass, found by reflection and cached per subclass.
 */
package com.didi.sdk.messagecenter.deserializer;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExternalDeserializer<T extends ExternalMessage>
        implements Deserializer<T> {
    /**
     * Maps a message subclass to its resolved payload class; only successful lookups are stored,
     * so misses are recomputed each call.
     */
    private Map<Class, Class> mCachedMessageClass = new LinkedHashMap<>();

    @Override public T deserialize(byte[] bytes, Class<T> clazz) {
        if (bytes == null) {
            return null;
        }

        Class msgClazz = getMessageClass(clazz);

        try {
            T t;
            // Needs an accessible no-argument constructor; if instantiation fails, the catch below
            // returns null.
            t = clazz.newInstance();
            // Decoded with the platform default charset.
            t.body = new String(bytes);
            // Deserialize the rawData body
            if (msgClazz != null) {
                // When no payload class resolves, msg stays unset and the caller still gets the
                // body text; a malformed body makes Gson throw, and the result is null.
                t.msg = (Serializable) new Gson().fromJson(t.body, msgClazz);
            }
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("ExternalDeserializer catch exception: " + e.getMessage());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private Class getMessageClass(Class<? extends ExternalMessage> clazz) {
        if (mCachedMessageClass.containsKey(clazz)) {
            return mCachedMessageClass.get(clazz);
        }
        Class msgClazz = null;
        Type superClass = clazz.getGenericSuperclass();
        // Only the directly declared superclass is examined. For a subclass declared as extending
        // Base<Payload>, Payload is chosen if it is Serializable; otherwise the result is null.
        if (superClass instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
            if (types != null && types.length > 0 && Serializable.class
                    .isAssignableFrom((Class) types[0])) {
                msgClazz = (Class) types[0];
                mCachedMessageClass.put(clazz, msgClazz);
            }
        }
        return msgClazz;
    }
}
