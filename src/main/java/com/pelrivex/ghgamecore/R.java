package com.pelrivex.ghgamecore;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int app_name = 2131886181;
        public static int star_code_guest_bind = 2131886498;
        public static int str_account_logoff = 2131886504;
        public static int str_code_account_bind = 2131886526;
        public static int str_code_account_pwd_error = 2131886527;
        public static int str_code_account_used = 2131886528;
        public static int str_code_auto_login_fail = 2131886529;
        public static int str_code_auto_login_success = 2131886530;
        public static int str_code_bind_data_not = 2131886531;
        public static int str_code_bind_fail = 2131886532;
        public static int str_code_bing_success = 2131886533;
        public static int str_code_check_pwd = 2131886534;
        public static int str_code_data_null = 2131886535;
        public static int str_code_friend_add_success = 2131886536;
        public static int str_code_friend_fail = 2131886537;
        public static int str_code_friend_success = 2131886538;
        public static int str_code_guest_bind_fail = 2131886539;
        public static int str_code_guest_login_fail = 2131886540;
        public static int str_code_guest_login_success = 2131886541;
        public static int str_code_guest_not_exist = 2131886542;
        public static int str_code_login_fail = 2131886544;
        public static int str_code_loginout_fail = 2131886545;
        public static int str_code_loginout_success = 2131886546;
        public static int str_code_mail_login_success = 2131886547;
        public static int str_code_mail_reset_fail = 2131886548;
        public static int str_code_mail_reset_success = 2131886549;
        public static int str_code_need_login = 2131886550;
        public static int str_code_no_login = 2131886551;
        public static int str_code_param_error = 2131886552;
        public static int str_code_phone_error = 2131886553;
        public static int str_code_pwd_login_success = 2131886554;
        public static int str_code_re_login = 2131886555;
        public static int str_code_regis_fail = 2131886556;
        public static int str_code_regis_success = 2131886557;
        public static int str_code_send_fail = 2131886558;
        public static int str_code_send_more = 2131886559;
        public static int str_code_send_success = 2131886560;
        public static int str_code_sms_reset_fail = 2131886561;
        public static int str_code_sms_reset_success = 2131886562;
        public static int str_code_submit_error = 2131886563;
        public static int str_code_system_error = 2131886564;
        public static int str_code_unknow_error = 2131886565;
        public static int str_code_user_data_success = 2131886566;
        public static int str_code_user_disable = 2131886567;
        public static int str_code_user_not_exist = 2131886568;
        public static int str_code_user_not_guest = 2131886569;
        public static int str_code_verify_error = 2131886570;
        public static int str_code_verify_many = 2131886571;
        public static int str_code_verify_success = 2131886572;
        public static int str_code_video_play_error = 2131886573;
    }
}
