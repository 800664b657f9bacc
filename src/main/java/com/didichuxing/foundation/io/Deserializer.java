package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

/** Reads a value from bytes (a response body); the stream is read to its end and closed. */
public interface Deserializer<T> {

    T deserialize(InputStream input) throws IOException;
}
