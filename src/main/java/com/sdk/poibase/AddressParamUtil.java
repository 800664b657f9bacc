/*
 * Static helpers around AddressParam: classifying its address type as home or company, stamping
 * country data onto lists of search results, and converting it into the PoiSelectParam used by the
 * selection flow. No state is kept between calls.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

public class AddressParamUtil {

    /**
     * 判断当前是否是家，公司
     *
     * @param mAddressParam
     * @return -1 其他  1 是家 2 是公司
     */
    public static int getHomeCompanyType(AddressParam mAddressParam) {
        // mAddressParam must be non-null; for example addressType 3 gives 1, 4 gives 2, and start,
        // end or way point give -1.
        if (mAddressParam.addressType == AddressParam.ADDRESS_TYPE_HOME) {
            return 1;
        } else if (mAddressParam.addressType == AddressParam.ADDRESS_TYPE_COMPANY) {
            return 2;
        }
        return -1;
    }

    /**
     * 为poi数据补充国家信息 countryId 和 countryCode
     *
     * @param countryId
     * @param countryCode
     */
    public static void setCountryInfo(int countryId, String countryCode, ArrayList<RpcPoi>... rpcPois) {
        // Each list in the varargs array is walked in turn; null lists and results without
        // base_info are skipped, so partly filled inputs are updated where possible and left alone
        // elsewhere.
        if (rpcPois != null) {
            for (ArrayList<RpcPoi> rpcPoiList : rpcPois) {
                if (rpcPoiList != null) {
                    for (RpcPoi poi : rpcPoiList) {
                        if (poi.base_info != null) {
                            poi.base_info.countryId = countryId;
                            poi.base_info.countryCode = countryCode;
                        }
                    }
                }
            }
        }
    }

    /**
     * AddressParam 转换为另一个对象PoiSelectParam
     *
     * @return
     */
    public static PoiSelectParam toPoiSelectParam(AddressParam mAddressParam) {

        if (mAddressParam == null) {
            return null;
        }

        PoiSelectParam poiSelectParam = new PoiSelectParam();
        // Copies field by field because the two classes are unrelated types; object fields such as
        // currentAddress, the callbacks and the city list are shared, not copied.
        poiSelectParam.city_id = mAddressParam.city_id;
        poiSelectParam.departure_time = mAddressParam.departure_time;
        poiSelectParam.query = mAddressParam.query;
        poiSelectParam.order_type = mAddressParam.order_type;
        poiSelectParam.assist = mAddressParam.assist;
        poiSelectParam.mansearch = mAddressParam.mansearch;
        poiSelectParam.is_no_cache = mAddressParam.is_no_cache;
        poiSelectParam.is_test = mAddressParam.is_test;
        poiSelectParam.productid = mAddressParam.productid;
        poiSelectParam.accKey = mAddressParam.accKey;
        poiSelectParam.mapType = mAddressParam.mapType;
        poiSelectParam.coordinateType = mAddressParam.coordinate_type;
        poiSelectParam.requesterType = mAddressParam.requester_type;
        poiSelectParam.currentAddress = mAddressParam.currentAddress;

        // targetAddress becomes the base info of a new RpcPoi in startPoiAddressPair whatever
        // addressType is, and endPoiAddressPair stays unset.
        PoiSelectPointPair poiSelectPointPair = new PoiSelectPointPair();
        RpcPoi poi = new RpcPoi();
        poi.base_info = mAddressParam.targetAddress;
        poiSelectPointPair.rpcPoi = poi;
        poiSelectParam.startPoiAddressPair = poiSelectPointPair;

        poiSelectParam.addressType = mAddressParam.addressType;
        poiSelectParam.showSelectCity = mAddressParam.showSelectCity;
        poiSelectParam.canSelectCity = mAddressParam.canSelectCity;
        poiSelectParam.isCrossCity = mAddressParam.isCrossCity;
        poiSelectParam.showAllCity = mAddressParam.showAllCity;
        poiSelectParam.fontScale = mAddressParam.fontScale;
        poiSelectParam.hideHomeCompany = mAddressParam.hideHomeCompany;
        poiSelectParam.isGlobalRequest = mAddressParam.isGlobalRequest;
        poiSelectParam.searchHint = mAddressParam.searchHint;
        poiSelectParam.passengerType = mAddressParam.passengerType;
        poiSelectParam.managerCallback = mAddressParam.managerCallback;
        poiSelectParam.getUserInfoCallback = mAddressParam.getUserInfoCallback;
        // lang, wifiInfor, callerId, extendParams, the search callbacks and the way point list are
        // not carried over, so the result's request maps lack wifi_info, caller_id and the
        // extension parameter unless these are set afterwards.
        poiSelectParam.setCities(mAddressParam.getCities());

        return poiSelectParam;
    }
}
