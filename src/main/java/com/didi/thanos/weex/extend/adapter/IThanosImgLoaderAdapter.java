package com.didi.thanos.weex.extend.adapter;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * Weex image loader adapter type that adds no methods of its own.
 */
public interface IThanosImgLoaderAdapter extends IWXImgLoaderAdapter {

}
