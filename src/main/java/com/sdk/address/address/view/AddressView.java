/*
 * Sets out the calls a presenter makes on an address page: showing, updating and hiding POI lists
 * and common addresses, and switching the search, loading, error, empty and tips states, on top of
 * the page states from PageStateView.
 */
package com.sdk.address.address.view;

import com.sdk.address.fastframe.PageStateView;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

public interface AddressView extends PageStateView {

    /**
     * Carries the same three values AddressListAdapter.setData takes, in a different order.
     */
    void showPoiList(boolean fromSearch,
                     RpcRecSug.TrackParameterForChild trackParameter,
                     ArrayList<RpcPoi> pois);

    void updatePoi(int location, RpcPoi poi);

    void showTips(TipsInfo tipsInfo);

    void showCommonAddress(RpcCommonPoi commonPoi);

    void updateCommonAddress(RpcCommonPoi commonPoi);

    void setFooterVisible(boolean visible);

    void showSearchLoading();

    void showKeyword(String keyword);

    void setLoadingVisible(boolean visible);

    void hideAddressList();

    void setSearchEnabled(boolean enabled);

    void setRefreshable(boolean enabled);

    void showSearchError(boolean cacheData, String cacheKeyword);

    void showNoResult();

    @Override
    void showContentView();

    void showTipsCount(int count);
}
