/*
 * Adapts a hybrid callback to a Weex JS callback.
 */
package com.didichuxing.rainbow.thanos;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.taobao.weex.bridge.JSCallback;

public class WeexCallbackFunction implements CallbackFunction {

	private JSCallback callback;

	public WeexCallbackFunction(JSCallback jsCallback) {
		this.callback = jsCallback;
	}

	@Override
	public void onCallBack(Object... objects) {
		if (callback != null && objects != null && objects.length > 0) {
			// Only the first argument is sent, as a string; keep-alive allows repeated calls, and
			// null or empty arguments send nothing.
			callback.invokeAndKeepAlive(objects[0].toString());
		}
	}
}
