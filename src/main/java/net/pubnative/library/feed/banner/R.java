package net.pubnative.library.feed.banner;

/** Feed Banner module Resources */
public final class R {
    private R() {}

    public static final class color {
        public static final int pubnative_infeed_black = 2131100036;
        public static final int pubnative_infeed_btn_green = 2131100037;
        public static final int pubnative_infeed_description = 2131100038;
        public static final int pubnative_infeed_sponsored_background_color = 2131100039;
        public static final int pubnative_infeed_sponsored_text_color = 2131100040;
        public static final int pubnative_infeed_title_color = 2131100041;
        public static final int pubnative_infeed_white = 2131100042;

        private color() {}
    }

    public static final class drawable {
        public static final int pubnative_button_cta_default = 2131231030;
        public static final int pubnative_cta_button = 2131231032;
        public static final int pubnative_feed_banner_grey_box = 2131231033;
        public static final int pubnative_ic_star_black = 2131231034;
        public static final int pubnative_ic_star_black_holo = 2131231035;
        public static final int pubnative_ic_star_half_black = 2131231036;
        public static final int pubnative_ratingbar_small_material = 2131231041;

        private drawable() {}
    }

    public static final class id {
        public static final int footer = 2131362078;
        public static final int ic_context_icon = 2131362133;
        public static final int progressBar = 2131362268;
        public static final int pubnative_Feed_banner_loader = 2131362272;
        public static final int pubnative_feed_banner = 2131362280;
        public static final int pubnative_feed_banner_bannerImage = 2131362281;
        public static final int pubnative_feed_banner_button = 2131362282;
        public static final int pubnative_feed_banner_container = 2131362283;
        public static final int pubnative_feed_banner_description = 2131362284;
        public static final int pubnative_feed_banner_iconImage = 2131362285;
        public static final int pubnative_feed_banner_title = 2131362286;
        public static final int pubnative_infeed_rating = 2131362287;
        public static final int tv_context_text = 2131362406;

        private id() {}
    }

    public static final class layout {
        public static final int content_info_layout = 2131492949;
        public static final int pubnative_feed_banner = 2131493024;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131689519;
        public static final int pubnative_interstitial_sponsored_text = 2131689765;

        private string() {}
    }

    public static final class style {
        public static final int pubnative_infeed_description_background = 2131755536;
        public static final int ratingBarStyle = 2131755541;

        private style() {}
    }
}
