/*
 * Forwards the results of image-related activity requests and permission requests to the
 * ImageModule held by the page's fusion module, which is looked up once and then cached.
 */
package com.didichuxing.rainbow.thanos;

import android.content.Intent;

import com.didi.thanos.core_sdk.hybrid.WXFusionModule;
import com.didi.thanos.weex.ThanosPageActivity;
import com.didichuxing.rainbow.hybird.hybird.JSBridgeModule.ImageModule;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXModule;

public class TribeThanosActivity extends ThanosPageActivity {

	WXFusionModule fusionModule;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored; each listed request code is passed on with its
		// data unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 100:
			case 101:
			case 103:
			case 104:
			case 105:
			case 106:
			case 110:
			case 130:
				//照相馆图片选择
				Object temp = findModule(ImageModule.class);
				if (temp instanceof ImageModule) {
					ImageModule module = ((ImageModule) temp);
					module.handleActivityResult(requestCode, resultCode, data);
				}
				break;
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// This code goes to the module instead of the superclass; all other codes get the
			// default handling.
			case 120:
				Object temp = findModule(ImageModule.class);
				if (temp instanceof ImageModule) {
					ImageModule module = ((ImageModule) temp);
					module.handleRequestPermissionsResult(requestCode, permissions, grantResults);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	private Object findModule(Class claxx) {
		if (fusionModule == null) {
			// Looks up the module registered as "Fusion" for the current page instance; if it is
			// not found, the field stays null and the next call retries.
			WXModule temp = WXModuleManager.getModule(getThanosView().getWeexInstance().getInstanceId(), "Fusion");
			if (temp instanceof WXFusionModule) {
				fusionModule = (WXFusionModule) temp;
			}
		}
		if (fusionModule != null) {
			return fusionModule.getFusionModule(claxx);
		}

		return null;
	}
}
