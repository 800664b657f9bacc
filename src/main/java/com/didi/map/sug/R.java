package com.didi.map.sug;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int city_pick_btn_clear_input_margin_right = 2131165350;
        public static final int city_pick_current_city_text_margin_left = 2131165351;
        public static final int city_pick_current_city_tip_margin_left = 2131165352;
        public static final int city_pick_edit_text_margin_left = 2131165353;
        public static final int city_pick_edit_text_margin_right = 2131165354;
        public static final int city_pick_edit_text_padding_left = 2131165355;
        public static final int city_pick_hot_item_divide_height = 2131165356;
        public static final int city_pick_slide_bar_margin_bottom = 2131165357;
        public static final int city_pick_slide_bar_width = 2131165358;
        public static final int city_pick_slide_star_padding_top = 2131165359;
        public static final int city_pick_slide_star_width = 2131165360;
        public static final int common_dialog_button_height = 2131165387;
        public static final int common_dialog_marging_top_bottom = 2131165397;
        public static final int common_dialog_text_padding_left = 2131165408;
        public static final int dialog_margin_horizontal = 2131165489;
        public static final int font_size_xx_large = 2131165595;
        public static final int font_size_xxx_small = 2131165597;
        public static final int main_order_fragment_address_text_margin_icon_top = 2131166101;
        public static final int main_order_fragment_extinfo_margin_top = 2131166102;
        public static final int order_address_padding_top = 2131166321;
        public static final int title_height = 2131166568;
        public static final int top_bar_tab_more_item_img_width = 2131166613;
        public static final int upgred_dialog_radius_4 = 2131166653;

        private dimen() {
        }
    }

    public static final class id {
        public static final int adjust_height = 2131296374;
        public static final int adjust_width = 2131296375;
        public static final int allCityList = 2131296387;
        public static final int auto = 2131296416;
        public static final int btn_clear_input = 2131296515;
        public static final int button = 2131296560;
        public static final int cancel_btn = 2131296592;
        public static final int center = 2131296614;
        public static final int cityName = 2131296644;
        public static final int city_letter = 2131296645;
        public static final int city_name = 2131296646;
        public static final int city_pick_arrow = 2131296647;
        public static final int city_pick_current_city = 2131296648;
        public static final int city_pick_current_tip = 2131296649;
        public static final int currentLayout = 2131296764;
        public static final int dark = 2131296770;
        public static final int date = 2131296781;
        public static final int didi = 2131296837;
        public static final int filterLayout = 2131297017;
        public static final int filter_edit = 2131297020;
        public static final int google = 2131297166;
        public static final int iconTitleLayout = 2131297233;
        public static final int iconTitlebg = 2131297234;
        public static final int icon_only = 2131297238;
        public static final int icon_view = 2131297240;
        public static final int item_btn_sep = 2131297455;
        public static final int ivIcon = 2131297552;
        public static final int ivIconTitle = 2131297553;
        public static final int iv_icon = 2131297621;
        public static final int layoutRoot = 2131297712;
        public static final int layout_content = 2131297723;
        public static final int layout_title = 2131297746;
        public static final int light = 2131297759;
        public static final int ll_icon_root = 2131297811;
        public static final int map_setting_nav_title = 2131298007;
        public static final int msg_layout = 2131298114;
        public static final int none = 2131298246;
        public static final int normal = 2131298247;
        public static final int pick_city = 2131298367;
        public static final int progressBar = 2131298431;
        public static final int radio = 2131298449;
        public static final int scrollView = 2131298668;
        public static final int search_et = 2131298691;
        public static final int search_lv_suggest = 2131298696;
        public static final int search_no_result = 2131298698;
        public static final int search_poi_iv_icon = 2131298701;
        public static final int search_poi_txt_address = 2131298702;
        public static final int search_poi_txt_hint = 2131298703;
        public static final int search_poi_txt_name = 2131298704;
        public static final int sidrbar = 2131298754;
        public static final int slide = 2131298791;
        public static final int standard = 2131298823;
        public static final int submit_btn = 2131298859;
        public static final int sug_title_back = 2131298869;
        public static final int sug_title_text = 2131298870;
        public static final int tencent = 2131298908;
        public static final int text = 2131298912;
        public static final int text2 = 2131298913;
        public static final int title = 2131298970;
        public static final int title_iv_divider = 2131298984;
        public static final int title_layout = 2131298985;
        public static final int title_line = 2131298986;
        public static final int title_tv = 2131298992;
        public static final int title_view = 2131298993;
        public static final int toolbar = 2131299042;
        public static final int tvMsg = 2131299090;
        public static final int tv_desp = 2131299180;
        public static final int tv_msg = 2131299290;
        public static final int wide = 2131299641;
        public static final int wrap_content = 2131299650;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361803;

        private integer() {
        }
    }

    public static final class layout {
        public static final int sug_city_item = 2131493899;
        public static final int sug_city_pick_layout = 2131493900;
        public static final int sug_didi_dialog = 2131493901;
        public static final int sug_didi_ex_dialog_layout = 2131493902;
        public static final int sug_layout_common_toast = 2131493903;
        public static final int sug_search_layout = 2131493904;
        public static final int sug_search_poi_item_view = 2131493905;
        public static final int sug_title_view = 2131493906;

        private layout() {
        }
    }

    public static final class string {
        public static final int affirm_ok = 2131820638;
        public static final int app_name = 2131820685;
        public static final int cancel_txt = 2131820788;
        public static final int city_select = 2131820858;
        public static final int city_select_current_city_hint = 2131820859;
        public static final int city_select_current_tip = 2131820860;
        public static final int city_select_edit_text_hint = 2131820861;
        public static final int common_google_play_services_enable_button = 2131820901;
        public static final int common_google_play_services_enable_text = 2131820902;
        public static final int common_google_play_services_enable_title = 2131820903;
        public static final int common_google_play_services_install_button = 2131820904;
        public static final int common_google_play_services_install_text = 2131820905;
        public static final int common_google_play_services_install_title = 2131820906;
        public static final int common_google_play_services_notification_ticker = 2131820907;
        public static final int common_google_play_services_unknown_issue = 2131820908;
        public static final int common_google_play_services_unsupported_text = 2131820909;
        public static final int common_google_play_services_update_button = 2131820910;
        public static final int common_google_play_services_update_text = 2131820911;
        public static final int common_google_play_services_update_title = 2131820912;
        public static final int common_google_play_services_updating_text = 2131820913;
        public static final int common_google_play_services_wear_update_text = 2131820914;
        public static final int common_open_on_phone = 2131820915;
        public static final int common_signin_button_text = 2131820917;
        public static final int common_signin_button_text_long = 2131820918;
        public static final int confirm_cancel = 2131820920;
        public static final int confirm_ok = 2131820922;
        public static final int dialog_know = 2131821027;
        public static final int local_err_network = 2131822328;
        public static final int mode_addvanced_setting_where_to_go = 2131822684;
        public static final int modify_order_navi_to = 2131822685;
        public static final int no_results_found = 2131822784;
        public static final int please_enter_address = 2131822934;
        public static final int search_destion = 2131823153;
        public static final int search_dialog_msc = 2131823154;
        public static final int search_dialog_title = 2131823155;
        public static final int search_hint_history = 2131823159;
        public static final int search_hint_reco = 2131823160;
        public static final int sug_no_net_work = 2131823222;
        public static final int wait_net = 2131823464;

        private string() {
        }
    }

    public static final class style {
        public static final int Dialog = 2131886351;

        private style() {
        }
    }

    public static final class drawable {
        public static final int bg_upgread_title_icon = 2131230902;
        public static final int booking_icn_selectcity_star = 2131230908;
        public static final int btn_bg_white_gray = 2131230912;
        public static final int city_pick_search_bg = 2131230981;
        public static final int common_bg_white_rounded_corner_shape = 2131231020;
        public static final int common_full_open_on_phone = 2131231091;
        public static final int common_google_signin_btn_icon_dark = 2131231092;
        public static final int common_google_signin_btn_icon_dark_focused = 2131231093;
        public static final int common_google_signin_btn_icon_dark_normal = 2131231094;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131231095;
        public static final int common_google_signin_btn_icon_disabled = 2131231096;
        public static final int common_google_signin_btn_icon_light = 2131231097;
        public static final int common_google_signin_btn_icon_light_focused = 2131231098;
        public static final int common_google_signin_btn_icon_light_normal = 2131231099;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131231100;
        public static final int common_google_signin_btn_text_dark = 2131231101;
        public static final int common_google_signin_btn_text_dark_focused = 2131231102;
        public static final int common_google_signin_btn_text_dark_normal = 2131231103;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131231104;
        public static final int common_google_signin_btn_text_disabled = 2131231105;
        public static final int common_google_signin_btn_text_light = 2131231106;
        public static final int common_google_signin_btn_text_light_focused = 2131231107;
        public static final int common_google_signin_btn_text_light_normal = 2131231108;
        public static final int common_google_signin_btn_text_light_normal_background = 2131231109;
        public static final int common_icn_searchbox_close = 2131231111;
        public static final int common_toast_round_corner_bg = 2131231131;
        public static final int dialog_bg = 2131231163;
        public static final int dialog_button_cancel_normal = 2131231166;
        public static final int dialog_button_cancel_press = 2131231167;
        public static final int dialog_button_cancel_selector = 2131231168;
        public static final int dialog_button_normal = 2131231169;
        public static final int dialog_button_ok_normal = 2131231170;
        public static final int dialog_button_ok_press = 2131231171;
        public static final int dialog_button_ok_selector = 2131231172;
        public static final int dialog_button_press = 2131231173;
        public static final int dialog_button_selector = 2131231174;
        public static final int dialog_ok = 2131231181;
        public static final int down_icon = 2131231203;
        public static final int googleg_disabled_color_18 = 2131231351;
        public static final int googleg_standard_color_18 = 2131231352;
        public static final int icbg = 2131231907;
        public static final int icon_dialog = 2131231937;
        public static final int icon_toast_info = 2131231991;
        public static final int map_setting_back_normal = 2131232456;
        public static final int map_setting_back_pressed = 2131232457;
        public static final int menu_item_selector = 2131232544;
        public static final int search_icon_history = 2131232796;
        public static final int search_icon_recommend = 2131232797;
        public static final int search_no_result = 2131232798;
        public static final int sug_back_selector = 2131232868;
        public static final int titlebar_icon_arrow_down = 2131232892;

        private drawable() {
        }
    }

    public static final class color {
        public static final int bg_half_transparent = 2131099696;
        public static final int color_white_a = 2131099772;
        public static final int color_white_b = 2131099773;
        public static final int color_white_c = 2131099774;
        public static final int color_white_c_bor = 2131099775;
        public static final int common_google_signin_btn_text_dark = 2131099805;
        public static final int common_google_signin_btn_text_dark_default = 2131099806;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099807;
        public static final int common_google_signin_btn_text_dark_focused = 2131099808;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099809;
        public static final int common_google_signin_btn_text_light = 2131099810;
        public static final int common_google_signin_btn_text_light_default = 2131099811;
        public static final int common_google_signin_btn_text_light_disabled = 2131099812;
        public static final int common_google_signin_btn_text_light_focused = 2131099813;
        public static final int common_google_signin_btn_text_light_pressed = 2131099814;
        public static final int common_google_signin_btn_tint = 2131099815;
        public static final int gray = 2131100017;
        public static final int menu_item_pressed = 2131100354;
        public static final int white = 2131100634;

        private color() {
        }
    }

    public static final class attr {
        public static final int buttonSize = 2130968718;
        public static final int circleCrop = 2130968786;
        public static final int colorScheme = 2130968821;
        public static final int imageAspectRatio = 2130969109;
        public static final int imageAspectRatioAdjust = 2130969110;
        public static final int map_vendor = 2130969297;
        public static final int scopeUris = 2130969485;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int Map_View_map_vendor = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int[] Map_View = {R.attr.map_vendor};
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};

        private styleable() {
        }
    }
}
