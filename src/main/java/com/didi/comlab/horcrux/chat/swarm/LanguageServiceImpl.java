/*
 * Language service that always reports "zh-CN". Its listeners are kept in a plain list that
 * ignores null, allows duplicates and is handed out directly.
 */
package com.didi.comlab.horcrux.chat.swarm;

import com.didichuxing.swarm.a.LanguageService;

import java.util.ArrayList;
import java.util.List;

class LanguageServiceImpl implements LanguageService {

    /**
     * Not synchronized; adding the same listener twice stores it twice, and each remove drops one
     * entry.
     */
    List<OnLanguageChangedListener> listeners = new ArrayList<>();

    @Override
    public void addOnLanguageChangedListener(OnLanguageChangedListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public void removeOnLanguageChangedListener(OnLanguageChangedListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Returns the live list, so callers see and can change this service's listeners.
     */
    public List<OnLanguageChangedListener> getOnLanguageChangedListeners() {
        return listeners;
    }

    @Override
    public String getLanguage() {
        return "zh-CN";
    }

}
