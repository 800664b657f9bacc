/*
 * Process-wide holder that answers language queries by delegating to whichever LocaleCodeListener
 * was last registered through setCurrentLang.
 */
package com.didi.sdk.map.language;

public class LocaleCodeHolder {

    private LocaleCodeListener listener;

    /**
     * Lazy holder idiom: INSTANCE is built once, on the first getInstance call, under the JVM's
     * class-initialization lock.
     */
    private static final class SingletonHolder {
        private static final LocaleCodeHolder INSTANCE = new LocaleCodeHolder();
    }

    public static LocaleCodeHolder getInstance() {
        return LocaleCodeHolder.SingletonHolder.INSTANCE;
    }

    public String getCurrentLang() {
        // Returns an empty string, never null, while no listener is set.
        return listener != null ? listener.getLocaleCode() : "";
    }

    public void setCurrentLang(LocaleCodeListener listener) {
        this.listener = listener;
    }
}
