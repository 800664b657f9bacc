/*
 * Decodes the whole stream as UTF-8 text through Streams.readFully, which also closes it; the
 * entity's own charset is not consulted.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** The bytes as UTF-8 text. */
public class StringDeserializer implements Deserializer<String> {

    @Override
    public String deserialize(InputStream input) throws IOException {
        return Streams.readFully(new InputStreamReader(input, StandardCharsets.UTF_8));
    }
}
