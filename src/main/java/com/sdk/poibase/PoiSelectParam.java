/*
 * Describes one address selection session on top of the shared request fields of CommonParam:
 * city, address type, start and end point pairs, header and entrance modes, recommendations,
 * station and fence data, display switches and the user callbacks. getParamMap extends the common
 * map with the live token and phone from getUserInfoCallback, getBodyMap supplies the request
 * body, and clone gives a shallow copy. The emptiness checks delegate to PoiSelectPointPair, which
 * in turn asks its RpcPoi whether base info is filled.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 地址数据实体类
 *
 */
public class PoiSelectParam<A, C> extends CommonParam implements Cloneable{

    /**
     * 城市ID
     */
    public int city_id;

    /**
     * 城市名称
     */
    public String city_name;

    /** 起点or终点 { @link ADDRESS_TYPE_START | ADDRESS_TYPE_END} */
    public int addressType = ADDRESS_TYPE_START;

    /**
     * 出发时间
     */
    public String departure_time;

    /**
     * 使用场景
     */
    public String order_type = "0";

    /**
     * 查询字段
     */
    public String assist;

    /**
     * 查询字段
     */
    public String mansearch;

    /**
     * 查询字段
     */
    public String is_no_cache;

    /**
     * 业务线标识
     */
    public String businessType = "";

    /**
     * 点击搜索框进来的页面标识
     */
    public String confirmEntrancePage;

    /**
     * 确认页入口类型 { @link ENTRANCE_SUG_TYPE 等}
     */
    public int entranceDepartureConfirmPageType;

    /**
     * 查询字段
     */
    public String is_test;

    /**
     * 当前traceId
     */
    public String currentTraceId = "";

    public String query;

    /**
     * 搜索框提示文案
     */
    public String searchHint;

    public String textSearchSessionID = "";

    /**
     * 透传WiFi信息
     */
    public String wifiInfor;

    /**
     * 是否显示选择城市
     */
    public boolean showSelectCity = true;

    /**
     * 搜索页配置项：是否可以选择城市
     */
    public boolean canSelectCity = true;

    /**
     * 搜索页配置项：搜索页面是否展示常用地址信息
     */
    public boolean showCommonAddress = true;

    public boolean isUseStationCardInConfirmPage = true;

    public boolean isUseStyleWithV5ForConfirmPage = false;

    /**
     * 起点数据
     */
    public PoiSelectPointPair startPoiAddressPair;

    /**
     * 终点数据
     */
    public PoiSelectPointPair endPoiAddressPair;

    /**
     * 头部展示类型 { @link SHOW_START_END 等}
     */
    public int headerShowType;

    /** 字体缩放比例 */
    public float fontScale = 0.0f;

    /**
     * 是否跨城
     */
    public boolean isCrossCity = false;

    /**
     * 是否展示站点信息
     */
    public boolean isShowStationInfo;

    public ArrayList<RpcPoi> recommends;

    public FenceInfo recFenceInfo;

    public StationInfo stationInfo;

    /**
     * 要不要展示所有城市的数据
     */
    public boolean showAllCity = false;

    /**
     * 要不要隐藏家/公司地址
     */
    public boolean hideHomeCompany = false;
    /**
     * 可以选择的所有城市列表
     */
    private ArrayList<C> cities;

    /**
     * 是否展示路况播报
     */
    public boolean isDisplayTrafficReport = true;

    /**
     * 跳转登陆接口
     */
    public AddressManagerCallback managerCallback;

    /**
     * 获取用户信息接口
     */
    public AddressGetUserInfoCallback getUserInfoCallback;

    /**
     * 传递实体类的句柄
     */
    public static final String EXTRA_ADDRESS_PARAM = "ExtraAddressParam";

    /**
     * 起终点界面显示
     */
    public static final int SHOW_START_END = 1;

    /**
     * 起点界面显示
     */
    public static final int SHOW_START_ONLY = 2;

    /**
     * 终点界面显示
     */
    public static final int SHOW_END_ONLY = 3;

    /**
     * 途径点界面显示
     */
    public static final int SHOW_WAY_POINT = 4;

    /**
     * 上车点
     */
    public static final int ADDRESS_TYPE_START = 1;

    /**
     * 目的地
     */
    public static final int ADDRESS_TYPE_END = 2;

    /**
     * 家地址
     */
    public static final int ADDRESS_TYPE_HOME = 3;

    /**
     * 公司地址
     */
    public static final int ADDRESS_TYPE_COMPANY = 4;

    /**
     * 途经点
     */
    public static final int ADDRESS_TYPE_WAYPOINT = 5;


    /**
     * 联想搜索页作为入口
     */
    public static final int ENTRANCE_SUG_TYPE = 1;

    /**
     * 在确认页进入
     */
    public static final int ENTRANCE_ORDER_CONFORM_PAGE = 2;

    /**
     *  订单区块卡片作为入口
     */
    public static final int ENTRANCE_ORDER_BLOCK_TYPE = 3;

    /**
     *  机场区块卡片作为入口
     */
    public static final int ENTRANCE_AIRPORT_BLOCK_TYPE = 4;

    /**
     * 设置所有的城市信息
     * @param cities
     */
    public void setCities(ArrayList<C> cities) {
        // Stores the caller's list itself, so later changes to it show through getCities and
        // through any clone.
        this.cities = cities;
    }

    /**
     * 获取所有的城市信息
     * @return
     */
    public ArrayList<C> getCities() {
        return cities;
    }

    /**
     * True only when the pair exists and its RpcPoi reports non-empty base info; a pair whose
     * rpcPoi is null counts as empty.
     */
    public boolean isStartPoiAddressPairNotEmpty(){
        if(startPoiAddressPair != null && startPoiAddressPair.isRpcPoiNotempty()){
            return true;
        }
        return false;
    }

    /**
     * AddressParamUtil.toPoiSelectParam never fills the end pair, so params built there report
     * false here until endPoiAddressPair is set.
     */
    public boolean isEndPoiAddressPairNotEmpty(){
        if(endPoiAddressPair != null && endPoiAddressPair.isRpcPoiNotempty()){
            return true;
        }
        return false;
    }

    @Override
    public PoiSelectParam clone() {
        PoiSelectParam param = null;
        try {
            // Includes the inherited CommonParam fields; start and end pairs, lists and callbacks
            // are shared, so changing a pair's rpcPoi through one copy shows in the other.
            param = (PoiSelectParam) super.clone();
        } catch (CloneNotSupportedException e) {
            // 本类实现了Cloneable，不会走到这里
            e.printStackTrace();
        }
        return param;
    }

    /**
     * getUserInfoCallback must be set before this runs, since both lookups call it without a null
     * check, and context must be non-null for the common map.
     */
    public Map<String, Object> getParamMap(Context context) {

        // The common map may already hold token and phone from the inherited fields; the callback
        // values below replace them only when non-empty.
        Map map = getCommonParam(context);

        // 不管什么页面,都有token,phone
        if(!TextUtils.isEmpty(getUserInfoCallback.getToken())) {
            map.put("token", getUserInfoCallback.getToken());
        }

        // For example, an empty phone from the callback keeps a phoneNum already put by
        // getCommonParam, while a non-empty one replaces it.
        String phone = getUserInfoCallback.getPhoneNumber();
        if (!TextUtils.isEmpty(phone)) {
            map.put("phone", phone);
        }

        return map;
    }

    /**
     * Body entries are kept apart from the query map; only wifi_info is ever added, and only when
     * wifiInfor has text.
     */
    public HashMap<String, Object> getBodyMap() {
        HashMap params = new HashMap();
        if (!TextUtils.isEmpty(wifiInfor)) {
            params.put("wifi_info", wifiInfor);
        }
        return params;

    }
}
