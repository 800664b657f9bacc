package com.didi.sdk.map.common_map;

public final class R {
    private R() {}

    public static final class attr {
        public static final int map_vendor = 0x7f0402d1;

        private attr() {}
    }

    public static final class color {
        public static final int bg_half_transparent = 0x7f060030;
        public static final int white = 0x7f0603da;

        private color() {}
    }

    public static final class styleable {
        public static final int[] Map_View = { 0x7f0402d1 };
        public static final int Map_View_map_vendor = 0;

        private styleable() {}
    }

    public static final class dimen {
        public static final int top_bar_tab_more_item_img_width = 0x7f070595;

        private dimen() {}
    }

    public static final class id {
        public static final int didi = 0x7f090245;
        public static final int google = 0x7f09038e;
        public static final int tencent = 0x7f090a5c;

        private id() {}
    }

    public static final class string {
        public static final int app_name = 0x7f11008d;

        private string() {}
    }
}
