package com.pelrivex.integrate;

public final class R {

    private R() { }

    public static final class drawable {
        public static int bg_cancel_20r = 2131230961;
        public static int bg_et = 2131230962;
        public static int bg_get_code = 2131230963;
        public static int bg_login_item_tip = 2131230964;
        public static int bg_selector_google_login = 2131230965;
        public static int bg_selector_login = 2131230966;
        public static int bg_sure_20r = 2131230967;
        public static int bg_white_10r = 2131230968;
        public static int btn_google_signin_light_disabled_xxhdpi = 2131230973;
        public static int btn_google_signin_light_focus_xxhdpi = 2131230974;
        public static int btn_google_signin_light_normal_xxhdpi = 2131230975;
        public static int btn_google_signin_light_pressed_xxhdpi = 2131230976;
        public static int code_time_bg = 2131230987;
        public static int drawable_act_bg = 2131231037;
        public static int drawable_blue_20dp = 2131231038;
        public static int drawable_blue_9dp = 2131231039;
        public static int drawable_channel = 2131231040;
        public static int drawable_fb_login = 2131231041;
        public static int drawable_google_login = 2131231042;
        public static int drawable_guest_login = 2131231043;
        public static int drawable_line_login = 2131231044;
        public static int drawable_mail_login = 2131231045;
        public static int drawable_next_focus = 2131231046;
        public static int drawable_next_unfocus = 2131231047;
        public static int drawable_twitter_login = 2131231048;
        public static int drawable_view_bg = 2131231049;
        public static int drawable_white_login = 2131231050;
        public static int gh_ic_back = 2131231052;
        public static int ic_arrow = 2131231056;
        public static int ic_bg_account = 2131231058;
        public static int ic_bind = 2131231059;
        public static int ic_change_account = 2131231060;
        public static int ic_channel_login = 2131231061;
        public static int ic_close = 2131231063;
        public static int ic_contact = 2131231064;
        public static int ic_custom_service = 2131231065;
        public static int ic_email = 2131231066;
        public static int ic_facebook = 2131231068;
        public static int ic_fly = 2131231069;
        public static int ic_google = 2131231071;
        public static int ic_google_games = 2131231072;
        public static int ic_guest = 2131231073;
        public static int ic_huawei = 2131231074;
        public static int ic_last_login_way = 2131231076;
        public static int ic_line = 2131231077;
        public static int ic_logo = 2131231078;
        public static int ic_mail = 2131231079;
        public static int ic_phone = 2131231089;
        public static int ic_twitter = 2131231091;
        public static int ic_white_close = 2131231092;
        public static int iv_new_close = 2131231094;
        public static int logoff_cancel = 2131231100;
        public static int shape_bg_login_focus = 2131231298;
        public static int shape_bg_login_normal = 2131231299;
        public static int shape_bg_login_pressed = 2131231300;
        public static int swich_account = 2131231301;

        private drawable() { }
    }


    public static final class font {
        public static int roboto_medium = 2131296257;

        private font() { }
    }


    public static final class id {
        // aapt resource value: 0x7f0a00bb
        public static int bt_cancel = 2131361979;

        // aapt resource value: 0x7f0a00bc
        public static int bt_ok = 2131361980;

        // aapt resource value: 0x7f0a00bf
        public static int btn_get_code = 2131361983;

        // aapt resource value: 0x7f0a00c1
        public static int btn_next = 2131361985;

        public static int cb_agreement = 2131362003;
        public static int cl_channel = 2131362020;
        public static int cl_last_login = 2131362021;
        public static int cl_last_login_2 = 2131362022;
        public static int et_account = 2131362106;
        public static int et_code = 2131362107;
        public static int fl_container = 2131362128;
        public static int ic_channel = 2131362152;
        public static int ic_channel_2 = 2131362153;
        public static int ic_channel_2_2 = 2131362154;
        public static int iv_close = 2131362179;
        public static int iv_fly = 2131362180;
        public static int iv_func = 2131362181;
        public static int iv_line_service = 2131362182;
        public static int iv_logoff_cancel = 2131362183;
        public static int iv_service = 2131362184;
        public static int iv_switch = 2131362185;
        public static int iv_type = 2131362186;
        public static int ll_agreement = 2131362205;
        public static int ll_channel_2 = 2131362206;
        public static int ll_custom = 2131362207;
        public static int ll_func = 2131362208;
        public static int ll_more_type = 2131362209;
        public static int ll_view = 2131362210;
        public static int rv_area = 2131362536;
        public static int rv_login = 2131362537;
        public static int rv_new_login = 2131362538;
        public static int tv_agreement = 2131362670;
        public static int tv_agreement_five = 2131362671;
        public static int tv_agreement_four = 2131362672;
        public static int tv_agreement_one = 2131362673;
        public static int tv_agreement_three = 2131362674;
        public static int tv_agreement_two = 2131362675;
        public static int tv_alert_bind = 2131362676;
        public static int tv_alert_text = 2131362677;
        public static int tv_alert_title = 2131362678;
        public static int tv_channel = 2131362679;
        public static int tv_channel_2 = 2131362680;
        public static int tv_code = 2131362681;
        public static int tv_destroy = 2131362682;
        public static int tv_func = 2131362683;
        public static int tv_guest = 2131362684;
        public static int tv_id = 2131362685;
        public static int tv_last_login = 2131362686;
        public static int tv_login_type = 2131362687;
        public static int tv_more = 2131362688;
        public static int tv_more_type = 2131362689;
        public static int tv_name = 2131362690;
        public static int tv_op_type = 2131362691;
        public static int tv_service = 2131362692;
        public static int tv_tip_type = 2131362693;
        public static int tv_xy = 2131362694;
        public static int tv_zc = 2131362695;
        public static int view_fl = 2131362707;

        private id() { }
    }


    public static final class layout {
        public static int dialog_agreement = 2131558473;
        public static int dialog_bind_logoff = 2131558474;
        public static int dialog_email = 2131558475;
        public static int dialog_logoff_cancel = 2131558476;
        public static int dialog_logoff_done = 2131558477;
        public static int pelrivex_login_activity = 2131558479;
        public static int item_area = 2131558481;
        public static int item_custom_login = 2131558482;
        public static int item_login = 2131558483;
        public static int item_new_login = 2131558484;
        public static int item_new_login_2 = 2131558485;
        public static int pop_area = 2131558622;
        public static int view_channel = 2131558644;
        public static int view_login_bind = 2131558645;
        public static int view_user = 2131558646;

        private layout() { }
    }


    public static final class string {
        public static int str_account = 2131886500;
        public static int str_account_bind = 2131886501;
        public static int str_account_has_bind = 2131886502;
        public static int str_account_login = 2131886503;
        public static int str_account_switch = 2131886505;
        public static int str_agreement_five = 2131886506;
        public static int str_agreement_five_read = 2131886507;
        public static int str_agreement_four = 2131886508;
        public static int str_agreement_one = 2131886509;
        public static int str_agreement_one_read = 2131886510;
        public static int str_agreement_three = 2131886511;
        public static int str_agreement_three_read = 2131886512;
        public static int str_agreement_two = 2131886513;
        public static int str_alert_bind = 2131886514;
        public static int str_bind_failed = 2131886515;
        public static int str_bind_immediately = 2131886516;
        public static int str_bind_logoff = 2131886517;
        public static int str_bind_success = 2131886518;
        public static int str_bind_type = 2131886519;
        public static int str_btn_agree = 2131886520;
        public static int str_btn_cancel = 2131886521;
        public static int str_btn_copy = 2131886522;
        public static int str_btn_disagree = 2131886523;
        public static int str_cancel_logoff = 2131886524;
        public static int str_change_account = 2131886525;
        public static int str_code_has_send = 2131886543;
        public static int str_fold_bind = 2131886575;
        public static int str_fold_login = 2131886576;
        public static int str_get_captcha_failed = 2131886577;
        public static int str_get_code = 2131886578;
        public static int str_guest = 2131886579;
        public static int str_had_logoff = 2131886580;
        public static int str_have_konw = 2131886581;
        public static int str_hint_input_email = 2131886582;
        public static int str_input_code = 2131886583;
        public static int str_input_correct_captcha = 2131886584;
        public static int str_input_email_please = 2131886585;
        public static int str_last_login = 2131886586;
        public static int str_last_login_method = 2131886587;
        public static int str_login_failed_relogin = 2131886588;
        public static int str_login_immediately = 2131886589;
        public static int str_login_type = 2131886590;
        public static int str_logoff_account = 2131886591;
        public static int str_logoff_alert = 2131886592;
        public static int str_mail_bind = 2131886593;
        public static int str_mail_has_bind = 2131886594;
        public static int str_mail_login = 2131886595;
        public static int str_more_bind = 2131886596;
        public static int str_more_bind_type = 2131886597;
        public static int str_more_login = 2131886598;
        public static int str_more_login_type = 2131886599;
        public static int str_please_input_correct_email = 2131886600;
        public static int str_please_input_email_code = 2131886601;
        public static int str_regis_logoff = 2131886602;
        public static int str_resend = 2131886603;
        public static int str_see_agreement_please = 2131886604;
        public static int str_service_title = 2131886605;
        public static int str_user_agreement_alert = 2131886606;
        public static int str_yhxy = 2131886607;
        public static int str_yszc = 2131886608;

        private string() { }
    }


    public static final class style {
        public static int CheckBoxTheme = 2131951884;
        public static int MyTransparent = 2131951916;
        public static int WebViewTheme = 2131952204;

        private style() { }
    }

}
