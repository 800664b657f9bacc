package com.taobao.gcanvas.bridges.weex;

import android.view.View;

import com.taobao.weex.ui.component.WXComponent;

/** Stand-in for the GCanvas Weex bridge (com.taobao.gcanvas, not served; a canvas renderer is not rebuilt): the "gcanvas" element. */
public class WXGCanvasWeexComponent extends WXComponent<View> {
}
