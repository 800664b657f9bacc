package com.didi.map.sug.business.model;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.map.sug.base.ResultCallback;
import com.didi.map.sug.business.data.QueryAddress;
import com.didi.map.sug.business.data.ReverseAddress;
import com.didi.map.sug.business.data.SugDriverInfo;

/**
 * Address lookups exposed to callers; results come back through ResultCallback.
 */
public interface ISearchAddressModel extends AddressService.IModel {

    /**
     * 文本搜索功能
     *
     * @param context
     * @param driverInfo
     * @param keyword
     * @param areaCode
     * @param callback
     */
    void getQueryAddress(Context context, SugDriverInfo driverInfo, String keyword, int areaCode, ResultCallback<QueryAddress> callback);

    /**
     * 逆地址解析
     *
     * @param driverInfo
     * @param point
     * @param callback
     */
    void getReverseAddress(SugDriverInfo driverInfo, LatLng point, ResultCallback<ReverseAddress> callback);


}
