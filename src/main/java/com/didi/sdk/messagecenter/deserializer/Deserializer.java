package com.didi.sdk.messagecenter.deserializer;

/** Reads a message of clazz from a push's bytes; null where they are not one. */
public interface Deserializer<T> {
    T deserialize(byte[] bytes, Class<T> clazz);
}
