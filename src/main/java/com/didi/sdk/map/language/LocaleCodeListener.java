package com.didi.sdk.map.language;

/** Gives the locale code (such as "zh-CN") that map requests carry. */
public interface LocaleCodeListener {
    String getLocaleCode();
}
