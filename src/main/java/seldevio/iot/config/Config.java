/*
 * Holds a string-to-string configuration built from JSON object text layered over a base map,
 * either the DefaultConfig defaults or an earlier Config's values, so keys in the new text
 * override and the rest carry over. The raw text is kept along with its MD5 hex digest, and
 * equality compares only that digest. Typed getters parse the stored string and, when that fails,
 * parse the DefaultConfig entry for the same key instead. ConfigCenter chains these instances,
 * building each update on the one before.
 */
package seldevio.iot.config;

import com.google.common.hash.Hashing;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * will read configs from dict
 */
public final class Config {
    /**
     * Built in the static block from an empty JSON object, so it holds just the DefaultConfig
     * defaults.
     */
    public static final Config EMPTY;
    private final HashMap<String, String> values;
    private final String source;
    private final String md5;

    @Override
    public String toString() {
        return  "Config(" +
                "str=" + source +
                ", md5=" + md5 +
                ", map=" + values +
                ")";
    }

    static {
        // Any failure while building EMPTY is rethrown unchecked, which makes class initialisation
        // fail.
        Config c = null;
        try {
            c = new Config();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        EMPTY = c;
    }

    public Config(final Config dict, final String source) {
        this.values = new HashMap<String, String>();
        this.source = source;
        // The digest covers only the raw update text, not the inherited base values.
        this.md5 = Hashing.md5().hashString(source, Charset.forName("utf-8")).toString();
        final Gson gson = new Gson();
        final Type typeOfMap = new TypeToken<Map<String, String>>(){}.getType();
        // Base values go in first so the parsed entries overwrite them; e.g. base {a:1, b:2} with
        // source {"b":"3"} yields {a:1, b:3}.
        this.values.putAll((dict == null) ? DefaultConfig.DEFAULTS : dict.values);
        // Text that Gson cannot parse as a map makes the constructor throw.
        this.values.putAll(gson.<Map<String, String>>fromJson(source, typeOfMap));
    }

    public Config(final String source) {
        this(null, source);
    }

    private Config() {
        this("{}");
    }

    public String getValue(final String key) {
        return this.values.get(key);
    }

    /**
     * A missing or unparsable value falls back to the default; if the key has no default either,
     * the fallback parse throws NumberFormatException.
     */
    public long getLong(final String key) {
        try {
            return Long.parseLong(getValue(key));
        } catch (Throwable throwable) {
            return Long.parseLong(DefaultConfig.DEFAULTS.get(key));
        }
    }

    /**
     * A missing or invalid value falls back to the default.
     */
    public boolean getBoolean(final String key) {
        try {
            final String value = getValue(key);
            if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
                throw new IllegalArgumentException(value);
            }
            return Boolean.parseBoolean(value);
        } catch (Throwable throwable) {
            return Boolean.parseBoolean(DefaultConfig.DEFAULTS.get(key));
        }
    }

    /**
     * Same fallback as getLong, e.g. "5s" under mqtt_connect_timeout yields the default 5.
     */
    public int getInt(final String key) {
        try {
            return Integer.parseInt(getValue(key));
        } catch (Throwable throwable) {
            return Integer.parseInt(DefaultConfig.DEFAULTS.get(key));
        }
    }

    public String getConfigVersion() {
        return values.get("didi_config_version");
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Only the digests of the source texts are compared, so two configs built from the same text
     * are equal even when layered on different bases.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other){
            return true;
        }
        if (other instanceof Config) {
            final Config that = (Config) other;
            return getMd5().equals(that.getMd5());
        } else {
            return false;
        }
    }
}
