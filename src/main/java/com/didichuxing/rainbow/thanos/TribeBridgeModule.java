/*
 * Answers bridge calls from the rendered page by delegating to hybrid modules. require builds each
 * module class once by reflection, passing this object as its container, and caches it. User and
 * location requests go to the module obtained that way, with the result forwarded through
 * WeexCallbackFunction. URL requests are routed to HybridRouter with the host activity, three
 * methods do nothing, and three container getters return null.
 */
package com.didichuxing.rainbow.thanos;

import android.app.Activity;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.sdk.util.TextUtil;
import com.didi.thanos.weex.extend.module.BridgeModule;
import com.didichuxing.rainbow.hybird.hybird.JSBridgeModule.UserModule;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.taobao.weex.bridge.JSCallback;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class TribeBridgeModule extends BridgeModule implements HybridableContainer {

	public static final String MODULE_NAME = "BridgeModule";

	/**
	 * Synchronized so concurrent calls create at most one instance per class. A failed lookup or
	 * construction is swallowed, returns null and is not cached, so the next call tries again.
	 */
	private synchronized  <T extends BaseHybridModule> T require(Class<T> claxx) {
		T module = (T) mModuleMaps.get(claxx);
		if (module == null) {
			try {
				Constructor<T> constructor = claxx.getConstructor(HybridableContainer.class);
				module = constructor.newInstance(this);
			} catch (Throwable th) {
			}

			if (module != null) {
				mModuleMaps.put(claxx, module);
			}
		}
		return module;
	}

	/**
	 * Keyed by module class, with an initial capacity of 40.
	 */
	private HashMap<Class, BaseHybridModule> mModuleMaps = new HashMap<>(4 * 10);

	@Override
	@com.taobao.weex.annotation.JSMethod
	public void getUserInfo(JSCallback jsCallback) {
		UserModule module = require(UserModule.class);
		module.getUserInfo(null, new WeexCallbackFunction(jsCallback));
	}

	@Override
	@com.taobao.weex.annotation.JSMethod
	public void getLocationInfo(JSCallback jsCallback) {
		UserModule module = require(UserModule.class);
		module.getLocationInfo(null, new WeexCallbackFunction(jsCallback));
	}

	@Override
	@com.taobao.weex.annotation.JSMethod
	public void openWebViewURL(String data, JSCallback jsCallback) {
		try {
			if (!TextUtil.isEmpty(data)) {
				// Empty data is ignored and any exception from routing is swallowed; the callback
				// is never invoked.
				HybridRouter.open(getActivity(), data);
			}
		} catch (Exception e) {
			//DO nothing
		}
	}

	@Override
	@com.taobao.weex.annotation.JSMethod
	public void openURL(String data, JSCallback jsCallback) {
		openWebViewURL(data, jsCallback);
	}

	@Override
	public void shareSlideUp(JSCallback jsCallback) {

	}

	@Override
	public void launchNav(String s, JSCallback jsCallback) {

	}

	@Override
	public void initEntrance(String s, JSCallback jsCallback) {

	}


	@Override
	public Activity getActivity() {
		return (Activity)(getContext());
	}

	@Override
	public UpdateUIHandler getUpdateUIHandler() {
		return null;
	}

	@Override
	public FusionWebView getWebView() {
		return null;
	}

	@Override
	public Object getExportModuleInstance(Class aClass) {
		return null;
	}

}
