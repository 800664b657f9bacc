package com.taobao.weex.dom;

import java.util.HashMap;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): an element's attributes. */
public class WXAttr extends HashMap<String, Object> {
}
