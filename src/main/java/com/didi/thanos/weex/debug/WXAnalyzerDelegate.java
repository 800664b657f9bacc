package com.didi.thanos.weex.debug;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Hook of the page screen for a developer's page analyzer. No analyzer ships with the app: the
 * page's view is shown as it is, and no key is taken.
 */
public class WXAnalyzerDelegate {
    private final Activity mActivity;

    public WXAnalyzerDelegate(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return view;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
