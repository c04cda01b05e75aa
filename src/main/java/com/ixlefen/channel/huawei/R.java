package com.ixlefen.channel.huawei;

public final class R {
    private R() {}

    public static final class id {
        public static int progressBar = 0x7f0a02d3;

        private id() {}
    }

    public static final class layout {
        public static int activity_pay = 0x7f0d001d;

        private layout() {}
    }

    public static final class string {
        public static int google_app_id = 0x7f1200d5;
        public static int google_client_id = 0x7f1200d6;

        private string() {}
    }
}
