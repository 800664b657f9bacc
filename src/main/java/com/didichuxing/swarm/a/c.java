package com.didichuxing.swarm.a;

/** The language service: the language in use (such as "zh-CN"); listeners hear a change. */
public interface c {
    void addOnLanguageChangedListener(a_2 listener);

    String getLanguage();

    /** Hears a change of the language. */
    interface a_2 {
    }
}
