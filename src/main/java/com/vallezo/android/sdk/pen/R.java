package com.vallezo.android.sdk.pen;

    public final class R {

    public static final class array {
        public static final int wifi_signal = 2130771968;
        public static final int wifi_status = 2130771969;
        public static final int wifi_status_with_ssid = 2130771970;
    }

    public static final class attr {
        public static final int state_encrypted = 2130837504;
    }

    public static final class id {
        public static final int clear = 2130903040;
        public static final int refresh_toggle_pen = 2130903041;
        public static final int scribble_view = 2130903042;
    }

    public static final class integer {
        public static final int pin_code_max_count = 2130968576;
        public static final int pin_code_min_count = 2130968577;
    }

    public static final class layout {
        public static final int activity_test_scribble = 2131034112;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131099648;
    }

    public static final class string {
        public static final int Wireless_lan = 2131165184;
        public static final int ac_network = 2131165185;
        public static final int app_name = 2131165186;
        public static final int bgn_net_work = 2131165187;
        public static final int cb_test_server = 2131165188;
        public static final int closed = 2131165189;
        public static final int cn_server_region = 2131165190;
        public static final int current_available_wifi_count = 2131165191;
        public static final int day_symbol = 2131165192;
        public static final int eur_server_region = 2131165193;
        public static final int hour_symbol = 2131165194;
        public static final int minute_symbol = 2131165195;
        public static final int no_credential = 2131165196;
        public static final int open_wifi = 2131165197;
        public static final int page_indicator_format = 2131165198;
        public static final int paste = 2131165199;
        public static final int second_symbol = 2131165200;
        public static final int server_selection_Vietnam = 2131165201;
        public static final int server_selection_america = 2131165202;
        public static final int server_selection_china = 2131165203;
        public static final int server_selection_eur = 2131165204;
        public static final int storage_in_gb = 2131165205;
        public static final int storage_in_gb_str = 2131165206;
        public static final int storage_in_kb = 2131165207;
        public static final int storage_in_mb = 2131165208;
        public static final int tc_server_region = 2131165209;
        public static final int test_server = 2131165210;
        public static final int test_server_region = 2131165211;
        public static final int translate_to_af = 2131165212;
        public static final int translate_to_ara = 2131165213;
        public static final int translate_to_ca = 2131165214;
        public static final int translate_to_cht = 2131165215;
        public static final int translate_to_cs = 2131165216;
        public static final int translate_to_da = 2131165217;
        public static final int translate_to_de = 2131165218;
        public static final int translate_to_el = 2131165219;
        public static final int translate_to_en = 2131165220;
        public static final int translate_to_et = 2131165221;
        public static final int translate_to_fa = 2131165222;
        public static final int translate_to_fi = 2131165223;
        public static final int translate_to_fil = 2131165224;
        public static final int translate_to_fin = 2131165225;
        public static final int translate_to_fra = 2131165226;
        public static final int translate_to_hi = 2131165227;
        public static final int translate_to_hr = 2131165228;
        public static final int translate_to_hu = 2131165229;
        public static final int translate_to_id = 2131165230;
        public static final int translate_to_is = 2131165231;
        public static final int translate_to_it = 2131165232;
        public static final int translate_to_iw = 2131165233;
        public static final int translate_to_jp = 2131165234;
        public static final int translate_to_kor = 2131165235;
        public static final int translate_to_lt = 2131165236;
        public static final int translate_to_lv = 2131165237;
        public static final int translate_to_mr = 2131165238;
        public static final int translate_to_ms = 2131165239;
        public static final int translate_to_ne = 2131165240;
        public static final int translate_to_nl = 2131165241;
        public static final int translate_to_no = 2131165242;
        public static final int translate_to_pl = 2131165243;
        public static final int translate_to_pt = 2131165244;
        public static final int translate_to_ro = 2131165245;
        public static final int translate_to_ru = 2131165246;
        public static final int translate_to_sk = 2131165247;
        public static final int translate_to_slo = 2131165248;
        public static final int translate_to_spa = 2131165249;
        public static final int translate_to_sq = 2131165250;
        public static final int translate_to_sr = 2131165251;
        public static final int translate_to_swe = 2131165252;
        public static final int translate_to_th = 2131165253;
        public static final int translate_to_tr = 2131165254;
        public static final int translate_to_vie = 2131165255;
        public static final int translate_to_zh = 2131165256;
        public static final int unavailable = 2131165257;
        public static final int unknown_network = 2131165258;
        public static final int us_server_region = 2131165259;
        public static final int vn_server_region = 2131165260;
        public static final int wifi_connect = 2131165261;
        public static final int wifi_connected = 2131165262;
        public static final int wifi_disabled_generic = 2131165263;
        public static final int wifi_disabled_network_failure = 2131165264;
        public static final int wifi_disabled_no_internet_temporary = 2131165265;
        public static final int wifi_disabled_password_failure = 2131165266;
        public static final int wifi_disabled_wrong_password = 2131165267;
        public static final int wifi_disabled_wrong_password_tips = 2131165268;
        public static final int wifi_edit = 2131165269;
        public static final int wifi_encryption = 2131165270;
        public static final int wifi_forget = 2131165271;
        public static final int wifi_ip_address = 2131165272;
        public static final int wifi_network = 2131165273;
        public static final int wifi_open = 2131165274;
        public static final int wifi_password = 2131165275;
        public static final int wifi_remembered = 2131165276;
        public static final int wifi_rescan = 2131165277;
        public static final int wifi_secured_first_item = 2131165278;
        public static final int wifi_secured_second_item = 2131165279;
        public static final int wifi_security = 2131165280;
        public static final int wifi_security_eap = 2131165281;
        public static final int wifi_security_none = 2131165282;
        public static final int wifi_security_psk_generic = 2131165283;
        public static final int wifi_security_short_eap = 2131165284;
        public static final int wifi_security_short_psk_generic = 2131165285;
        public static final int wifi_security_short_wep = 2131165286;
        public static final int wifi_security_short_wpa = 2131165287;
        public static final int wifi_security_short_wpa2 = 2131165288;
        public static final int wifi_security_short_wpa_wpa2 = 2131165289;
        public static final int wifi_security_wep = 2131165290;
        public static final int wifi_security_wpa = 2131165291;
        public static final int wifi_security_wpa2 = 2131165292;
        public static final int wifi_security_wpa_wpa2 = 2131165293;
        public static final int wifi_show_advanced = 2131165294;
        public static final int wifi_show_password = 2131165295;
        public static final int wifi_signal = 2131165296;
        public static final int wifi_signal_excellent = 2131165297;
        public static final int wifi_signal_fair = 2131165298;
        public static final int wifi_signal_good = 2131165299;
        public static final int wifi_signal_none = 2131165300;
        public static final int wifi_signal_poor = 2131165301;
        public static final int wifi_speed = 2131165302;
        public static final int wifi_status = 2131165303;
        public static final int wifi_wps_available_first_item = 2131165304;
        public static final int wifi_wps_available_second_item = 2131165305;
    }

    public static final class styleable {
        public static final int[] WifiEncryptionState = new int[]{2130837504};
        public static final int WifiEncryptionState_state_encrypted = 0;
    }
}
