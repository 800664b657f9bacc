package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/** The parameters that a toggle's experiment carries. */
public class ApolloExperiment {

    private final JSONObject params;

    ApolloExperiment(JSONObject params) {
        this.params = params == null ? new JSONObject() : params;
    }

    /**
     * The parameter under key, of the type of the default (String, Integer, Long, Float, Double,
     * Boolean); the default where the key is absent or its value does not read as that type.
     */
    @SuppressWarnings("unchecked")
    public <T> T getParam(String key, T defaultValue) {
        if (key == null || !params.has(key) || params.isNull(key)) {
            return defaultValue;
        }
        Object raw = params.opt(key);
        try {
            if (defaultValue instanceof String) {
                return (T) String.valueOf(raw);
            }
            if (defaultValue instanceof Boolean) {
                return (T) (raw instanceof Boolean ? raw : Boolean.valueOf("1".equals(String.valueOf(raw))
                        || "true".equalsIgnoreCase(String.valueOf(raw))));
            }
            if (defaultValue instanceof Number) {
                double value = raw instanceof Number ? ((Number) raw).doubleValue() : Double.parseDouble(String.valueOf(raw));
                if (defaultValue instanceof Integer) {
                    return (T) Integer.valueOf((int) value);
                }
                if (defaultValue instanceof Long) {
                    return (T) Long.valueOf((long) value);
                }
                if (defaultValue instanceof Float) {
                    return (T) Float.valueOf((float) value);
                }
                return (T) Double.valueOf(value);
            }
            return defaultValue == null ? (T) raw : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
