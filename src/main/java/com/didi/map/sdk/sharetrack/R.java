package com.didi.map.sdk.sharetrack;

public final class R {
    private R() {
    }

    /**
     * The styleable subclass which saves the information of the map vendor.
     */
    public static final class styleable {
        public static final int[] Map_View = {R.attr.map_vendor};
        public static final int Map_View_map_vendor = 0;

        private styleable() {
        }
    }

    /**
     * id的下标索引，分别表示每个子地图的id
     */
    public static final class id {
        public static final int didi = 0x7f090245;
        public static final int google = 0x7f09038e;
        public static final int tencent = 0x7f090a5c;

        private id() {
        }
    }

    public static final class dimen {
        public static final int top_bar_tab_more_item_img_width = 0x7f070595;

        private dimen() {
        }
    }

    public static final class color {
        public static final int bg_half_transparent = 0x7f060030;
        public static final int white = 0x7f0603da;

        private color() {
        }
    }

    public static final class attr {
        public static final int map_vendor = 0x7f0402d1;

        private attr() {
        }
    }

    public final static class string {
        public final static int app_name = 0x7f11008d;

        private string() {
        }
    }
}
