package com.taobao.weex.ui.component;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): an element that holds a nested page. */
public interface NestedContainer {
}
