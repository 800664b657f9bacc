/*
 * Provides a lazily created singleton through a nested holder class; the instance is built on the
 * first getInstance call.
 */
package com.didi.security.uuid.adapter;

public class DeviceTokenWrapper {
    private static class SigletonInstance {
        private static final DeviceTokenWrapper INSTANCE = new DeviceTokenWrapper();
    }

    public static DeviceTokenWrapper getInstance() {
        return SigletonInstance.INSTANCE;
    }
    
    public synchronized void init() {

    }

}
