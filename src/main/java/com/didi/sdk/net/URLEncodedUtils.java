/*
 * Builds an application/x-www-form-urlencoded string from a list of name/value pairs. The format
 * method walks the list in order, encoding each name and value through the private encode helper
 * and joining pairs with "&" and "=". A null charset falls back to ISO-8859-1, and an unsupported
 * charset surfaces as an IllegalArgumentException.
 */
package com.didi.sdk.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

class URLEncodedUtils {
    public static final String DEFAULT_CONTENT_CHARSET = "ISO-8859-1";
    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";

    /**
     * Reverses encode with the same charset fallback; a charset name the JVM does not support is
     * rethrown as an unchecked exception.
     */
    private static String decode(String content, String charset) {
        try {
            return URLDecoder.decode(content, charset != null ? charset : "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String encode(String content, String charset) {
        try {
            return URLEncoder.encode(content, charset != null ? charset : "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String format(List<NameValuePair> parameters, String charset) {
        StringBuilder result = new StringBuilder();

        NameValuePair parameter;
        String encodedName;
        String value;
        String encodedValue;
        // the encoded value is appended in the loop's update step
        for(Iterator iterator = parameters.iterator(); iterator.hasNext(); result.append(encodedValue)) {
            parameter = (NameValuePair)iterator.next();
            encodedName = encode(parameter.getName(), charset);
            value = parameter.getValue();
            // A null value becomes an empty string, so the pair still appears as "name=". For
            // example, [("a","1"), ("b", null)] gives "a=1&b=".
            encodedValue = value != null ? encode(value, charset) : "";
            // The separator is only added once something has been written, so there is no leading
            // "&". An empty list returns "".
            if(result.length() > 0) {
                result.append("&");
            }

            result.append(encodedName);
            result.append("=");
        }

        return result.toString();
    }
}
