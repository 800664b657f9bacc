/*
 * Parses a media type string into a lowercased type and subtype plus an optional charset. The
 * trimmed original text is kept for printing and for case-insensitive equality.
 */
package com.didichuxing.foundation.net;

import java.nio.charset.Charset;
import java.util.Locale;

/** A media type such as "application/json; charset=utf-8". */
public final class MimeType {

    public static final MimeType APPLICATION_OCTET_STREAM = parse("application/octet-stream");

    private final String text;
    private final String type;
    private final String subtype;
    private final Charset charset;

    private MimeType(String text, String type, String subtype, Charset charset) {
        this.text = text;
        this.type = type;
        this.subtype = subtype;
        this.charset = charset;
    }

    /** The media type written in text; IllegalArgumentException when it is no type/subtype. */
    public static MimeType parse(String text) {
        // Example: "Application/JSON; charset=\"UTF-8\"" splits into "Application/JSON" and "
        // charset=\"UTF-8\"", giving type "application", subtype "json" and charset UTF-8 once the
        // quotes are removed. Other parameters are ignored, and if charset appears twice the last
        // one wins.
        String[] parts = text.split(";");
        String[] names = parts[0].trim().toLowerCase(Locale.US).split("/");
        if (names.length != 2 || names[0].isEmpty() || names[1].isEmpty()) {
            throw new IllegalArgumentException("Not a media type: " + text);
        }
        Charset charset = null;
        for (int i = 1; i < parts.length; i++) {
            String parameter = parts[i].trim();
            if (parameter.toLowerCase(Locale.US).startsWith("charset=")) {
                // Charset.forName throws IllegalArgumentException subclasses for unknown or
                // malformed names, so parse fails on those as well.
                charset = Charset.forName(parameter.substring(8).replace("\"", "").trim());
            }
        }
        return new MimeType(text.trim(), names[0], names[1], charset);
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    /** The charset parameter; null when there is none. */
    public Charset getCharset() {
        return charset;
    }

    @Override
    public boolean equals(Object other) {
        // Equality compares the whole text ignoring case, so "text/plain;charset=utf-8" and
        // "text/plain; charset=utf-8" differ even though their parts match. hashCode lowercases
        // the same text to stay consistent with this.
        return other instanceof MimeType && ((MimeType) other).text.equalsIgnoreCase(text);
    }

    @Override
    public int hashCode() {
        return text.toLowerCase(Locale.US).hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
