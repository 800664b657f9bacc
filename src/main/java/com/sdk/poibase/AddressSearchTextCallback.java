package com.sdk.poibase;

import android.app.Activity;

/**
 * 文本搜索回调接口
 *
 *
 */
public interface AddressSearchTextCallback {

    /**
     * 点击搜索回调
     * @param searchText  搜索内容
     * @param from        调用Activity
     * @param type        搜索类型
     */
    void onSearchText(String searchText, Activity from, int type);
}
