/*
 * Holds shared constants: file-extension lists that group document, spreadsheet and presentation
 * types, and the key strings under which app state is stored.
 */
package com.didichuxing.rainbow.filetype;

public class AppConstants {

    /**
     * Extensions are lower-case and have no leading dot, so a file name must be reduced to its
     * lower-cased extension before it is matched against these arrays.
     */
    public static final String[] docExtensions = new String[]{"doc", "docx"};
    public static final String[] excelExtensions = new String[]{"xls", "xlsx"};
    public static final String[] presentationExtensions = new String[]{"ppt", "pps", "pot", "ppa", "pptx"};

    /**
     * Crash统计
     */
    public static String launchExceptionCountKey = "sp_key_launch_exception_count";

    /**
     * sso
     */
    public static String ssoJsonKey = "sp_key_sso_json";
    /**
     * user token
     */
    public static String userTokenKey = "sp_key_user_token";

    /**
     * 新版本首次登陆
     */
    public static String userNewVersionFirstInKey = "sp_key_user_new_version_first_in";
    /**
     * Im 是否是第一次进入conversion
     */
    public static String imGuideStatusKey = "sp_key_im_guide_status";
    /**
     * app是否是第一次打开
     */
    public static String appOpenFirstKey = "sp_key_app_open_first";
    /**
     * 保存user json
     */
    public static String appUserJsonKey = "sp_key_app_user_json";
    /**
     * There is one key per search scope (all, group, contact and chat record), so saved search
     * words are kept separately for each scope.
     */
    public static String searchAllWordKey = "sp_key_search_all_word";
    public static String searchGroupWordKey = "sp_key_search_group_word";
    public static String searchContactWordKey = "sp_key_search_contact_word";
    public static String searchChatRecordWordKey = "sp_key_search_chat_record_word";
}
