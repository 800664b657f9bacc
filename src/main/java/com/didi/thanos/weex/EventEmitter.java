package com.didi.thanos.weex;

import java.util.Map;

/** Sends events into the page's script: to one element, or to the whole page. */
public interface EventEmitter {

    void fireEvent(String ref, String type, Map<String, Object> params);

    void fireGlobalEvent(String eventName, Map<String, Object> params);
}
