/*
 * Holds only static fields and two nested holder classes, and has no methods. Final strings serve
 * as fixed keys, codes and endpoint addresses. The non-final static fields can be reassigned at
 * runtime, and every reader then sees the latest value. Most codes are strings rather than
 * numbers, so they must be compared with equals.
 */
package com.didi.sdk.keyreport;

import java.util.Arrays;
import java.util.List;

public class Constant {

    /*配置灰度的apollo的key，和key的value值*/
    public static final String BTS_APOLLO_KEY = "onekey_report_shunfengche_Android";

    public static final String SOFO_DRIVER_APOLLO_KEY = "sofa_onekey_report_driver";

    public static final String MAP_PARAMETER_KEY = "report_more_map_parameter_key";

    public static final String MORE_INFO_ITEM_KEY = "report_more_message_item_key";

    // 用于传递背面曝光上报列表的item中包含的item, title, tip 信息
    public static final String PASS_TO_REPORTED_LIST_DIALOG_INFO_KEY = "pass_to_report_list_dialog_info_key";

    /**
     * Unlike its neighbours, this field is not final, so this type code can be changed at runtime.
     */
    public static String SOUND_TRAFFIC_REPORT_TYPE = "60000";

    public static final String ONE_KEY_REPORT_DIALOG_DATA = "one_key_report_click_dialog_data";

    public static final String ONE_KEY_REPORT_CLICK_ACTION = "one_key_report_click_action";

    public static final String ONE_KEY_REPORT_ITEM_DATA = "one_key_report_item_data";

    public static final String ONE_KEY_REPORT_NOTIFY_ACTION = "one_key_report_notify_action";

    public static final String ONE_KEY_REPORT_NOTIFY_RESULT = "one_key_report_notify_result";

    // 添加新地址
    public static final String ADD_NEW_ADDRES = "50001";

    /**
     * Driver is "1" and passenger "2", the same values as USER_TYPE_DRIVER and USER_TYPE_PASSENGER
     * further down.
     */
    public static final String SUB_USER_TYPE_PASSENGER = "2";
    public static final String SUB_USER_TYPE_DRIVER = "1";

    // 一键上报约车
    public static final String NORMAL_ORDER = "0";
    // 拼车
    public static final String CAR_POOL_ORDER = "1";

    public static final String LOCAL_DRIVER_PACKAGE_NAME = "com.sdu.didi.gsui";

    //产品ID
    public static final String KEY_REPORT_IN_MAP_PRODUCT_ID = "30000";

    public static final String ADDRESS_REPORT_OTHERS = "19000";

    //报错地址
    public static final String REPORT_WRONG_ADDRESS = "51001";

    public static final String REPORT_WRONG_ADDRESS_EXIST = "51002";

    public static final String REPORT_WRONG_ADDRESS_NOT_EXIST = "51003";

    /**
     * EVENT_VOTE_URL holds exactly this value. REVERSE_LOCATION_URL, REPORT_URL,
     * GET_REPORTED_HISTORY_URL and WEBAPP_TRAFIC_REPORT_URL add a path to it, while
     * FETCH_ITEMS_URL uses a different host.
     */
    public static final String MAPAPI_URL = "https://map-service.example";

    //反查用的服务接口
    public static final String REVERSE_LOCATION_URL = "https://map-service.example/poiservice";


    //事件投票
    public static final String EVENT_VOTE_URL = "https://map-service.example";

    //上报服务接口
    public static final String REPORT_URL = "https://map-service.example/trafficevent";

    /**
     * This is a sibling path of REPORT_URL under the same base, not a child of it.
     */
    public static final String GET_REPORTED_HISTORY_URL = "https://map-service.example/reporthistory";

    //获取上报项服务接口
    public static final String FETCH_ITEMS_URL = "https://item-service.example";

    //平台：Android
    public static final String ANDROID_PLATFORM = "2";

    //乘客端对应请求类型
    public static final String REQUEST_TYPE_ANDROID_PASSENGER = "1";

    //司机端对应请求类型
    public static final String REQUEST_TYPE_ANDROID_DRIVER = "2";

    /**
     * Order state codes run from "0" to "3", one per named stage.
     */
    public static final String REPORT_ORDER_STATUS_NO_ORDER = "0";

    public static final String REPORT_ORDER_STATUS_WAIT_PICK = "1";

    public static final String REPORT_ORDER_STATUS_ON_TRIP = "2";

    public static final String REPORT_ORDER_STATUS_END_SERVICE = "3";

    /**
     * Entrance ids "1" to "9" are distinct, one per named entrance, so a new entrance needs a
     * value that is not already used.
     */
    public static final String REPORT_ENTRANCE_ID_PASSENGER_XPANEL = "1";

    public static final String REPORT_ENTRANCE_ID_DRIVER_HOT_MAP = "2";

    public static final String REPORT_ENTRANCE_ID_DRIVER_HOT_MAP_NAVI = "3";

    public static final String REPORT_ENTRANCE_ID_PERSONAL_CENTER = "4";

    public static final String REPORT_ENTRANCE_ID_ORDER = "5";

    public static final String REPORT_ENTRANCE_ID_SUG = "6";

    public static final String REPORT_ENTRANCE_ID_EVENT_VOTE = "7";

    public static final String REPORT_ENTRANCE_ID_DRIVER_SELF_NAVI = "8";
    public static final String REPORT_ENTRANCE_ID_DRIVER_SELF_NAVI_IN_ROUTE = "9";

    /**
     * Close types run from "1" to "4". "4" covers any close that is not one of the first three.
     */
    public static final String REPORT_DIALOG_lAYER_CLICK_CLOSE_TYPE = "1";

    public static final String REPORT_DIALOG_X_CLOSE_TYPE = "2";

    public static final String REPORT_DIALOG_AUTO_CLOSE_TYPE = "3";

    public static final String REPORT_DIALOG_OTHER_CLOSE_TYPE = "4";


    /**
     * Driver is "1" and passenger "2" here, while the REQUEST_TYPE_ANDROID fields map passenger to
     * "1" and driver to "2". The two sets must not be swapped.
     */
    public static final String USER_TYPE_PASSENGER = "2";

    public static final String USER_TYPE_DRIVER = "1";

    /**
     * Arrays.asList returns a fixed-size list, so set works but add or remove throws
     * UnsupportedOperationException. Its two ids are the same values as TW_TAXI and HK_TAXI in
     * SidConverter.
     */
    public static final List<String> UN_SUPPORT_PRODUCT_LIST = Arrays.asList("362", "310");

    /**
     * This and most of the flags and limits after it are not final, so readers get whatever value
     * was last assigned.
     */
    public static boolean SUPPORT_MULTI_SELECT = false;

    /**
     * Both user types allow 3 items per row. They are separate fields, so each can be tuned on its
     * own.
     */
    public static int USER_TYPE_PASSENGER_MAX_ROW_ITEM_COUNT = 3;

    public static int USER_TYPE_DRIVER_MAX_ROW_ITEM_COUNT = 3;

    public static int SCREEN_SHOT_FAIL_RETRY_TIME = 2;

    /**
     * These order keys are non-final, unlike REPORTED_ID_KEY and the MORE_INFO keys below.
     */
    public static String ORDER_USERTYPE_KEY = "report_user_type_key";

    public static String ORDER_ID_KEY = "report_order_id_key";

    public static String ORDER_BUSSINESS_NAME_KEY = "report_order_bussiness_name_key";

    public static String ORDER_BUSSINESS_ID_KEY = "report_order_bussiness_id_key";

    public static String ORDER_IMEI_KEY = "report_imei_key";

    public static final String REPORTED_ID_KEY = "report_more_message_reported_id_key";

    public final static String MORE_INFO_CONTENT_KEY = "more_info_content_key";

    public final static String MORE_INFO_POI_DESCRIPTION_INFO_KEY = "more_info_poi_description_info_key";

    public final static String MORE_INFO_MAP_INFO_KEY = "more_info_map_info_key";

    /**
     * Full-width bracketed suffixes meaning optional and required, for input titles.
     */
    public final static String MORE_INFO_TITLE_TEXT_INPUT_SUFFIX_OPTIONAL = "（选填）";
    public final static String MORE_INFO_TITLE_TEXT_INPUT_SUFFIX_NEEDED = "（必填）";

    public final static String MORE_INFO_GALLERY_KEY = "more_info_gallery_key";

    public final static String MORE_INFO_AUDIO_KEY = "more_info_audio_key";

    public final static String MORE_INFO_ABANDON_KEY = "more_info_abandon_key";

    public final static String MORE_INFO_SHOW_INFO_KEY = "more_info_show_info_key";

    public static final String WEBAPP_TRAFIC_REPORT_URL = "https://map-service.example/sugreport";

    /**
     * Path fragments starting with '/', named for the add and wrong-address cases.
     */
    public final static String WEBAPP_TRAFIC_REPORT_ADD_FRAGMENT = "/new";

    public final static String WEBAPP_TRAFIC_REPORT_WRONG_FRAGMENT = "/modify";

    /**
     * 10 * 1000 evaluates to 10000, which the trailing note reads as 10 s. By the same reading,
     * RECORD_AUDIO_DURATION's 21 * 1000 is 21 s.
     */
    public static int DRIVER_MAX_OPEN_DURATION = 10 * 1000; // 10s

    /** 最长录音时间 */
    public static int RECORD_AUDIO_DURATION = 21 * 1000; // 21s

    public static boolean DEBUG_MODE = false;

    /**
     * Unlike the duration fields around it, this field is final, and no unit is given for it here.
     */
    public static final int BUTTON_CLICK_MIN_SPACE_TIME = 1000;

    // 操作对话框的Activity关闭的广播
    public static String POPUP_MORE_INFO_FINISH_BROADCAST = "popup_dialog_more_info_finish_broadcast";

    // Dialog点击的Item响应之后的广播
    public static String REPORT_RESPONSE_FINISH_BROADCAST = "one_key_report_response_finish_broadcast";

    // 杀掉常驻丶程序的广播
    public static String POPUP_MORE_INFO_KILL_SELF_BROADCAST = "popup_dialog_more_info_kill_self_broadcast";

    public static int DRIVER_ANIMATION_DURATION = 300;

    // 走Apollo的配置项
    public static String APPLO_WEB_CONTROL = "OneKeyReport_UseH5Detail_Android";

    /**
     * Failure codes are negative: -9 for cancelled by user, -10 for no response and -11 for IO
     * exception. 0 is success, and the positive codes 1 and 2 mark no items and a failed database
     * read.
     */
    public static int REPORT_HISTORY_RESPONSE_CODE_CANCELL_BY_USER = -9;

    public static int REPORT_HISTORY_RESPONSE_CODE_NO_RESPONSE = -10;

    public static int REPORT_HISTORY_RESPONSE_CODE_IO_EXCEPTION = -11;

    public static int REPORT_HISTORY_RESPONSE_CODE_SUCCESS = 0;

    public static int REPORT_HISTORY_RESPONSE_CODE_NO_ITEMS = 1;

    public static int REPORT_HISTORY_RESPONSE_CODE_READ_DB_FAIL = 2;

    public static boolean is_a_stupid_pm = true;

    public final static String WEB_ACTIVITY_ACTION = "didi.passenger.intent.action.WebActivity";

    /**
     * A non-static inner class, but its fields are compile-time constants, so code reads them as
     * Constant.SidConverter.TW_TAXI without creating any instance.
     */
    public class SidConverter {
        public static final String TW_TAXI = "362";
        public static final String HK_TAXI = "310";
    }

    public static final class TestImageUris {

        static final String BASE = "https://i.imgur.com/";
        static final String EXT = ".jpg";
        /**
         * Each of the 34 entries is built as BASE plus an id plus EXT, so all of them share one
         * host and the ".jpg" extension. BASE and EXT are package-private, but URLS is public.
         */
        public static final String[] URLS = {
                BASE + "CqmBjo5" + EXT,
                BASE + "zkaAooq" + EXT,
                BASE + "0gqnEaY" + EXT,
                BASE + "9gbQ7YR" + EXT,
                BASE + "aFhEEby" + EXT,
                BASE + "0E2tgV7" + EXT,
                BASE + "P5JLfjk" + EXT,
                BASE + "nz67a4F" + EXT,
                BASE + "dFH34N5" + EXT,
                BASE + "FI49ftb" + EXT,
                BASE + "DvpvklR" + EXT,
                BASE + "DNKnbG8" + EXT,
                BASE + "yAdbrLp" + EXT,
                BASE + "55w5Km7" + EXT,
                BASE + "NIwNTMR" + EXT,
                BASE + "DAl0KB8" + EXT,
                BASE + "xZLIYFV" + EXT,
                BASE + "HvTyeh3" + EXT,
                BASE + "Ig9oHCM" + EXT,
                BASE + "7GUv9qa" + EXT,
                BASE + "i5vXmXp" + EXT,
                BASE + "glyvuXg" + EXT,
                BASE + "u6JF6JZ" + EXT,
                BASE + "ExwR7ap" + EXT,
                BASE + "Q54zMKT" + EXT,
                BASE + "9t6hLbm" + EXT,
                BASE + "F8n3Ic6" + EXT,
                BASE + "P5ZRSvT" + EXT,
                BASE + "jbemFzr" + EXT,
                BASE + "8B7haIK" + EXT,
                BASE + "aSeTYQr" + EXT,
                BASE + "OKvWoTh" + EXT,
                BASE + "zD3gT4Z" + EXT,
                BASE + "z77CaIt" + EXT,
        };
    }

}
