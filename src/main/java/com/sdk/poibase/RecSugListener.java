/*
 * Requests recommended search suggestions for a given city and delivers them through an
 * RpcCallback.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcCallback;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * 搜索页推荐词接口
 */
public interface RecSugListener {
    void requestRecSug(String changeCity, RpcCallback<RpcRecSug> recHotCallback);
}
