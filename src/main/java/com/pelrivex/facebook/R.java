package com.pelrivex.facebook;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ic_facebook = 2131231068;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131886181;
        public static int facebook_app_id = 2131886278;
        public static int facebook_client_token = 2131886279;
        public static int fb_login_protocol_scheme = 2131886283;
    }
}
