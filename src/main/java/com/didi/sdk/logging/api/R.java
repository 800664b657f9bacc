package com.didi.sdk.logging.api;

public final class R {

    public static final class attr {
        public static final int font = 2130969046;
        public static final int fontProviderAuthority = 2130969048;
        public static final int fontProviderCerts = 2130969049;
        public static final int fontProviderFetchStrategy = 2130969050;
        public static final int fontProviderFetchTimeout = 2130969051;
        public static final int fontProviderPackage = 2130969052;
        public static final int fontProviderQuery = 2130969053;
        public static final int fontStyle = 2130969054;
        public static final int fontWeight = 2130969056;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100410;
        public static final int notification_icon_bg_color = 2131100411;
        public static final int ripple_material_light = 2131100518;
        public static final int secondary_text_default_material_light = 2131100533;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165428;
        public static final int compat_button_inset_vertical_material = 2131165429;
        public static final int compat_button_padding_horizontal_material = 2131165430;
        public static final int compat_button_padding_vertical_material = 2131165431;
        public static final int compat_control_corner_material = 2131165432;
        public static final int notification_action_icon_size = 2131166302;
        public static final int notification_action_text_size = 2131166303;
        public static final int notification_big_circle_margin = 2131166304;
        public static final int notification_content_margin_start = 2131166305;
        public static final int notification_large_icon_height = 2131166306;
        public static final int notification_large_icon_width = 2131166307;
        public static final int notification_main_column_padding_top = 2131166308;
        public static final int notification_media_narrow_margin = 2131166309;
        public static final int notification_right_icon_size = 2131166310;
        public static final int notification_right_side_padding_top = 2131166311;
        public static final int notification_small_icon_background_padding = 2131166312;
        public static final int notification_small_icon_size_as_large = 2131166313;
        public static final int notification_subtext_size = 2131166314;
        public static final int notification_top_pad = 2131166315;
        public static final int notification_top_pad_large_text = 2131166316;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131232593;
        public static final int notification_bg = 2131232594;
        public static final int notification_bg_low = 2131232595;
        public static final int notification_bg_low_normal = 2131232596;
        public static final int notification_bg_low_pressed = 2131232597;
        public static final int notification_bg_normal = 2131232598;
        public static final int notification_bg_normal_pressed = 2131232599;
        public static final int notification_icon_background = 2131232600;
        public static final int notification_template_icon_bg = 2131232601;
        public static final int notification_template_icon_low_bg = 2131232602;
        public static final int notification_tile_bg = 2131232603;
        public static final int notify_panel_notification_icon_bg = 2131232604;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296333;
        public static final int action_divider = 2131296336;
        public static final int action_image = 2131296337;
        public static final int action_text = 2131296348;
        public static final int actions = 2131296350;
        public static final int async = 2131296406;
        public static final int blocking = 2131296455;
        public static final int chronometer = 2131296640;
        public static final int forever = 2131297067;
        public static final int icon = 2131297232;
        public static final int icon_group = 2131297236;
        public static final int info = 2131297430;
        public static final int italic = 2131297443;
        public static final int line1 = 2131297762;
        public static final int line3 = 2131297764;
        public static final int normal = 2131298247;
        public static final int notification_background = 2131298254;
        public static final int notification_main_column = 2131298255;
        public static final int notification_main_column_container = 2131298256;
        public static final int right_icon = 2131298527;
        public static final int right_side = 2131298528;
        public static final int text = 2131298912;
        public static final int text2 = 2131298913;
        public static final int time = 2131298955;
        public static final int title = 2131298970;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361825;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493767;
        public static final int notification_action_tombstone = 2131493768;
        public static final int notification_template_custom_big = 2131493775;
        public static final int notification_template_icon_group = 2131493776;
        public static final int notification_template_part_chronometer = 2131493780;
        public static final int notification_template_part_time = 2131493781;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131823211;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886547;
        public static final int TextAppearance_Compat_Notification_Info = 2131886548;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886550;
        public static final int TextAppearance_Compat_Notification_Time = 2131886553;
        public static final int TextAppearance_Compat_Notification_Title = 2131886555;
        public static final int Widget_Compat_NotificationActionContainer = 2131886789;
        public static final int Widget_Compat_NotificationActionText = 2131886790;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969046, 2130969054, 2130969055, 2130969056, 2130969729};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {
        }
    }

    private R() {
    }
}
