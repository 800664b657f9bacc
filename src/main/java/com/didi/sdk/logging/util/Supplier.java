package com.didi.sdk.logging.util;

/** Gives a value when the logging SDK asks for it (not before). */
public interface Supplier<T> {
    T get();
}
