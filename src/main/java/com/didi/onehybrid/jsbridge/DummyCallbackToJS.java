package com.didi.onehybrid.jsbridge;

/** Stands where the page passed no callback: the module's answer goes nowhere. */
public class DummyCallbackToJS implements CallbackFunction {
    @Override
    public void onCallBack(Object... args) {
    }
}
