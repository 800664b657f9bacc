/*
 * Operations a view calls on its address presenter: choosing the search type, fetching
 * recommendations and keyword suggestions, resolving a chosen address, and saving or refreshing
 * the home and company addresses.
 */
package com.sdk.address.address.presenter;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;

public interface AddressPresenterContract {

    void setSearchType(int searchType);

    /**
     * 刷新常用地址
     */
    void refreshCommonAddresses(AddressParam param);

    /**
     * 解析地址
     */
    void resolvePoi(AddressParam param, RpcPoi poi);

    /**
     * 查询sug地址
     */
    void searchSuggestion(AddressParam param, String querystring, boolean isMan);

    /**
     * 推荐地址
     */
    void searchRecommend(AddressParam param);

    void onPoiSelected(AddressParam param, RpcPoi poi);

    /**
     * 保存常用地址
     */
    void saveCommonAddress(AddressParam param, RpcPoi poi);
}
