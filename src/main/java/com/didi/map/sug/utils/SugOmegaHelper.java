/*
 * Collects event parameters in a chained builder and sends them with OmegaSDK.trackEvent under the
 * event name given to add.
 */
package com.didi.map.sug.utils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class SugOmegaHelper {

    public static OmgEventAdder add(String eventType) {
        return new OmgEventAdder(eventType);
    }

    public static class OmgEventAdder {

        Map<String, Object> params = new HashMap<>(4);
        String mEventType;

        OmgEventAdder(String eventType) {
            mEventType = eventType;
        }

        public OmgEventAdder add(String key, Object value) {
            // Null values are dropped without error; a repeated key keeps the last value.
            if (value == null) {
                return this;
            }
            params.put(key, value);
            return this;
        }

        /**
         * 上报添加的参数
         */
        public void report() {
            // The map is not cleared, so calling report again sends the same parameters again.
            OmegaSDK.trackEvent(mEventType, params);
        }
    }
}
