package com.didichuxing.omegasdk.alpha;

public final class R {
    public final static class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 0x7f110a6b;
        public static final int app_name = 0x7f11008d;
    }

    public final static class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public final static class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {
                0x7f0401d8,
                0x7f0401d9,
                0x7f0401da,
                0x7f0401db,
                0x7f0401dc,
                0x7f0401dd};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {
                0x01010532,
                0x01010533,
                0x0101053f,
                0x0101056f,
                0x01010570,
                0x7f0401d6,
                0x7f0401de,
                0x7f0401df,
                0x7f0401e0,
                0x7f040481};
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
    }

    public final static class style {
        private style() {
        }

        public static final int Widget_Compat_NotificationActionContainer = 0x7f1202c5;
        public static final int Widget_Compat_NotificationActionText = 0x7f1202c6;
        public static final int TextAppearance_Compat_Notification = 0x7f1201d3;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f1201d4;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f1201d5;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f1201d6;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f1201d7;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f1201d8;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f1201d9;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f1201da;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f1201db;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f1201dc;
    }

    public final static class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 0x7f0a0021;
        public static final int cancel_button_image_alpha = 0x7f0a0005;
    }

    public final static class layout {
        private layout() {
        }

        public static final int notification_template_custom_big = 0x7f0c038f;
        public static final int notification_action = 0x7f0c0387;
        public static final int notification_template_media = 0x7f0c0392;
        public static final int notification_template_media_custom = 0x7f0c0393;
        public static final int notification_template_big_media_narrow_custom = 0x7f0c038e;
        public static final int notification_template_big_media_narrow = 0x7f0c038d;
        public static final int notification_template_big_media_custom = 0x7f0c038c;
        public static final int notification_template_big_media = 0x7f0c038b;
        public static final int notification_action_tombstone = 0x7f0c0388;
        public static final int notification_template_lines_media = 0x7f0c0391;
        public static final int notification_template_icon_group = 0x7f0c0390;
        public static final int notification_media_cancel_action = 0x7f0c038a;
        public static final int notification_media_action = 0x7f0c0389;
        public static final int notification_template_part_time = 0x7f0c0395;
        public static final int notification_template_part_chronometer = 0x7f0c0394;
    }

    public final static class drawable {
        private drawable() {
        }

        public static final int notification_bg = 0x7f080752;
        public static final int notification_bg_low = 0x7f080753;
        public static final int notification_bg_low_normal = 0x7f080754;
        public static final int notification_bg_low_pressed = 0x7f080755;
        public static final int notification_bg_normal_pressed = 0x7f080757;
        public static final int notification_bg_normal = 0x7f080756;
        public static final int notification_action_background = 0x7f080751;
        public static final int notification_icon_background = 0x7f080758;
        public static final int notification_template_icon_bg = 0x7f080759;
        public static final int notification_template_icon_low_bg = 0x7f08075a;
        public static final int notification_tile_bg = 0x7f08075b;
        public static final int notify_panel_notification_icon_bg = 0x7f08075c;
    }

    public final static class dimen {
        private dimen() {
        }

        public static final int compat_button_padding_vertical_material = 0x7f0700f7;
        public static final int compat_button_padding_horizontal_material = 0x7f0700f6;
        public static final int compat_button_inset_vertical_material = 0x7f0700f5;
        public static final int compat_button_inset_horizontal_material = 0x7f0700f4;
        public static final int compat_control_corner_material = 0x7f0700f8;
        public static final int notification_large_icon_height = 0x7f070462;
        public static final int notification_large_icon_width = 0x7f070463;
        public static final int notification_subtext_size = 0x7f07046a;
        public static final int notification_small_icon_size_as_large = 0x7f070469;
        public static final int notification_small_icon_background_padding = 0x7f070468;
        public static final int notification_right_icon_size = 0x7f070466;
        public static final int notification_right_side_padding_top = 0x7f070467;
        public static final int notification_media_narrow_margin = 0x7f070465;
        public static final int notification_top_pad_large_text = 0x7f07046c;
        public static final int notification_top_pad = 0x7f07046b;
        public static final int notification_action_icon_size = 0x7f07045e;
        public static final int notification_action_text_size = 0x7f07045f;
        public static final int notification_big_circle_margin = 0x7f070460;
        public static final int notification_content_margin_start = 0x7f070461;
        public static final int notification_main_column_padding_top = 0x7f070464;
    }

    public final static class color {
        private color() {
        }

        public static final int ripple_material_light = 0x7f060366;
        public static final int secondary_text_default_material_light = 0x7f060375;
        public static final int secondary_text_default_material_dark = 0x7f060374;
        public static final int primary_text_default_material_dark = 0x7f060341;
        public static final int notification_icon_bg_color = 0x7f0602fb;
        public static final int notification_material_background_media_default_color = 0x7f0602fc;
        public static final int notification_action_color_filter = 0x7f0602fa;
    }

    public final static class id {
        private id() {
        }

        public static final int async = 0x7f090096;
        public static final int blocking = 0x7f0900c7;
        public static final int chronometer = 0x7f090180;
        public static final int actions = 0x7f09005e;
        public static final int action0 = 0x7f090041;
        public static final int icon = 0x7f0903d0;
        public static final int icon_group = 0x7f0903d4;
        public static final int info = 0x7f090496;
        public static final int italic = 0x7f0904a3;
        public static final int line1 = 0x7f0905e2;
        public static final int line3 = 0x7f0905e4;
        public static final int media_actions = 0x7f090702;
        public static final int normal = 0x7f0907c7;
        public static final int end_padder = 0x7f090294;
        public static final int notification_main_column = 0x7f0907cf;
        public static final int notification_main_column_container = 0x7f0907d0;
        public static final int right_icon = 0x7f0908df;
        public static final int right_side = 0x7f0908e0;
        public static final int status_bar_latest_event_content = 0x7f090a1b;
        public static final int text = 0x7f090a60;
        public static final int text2 = 0x7f090a61;
        public static final int time = 0x7f090a8b;
        public static final int forever = 0x7f09032b;
        public static final int title = 0x7f090a9a;
        public static final int notification_background = 0x7f0907ce;
        public static final int action_container = 0x7f09004d;
        public static final int action_text = 0x7f09005c;
        public static final int action_divider = 0x7f090050;
        public static final int action_image = 0x7f090051;
        public static final int cancel_action = 0x7f09014e;
    }

    public final static class attr {
        private attr() {
        }

        public static final int font = 0x7f0401d6;
        public static final int fontProviderAuthority = 0x7f0401d8;
        public static final int fontProviderCerts = 0x7f0401d9;
        public static final int fontProviderFetchStrategy = 0x7f0401da;
        public static final int fontProviderFetchTimeout = 0x7f0401db;
        public static final int fontProviderPackage = 0x7f0401dc;
        public static final int fontProviderQuery = 0x7f0401dd;
        public static final int fontStyle = 0x7f0401de;
        public static final int fontWeight = 0x7f0401e0;
    }
}
