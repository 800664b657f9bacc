package com.taobao.weex.ui.component;

import android.view.View;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): the base of a native element a page can hold. */
public abstract class WXComponent<T extends View> {
}
