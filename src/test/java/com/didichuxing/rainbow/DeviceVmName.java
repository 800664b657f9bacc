package com.didichuxing.rainbow;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's set-up for every Robolectric test (registered in META-INF/services): the JVM names
 * itself as a device's runtime does, before the program starts. Libraries choose their platform
 * from java.vm.name: on "Dalvik" Retrofit answers a call's callback on the main thread, as the
 * program's callbacks expect on a device.
 */
public class DeviceVmName implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        System.setProperty("java.vm.name", "Dalvik");
    }
}
