/*
 * Builds the request parameter maps that the key-report feature sends to its backend, and wraps
 * RPC services in a dynamic proxy. Each public builder starts from an empty HashMap, copies fields
 * from inputs such as ReportHistoryParameter, FixInfo, RealTimeInfo, ReportItem, MapParameter or
 * VerificationEventParam, and returns the map. Several builders end by calling
 * putNewFourDepartmentAcckey, which overwrites productid and acckey with fixed values, so it must
 * stay the last write of those keys. The report and update builders pass the selected item through
 * checkToReplaceWithSubTypeAndAddSpecialParameter, which can swap reporttype for a selected
 * sub-type and add extra keys. The getRpcService methods create a service from RpcServiceFactory
 * and return a java.lang.reflect.Proxy whose handler forwards each call to that service.
 */
package com.didi.sdk.keyreport;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.tools.RpcServiceFetchConfig;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.ReverseParam;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.i;
import com.didichuxing.apollo.sdk.k;
import com.didichuxing.bigdata.dp.locsdk.e;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求参数组装
 */
public class NetworkParameter {

    /**
     * 获取上报历史列表参数
     *
     * @param parameter history parameter
     * @return 新的参数
     */
    public static HashMap<String, Object> getReportHistoryParameter(ReportHistoryParameter parameter) {
        // The op is always getreportinfo and imei is always sent; the API-version check below
        // picks the rest of the keys.
        HashMap<String, Object> params = new HashMap<>();
        params.put("op", "getreportinfo");
        params.put("imei", parameter.imei);

        // The new API path merges the extendValue parameters before putNewFourDepartmentAcckey
        // runs, so an extend value named productid or acckey is overwritten by the fixed values.
        if (CommonUtil.isNewAPiVersion(parameter)) { // 新的方式
            params.put("phone", parameter.phoneNum);
            params.put("platform", 1);
            params.put("app_version", parameter.appVersion);
            params.put("user_id", parameter.userId);
            // addParametersFromExtendvalue puts into the map it receives and returns that same
            // map, so this reassignment keeps the same object.
            params = addParametersFromExtendvalue(params, parameter.extendValue);
            putNewFourDepartmentAcckey(params);
        } else { // 老的方式
            // The old API path asks for at most 50 records for one order, with infotype fixed at
            // 2.
            params.put("maxnum", 50);
            params.put("orderid", parameter.orderId);
            params.put("infotype", 2);

            putNewFourDepartmentAcckey(params);
        }
        return params;
    }

    /**
     * 添加extend value 中的参数
     *
     * @param params      参数列表
     * @param extendvalue 对象
     * @return 添加了extend value 中的参数列表
     */
    public static HashMap<String, Object> addParametersFromExtendvalue(HashMap params, String extendvalue) {
        // A null or empty extend value leaves params unchanged.
        if (TextUtils.isEmpty(extendvalue)) {
            return params;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(extendvalue);
            // Only keys inside the top-level "parameters" object are copied, and getString turns
            // each value into text; for example {"parameters":{"city":5}} adds city -> "5".
            jsonObject = jsonObject.getJSONObject("parameters");

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                params.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * 获取提交的问题个数
     *
     * @param parameter historyParamter
     * @return 参数
     */
    public static HashMap<String, Object> getReportHistoryCountParameter(ReportHistoryParameter parameter) {
        // Uses the same orderid, imei and infotype 2 as the old history request, with op
        // getreportnumber.
        HashMap<String, Object> params = new HashMap<>();
        params.put("op", "getreportnumber");
        params.put("orderid", parameter.orderId);
        params.put("imei", parameter.imei);
        params.put("infotype", 2);
        putNewFourDepartmentAcckey(params);
        return params;
    }

    /**
     * 组装上报更新参数
     *
     * @param selectedEvents selected events
     * @param reportOp       report id
     * @param desc           imei
     * @param screenShoot    description
     * @param mapParameter   地图参数
     * @return 参数
     */
    public static HashMap<String, Object> getUpdateParameter(Context context, ReportItem selectedEvents, String reportOp,
                                                             String desc, String screenShoot, MapParameter mapParameter) {
        // The argument named desc is sent as imei and the one named screenShoot as description;
        // callers must pass the values in that order.
        HashMap<String, Object> params = new HashMap<>();
        params.put("op", "didiappupdate");
        params.put("srcid", "1");
        params.put("imei", desc);
        params.put("description", screenShoot);

        // An address that is empty or the literal text "null" is left out of the request.
        if (!TextUtils.isEmpty(mapParameter.address) && !"null".equals(mapParameter.address)) {
            params.put("address", mapParameter.address);
        }

        // poiname and both coordinates are put even when the map parameter holds null for them.
        params.put("poiname", mapParameter.addressAmend);
        params.put("locationx", mapParameter.longitude);
        params.put("locationy", mapParameter.latitude);

        params.put("reportid", reportOp);

        LogUtils.e("ReportTrace", "address:%s, latitude:%s, longitude:%s", mapParameter.address, mapParameter.latitude, mapParameter.longitude);
        // This default report type may be replaced by a selected sub-type on the next line.
        params.put("reporttype", selectedEvents.showInfo.report_type);

        // The boolean result is ignored; any change happens directly in params.
        checkToReplaceWithSubTypeAndAddSpecialParameter("reporttype", selectedEvents, params);
        putNewFourDepartmentAcckey(params);
        return params;
    }

    /**
     * Picks the toggle by client type and returns its config's "group_name" only when the toggle
     * exists, its c() returns true and d() returns a config; every other case yields "empty".
     */
    private static String getGroupName(boolean isDriver) {
        k toggle = null;
        if (isDriver) {
            toggle = a_2.a("one_key_driver_512_version_Android");
        } else {
            toggle = a_2.a("onekey_report_520_version_Android");
        }
        if (toggle != null && toggle.c()) {
            i config = toggle.d();
            if (config != null) {
                return config.a("group_name", "empty");
            }
        }
        return "empty";
    }

    /**
     * 获取拉取配置应用参数
     *
     * @param fixInfo      固定参数
     * @param realTimeInfo 实时数据
     * @return 参数列表
     */
    public static HashMap getFetchConfigParameter(FixInfo fixInfo, RealTimeInfo realTimeInfo) {
        // Collects the city, entrance page, product, user type, account key, order state and
        // device identity used to fetch the report configuration.
        HashMap params = new HashMap();

        params.put("city_id", realTimeInfo.getCityCode());
        params.put("entrance_id", realTimeInfo.getCurrentPageId());
        params.put("platform", 2);

        params.put("requester_type", fixInfo.getRequesterType());
        params.put("product_id", fixInfo.getProductid());
        params.put("productid", fixInfo.getProductid());
        // usertype is 1 for a driver client or when the sub-user type is "1", and 2 otherwise.
        if (CommonUtil.isDriverClient(fixInfo)) {
            params.put("usertype", 1);
        } else if ("1".equals(fixInfo.getSubUserType())) {
            params.put("usertype", 1);
        } else {
            params.put("usertype", 2);
        }

        // An empty account key is derived from the product id; Integer.valueOf throws
        // NumberFormatException if the product id is not numeric.
        String acckey = fixInfo.getAccKey();
        if (TextUtils.isEmpty(acckey)) {
            acckey = CommonUtil.bizIdToAcckey(Integer.valueOf(fixInfo.getProductid()));
        }
        // The same key value is sent under both spellings, acckey and acc_key.
        params.put("acckey", acckey);

        params.put("acc_key", acckey);

        String orderStatus = realTimeInfo.getOrderStatus();
        // A missing order status is sent as "0" instead of being left out.
        if (TextUtils.isEmpty(orderStatus)) {
            params.put("order_status", "0");
        } else {
            params.put("order_status", orderStatus);
        }

        // Order type and carpool type are only sent when non-empty.
        String orderType = realTimeInfo.getOrderType();
        if (!TextUtils.isEmpty(orderType)) {
            params.put("order_type", realTimeInfo.getOrderType());
        }

        String carpoolType = realTimeInfo.carpoolType();
        if (!TextUtils.isEmpty(carpoolType)) {
            params.put("carpool", realTimeInfo.carpoolType());
        }

        params.put("app_version", fixInfo.getAppver());
        // Uses the same driver check as usertype to choose which toggle supplies the group name.
        params.put("group_name", getGroupName(CommonUtil.isDriverClient(fixInfo)));
        params.put("imei", fixInfo.getImei());
        params.put("phone", fixInfo.getPhonenum());

        return params;
    }

    /**
     * 事件详情
     *
     * @param fixInfo 固定数据
     * @param eventId 事件id
     * @return 参数
     */
    public static HashMap<String, Object> getEventDetailParameter(FixInfo fixInfo, String eventId) {
        // Passing an empty detailResult means the request carries no "op" key.
        return getFetchEventVoteParameter(fixInfo, eventId, "");
    }

    /**
     * 事件详情选择结果
     *
     * @param fixInfo      固定参数
     * @param eventId      事件id
     * @param detailResult 选择结果
     * @return 参数
     */
    public static HashMap<String, Object> getEventVoteResultParameter(FixInfo fixInfo, String eventId, String detailResult) {
        return getFetchEventVoteParameter(fixInfo, eventId, detailResult);
    }

    /**
     * 获取详情参数
     *
     * @param fixInfo      固定参数
     * @param eventId      事件id
     * @param detailResult result
     * @return HashMap<String,Object>
     */
    private static HashMap<String, Object> getFetchEventVoteParameter(FixInfo fixInfo, String eventId, String detailResult) {
        // Shared builder for the event detail and vote requests; only eventid and op depend on the
        // call, the rest comes from fixInfo and fixed values.
        HashMap<String, Object> params = new HashMap<>();

        // eventid and op are only put when non-empty, so a detail request with an empty event id
        // has neither.
        if (!TextUtils.isEmpty(eventId)) {
            params.put("eventid", eventId);
        }

        if (!TextUtils.isEmpty(detailResult)) {
            params.put("op", detailResult);
        }

        params.put("userid", fixInfo.getUserid());
        params.put("product_id", fixInfo.getProductid());

        // Same account key fallback as in getFetchConfigParameter, with the same
        // NumberFormatException on a non-numeric product id.
        String acckey = fixInfo.getAccKey();
        if (TextUtils.isEmpty(acckey)) {
            acckey = CommonUtil.bizIdToAcckey(Integer.valueOf(fixInfo.getProductid()));
        }
        params.put("acc_key", acckey);

        // Language, platform and app id are fixed values here rather than taken from fixInfo.
        params.put("lang", "zh-CN");
        params.put("app_version", fixInfo.getAppver());
        params.put("platform", 2);
        params.put("app_id", "com.sdu.didi.gsui");
        params.put("requester_type", fixInfo.getRequesterType());

        params.put("productid", fixInfo.getProductid());
        params.put("imei", fixInfo.getImei());
        params.put("phone", fixInfo.getPhonenum());

        return params;
    }

    /**
     * 事件详情更新
     *
     * @param fixInfo     固定数据
     * @param eventId     事件id
     * @param operate     上报类型
     * @param thumbnails  按钮类型
     * @param selectSrcid 描述
     * @return 参数
     */
    public static HashMap<String, Object> getEventUpdateParameter(FixInfo fixInfo,
                                                                  String eventId,
                                                                  String operate,
                                                                  String thumbnails,
                                                                  String selectSrcid) {
        // Arguments map to keys by position: operate goes to report_type, thumbnails to
        // button_type and selectSrcid to description.
        HashMap<String, Object> params = new HashMap<>();

        params.put("product_id", fixInfo.getProductid());

        String acckey = fixInfo.getAccKey();
        if (TextUtils.isEmpty(acckey)) {
            acckey = CommonUtil.bizIdToAcckey(Integer.valueOf(fixInfo.getProductid()));
        }

        params.put("acc_key", acckey);
        params.put("app_version", fixInfo.getAppver());
        params.put("platform", 2);
        params.put("app_id", "com.sdu.didi.gsui");
        params.put("requester_type", fixInfo.getRequesterType());
        params.put("description", selectSrcid);
        params.put("lang", "zh-CN");
        params.put("eventid", eventId);
        // srcid is the integer 1 here, while the report and update builders send the string "1".
        params.put("srcid", 1);
        params.put("op", "detailupdate");
        params.put("report_type", operate);
        params.put("button_type", thumbnails);

        params.put("userid", fixInfo.getUserid());
        params.put("imei", fixInfo.getImei());
        params.put("phone", fixInfo.getPhonenum());

        return params;
    }

    /**
     * Returns true only when a non-empty sub-type replaced the value under parameterKey; the
     * search runs only when multi-select is off and the item has parallel entries.
     */
    private static boolean checkToReplaceWithSubTypeAndAddSpecialParameter(String parameterKey, ReportItem selectedEvents, HashMap<String, Object> params) {
        if (!Constant.SUPPORT_MULTI_SELECT && !selectedEvents.showInfo.parallel_list.isEmpty()) {
            // Even when no sub-type comes back, the search may already have added special
            // parameter keys to params.
            String subReportType = getSubTypeIDAndSpecialParameter(params, selectedEvents.showInfo.parallel_list);
            LogUtils.e("ReportTrace", "subReportType:" + subReportType);
            if (!TextUtils.isEmpty(subReportType)) {
                params.put(parameterKey, subReportType);
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search over the selected items: a selected item with its own parallel_list is
     * searched recursively and that result is returned at once, a selected item with a
     * parameter_name adds parameter_name -> sub_report_type and the scan goes on, and the first
     * selected item with neither ends the search with its sub_report_type. For example, a list
     * with selected {parameter_name "lane", sub "3"} then selected {sub "12"} puts lane=3 and
     * returns "12".
     */
    private static String getSubTypeIDAndSpecialParameter(HashMap<String, Object> params,
                                                          ArrayList<ItemShowInfo.ParallelItemInfo> item_info) {
        String subReportType = "";

        // A null or empty list returns the empty string.
        if (item_info == null || item_info.isEmpty()) {
            LogUtils.e("ReportTrace", "Get sub item it error.");
            return subReportType;
        }
        for (ItemShowInfo.ParallelItemInfo itemInfo : item_info) {
            if (itemInfo.report_list != null && !itemInfo.report_list.isEmpty()) {
                for (ItemShowInfo.EventItemInfo eventItem : itemInfo.report_list) {
                    if (eventItem != null && eventItem.is_selected) {
                        if (eventItem.parallel_list != null && !eventItem.parallel_list.isEmpty()) {
                            return getSubTypeIDAndSpecialParameter(params, eventItem.parallel_list);
                        } else if (!TextUtils.isEmpty(eventItem.parameter_name)) {
                            params.put(eventItem.parameter_name, eventItem.sub_report_type);
                            LogUtils.e("ReportTrace", "Get special parameter:%s, value:%s", eventItem.parameter_name, eventItem.sub_report_type);
                        } else {
                            subReportType = eventItem.sub_report_type;
                            return subReportType;
                        }
                    }
                }
            }
        }

        // Reached when no selected item gave a sub-type; the caller's TextUtils.isEmpty check
        // treats this null like an empty result, so reporttype is kept.
        return null;
    }

    /**
     * 一键反馈提交参数
     *
     * @param context      上下文
     * @param selectEvents 事件
     * @param fixInfo      固定参数
     * @param realTimeInfo 实时参数
     * @return 参数
     */
    public static HashMap getReportParameter(Context context, ReportItem selectEvents, FixInfo fixInfo,
                                             RealTimeInfo realTimeInfo) {
        // Assembles the one-key report submission from the selected item, fixed client data,
        // real-time trip data and the current device location.
        HashMap<String, Object> params = new HashMap<>();
        params.put("entrance_id", realTimeInfo.getCurrentPageId());
        // The op comes from the selected item's extra info rather than being fixed.
        params.put("op", selectEvents.extraInfo.mOp);
        params.put("srcid", "1");
        params.put("platform", "1");

        params.put("reportmode", selectEvents.showInfo.reportMode);

        // Same usertype rule as the config fetch: 1 for drivers or sub-user type "1", otherwise 2.
        if (CommonUtil.isDriverClient(fixInfo)) {
            params.put("usertype", 1);
        } else if ("1".equals(fixInfo.getSubUserType())) {
            params.put("usertype", 1);
        } else {
            params.put("usertype", 2);
        }

        // Map data is optional; poiname and poiid are only sent when non-empty and not the literal
        // text "null".
        if (selectEvents.mapParameter != null) {
            if (!TextUtils.isEmpty(selectEvents.mapParameter.address)
                    && !"null".equals(selectEvents.mapParameter.address)) {
            }

            if (!TextUtils.isEmpty(selectEvents.mapParameter.addressAmend)
                    && !"null".equals(selectEvents.mapParameter.addressAmend)) {
                params.put("poiname", selectEvents.mapParameter.addressAmend);
            }

            if (!TextUtils.isEmpty(selectEvents.mapParameter.poiid)
                    && !"null".equals(selectEvents.mapParameter.poiid)) {
                params.put("poiid", selectEvents.mapParameter.poiid);
            }
        }

        // Optional fixed and trip fields below are added only when non-empty, so a missing order
        // id leaves no orderid key at all.
        if (!TextUtils.isEmpty(fixInfo.getSdkver())) {
            params.put("sdkver", fixInfo.getSdkver());
        }

        params.put("imei", fixInfo.getImei());
        params.put("userid", fixInfo.getUserid());
        params.put("phonenum", fixInfo.getPhonenum());

        if (!TextUtils.isEmpty(fixInfo.getNickname())) {
            params.put("nickname", fixInfo.getNickname());
        }

        params.put("appver", fixInfo.getAppver());
        params.put("businessid", fixInfo.getProductid());

        if (!TextUtils.isEmpty(realTimeInfo.getOrderAddressStart())) {
            params.put("orderstart", realTimeInfo.getOrderAddressStart());
        }

        if (!TextUtils.isEmpty(realTimeInfo.getOrderAddressEnd())) {
            params.put("orderend", realTimeInfo.getOrderAddressEnd());
        }

        if (!TextUtils.isEmpty(realTimeInfo.getCityCode())) {
            params.put("citycode", realTimeInfo.getCityCode());
        }

        if (!TextUtils.isEmpty(realTimeInfo.getRouteID())) {
            params.put("routeid", realTimeInfo.getRouteID());
        }

        if (!TextUtils.isEmpty(realTimeInfo.getOrderID())) {
            params.put("orderid", realTimeInfo.getOrderID());
        }

        if (!TextUtils.isEmpty(realTimeInfo.getTravelID())) {
            params.put("travelid", realTimeInfo.getTravelID());
        }

        if (!TextUtils.isEmpty(realTimeInfo.getDirection())) {
            params.put("direction", realTimeInfo.getDirection());
        }

        // The default report type, possibly replaced by a selected sub-type through the following
        // call.
        params.put("reporttype", selectEvents.showInfo.report_type);
        checkToReplaceWithSubTypeAndAddSpecialParameter("reporttype", selectEvents, params);

        // The update-toast flag is sent as 1 or 0.
        params.put("updateable", selectEvents.extraInfo.driverNeedUpdateToast ? 1 : 0);

        if (!TextUtils.isEmpty(selectEvents.extraInfo.mDescription)) {
            params.put("description", selectEvents.extraInfo.mDescription);
        }

        // Location is added only when CommonUtil.getLocation returns one, so locationx and
        // locationy may be absent.
        putLocation(context, params);

        putNewFourDepartmentAcckey(params);

        // In debug mode the finished map is checked and a ReportException is thrown for a required
        // key that holds null.
        if (Constant.DEBUG_MODE) {
            checkParameter(selectEvents, params, fixInfo);
        }
        return params;
    }

    /**
     * 获取组装参数
     *
     * @param midLatLng midpoint LatLng
     * @param bizId     biz id
     * @return 组装参数
     */
    private static ReverseParam getRevereParam(LatLng midLatLng, String bizId) {
        // A product id that is null or not a number falls back to 260; midLatLng must be non-null
        // because its coordinates are read directly.
        ReverseParam params = new ReverseParam();
        try {
            params.productid = Integer.parseInt(bizId);
        } catch (NumberFormatException e) {
            params.productid = 260;
        }
        params.reverseLat = midLatLng.latitude;
        params.reverseLng = midLatLng.longitude;

        return params;
    }

    /**
     * 请求反向地址用户信息解析
     *
     * @param context    上下文
     * @param midLatLng  中心点
     * @param productStr 产品id
     * @return 参数map
     */
    public static HashMap<String, Object> getReverseParameter(Context context, LatLng midLatLng, String productStr) {
        // Only productid and the reverse coordinates come from the arguments; every other field is
        // sent as ReverseParam holds it after construction.
        ReverseParam params = getRevereParam(midLatLng, productStr);
        HashMap<String, Object> map = new HashMap<>();
        if (params == null) {
            return map;
        }

        map.put("if_version", 1);
        map.put("productid", params.productid);
        map.put("datatype", params.isPassenger);
        map.put("maptype", params.mapType);
        map.put("from_lng", params.reverseLng);
        map.put("from_lat", params.reverseLat);
        map.put("plng", params.userLng);
        map.put("plat", params.userLat);
        // Flags are sent as 1 or 0 through convertBoolean.
        map.put("is_history", convertBoolean(params.isHistory));
        map.put("is_filter_recom", convertBoolean(params.isFilterRecom));
        map.put("is_fence", convertBoolean(params.isFence));
        map.put("phone", params.phoneNum);
        map.put("passengerid", params.passengerId);
        map.put("strategy", params.strategy);
        map.put("sdkmaptype", params.mapSdkType);
        // The account key is derived from the parsed, or fallback, product id.
        map.put("acckey", CommonUtil.bizIdToAcckey(params.productid));
        // This put replaces the datatype value written from isPassenger, so the sent datatype is
        // always the string "1".
        map.put("datatype", "1");
        // The device's Android ID and model are read directly from the platform for each request.
        map.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("model", android.os.Build.MODEL);
        // maplevel is sent only when non-empty.
        if (params.maplevel != null && !TextUtils.isEmpty(params.maplevel)) {
            map.put("maplevel", params.maplevel);
        }
        return map;
    }


    private static int convertBoolean(boolean b) {
        return b ? 1 : 0;
    }


    /**
     * Overwrites productid and acckey with fixed values; callers run it after any earlier write of
     * those keys, such as the extend-value merge in getReportHistoryParameter.
     */
    private static void putNewFourDepartmentAcckey(HashMap params) {
        params.put("productid", 30000);
        params.put("acckey", "YOUR_ACC_KEY");
    }


    /**
     * 上传参数设置
     *
     * @param context context
     * @param params  参数列表
     */
    private static void putLocation(Context context, HashMap<String, Object> params) {

        // Sends locationx from the location's e() and locationy from its d(); nothing is put when
        // no location is available.
        e location = CommonUtil.getLocation(context);
        if (location != null) {
            params.put("locationx", location.e());
            params.put("locationy", location.d());
        }
    }

    public static HashMap<String, Object> getVerificationEventParam(VerificationEventParam verificationEventParam) {
        // String fields are sent only when non-empty, except lang, which falls back to "zh-CN";
        // the fields after userid are put unconditionally, even when null.
        HashMap<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(verificationEventParam.productId)) {
            params.put("product_id", verificationEventParam.productId);
        }
        if (!TextUtils.isEmpty(verificationEventParam.accKey)) {
            params.put("acc_key", verificationEventParam.accKey);
        }
        if (!TextUtils.isEmpty(verificationEventParam.appVersion)) {
            params.put("app_version", verificationEventParam.appVersion);
        }
        if (!TextUtils.isEmpty(verificationEventParam.platform)) {
            params.put("platform", verificationEventParam.platform);
        }
        if (!TextUtils.isEmpty(verificationEventParam.appId)) {
            params.put("app_id", verificationEventParam.appId);
        }
        if (!TextUtils.isEmpty(verificationEventParam.requesterType)) {
            params.put("requester_type", verificationEventParam.requesterType);
        }
        if (!TextUtils.isEmpty(verificationEventParam.phone)) {
            params.put("phone", verificationEventParam.phone);
        }
        if (!TextUtils.isEmpty(verificationEventParam.token)) {
            params.put("token", verificationEventParam.token);
        }
        if (!TextUtils.isEmpty(verificationEventParam.imei)) {
            params.put("imei", verificationEventParam.imei);
        }
        if (!TextUtils.isEmpty(verificationEventParam.lang)) {
            params.put("lang", verificationEventParam.lang);
        } else {
            params.put("lang", "zh-CN");
        }
        if (!TextUtils.isEmpty(verificationEventParam.callerId)) {
            params.put("caller_id", verificationEventParam.callerId);
        }
        if (!TextUtils.isEmpty(verificationEventParam.extendParam)) {
            params.put("extend_param", verificationEventParam.extendParam);
        }
        if (!TextUtils.isEmpty(verificationEventParam.apiName)) {
            params.put("api_name", verificationEventParam.apiName);
        }
        if (!TextUtils.isEmpty(verificationEventParam.op)) {
            params.put("op", verificationEventParam.op);
        }
        if (!TextUtils.isEmpty(verificationEventParam.userId)) {
            params.put("userid", verificationEventParam.userId);
        }

        params.put("usertype", verificationEventParam.userType);

        params.put("user_loc_lng", verificationEventParam.userLocLng);
        params.put("user_loc_lat", verificationEventParam.userLocLat);

        params.put("mid", verificationEventParam.mid);
        params.put("mresult", verificationEventParam.result);
        params.put("route_id", verificationEventParam.route_id);

        if (!TextUtils.isEmpty(verificationEventParam.logid)) {
            params.put("logid", verificationEventParam.logid);
        }

        params.put("duration", verificationEventParam.duration);
        params.put("order_id", verificationEventParam.order_id);
        params.put("mtype", verificationEventParam.mType);
        return params;
    }

    /**
     * Invocation handler that forwards each proxied call to the wrapped service object.
     */
    public static class ProxyLogService implements InvocationHandler {
        private Object sub;

        public ProxyLogService(Object sub) {
            this.sub = sub;
        }

        @Override
        public Object invoke(Object arg0, Method method, Object[] args)
                throws Throwable {
            Object result = null;
            // method.getName 是被代理的方法的方法名称
            // args 是被代理的方法的运行参数
            result = method.invoke(sub, args);
            return result;
        }

        /**
         * A null argument array counts as zero arguments.
         */
        private static int size(Object[] objs) {
            return objs == null ? 0 : objs.length;
        }

        /**
         * Logs each non-null argument other than an RPC callback as JSON, tagged with the method
         * name.
         */
        private void showParamsLog(Method method, Object[] params) {
            String methodName = method == null ? "" : method.getName();
            int paramsLength = size(params);
            if (paramsLength > 0) {
                Gson gson = new Gson();
                for (int i = 0; i < paramsLength; i++) {
                    Object o = params[i];
                    if (o != null && !(o instanceof RpcService.Callback)) {
                        Log.d("ProxyLogService", "request:" + methodName + "--"
                                + gson.toJson(o));
                    }
                }
            }
        }
    }

    /**
     * 创建经 ProxyLogService 代理的拉取配置服务
     */
    public static RpcServiceFetchConfig getRpcService(Context context, Class<? extends RpcService> rpcServiceInterface, String
            serviceDiscoveryKey) {

        // The proxy implements every interface of the created service's class; the cast succeeds
        // only if that class implements RpcServiceFetchConfig, otherwise ClassCastException is
        // thrown.
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(rpcServiceInterface, serviceDiscoveryKey);

        ProxyLogService proxy = new ProxyLogService(rpcService);
        RpcServiceFetchConfig sub = (RpcServiceFetchConfig) Proxy.newProxyInstance(
                rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(),
                proxy);
        return sub;

    }

    /**
     * 创建经 ProxyLogService 代理的事件投票服务
     */
    public static RpcServiceEventVote getRpcService1(Context context, Class<? extends RpcService> rpcServiceInterface, String
            serviceDiscoveryKey) {

        // Same proxy setup as getRpcService, cast to RpcServiceEventVote.
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(rpcServiceInterface, serviceDiscoveryKey);

        ProxyLogService proxy = new ProxyLogService(rpcService);
        RpcServiceEventVote sub = (RpcServiceEventVote) Proxy.newProxyInstance(
                rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(),
                proxy);
        return sub;

    }

    /**
     * Creates the report service from the RpcServiceReport interface itself and wraps it in the
     * same forwarding proxy.
     */
    public static RpcServiceReport getRpcService(Context context, String serviceDiscoveryKey) {
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(RpcServiceReport.class, serviceDiscoveryKey);

        ProxyLogService proxy = new ProxyLogService(rpcService);
        RpcServiceReport sub = (RpcServiceReport) Proxy.newProxyInstance(
                rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(),
                proxy);
        return sub;
    }


    /**
     * Logs every parameter, then fails on any of six required keys that is present with a null
     * value; a key that was never put passes, so an omitted orderid is accepted while an imei put
     * as null throws.
     */
    private static void checkParameter(ReportItem selectEvents, HashMap<String, Object> params, FixInfo fixInfo) {
        LogUtils.d("ReportTrace", "Params size:%d", params.size());
        Set<Map.Entry<String, Object>> entrySet = params.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (Constant.DEBUG_MODE) {
                LogUtils.d("ReportTrace", "parameters:(" + key + ":" + value + ")");
            }
        }
        String[] parameter = new String[]{
                "imei", "reporttype", "orderid", "locationx", "locationy", "citycode"
        };

        List<String> parameterList = Arrays.asList(parameter);
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            if (parameterList.contains(key) && entry.getValue() == null) {
                throw new ReportException(ReportException.ERROR_CODE_PARAMETER, key + " should not be null.");
            }
        }
    }

}
