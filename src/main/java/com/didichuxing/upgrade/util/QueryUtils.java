/*
 * Builds a URL-encoded query string from a string map. Each entry becomes a name/value pair, and
 * Apache HttpClient's URLEncodedUtils joins and encodes the pairs in UTF-8.
 */
package com.didichuxing.upgrade.util;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class QueryUtils {


    /**
     * Charset passed to URLEncodedUtils.format for percent-encoding.
     */
    private static String charset = "UTF-8";

    /**
     * Converts a map containing name/value pairs to a list of
     * {@link BasicNameValuePair} entries.
     *
     * @param params parameter map
     * @return parameter list
     */
    private static List<BasicNameValuePair> toNameValuePairs(final Map<String, String> params) {
        final List<BasicNameValuePair> result = new LinkedList<>();
        // Pair order follows the map's iteration order, which is unspecified for a HashMap.
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            final Object value = entry.getValue();
            final String strValue;
            if (value instanceof String) {
                strValue = (String) value;
            } else {
                // String.valueOf turns a null value into the text "null".
                strValue = String.valueOf(value);
            }
            result.add(new BasicNameValuePair(entry.getKey(), strValue));
        }
        return result;
    }

    public static String buildQuery(final Map<String, String> params){
        List<BasicNameValuePair> items = toNameValuePairs(params);
        // Pairs are joined as name=value with "&". Example: {"q":"a b"} gives "q=a+b". An empty
        // map gives an empty string.
        return URLEncodedUtils.format(items, charset);
    }
}
