package com.taobao.gcanvas.bridges.weex;

/** Stand-in for the GCanvas Weex bridge (com.taobao.gcanvas, not served; a canvas renderer is not rebuilt): the host's image loader for canvases. */
public interface IGImageLoaderThanos {
}
