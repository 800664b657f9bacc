package com.didichuxing.swarm.a;

/** The language service: the language in use (such as "zh-CN"); listeners hear a change. */
public interface LanguageService {
    void addOnLanguageChangedListener(OnLanguageChangedListener listener);

    String getLanguage();

    /** Hears a change of the language. */
    interface OnLanguageChangedListener {
    }
}
