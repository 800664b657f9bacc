/*
 * Holds the parameters shared by address requests and turns them into a query map through
 * getCommonParam. Subclasses such as PoiSelectParam fill the fields and then add their own entries
 * to the returned map. The app version is kept in a static field, so once read it is reused by
 * every instance in the process.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 地址相关数据定义 包含通用参数
 *
 */
public class CommonParam implements Serializable {

    /**
     * 是否是全球化请求
     */
    public boolean isGlobalRequest = false;

    /**
     * 产品ID
     */
    public int productid;

    /**
     * 重要参数
     */
    public String accKey;

    /**
     * 地图类型
     */
    public String mapType;

    /**
     * 用户当前位置 地址
     */
    public RpcPoiBaseInfo currentAddress;
    /**
     * Position the user picked; when set, getCommonParam sends it as select_lat and select_lng.
     */
    public RpcPoiBaseInfo searchTargetAddress;

    /**
     * 坐标系
     */
    public String coordinateType;

    /**
     * 发起方
     */
    public String requesterType;

    /**
     * 当前APP的版本号
     */
    private static String appVersion;

    /**
     * 当前业务线
     */
    public String passengerType;

    /**
     * 手机号码
     */
    public String phoneNum;

    /**
     * token值
     */
    public String token;

    /**
     * 调用方标识
     */
    public String callerId;

    /**
     * 扩展参数，供不同业务线使用
     */
    public String extendParam;

    /**
     * 获取通用参数
     * @param context
     * @return
     */
    public Map<String, Object> getCommonParam(Context context){
        // appVersion is filled from the context only while empty, so the first non-empty read is
        // reused by all later calls and an empty result is retried next time.
        if(TextUtils.isEmpty(appVersion)) {
            // 缓存版本号
            appVersion = SystemUtil.getVersionName(context);
        }

        Map map = new HashMap();
        map.put("imei", SystemUtil.getIMEI());
        map.put("product_id", productid);
        map.put("acc_key", accKey);
        map.put("app_version", appVersion); // APP的版本号
        map.put("platform", "2");
        map.put("app_id", context.getPackageName()); // 包名
        map.put("map_type", mapType); // 使用的地图类型

        // Global requests always send wgs84; others send coordinateType unchanged, even when it is
        // null.
        map.put("coordinate_type", isGlobalRequest?"wgs84":coordinateType); // 使用的坐标系
        map.put("requester_type", requesterType); // 请求发起方
        // Language comes only from LocaleCodeHolder here, and the key is left out when that value
        // is empty.
        String lang = LocaleCodeHolder.getInstance().getCurrentLang();
        if(!TextUtils.isEmpty(lang)) {
            map.put("lang", lang);
        }
        if(!TextUtils.isEmpty(callerId)){
            map.put("caller_id", callerId);
        }
        // Optional text fields are added only when non-empty, so the server sees a missing key
        // rather than an empty value.
        if(!TextUtils.isEmpty(passengerType)) {
            map.put("passenger_type", passengerType); // 业务线标识
        }
        if(!TextUtils.isEmpty(phoneNum)) {
            map.put("phone", phoneNum); // 用户手机号码
        }
        if(!TextUtils.isEmpty(token)) {
            map.put("token", token); // 用户token
        }
        if(!TextUtils.isEmpty(extendParam)){
            map.put("extend_param", extendParam); // 扩展参数
        }
        if (currentAddress != null) {
            map.put("user_loc_lat", currentAddress.lat); // 用户当前位置坐标
            map.put("user_loc_lng", currentAddress.lng); // 用户当前位置坐标
        }

        if (searchTargetAddress != null) {
            map.put("select_lat", searchTargetAddress.lat); // 用户选择位置坐标
            map.put("select_lng", searchTargetAddress.lng); // 用户选择位置坐标
        }
        map.put("sub_app_version", "app_version_6_0"); //子app版本号
        return map;
    }
}
