package com.didi.thanos.weex.extend.adapter;

import com.taobao.weex.adapter.IWXHttpAdapter;

import java.io.File;

/**
 * The SDK's HTTP adapter: the engine's requests, and file downloads.
 */
public interface IThanosHttpAdapter extends IWXHttpAdapter {

    void download(String url, File targetFile) throws Exception;
}
