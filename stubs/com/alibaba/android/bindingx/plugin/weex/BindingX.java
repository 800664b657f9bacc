package com.alibaba.android.bindingx.plugin.weex;

/**
 * Stand-in for BindingX's Weex plug-in (com.alibaba.android:bindingx, not served; an animation
 * engine is not rebuilt): register() adds its "bindingx" module to the engine.
 */
public final class BindingX {

    private BindingX() {
    }

    public static void register() throws com.taobao.weex.common.WXException {
        com.taobao.weex.WXSDKEngine.registerModule("bindingx", BindingXModule.class);
    }

    /** The module pages call; without the engine it has no expressions to run. */
    public static class BindingXModule extends com.taobao.weex.common.WXModule {
    }
}
