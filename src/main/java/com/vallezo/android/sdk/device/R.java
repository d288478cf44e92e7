package com.vallezo.android.sdk.device;

public final class R {
    public static final class attr {
        /**
         * Indicates whether the widget is in encrypted state.
         */
        public static final int state_encrypted=0x7f020000;
    }
    public static final class styleable {
        /**
         * Attributes of the WifiEncryptionState styleable.
         */
        public static final int[] WifiEncryptionState=new int[]{
            0x7f020000
        };
    	public static final int WifiEncryptionState_state_encrypted=0;
    }
    public static final class id {
        public static final int refresh_toggle_pen=0x7f030001;
    	public static final int scribble_view=0x7f030002;
    	public static final int clear=0x7f030000;
    }
    public static final class integer {
        public static final int pin_code_max_count=0x7f040000;
        public static final int pin_code_min_count=0x7f040001;
    }

    public static final class layout {
    	public static final int activity_test_scribble = 0x7f050000;
    }
    public static final class mipmap {
    	public static final int ic_launcher = 0x7f060000;
    }
    public static final class string {
        public static final int Wireless_lan = 0x7f070000;
        public static final int app_name = 0x7f070002;
        public static final int page_indicator_format = 0x7f07000e;
        public static final int paste = 0x7f07000f;

        public static final int eur_server_region = 0x7f070009;
        public static final int cb_test_server = 0x7f070004;
        public static final int test_server = 0x7f07001a;
        public static final int cn_server_region = 0x7f070006;
        public static final int tc_server_region = 0x7f070019;
        public static final int server_selection_eur = 0x7f070014;
        public static final int server_selection_china = 0x7f070013;
        public static final int server_selection_america = 0x7f070012;
        public static final int server_selection_Vietnam = 0x7f070011;
        public static final int us_server_region = 0x7f07004b;
        public static final int vn_server_region = 0x7f07004c;
        public static final int test_server_region = 0x7f07001b;
    	
    	public static final int wifi_open = 0x7f07005a;
    	public static final int closed = 0x7f070005;
    	public static final int second_symbol = 0x7f070010;
    	public static final int minute_symbol = 0x7f07000b;
    	public static final int hour_symbol = 0x7f07000a;
    	public static final int day_symbol = 0x7f070008;
    	public static final int wifi_secured_first_item = 0x7f07005e;
    	public static final int wifi_secured_second_item = 0x7f07005f;
    	public static final int wifi_wps_available_first_item = 0x7f070078;
    	public static final int wifi_wps_available_second_item = 0x7f070079;
    	public static final int wifi_signal_none = 0x7f070074;
    	public static final int wifi_signal_poor = 0x7f070075;
    	public static final int wifi_signal_fair = 0x7f070072;
    	public static final int wifi_signal_good = 0x7f070073;
    	public static final int wifi_signal_excellent = 0x7f070071;
    	public static final int wifi_remembered = 0x7f07005c;
    	public static final int unavailable = 0x7f070049;
    	public static final int wifi_edit = 0x7f070055;
    	public static final int wifi_connect = 0x7f07004d;
    	public static final int wifi_forget = 0x7f070057;
    	public static final int wifi_encryption = 0x7f070056;
    	public static final int wifi_network = 0x7f070059;
    	public static final int wifi_disabled_generic = 0x7f07004f;
    	public static final int wifi_disabled_network_failure = 0x7f070050;
    	public static final int wifi_disabled_password_failure = 0x7f070052;
    	public static final int wifi_disabled_wrong_password = 0x7f070053;
    	public static final int wifi_disabled_wrong_password_tips = 0x7f070054;
    	public static final int wifi_disabled_no_internet_temporary = 0x7f070051;
    	public static final int unknown_network = 0x7f07004a;
    	public static final int wifi_speed = 0x7f070076;
    	public static final int wifi_ip_address = 0x7f070058;
    	public static final int wifi_signal = 0x7f070070;
    	public static final int wifi_security = 0x7f070060;
    	public static final int wifi_status = 0x7f070077;
    	public static final int wifi_rescan = 0x7f07005d;
    	public static final int wifi_show_advanced = 0x7f07006e;
    	public static final int wifi_security_none = 0x7f070062;
    	public static final int wifi_security_eap = 0x7f070061;
    	public static final int wifi_security_wpa_wpa2 = 0x7f07006d;
    	public static final int wifi_security_wpa = 0x7f07006b;
    	public static final int wifi_security_wpa2 = 0x7f07006c;
    	public static final int wifi_security_short_psk_generic = 0x7f070065;
    	public static final int wifi_security_psk_generic = 0x7f070063;
    	public static final int wifi_security_wep = 0x7f07006a;
    	public static final int wifi_security_short_eap = 0x7f070064;
    	public static final int wifi_security_short_wpa_wpa2 = 0x7f070069;
    	public static final int wifi_security_short_wpa = 0x7f070067;
    	public static final int wifi_security_short_wpa2 = 0x7f070068;
    	public static final int wifi_security_short_wep = 0x7f070066;
    	public static final int wifi_connected = 0x7f07004e;
        public static final int wifi_password = 0x7f07005b;
        public static final int wifi_show_password = 0x7f07006f;

        public static final int open_wifi = 0x7f07000d;

        public static final int current_available_wifi_count = 0x7f070007;


        public static final int translate_to_af = 0x7f07001c;
        public static final int translate_to_ara = 0x7f07001d;
        public static final int translate_to_ca = 0x7f07001e;
        public static final int translate_to_cs = 0x7f070020;
        public static final int translate_to_cht = 0x7f07001f;
        public static final int translate_to_da = 0x7f070021;
        public static final int translate_to_de = 0x7f070022;
        public static final int translate_to_el = 0x7f070023;
        public static final int translate_to_en = 0x7f070024;
        public static final int translate_to_spa = 0x7f070041;
        public static final int translate_to_et = 0x7f070025;
        public static final int translate_to_fa = 0x7f070026;
        public static final int translate_to_fin = 0x7f070029;
        public static final int translate_to_fi = 0x7f070027;
        public static final int translate_to_fil = 0x7f070028;
        public static final int translate_to_fra = 0x7f07002a;
        public static final int translate_to_hi = 0x7f07002b;
        public static final int translate_to_hr = 0x7f07002c;
        public static final int translate_to_hu = 0x7f07002d;
        public static final int translate_to_id = 0x7f07002e;
        public static final int translate_to_it = 0x7f070030;
        public static final int translate_to_iw = 0x7f070031;
        public static final int translate_to_jp = 0x7f070032;
        public static final int translate_to_kor = 0x7f070033;
        public static final int translate_to_lv = 0x7f070035;
        public static final int translate_to_lt = 0x7f070034;
        public static final int translate_to_ms = 0x7f070037;
        public static final int translate_to_mr = 0x7f070036;
        public static final int translate_to_no = 0x7f07003a;
        public static final int translate_to_ne = 0x7f070038;
        public static final int translate_to_nl = 0x7f070039;
        public static final int translate_to_pl = 0x7f07003b;
        public static final int translate_to_pt = 0x7f07003c;
        public static final int translate_to_ro = 0x7f07003d;
        public static final int translate_to_ru = 0x7f07003e;
        public static final int translate_to_slo = 0x7f070040;
        public static final int translate_to_sr = 0x7f070043;
        public static final int translate_to_sk = 0x7f07003f;
        public static final int translate_to_sq = 0x7f070042;
        public static final int translate_to_swe = 0x7f070044;
        public static final int translate_to_th = 0x7f070045;
        public static final int translate_to_tr = 0x7f070046;
        public static final int translate_to_vie = 0x7f070047;
        public static final int translate_to_zh = 0x7f070048;
        public static final int translate_to_is = 0x7f07002f;

        public static final int storage_in_kb = 0x7f070017;
        public static final int storage_in_mb = 0x7f070018;
        public static final int storage_in_gb = 0x7f070015;
        public static final int storage_in_gb_str = 0x7f070016;
        public static final int no_credential = 0x7f07000c;

        public static final int bgn_net_work = 0x7f070003;
        public static final int ac_network = 0x7f070001;
    }

    public static final class array {
        public static final int wifi_signal=0x7f010000;
        public static final int wifi_status_with_ssid=0x7f010002;
        public static final int wifi_status = 0x7f010001;
    }
}
