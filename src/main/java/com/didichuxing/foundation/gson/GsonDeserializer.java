/*
 * Turns a stream of UTF-8 JSON into a value of one fixed type. The type comes from the constructor
 * argument, or, in the no-argument constructor, from the type argument that a subclass declares.
 * deserialize then reads with that type.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.Deserializer;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * JSON (UTF-8) read as the given type; made without one, as the type argument of the subclass
 * (new GsonDeserializer&lt;Result&gt;() {}).
 */
public class GsonDeserializer<T> implements Deserializer<T> {

    private final Gson gson = new Gson();

    private final Type type;

    public GsonDeserializer() {
        // For an anonymous subclass such as new GsonDeserializer<Result>() {}, this is the
        // parameterized GsonDeserializer<Result>. A plain new GsonDeserializer() gives the raw
        // class and is refused.
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("GsonDeserializer made without a type: subclass it with one");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public GsonDeserializer(Type type) {
        this.type = type;
    }

    @Override
    public T deserialize(InputStream input) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        } catch (RuntimeException e) {
            throw new IOException("Not JSON of " + type, e);
        }
    }
}
