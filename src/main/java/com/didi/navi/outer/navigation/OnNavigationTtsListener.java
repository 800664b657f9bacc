/*
 * Text-to-speech hook with two methods: initTts, and textToSpeech, which receives a
 * NavigationTtsTextInfo. It is registered through NavigationWrapper.setTtsListener.
 */
package com.didi.navi.outer.navigation;

public interface OnNavigationTtsListener {
    void initTts();
    void textToSpeech(NavigationTtsTextInfo textInfo);
}
