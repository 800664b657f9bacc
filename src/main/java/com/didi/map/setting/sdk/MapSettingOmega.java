/*
 * Builds and sends one analytics event: add(eventType) starts a builder, chained add(key, value)
 * calls collect parameters in a HashMap, skipping null values and letting a repeated key overwrite
 * the earlier one, and report passes the event name and map to OmegaSDK.trackEvent.
 */
package com.didi.map.setting.sdk;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class MapSettingOmega {

    public  static OmgEventAdder add(String eventType) {
        return new OmgEventAdder(eventType);
    }

    public static class OmgEventAdder {
        Map<String, Object> params = new HashMap();
        String mEventType;

        OmgEventAdder (String eventType) {
            this.mEventType = eventType;
        }

        public OmgEventAdder add(String key, Object value) {
            if (value != null) {
                this.params.put(key, value);
            }
            return this;
        }

        public void report() {
            OmegaSDK.trackEvent(this.mEventType, this.params);
        }

    }
}
