package com.taobao.gcanvas.bridges.weex;

import com.taobao.weex.common.WXModule;

/** Stand-in for the GCanvas Weex bridge (com.taobao.gcanvas, not served; a canvas renderer is not rebuilt): the "gcanvas" module. */
public class GCanvasWeexModule extends WXModule {
}
