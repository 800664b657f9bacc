/*
 * Carries everything a caller passes into the address search: product and city ids, the address
 * type, the user's current and chosen positions, query fields, display switches, callbacks, way
 * points and a city list. getAddressTypeDescribe and getQueryType translate addressType into a
 * label and a numeric query type. The static getParamMap and getBodyMap turn the fields into
 * request parameters, and AddressParamUtil converts the whole object into a PoiSelectParam. clone
 * gives a shallow copy, so lists, addresses and callbacks stay shared with the original.
 */
package com.sdk.poibase;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 地址数据实体类
 */
public class AddressParam<A, C> implements Serializable, Cloneable {

    /**
     * 产品id
     */
    public int productid;

    /**
     * 城市id
     */
    public int city_id;

    /**
     * 起点or终点 { @link ADDRESS_TYPE_START | ADDRESS_TYPE_END }
     */
    public int addressType = ADDRESS_TYPE_START;

    /**
     * 用户当前位置 地址
     */
    public RpcPoiBaseInfo currentAddress;

    /**
     * 当前目的地地址
     */
    public RpcPoiBaseInfo targetAddress;

    /**
     * 重要参数
     */
    public String accKey;

    /**
     * 地图类型
     */
    public String mapType;

    /**
     * 查询字段
     */
    public String departure_time;

    /**
     * 查询字段
     */
    public String order_type;

    /**
     * 查询字段
     */
    public String query;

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
     * 查询字段
     */
    public String is_test;

    /**
     * 坐标系
     */
    public String coordinate_type;

    /**
     * 发起方
     */
    public String requester_type;

    /**
     * 语言
     */
    public String lang;

    /**
     * 是否显示选择城市
     */
    public boolean showSelectCity = true;

    /**
     * 搜索页配置项：是否可以选择城市
     */
    public boolean canSelectCity = true;

    /**
     * 字体缩放比例
     */
    public float fontScale = 0.0f;

    /**
     * 乘客,司机,商务乘客
     */
    public String passengerType;

    /**
     * 可以选择的所有城市列表
     */
    private ArrayList<C> cities;

    /**
     * 跳转登陆接口
     */
    public AddressManagerCallback managerCallback;

    /**
     * 获取用户信息接口
     */
    public AddressGetUserInfoCallback getUserInfoCallback;

    /**
     * 是否跨城
     */
    public boolean isCrossCity = false;

    /**
     * 是否显示所有城市
     */
    public boolean showAllCity = false;

    /**
     * 搜索框提示文案
     */
    public String searchHint;

    /**
     * 是否展示路况播报
     */
    public boolean isDisplayTrafficReport = true;

    /**
     * 透传WiFi信息
     */
    public String wifiInfor;

    /**
     * 要不要隐藏家/公司地址
     */
    public boolean hideHomeCompany = false;

    /**
     * 地图类型
     */
    public String sdkMapType;

    /**
     * 是否是全球化请求
     */
    public boolean isGlobalRequest = false;

    /**
     * 调用方标识
     */
    public String callerId;

    /**
     * 扩展参数，供不同业务线使用
     */
    public String extendParams;

    /**
     * 状态码回调，点击搜索、返回按钮时的事件回调
     */
    public SearchOperationStatusCallback searchOperationStatusCallback;

    /**
     * 根据搜索文案进行搜索回调
     */
    public AddressSearchTextCallback searchTextCallback;

    /**
     * 搜索页面进入确认页，标示From
     */
    public String enterPoiConfirmPageType;

    /**
     * 途经点数据列表
     */
    public ArrayList<WayPointDataPair> wayPointDataPairList = new ArrayList<>();

    /**
     * 通用地址类型
     */
    public static final int ADDRESS_TYPE_GENERAL = 900;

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
     * 乘客type
     */
    public static final String PASSENGER_TYPE = "1";

    /**
     * 司机type
     */
    public static final String DRIVER_TYPE = "2";

    /**
     * 商务乘客type
     */
    public static final String BUSINESSS_PASSENGERR_TYPE = "3";

    /**
     * 默认query type值
     */
    public static final int QTYPE_UNKNOW = 8;

    /**
     * 传递实体类的句柄
     */
    public static final String EXTRA_ADDRESS_PARAM = "ExtraAddressParam";

    /**
     * 是否展示途经点新引导气泡
     */
    public boolean isShowWayPointNewGuidebubble = false;

    /**
     * 是否展示城市索引控件
     */
    public boolean isShowCityIndexControlView = true;

    /**
     * 是否展示目的地地图入口
     */
    public boolean isDispalyDestinationMapEntrance = false;

    /**
     * 搜索页是否显示键盘
     */
    public boolean showKeyboard = false;

    /**
     * 设置所有的城市信息
     *
     * @param cities
     */
    public void setCities(ArrayList<C> cities) {
        // Stores the caller's list itself, so later changes to that list show through getCities
        // and through any clone of this object.
        this.cities = cities;
    }

    /**
     * 获取所有的城市信息
     *
     * @return
     */
    public ArrayList<C> getCities() {
        return cities;
    }

    /**
     * 获取当前地址类型的描述
     *
     * @param context
     * @return
     */
    public String getAddressTypeDescribe(Context context) {
        // Without a context no resource lookup is possible, so null is returned instead of
        // throwing.
        if (context == null) {
            return null;
        }
        Resources rs = context.getResources();
        // Only the start, end, home and company types have a label; ADDRESS_TYPE_WAYPOINT,
        // ADDRESS_TYPE_GENERAL and any other value fall through to null.
        if (ADDRESS_TYPE_START == addressType) {
            return rs.getString(R.string.base_one_address_from);
        } else if (ADDRESS_TYPE_END == addressType) {
            return rs.getString(R.string.base_one_address_to);
        } else if (ADDRESS_TYPE_HOME == addressType) {
            return rs.getString(R.string.base_one_address_input_home);
        } else if (ADDRESS_TYPE_COMPANY == addressType) {
            return rs.getString(R.string.base_one_address_input_company);
        } else {
            return null;
        }
    }

    /**
     * 根据地址类型获取查询类型
     * @return
     */
    public int getQueryType() {
        // Maps the address type onto query type codes: start gives 0, end gives 1, home gives 4
        // and everything else gives 5. For example addressType 3 (home) yields 4, while
        // addressType 4 (company), 5 (way point) and 900 (general) all yield 5.
        int qType;
        if (addressType == AddressParam.ADDRESS_TYPE_START) {
            qType = 0;
        } else if (addressType == AddressParam.ADDRESS_TYPE_END) {
            qType = 1;
        } else if (addressType == AddressParam.ADDRESS_TYPE_HOME) {
            qType = 4;
        }else {
            qType = 5;
        }
        return qType;
    }

    @Override
    public AddressParam clone() {
        AddressParam param = null;
        try {
            // Object.clone copies primitives, but the address objects, the city and way point
            // lists and the callbacks are the same instances in both copies.
            param = (AddressParam) super.clone();
        } catch (CloneNotSupportedException e) {
            // 本类实现了Cloneable，不会走到这里
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Builds the query parameter map for one request; context and addressParam must both be
     * non-null, since getPackageName and the field reads run without checks. Null fields are still
     * put as null values, except caller_id and extend_params, which appear only when non-empty.
     */
    public static Map<String, Object> getParamMap(Context context, AddressParam addressParam) {

        Map map = new HashMap();
        map.put("imei", SystemUtil.getIMEI());

        // Token and phone are included only when a user-info callback is set; they are read from
        // it at call time and may themselves be null.
        if (addressParam.getUserInfoCallback != null) {
            // 普通参数
            map.put("token", addressParam.getUserInfoCallback.getToken());
            map.put("phone", addressParam.getUserInfoCallback.getPhoneNumber());
        }
        map.put("product_id", addressParam.productid);
        map.put("acc_key", addressParam.accKey);
        map.put("app_version", SystemUtil.getVersionName());
        map.put("platform", "2");
        map.put("app_id", context.getPackageName());
        map.put("map_type", addressParam.mapType);
        // Because RegionChecker.isPointInRegion returns false for every point, only
        // isGlobalRequest switches this to wgs84; otherwise the caller's coordinate_type is sent
        // as is.
        map.put("coordinate_type", RegionChecker.isRequestInRegion(addressParam) ? "wgs84" : addressParam.coordinate_type);
        map.put("requester_type", addressParam.requester_type);

        // An empty or null lang falls back to the app-wide current language from LocaleCodeHolder.
        if(TextUtils.isEmpty(addressParam.lang)){
            map.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        }else {
            map.put("lang", addressParam.lang);
        }

        map.put("passenger_type", addressParam.passengerType);
        // Coordinates are sent only for addresses that are set, so a request without a current or
        // target address simply lacks those keys.
        if (addressParam.currentAddress != null) {
            // 用户当前位置
            map.put("user_loc_lat", addressParam.currentAddress.lat);
            map.put("user_loc_lng", addressParam.currentAddress.lng);
        }
        if (addressParam.targetAddress != null) {
            // 用户选择位置
            map.put("select_lat", addressParam.targetAddress.lat);
            map.put("select_lng", addressParam.targetAddress.lng);
        }

        if(!TextUtils.isEmpty(addressParam.callerId)){
            map.put("caller_id", addressParam.callerId);
        }

        if(!TextUtils.isEmpty(addressParam.extendParams)){
            map.put("extend_params", addressParam.extendParams);
        }

        return map;
    }

    /**
     * Returns a fresh map on each call; it stays empty unless wifiInfor holds text, in which case
     * it carries wifi_info.
     */
    public HashMap<String, Object> getBodyMap() {
        HashMap params = new HashMap();
        if(!TextUtils.isEmpty(wifiInfor)){
            params.put("wifi_info", wifiInfor);
        }
        return params;
    }

    @Override
    public String toString() {
        // Lists only a subset of the fields; query fields, callbacks and way points are left out.
        return "AddressParam{" +
                "addressType=" + addressType +
                ", productid=" + productid +
                ", accKey='" + accKey + '\'' +
                ", isGlobalRequest='" + isGlobalRequest + '\'' +
                ", canSelectCity=" + canSelectCity +
                ", sdkMapType='" + sdkMapType + '\'' +
                ", mapType='" + mapType + '\'' +
                ", currentAddress=" + currentAddress +
                ", targetAddress=" + targetAddress +
                ", isCrossCity=" + isCrossCity +
                ", showAllCity=" + showAllCity +
                ", hideHomeCompany=" + hideHomeCompany +
                ", fontScale=" + fontScale +
                ", cities=" + cities +
                ", callerId=" + callerId +
                ", extendParams=" + extendParams +
                '}';
    }
}
