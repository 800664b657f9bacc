/*
 * Keeps one UTDeviceListener for the whole process. The lazily created holder stores the listener
 * that was set last, and getDeviceListener returns it, or null before any set.
 */
package com.didi.sdk.utdevice;

/**
 * 保证整个进程返回的UTDeviceListener是同一个对象
 */
public class UTDeviceHolder {

    private UTDeviceListener deviceListener;

    private UTDeviceHolder (){}

    public static final UTDeviceHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public UTDeviceListener getDeviceListener() {
        return deviceListener;
    }

    public void setDeviceListener(UTDeviceListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    /**
     * The nested class is initialised on the first getInstance call, and class initialisation
     * ensures a single instance even across threads.
     */
    private static class SingletonHolder {
        private static final UTDeviceHolder INSTANCE = new UTDeviceHolder();
    }
}
