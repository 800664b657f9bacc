/*
 * Copies POI data field by field between the recommendation/suggestion model and the
 * common-address model, in both directions. It also builds a common-address result holding the
 * home and company POIs of a recommendation response.
 */
package com.sdk.address.util;

import com.sdk.address.R;
import com.sdk.address.fastframe.PageStateView;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;

/**
 * RpcRecSug -> RpcCommon
 */
public class CommonAddressConverter {

    /**
     * 把RpcRecSug中的家/公司地址，转换为通用地址列表
     */
    public static RpcCommon buildCommonAddresses(PageStateView pageStateView, RpcRecSug recSug) {
        // recSug must be non-null. The result always reports errno 0 and holds zero, one or two
        // entries: home first, then company, each added only if that POI and its base info exist.
        RpcCommon rpcCommon = new RpcCommon();
        rpcCommon.errno = 0;
        rpcCommon.commonAddresses = new ArrayList<>();
        RpcCommonPoi homeInfo = toCommonPoi(recSug.home_poi);
        if(homeInfo != null) {
            // The label comes from a string resource, and searchId is overwritten with the
            // response-level search id in place of the one copied from the POI.
            homeInfo.name = pageStateView.getString(R.string.poi_one_address_home_param);
            homeInfo.searchId = recSug.search_id;
            rpcCommon.commonAddresses.add(homeInfo);
        }
        RpcCommonPoi companyInfo = toCommonPoi(recSug.company_poi);
        if(companyInfo != null) {
            companyInfo.name = pageStateView.getString(R.string.poi_one_address_company_param);
            companyInfo.searchId = recSug.search_id;
            rpcCommon.commonAddresses.add(companyInfo);
        }
        return rpcCommon;
    }

    /**
     * RpcPoi -> RpcCommonPoi
     */
    public static RpcCommonPoi toCommonPoi(RpcPoi poi) {
        // Returns null when the POI or its base info is missing, which buildCommonAddresses uses
        // to skip an entry; name is not set here.
        if (poi != null && poi.base_info != null) {
            RpcCommonPoi commonPoi = new RpcCommonPoi();
            commonPoi.displayName = poi.base_info.displayname;
            commonPoi.address = poi.base_info.address;
            commonPoi.addressDetail = poi.base_info.addressAll;
            commonPoi.latitude = poi.base_info.lat;
            commonPoi.longitude = poi.base_info.lng;
            commonPoi.cityId = poi.base_info.city_id;
            commonPoi.cityName = poi.base_info.city_name;
            commonPoi.poi_id = poi.base_info.poi_id;
            commonPoi.countryID = poi.base_info.countryId;
            commonPoi.countryCode = poi.base_info.countryCode;
            commonPoi.searchId = poi.searchId;
            commonPoi.srcTag = poi.base_info.srctag;
            return commonPoi;
        }
        return null;
    }

    /**
     * RpcCommonPoi -> RpcPoi
     */
    public static RpcPoi toPoi(RpcCommonPoi poi) {
        // A new base info is always created, so the result's base_info is never null; fields are
        // copied in the reverse mapping of toCommonPoi, for example addressDetail to addressAll
        // and srcTag to srctag.
        if(poi == null) {
            return null;
        }
        RpcPoi rpcPoi = new RpcPoi();
        rpcPoi.base_info = new RpcPoiBaseInfo();
        rpcPoi.base_info.displayname = poi.displayName;
        rpcPoi.base_info.address = poi.address;
        rpcPoi.base_info.addressAll = poi.addressDetail;
        rpcPoi.base_info.lat = poi.latitude;
        rpcPoi.base_info.lng = poi.longitude;
        rpcPoi.base_info.city_name = poi.cityName;
        rpcPoi.base_info.city_id = poi.cityId;
        rpcPoi.base_info.poi_id = poi.poi_id;
        rpcPoi.base_info.countryId = poi.countryID;
        rpcPoi.base_info.countryCode = poi.countryCode;
        rpcPoi.searchId = poi.searchId;
        rpcPoi.base_info.srctag = poi.srcTag;
        return rpcPoi;
    }
}
