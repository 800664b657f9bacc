/*
 * Static entry points for IM setup and push dispatch, both delegating to PushBridge.
 */
package com.didichuxing.rainbow.utils.log;

public final class ImFacade {
    /**
     * Read by PushBridge.dispatchPush to gate forwarding; PushBridge.initIM sets or clears it.
     */
    static boolean imEnabled = true;

    public ImFacade() {
    }

    public static void initIM() {
        PushBridge.initIM();
    }

    public static void dispatchPush(String message) {
        PushBridge.dispatchPush(message);
    }
}
