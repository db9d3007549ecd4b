package net.pubnative.library.interstitial;

/** Interstitial Module resources */
public final class R {
    private R() { }

    public static final class color {
        public static final int pubnative_interstitial_background = 2131100043;
        public static final int pubnative_interstitial_black = 2131100044;
        public static final int pubnative_interstitial_btn_green = 2131100045;
        public static final int pubnative_interstitial_dark_gray_semitransparent = 2131100046;
        public static final int pubnative_interstitial_shadow_dark = 2131100047;
        public static final int pubnative_interstitial_shadow_normal = 2131100048;
        public static final int pubnative_interstitial_white = 2131100049;

        private color() { }
    }

    public static final class drawable {
        public static final int pubnative_ic_star_black = 2131231034;
        public static final int pubnative_ic_star_black_holo = 2131231035;
        public static final int pubnative_ic_star_half_black = 2131231036;
        public static final int pubnative_interstitial_dark_grey_box = 2131231038;
        public static final int pubnative_interstitial_logo_bw = 2131231039;
        public static final int pubnative_interstitial_play_store_icon_small = 2131231040;
        public static final int pubnative_ratingbar_small_material = 2131231041;

        private drawable() { }
    }

    public static final class id {
        public static final int ic_context_icon = 2131362133;
        public static final int pn_interstitial_icon = 2131362255;
        public static final int pubnative_interstitial_banner = 2131362288;
        public static final int pubnative_interstitial_company_logo = 2131362289;
        public static final int pubnative_interstitial_container = 2131362290;
        public static final int pubnative_interstitial_cta = 2131362291;
        public static final int pubnative_interstitial_data = 2131362292;
        public static final int pubnative_interstitial_description = 2131362293;
        public static final int pubnative_interstitial_rating = 2131362294;
        public static final int pubnative_interstitial_title = 2131362295;
        public static final int tv_context_text = 2131362406;

        private id() { }
    }

    public static final class layout {
        public static final int content_info_layout = 2131492949;
        public static final int pubnative_interstitial = 2131493026;

        private layout() { }
    }

    public static final class string {
        public static final int app_name = 2131689519;
        public static final int pubnative_interstitial_sponsored_text = 2131689765;

        private string() { }
    }

    public static final class style {
        public static final int pubnative_interstitial_DailyInfoBox = 2131755537;
        public static final int pubnative_interstitial_DarkShadedTextStyle = 2131755538;
        public static final int pubnative_interstitial_DownloadButtonStyle = 2131755539;
        public static final int pubnative_interstitial_ShadedTextStyle = 2131755540;
        public static final int ratingBarStyle = 2131755541;

        private style() { }
    }
}
