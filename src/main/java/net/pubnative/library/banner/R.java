package net.pubnative.library.banner;

/** Banner Module resources */
public final class R {
    private R() { }

    public static final class color {
        public static final int pubnative_banner_btn_green = 2131100034;
        public static final int pubnative_banner_sponsored_purple = 2131100035;

        private color() {}
    }

    public static final class drawable {
        public static final int pubnative_install_button = 2131231037;

        private drawable() {}
    }

    public static final class id {
        public static final int ic_context_icon = 2131362133;
        public static final int pubnative_banner_ad = 2131362273;
        public static final int pubnative_banner_button = 2131362274;
        public static final int pubnative_banner_description = 2131362275;
        public static final int pubnative_banner_image = 2131362276;
        public static final int pubnative_banner_root_view = 2131362277;
        public static final int pubnative_banner_title = 2131362278;
        public static final int pubnative_banner_view = 2131362279;
        public static final int pubnative_text_container = 2131362296;
        public static final int tv_context_text = 2131362406;

        private id() {}
    }

    public static final class layout {
        public static final int content_info_layout = 2131492949;
        public static final int pubnative_banner = 2131493021;
        public static final int pubnative_banner_phone = 2131493022;
        public static final int pubnative_banner_tablet = 2131493023;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131689519;
        public static final int sponsored = 2131689807;

        private string() {}
    }
}
