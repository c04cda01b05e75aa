package com.garmeVik.lib;

public final class R {
    private R() {}

    public static final class raw {
        public static int logo = 0x7f110008;

        private raw() {}
    }

    public static final class string {

        public static int admob_app_id = 0x7f120022;
        public static int app_id = 0x7f120064;
        public static int area_id = 0x7f120072;
        public static int buildinKey = 0x7f120076;
        public static int facebook_app_id = 0x7f1200c6;
        public static int facebook_client_token = 0x7f1200c7;
        public static int fybuglytype = 0x7f1200cd;
        public static int fygameCdn = 0x7f1200ce;
        public static int fygameId = 0x7f1200cf;
        public static int sdk_loadingpage = 0x7f120169;
        public static int sdk_loginpage = 0x7f12016a;
        public static int sdk_splashscreen = 0x7f12016b;
        public static int xsdk_splash_time = 0x7f12028c;
        public static int game_id = 0x7f1200d0;

        private string() {}
    }
}
