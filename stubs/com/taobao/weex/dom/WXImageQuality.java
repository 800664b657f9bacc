package com.taobao.weex.dom;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): the quality a page asks of an image. */
public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH
}
