/*
 * Writes a value as Gson's JSON text, encoded in UTF-8, and hands it back as an in-memory stream;
 * the whole text is built before any byte is read.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.Serializer;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A value as JSON (UTF-8). */
public class GsonSerializer<T> implements Serializer<T> {

    private final Gson gson = new Gson();

    @Override
    public InputStream serialize(T value) {
        return new ByteArrayInputStream(gson.toJson(value).getBytes(StandardCharsets.UTF_8));
    }
}
