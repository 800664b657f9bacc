package com.didi.sdk.utilslib;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int airport = 2131820639;
        public static final int app_name = 2131820685;
        public static final int ata = 2131820691;
        public static final int china_mobile = 2131820851;
        public static final int china_telecom = 2131820852;
        public static final int china_unicom = 2131820853;
        public static final int movistart = 2131822691;
        public static final int telcel = 2131823240;

        private string() {
        }
    }
}
