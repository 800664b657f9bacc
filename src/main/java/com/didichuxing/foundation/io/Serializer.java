package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

/** Writes a value as bytes (a request body). */
public interface Serializer<T> {

    InputStream serialize(T value) throws IOException;
}
