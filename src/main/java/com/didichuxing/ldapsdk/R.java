package com.didichuxing.ldapsdk;

public final class R {
    public static final class string {
        public static final int action_settings = 2131820632;
        public static final int app_name = 2131820685;
        public static final int hello_world = 2131821312;
        public static final int ladploginsdk_network_error_tip = 2131822299;
        public static final int ladploginsdk_refresh_page = 2131822300;
        public static final int loading = 2131822324;

        private string() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623973;
        public static final int ic_refresh = 2131623979;
        public static final int ldap_network_error = 2131624010;

        private mipmap() {}
    }

    public static final class layout {
        public static final int activity_sdk_login = 2131492929;

        private layout() {}
    }

    public static final class id {
        public static final int iv_error_icon = 2131297604;
        public static final int ladp_layout_error = 2131297704;
        public static final int ladp_tv_error_retry = 2131297705;
        public static final int layout_root = 2131297739;
        public static final int tv_error_message = 2131299195;
        public static final int webview = 2131299632;

        private id() {}
    }

    public static final class drawable {
        public static final int shape_btn_round = 2131232816;

        private drawable() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165275;
        public static final int activity_vertical_margin = 2131165276;

        private dimen() {}
    }
}
