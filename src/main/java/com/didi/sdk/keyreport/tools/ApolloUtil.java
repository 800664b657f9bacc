/*
 * Turns JSON report-menu configuration into a DialogInfo, either fetched asynchronously over RPC
 * through fetchItemsConfig or read synchronously through getDialogInfo. getDialogInfo falls back
 * to a bundled asset when the raw string is empty, cannot be parsed, or has no groups. jasonParser
 * is the one parser for every source: it requires the report_more.detail object and the
 * menu_item_group array, but reads scalar fields leniently through getStringFromJSONObject.
 * parserParallelList and parserEventList call each other to follow nested parallel_list and
 * report_list arrays to any depth. Two small helpers read experiment toggles by key.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.Preferences;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.ItemConfigs;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.i;
import com.didichuxing.apollo.sdk.k;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApolloUtil {

    //路况apollo实验组
    public static String ROAD_CONTROL_USEFUL_EXPIRMENT_PARM = "useful";
    public static String ROAD_CONTROL_USELESS_EXPIRMENT_PARM = "useless";
    public static String ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE = "onekeyreport_yesorno";

    /**
     * The role and night flags pick each item's default icon, and the half-screen plus night
     * combination renames the remote icon. A missing report_more, detail, menu_item_group or
     * item_list throws JSONException and aborts the whole parse, while a missing string field just
     * becomes "".
     */
    private static DialogInfo jasonParser(final String apolloValue, boolean isDriver, boolean isHalfScreen, boolean isNightMod) throws JSONException {
        DialogInfo dialogInfo = new DialogInfo();
        JSONObject jsonObject = new JSONObject(apolloValue);
        dialogInfo.report_dialog_title = getStringFromJSONObject(jsonObject, "report_dialog_title");
        dialogInfo.report_success_tips = getStringFromJSONObject(jsonObject, "report_success_tips");
        dialogInfo.report_failed_tips =getStringFromJSONObject( jsonObject, "report_failed_tips");
        jsonObject = jsonObject.getJSONObject("report_more");
        jsonObject = jsonObject.getJSONObject("detail");
        dialogInfo.moreInfo.detail.title = getStringFromJSONObject(jsonObject, "title");
        dialogInfo.moreInfo.detail.tips = getStringFromJSONObject(jsonObject, "tips");
        dialogInfo.moreInfo.detail.description = getStringFromJSONObject(jsonObject, "description");
        dialogInfo.moreInfo.detail.button_desc = getStringFromJSONObject(jsonObject, "button_desc");
        // Re-parses the raw string because jsonObject was narrowed to the detail object above, and
        // the group array sits at the top level.
        jsonObject = new JSONObject(apolloValue);
        JSONArray group = jsonObject.getJSONArray("menu_item_group");
        for (int i = 0; i < group.length(); i++) {
            JSONObject groupMember = group.getJSONObject(i);
            LinkedHashSet<ItemShowInfo> items = new LinkedHashSet<ItemShowInfo>();
            String group_name = getStringFromJSONObject(groupMember, "group_name");
            JSONArray itemList = groupMember.getJSONArray("item_list");
            // The set is stored in groups before it is filled, so the items added below reach it
            // through the same reference; LinkedHashSet keeps the item_list order.
            dialogInfo.groups.put(group_name, items);
            for (int j = 0; j < itemList.length(); j++) {
                final JSONObject item = itemList.getJSONObject(j);
                ItemShowInfo showInfo = new ItemShowInfo();
                // Default icon: a driver at night gets the night drawable, a driver by day gets
                // the day drawable, and a passenger gets one drawable whatever the night flag.
                if(isDriver) {
                    if(isNightMod){
                        showInfo.mDefaultIconResId = R.drawable.driver_report_default_icon_night;
                    }else{
                        showInfo.mDefaultIconResId = R.drawable.driver_report_default_icon_day;
                    }
                }else{
                    showInfo.mDefaultIconResId = R.drawable.report_item_default_icon_passenger;
                }

                showInfo.report_icon = getStringFromJSONObject(item, "report_icon");
                showInfo.webUrl = getStringFromJSONObject(item, "h5_url");
                // Only half-screen night mode changes the name, e.g. "jam" becomes "jam_night"; a
                // missing report_icon becomes "_night".
                if(isHalfScreen && isNightMod){
                    showInfo.report_icon += "_night";
                }
                showInfo.report_list_icon = getStringFromJSONObject(item, "report_list_icon");
                showInfo.screen_shot_type = getStringFromJSONObject(item, "screen_shot_type");
                showInfo.update_type = getStringFromJSONObject(item, "update_type");
                showInfo.need_description = getStringFromJSONObject(item, "need_description");
                showInfo.report_type = getStringFromJSONObject(item, "report_type");
                showInfo.report_title = getStringFromJSONObject(item, "report_title");
                showInfo.hint_text = getStringFromJSONObject(item, "hint_text");
                // A missing or non-array parallel_list is logged and leaves the field at its
                // ItemShowInfo default instead of failing the item.
                try {
                    showInfo.parallel_list = parserParallelList(item.getJSONArray("parallel_list"));
                } catch (JSONException e) {
                    LogUtils.w(LogUtils.TAG, e.toString());
                }
                items.add(showInfo);
            }
        }
        return dialogInfo;
    }

    /**
     * parse json.
     */
    public static ArrayList<ItemShowInfo.ParallelItemInfo> parserParallelList(JSONArray parallel_list) throws JSONException {
        // Returns an empty list for null input. An element that is not a JSON object makes
        // getJSONObject throw to the caller, which in this class logs the error and drops that
        // list. A missing report_list only yields an empty list for that entry.
        ArrayList<ItemShowInfo.ParallelItemInfo> list = new ArrayList<ItemShowInfo.ParallelItemInfo>();
        if (parallel_list == null) {
            return list;
        }
        for (int i = 0; i < parallel_list.length(); i++) {
            JSONObject jsonObject = parallel_list.getJSONObject(i);

            String title = getStringFromJSONObject(jsonObject, "title");

            String required = getStringFromJSONObject(jsonObject, "required");

            ArrayList<ItemShowInfo.EventItemInfo> report_list = new ArrayList<ItemShowInfo.EventItemInfo>();
            try {
                report_list = parserEventList(jsonObject.getJSONArray("report_list"));
            } catch (JSONException e) {
                LogUtils.w(LogUtils.TAG, e.toString());
            }

            list.add(new ItemShowInfo.ParallelItemInfo(title, required, report_list));
        }
        return list;
    }

    /**
     * Mirrors parserParallelList one level down: each report_list entry carries a title, a type
     * and a parameter name plus its own optional parallel_list, which is parsed back through
     * parserParallelList.
     */
    private static ArrayList<ItemShowInfo.EventItemInfo> parserEventList(JSONArray report_list) throws JSONException {
        ArrayList<ItemShowInfo.EventItemInfo> list = new ArrayList<ItemShowInfo.EventItemInfo>();
        if (report_list == null) {
            return list;
        }
        for (int i = 0; i < report_list.length(); i++) {
            JSONObject jsonObject = report_list.getJSONObject(i);
            final String sub_report_title = getStringFromJSONObject(jsonObject, "sub_report_title");
            final String sub_report_type = getStringFromJSONObject(jsonObject, "sub_report_type");
            final String parameter_name = getStringFromJSONObject(jsonObject, "parameter_name");
            ArrayList<ItemShowInfo.ParallelItemInfo> items = new ArrayList<ItemShowInfo.ParallelItemInfo>();
            try {
                items = parserParallelList(jsonObject.getJSONArray("parallel_list"));
            } catch (JSONException e) {
                LogUtils.w(LogUtils.TAG, e.toString());
            }
            list.add(new ItemShowInfo.EventItemInfo(parameter_name, sub_report_type, sub_report_title, items));
        }
        return list;
    }


    /**
     * A null object, an empty key or a missing key all give "", so callers get an empty string
     * instead of an exception. getString coerces non-string values, so a number 1 becomes "1".
     */
    public static String getStringFromJSONObject(JSONObject jsonObject, String key){

        String result = "";
        if(jsonObject == null || TextUtils.isEmpty(key)){
            return result;
        }

        try{
            result = jsonObject.getString(key);
        }catch (JSONException e) {
            LogUtils.w(LogUtils.TAG, e.toString());
        }
        return result;
    }

    /**
     * A null or empty key is replaced by a role-based default key, so drivers and passengers look
     * up different experiments when the caller passes none.
     */
    public static boolean getOneKeyApolloExperimentReadyOrNot(String apolloExperimentKey, boolean isDriver) {
        String key = apolloExperimentKey;
        if (TextUtils.isEmpty(apolloExperimentKey)) {
            key = isDriver ? "onekey_report_driver_5012_version" : "onekey_report";
        }
        return a_2.a(key).c();
    }

    public interface FetchConfigCallback {
        void onLoadDataFinish(final DialogInfo dialogInfo);
    }

    public interface FetchEventVoteDetailCallback {

        void onSuccess(EventVoteDetail detail);

        void onFail(String msg);
    }

    /**
     * Request parameters come from fixInfo and realTimeInfo, and response.data is parsed with the
     * same parser as the local path. Both objects are dereferenced in the callbacks, so they must
     * be non-null. callback runs only after a successful parse; a failed request, a non-zero
     * errno, null data or bad JSON all end without calling it.
     */
    public static void fetchItemsConfig(final Context context, final FixInfo fixInfo, final RealTimeInfo realTimeInfo, final boolean isHalfScreen, final FetchConfigCallback callback) {
        final RpcServiceFetchConfig rpcService = NetworkParameter.getRpcService(context, RpcServiceFetchConfig.class, "https://erc.map.example");
        final long startQuery = System.currentTimeMillis();
        RpcService.Callback<ItemConfigs> responseCallback = new RpcService.Callback<ItemConfigs>() {
            @Override
            public void onSuccess(ItemConfigs response) {
                long queryTime = System.currentTimeMillis() - startQuery;
                // Response time is bucketed for tracking: over 1000 ms gives 2 and up to 1000 ms
                // gives 3, e.g. 1500 gives 2 and 1000 gives 3; onFailure reports 1.
                int respTime = queryTime>1000 ? 2 : 3;
                CommonUtil.trackEvent1("map_report_mis_response_time", realTimeInfo.getOrderStatus(),
                        realTimeInfo.getCurrentPageId(), queryTime, respTime, fixInfo);

                LogUtils.e("ReportDebug", "onSuccess(ApolloUtil.java:218) :"+response);
                if (response!=null&&response.data != null && response.errno == 0) {
                    // The last-modify time is saved before parsing, so it is stored even if the
                    // JSON below fails to parse.
                    Preferences.setLastModifyConfigTime(context, response.lastmodify);
                    String jsonRawString = response.data;

                    try {
                        DialogInfo dialogInfo = jasonParser(jsonRawString, CommonUtil.isDriverClient(fixInfo), isHalfScreen, fixInfo.isNightMode());
                        if (callback != null) {
                            callback.onLoadDataFinish(dialogInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                CommonUtil.trackEvent1("map_report_mis_response_time", realTimeInfo.getOrderStatus(),
                        realTimeInfo.getCurrentPageId(), (System.currentTimeMillis() - startQuery), 1, fixInfo);

                LogUtils.e(LogUtils.TAG, e, "Response failure in fetchItemsConfig.");
            }
        };

        HashMap<String, Object> params = NetworkParameter.getFetchConfigParameter(fixInfo, realTimeInfo);
        LogUtils.e("ReportDebug", "fetchItemsConfig(ApolloUtil.java:251) params:"+params);
        rpcService.fetchConfig(params, responseCallback);
    }

    /**
     * Empty input, a JSONException, or a result with no groups all switch to tryGetLocalConfig.
     * The result is null when that fallback also fails.
     */
    private static DialogInfo getDialogInfo(Context context, String apolloExperimentKey, boolean isDriver, String jsonRawString, boolean isHalfScreen, boolean isNightMode) {
        DialogInfo dialogInfo = null;
        // Parse the raw JSON config; fall back to the local config when it is empty or invalid.
        if (!TextUtils.isEmpty(jsonRawString)) {
            try {
                dialogInfo = jasonParser(jsonRawString, isDriver, isHalfScreen, isNightMode);
                // Well-formed JSON with an empty menu_item_group array parses without error but
                // has no groups, so it also falls back.
                if (nothingInJSON(dialogInfo)) {
                    dialogInfo = tryGetLocalConfig(context, isDriver, apolloExperimentKey, isHalfScreen, isNightMode);
                }
            } catch (JSONException e) {
                dialogInfo = tryGetLocalConfig(context, isDriver, apolloExperimentKey, isHalfScreen, isNightMode);
            }
        } else {
            dialogInfo = tryGetLocalConfig(context, isDriver, apolloExperimentKey, isHalfScreen, isNightMode);
        }
        return dialogInfo;
    }

    /**
     * Takes the experiment key, the role and the night flag from fixInfo, so fixInfo must be
     * non-null.
     */
    public static DialogInfo getDialogInfo(Activity activity, FixInfo fixInfo, RealTimeInfo realTimeInfo, boolean isHalfScreen) {
        return getDialogInfo(activity, fixInfo.getApolloKey(), CommonUtil.isDriverClient(fixInfo), isHalfScreen, fixInfo.isNightMode());
    }

    public static DialogInfo getDialogInfo(Context context, String apolloExperimentKey, boolean isDriver, boolean isHalfScreen, boolean isNightMode) {
        String jsonRawString = "";
        i oneKeyApolloExperiment = getOneKeyApolloExperiment(apolloExperimentKey, isDriver);

        // When an experiment object is returned, its report_config value is used; otherwise the
        // empty string leads to the local asset.
        if (oneKeyApolloExperiment != null) {
            jsonRawString = oneKeyApolloExperiment.a("report_config", "");
        }

       return getDialogInfo(context, apolloExperimentKey, isDriver, jsonRawString, isHalfScreen, isNightMode);
    }

    // Check if JSON is empty.
    private static boolean nothingInJSON(DialogInfo dialogInfo) {
        return dialogInfo.groups == null || dialogInfo.groups.isEmpty();
    }

    // Get local default config as a fallback.
    private static DialogInfo tryGetLocalConfig(Context context, boolean isDriver, String apolloExperimentKey, boolean isHalfScreen, boolean isNightMode) {
            AssetManager mAssetManager = context.getAssets();
            DialogInfo dialogInfo = null;
            InputStream inputStream = null;
            try {
                String path = "default_popup_item_config_driver.json";
                // Asset choice: the "sofa_onekey_report_driver" key always uses the driver file.
                // Otherwise a driver in full screen gets the full-screen file, a driver in half
                // screen keeps the driver file, and a passenger gets the passenger file. For
                // example, isDriver=true and isHalfScreen=false with any other key gives the
                // full-screen file.
                if("sofa_onekey_report_driver".equals(apolloExperimentKey)){
                    path = "default_popup_item_config_driver.json";
                }else{
                    if(isDriver) {
                        if(!isHalfScreen) {
                            path = "default_popup_item_config_driver_full_screen.json";
                        }
                    }else{
                        path = "default_popup_item_config_passenger.json";
                    }
                }
                // An IOException from open or read, or a JSONException from parsing, is logged and
                // leaves dialogInfo null; the finally block closes the stream either way.
                inputStream = mAssetManager.open(path);
                String localConfig = readInputStream(inputStream);
                dialogInfo = jasonParser(localConfig, isDriver, isHalfScreen, isNightMode);
                LogUtils.w(LogUtils.TAG, "tryGetLocalConfig with dialog..");
            } catch (IOException e) {
                LogUtils.w(LogUtils.TAG, e, "tryGetLocalConfig with IOException.");
            } catch (JSONException e) {
                LogUtils.w(LogUtils.TAG, e.toString());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return dialogInfo;

    }

    /**
     * Lines are joined without separators, which keeps JSON valid because line breaks there are
     * only whitespace. The platform default charset is used. Closing the BufferedReader also
     * closes the wrapped stream.
     */
    private static String readInputStream(InputStream inputStream) throws IOException {
        InputStreamReader streamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(streamReader);
        StringBuilder textBuilder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                textBuilder.append(line);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                reader.close();
                streamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return textBuilder.toString();
    }

    public static String getExpirmentValue(String experimentName, String groupName, String defaultProb) {
        k apolloToggle = a_2.a(experimentName);
        // Returns defaultProb unchanged when the toggle's c() is false; otherwise d() is asked for
        // groupName, with defaultProb as the fallback.
        return apolloToggle.c() ? apolloToggle.d().a(groupName, defaultProb) : defaultProb;
    }

    public static i getOneKeyApolloExperiment(final String apolloExperimentKey, boolean isDriver) {
        return null;
    }

}
