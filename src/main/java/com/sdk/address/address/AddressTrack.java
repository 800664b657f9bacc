/*
 * Static helpers that turn address-picker actions into analytics events. Each builds a parameter
 * map from AddressParam (product id, phone, user id, current location) and from the item involved,
 * then chooses an event id. For most methods the id depends on whether the picker edits the start
 * or end address, and often on whether a search query is typed. Every event goes out through
 * trackEvent. Most methods return silently on a null AddressParam, and those that branch only on
 * start and end send nothing for other address types. addressTypeName converts the type into the
 * type_od label.
 */
package com.sdk.address.address;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;

import java.util.HashMap;
import java.util.Map;

public class AddressTrack{

	/**
	 * Sends the from-home or to-home event. Any address type other than start or end sends
	 * nothing.
	 */
	public static void trackHomeAddressClick(AddressParam param, RpcCommonPoi poi){
		if (param == null) {
			return;
		}
		HashMap<String, Object> params = buildPoiParams(poi);
		if(param.addressType == AddressParam.ADDRESS_TYPE_START){
			trackEvent("tone_p_x_adrs_fromhmaddr_ck", params);
		} else if(param.addressType == AddressParam.ADDRESS_TYPE_END){
			trackEvent("tone_p_x_adrs_tohmaddr_ck", params);
		}
	}

	/**
	 * Copies the common POI's id, display name, address and coordinates into a new map; the home
	 * and work click events share it.
	 */
	private static HashMap<String, Object> buildPoiParams(RpcCommonPoi poi) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", poi.poi_id);
		params.put("content", poi.displayName);
		params.put("address", poi.address);
		params.put("poi_lng", poi.longitude);
		params.put("poi_lat", poi.latitude);
		return params;
	}

	public static void trackWorkAddressClick(AddressParam param, RpcCommonPoi poi){
		if (param == null) {
			return;
		}
		HashMap<String, Object> params = buildPoiParams(poi);
		if(param.addressType == AddressParam.ADDRESS_TYPE_START){
			trackEvent("tone_p_x_adrs_fromwkaddr_ck", params);
		} else if(param.addressType == AddressParam.ADDRESS_TYPE_END){
			trackEvent("tone_p_x_adrs_towkaddr_ck", params);
		}
	}

	/**
	 * 取消选址的点击事件
	 */
	public static void trackAddressCancel(AddressParam param, String query){
		if (param == null) {
			return;
		}
		// The phone number is added only when the user callback exists and returns a non-empty
		// number.
		Map<String, Object> params = new HashMap<>();
		params.put("productid", param.productid);
		if(param.getUserInfoCallback != null){
			String phoneNumber = param.getUserInfoCallback.getPhoneNumber();
			if(!TextUtils.isEmpty(phoneNumber)){
				params.put("phone", phoneNumber);
			}
		}
		// An empty query means the user left the recommendation list (adrs event); a non-empty
		// query means the suggestion list (sug event).
		if (param.addressType == AddressParam.ADDRESS_TYPE_START) {
			if(TextUtils.isEmpty(query)){
				trackEvent("tone_p_x_adrs_fromaddrcancl_ck", params);
			}else{
				trackEvent("tone_p_x_sug_fromaddrcancl_ck", params);
			}
		} else if(param.addressType == AddressParam.ADDRESS_TYPE_END) {
			if(TextUtils.isEmpty(query)){
				trackEvent("tone_p_x_adrs_toaddrcancl_ck", params);
			}else{
				trackEvent("tone_p_x_sug_toaddrcancl_ck", params);
			}
		}
	}

	/**
	 * 点击推荐列表的地址
	 */
	public static void trackRecommendItemClick(AddressParam param, RpcPoiBaseInfo info, String query, String groupIndex, String index, RpcRecSug.TrackParameterForChild trackParameterForChild) {
		// Also returns when info is null, because every POI field below comes from it.
		if (param == null || info == null) {
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("productid", param.productid);
		if(param.getUserInfoCallback != null){
			String phoneNumber = param.getUserInfoCallback.getPhoneNumber();
			if(!TextUtils.isEmpty(phoneNumber)){
				params.put("phone", phoneNumber);
			}
			params.put("passenger_id", param.getUserInfoCallback.getUid());
		}
		params.put("content", info.displayname);
		params.put("rank", groupIndex);//搜索结果排在第几组
		params.put("rank_sub", index);//搜索结果或推荐地址排在第几个
		params.put("uid", info.poi_id);
		params.put("address", info.address);
		params.put("poi_lng", info.lng);
		params.put("poi_lat", info.lat);
		if(param.currentAddress != null){
			// The user's current coordinates are sent as strings, while the POI coordinates keep
			// their own type.
			params.put("lng", String.valueOf(param.currentAddress.lng));
			params.put("lat", String.valueOf(param.currentAddress.lat));
		}
		params.put("srctag", info.srctag);
		if (trackParameterForChild != null) {
			params.put("searchid", trackParameterForChild.searchId);
			params.put("searchname", trackParameterForChild.searchName);
		}

		// An empty query selects the recommendation-list event. Otherwise the query is added and
		// the suggestion-list event is sent; for the end address, the first POI tag's name is also
		// added when the tag list and that name are both non-empty.
		if (param.addressType == AddressParam.ADDRESS_TYPE_START) {
			if(TextUtils.isEmpty(query)) {
				trackEvent("tone_p_x_adrs_fromrecomlst_ck", params);
			}else {
				params.put("query", query);
				trackEvent("tone_p_x_sug_fromsuglst_ck", params);
			}
		} else if(param.addressType == AddressParam.ADDRESS_TYPE_END) {
			if(TextUtils.isEmpty(query)){
				trackEvent("tone_p_x_adrs_torecomlst_ck", params);
			}else{
				params.put("query", query);
				if(!CollectionUtils.isEmpty(info.poi_tag) && !TextUtils.isEmpty(info.poi_tag.get(0).name)) {
					params.put("tag_name", info.poi_tag.get(0).name);
				}
				trackEvent("tone_p_x_sug_tosuglst_ck", params);
			}
		}
	}

	/**
	 * Sent when the recommendation list is shown; resp_time is the caller's request duration,
	 * passed through unchanged.
	 */
	public static void trackRecommendInputShow(AddressParam param, RpcRecSug recSug, String recTime){
		if (param == null) {
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("searchid", recSug.search_id);
		params.put("searchname", recSug.search_name);
		if(param.currentAddress != null){
			params.put("lng", String.valueOf(param.currentAddress.lng));
			params.put("lat", String.valueOf(param.currentAddress.lat));
		}
		params.put("resp_time", recTime);//请求时长
		if (param.addressType == AddressParam.ADDRESS_TYPE_START) {
			trackEvent("tone_p_x_adrs_fromrecominput_ck", params);
		} else if(param.addressType == AddressParam.ADDRESS_TYPE_END){
			trackEvent("tone_p_x_adrs_torecominput_ck", params);
		}
	}

	/**
	 * Like trackRecommendInputShow, but also records the product id and the typed query.
	 */
	public static void trackQueryInput(AddressParam param, RpcRecSug recSug, String query, String recTime){
		if (param == null) {
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("productid", param.productid);
		params.put("query", query);
		params.put("searchid", recSug.search_id);
		params.put("searchname", recSug.search_name);
		if(param.currentAddress != null){
			params.put("lng", String.valueOf(param.currentAddress.lng));
			params.put("lat", String.valueOf(param.currentAddress.lat));
		}
		params.put("resp_time", recTime);

		if (param.addressType == AddressParam.ADDRESS_TYPE_START) {
			trackEvent("tone_p_x_adrs_fromqryinput_ck", params);

		} else if(param.addressType == AddressParam.ADDRESS_TYPE_END){
			trackEvent("tone_p_x_adrs_toqryinput_ck", params);
		}
	}

	/**
	 * Uses one event id for every address type; type_od tells them apart.
	 */
	public static void trackClearQuery(AddressParam params){
		if (params == null) {
			return;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("type_od", addressTypeName(params.addressType));
		trackEvent("tone_p_x_adrs_toclearquery_ck", map);
	}

	public static void trackSwitchCity(AddressParam params, String query) {
		if (params == null) {
			return;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("type_od", addressTypeName(params.addressType));
		// For example, an empty query gives "rec" and a query of "abc" gives "sug".
		map.put("type_page", TextUtils.isEmpty(query)?"rec":"sug");
		trackEvent("tone_p_x_adrs_swtcity_ck", map);
	}


	/**
	 * Uses the same event id as trackSwitchCity, with type_od fixed to "first_page".
	 */
	public static void trackSwitchCityFirstPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("type_od", "first_page");
        map.put("type_page", TextUtils.isEmpty("")?"rec":"sug");
        trackEvent("tone_p_x_adrs_swtcity_ck", map);
	}


	/**
	 * The constant names are sent verbatim through toString as type_error.
	 */
	public enum ErrorType{
		no_result,//没结果
		network_abnormal,//网络异常
		service_abnormal//服务异常
	}

	public static void trackError(AddressParam params, boolean isSuggest, ErrorType errorType) {
		if (params == null) {
			return;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("type_od", addressTypeName(params.addressType));
		map.put("type_error", errorType.toString());
		// isSuggest picks the suggestion-error event over the recommendation-error event.
		trackEvent(isSuggest? "tone_p_sug_error" : "tone_p_rec_error", map);
	}

	/**
	 * 下车点确认按钮点击
     */
	public static void trackDropoffConfirm(AddressParam params, RpcPoi airConfirmPoi, RpcPoi oldPoi) {
		// Accepts a null AddressParam; the user fields are then left out but the event is still
		// sent.
		Map<String, Object> map = new HashMap<>();
		if(params!= null && params.getUserInfoCallback != null){
			map.put("phone", params.getUserInfoCallback.getPhoneNumber());
			map.put("passenger_id", params.getUserInfoCallback.getUid());
		}
		// The confirmed POI's id and name are added only when its base info is non-empty; the
		// card's top and bottom texts come from its drop-off card when present.
		if(airConfirmPoi != null && airConfirmPoi.isBaseInforNotEmpty()){
			map.put("poiid_confirm", airConfirmPoi.base_info.poi_id);
			map.put("poi_display_name_confirm", airConfirmPoi.base_info.displayname);
		}
		if(airConfirmPoi != null && airConfirmPoi.extend_info != null && airConfirmPoi.extend_info.dropOffCardInfo != null){
			StartBottomCardInfo info = airConfirmPoi.extend_info.dropOffCardInfo;
			if(info.cardTop != null ){
				map.put("card_top_text", info.cardTop.content);
			}
			if(info.cardBottom != null){
				map.put("card_bottom_text", info.cardBottom.content);
			}
		}
		if(oldPoi != null && oldPoi.isBaseInforNotEmpty()){
			map.put("poi_display_name", oldPoi.base_info.displayname);
		}

		trackEvent("dropoff_confirm_button_ck", map);

	}
	/**
	 * 下车点确认返回
	 */
	public static void trackDropoffConfirmBack(AddressParam params) {
		// Always sent, even with null params, in which case the map is empty.
		Map<String, Object> map = new HashMap<>();
		if(params!= null && params.getUserInfoCallback != null){
			map.put("phone", params.getUserInfoCallback.getPhoneNumber());
			map.put("passenger_id", params.getUserInfoCallback.getUid());
		}
		trackEvent("dropoff_confirm_back_ck", map);

	}

	/**
	 * 下车点确认提示框选择
	 */
	public static void trackDropoffConfirmSwitch(AddressParam params, boolean isSwitch) {
		if (params == null) {
			return;
		}
		Map<String, Object> map = new HashMap<>();
		if(params!= null && params.getUserInfoCallback != null){
			map.put("phone", params.getUserInfoCallback.getPhoneNumber());
			map.put("passenger_id", params.getUserInfoCallback.getUid());
		}
		// isSwitch picks the switch event over the quit event.
		trackEvent(isSwitch? "pas_dropoff_confirm_sw":"pas_dropoff_confirm_quit", map);

	}

	/**
	 * 目的地搜索
	 */
	public static void trackDestinationSwitch(AddressParam params, boolean isSwitch) {
		if (params == null) {
			return;
		}
		Map<String, Object> map = new HashMap<>();
		if(params!= null && params.getUserInfoCallback != null){
			map.put("phone", params.getUserInfoCallback.getPhoneNumber());
			map.put("passenger_id", params.getUserInfoCallback.getUid());

		}
		// The current query is recorded only on quit.
		if(!isSwitch){
			map.put("query", params.query);
		}
		trackEvent(isSwitch? "pas_destination_sw":"pas_destination_quit", map);
	}

	/**
	 * 下车点上方说明文案的展示
	 */
	public static void trackDropoffUpSide(AddressParam params, String dropoffUpSideDesc) {
		if (params == null) {
			return;
		}
		Map<String, Object> map = new HashMap<>();
		if(params!= null && params.getUserInfoCallback != null){
			map.put("phone", params.getUserInfoCallback.getPhoneNumber());
			map.put("passenger_id", params.getUserInfoCallback.getUid());
		}
		// The description is stored as given, null included.
		map.put("dropoff_up_side_desc", dropoffUpSideDesc);
		trackEvent("dropoff_up_side_sw", map);
	}


	/**
	 * 下车点 rego 失败
     */
	public static void trackRegoFailed(AddressParam params, LatLng latLng) {
		if (params == null) {
			return;
		}
		Map<String, Object> map = new HashMap<>();
		if(params != null && params.getUserInfoCallback != null){
			map.put("phone", params.getUserInfoCallback.getPhoneNumber());
			map.put("passenger_id", params.getUserInfoCallback.getUid());
		}
		// The re-geocode point is added only when present, as raw doubles.
		if(latLng != null){
			map.put("rego_lat", latLng.latitude);
			map.put("rego_lng ", latLng.longitude);
		}
		trackEvent("drop_off_rego_failed", map);
	}

	/**
	 * cityQuery picks the city recommendation-list or suggestion-list event, while the address
	 * query only sets type_page.
	 */
	public static void trackCitySearch(AddressParam params, RpcCity city, String query, String cityQuery) {
		if (params == null) {
			return;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("productid", params.productid);
		if(params.getUserInfoCallback != null){
			String phoneNumber = params.getUserInfoCallback.getPhoneNumber();
			if(!TextUtils.isEmpty(phoneNumber)){
				map.put("phone", phoneNumber);
			}
		}
		map.put("type_od", addressTypeName(params.addressType));
		map.put("type_page", TextUtils.isEmpty(query)?"rec":"sug");
		if (city != null) {
			map.put("content", city.name);
			map.put("city_id", city.cityId);
		}
		if (TextUtils.isEmpty(cityQuery)) {
			trackEvent("tone_p_x_adrs_cityreclst_ck", map);
		} else {
			map.put("query", cityQuery);
			trackEvent("tone_p_x_adrs_citysuglst_ck", map);
		}
	}

	/**
	 * type_page follows the address query text, while query records the city search text.
	 */
	public static void trackCityQueryInput(AddressParam params, String queryText, String cityQuery) {
		if (params == null) {
			return;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("type_od", addressTypeName(params.addressType));
		map.put("type_page", TextUtils.isEmpty(queryText)?"rec":"sug");
		map.put("query", cityQuery);
		trackEvent("tone_p_x_adrs_cityqryinput_ck", map);

	}

    public static void trackHaveResult() {
        // Simple events like this one carry no parameters; a null map is passed.
        trackSimpleEvent("click_have_result");
    }

    public static void trackNoResult() {
        trackSimpleEvent("click_no_result");
    }

    public static void trackReportType(int type) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("report_type", type);
        trackEvent("choose_report_type", params);
    }

    public static void trackReportPoi(String poiId) {
        Map<String, Object> params = new HashMap<>();
        params.put("poi_id", poiId);
        trackEvent("choose_report_poi", params);
    }

    public static void trackWaypointAddShow() {
        trackSimpleEvent("gp_waypoint_add_sw");
    }

    public static void trackWaypointAddClick() {
        trackSimpleEvent("gp_waypoint_add_ck");
    }

    public static void trackWaypointDelete() {
        trackSimpleEvent("gp_waypoint_delete_ck");
    }

    public static void trackWaypointSubmit() {
        trackSimpleEvent("gp_waypoint_submit_ck");
    }

    private static void trackSimpleEvent(String eventId) {
        trackEvent(eventId, null);
    }

    /**
     * The single place where events reach the analytics SDK.
     */
    private static void trackEvent(String eventId, Map<String, Object> params) {
        OmegaSDK.trackEvent(eventId, params);
    }

    /**
     * Maps home, company, start and end to "home", "company", "origin" and "dest"; any other value
     * gives "first_page".
     */
    private static String addressTypeName(int addressType) {
        if (addressType == AddressParam.ADDRESS_TYPE_HOME) {
            return "home";
        } else if (addressType == AddressParam.ADDRESS_TYPE_COMPANY) {
            return "company";
        } else if (addressType == AddressParam.ADDRESS_TYPE_START) {
            return "origin";
        } else if (addressType == AddressParam.ADDRESS_TYPE_END) {
            return "dest";
        } else {
            return "first_page";
        }
    }
}
