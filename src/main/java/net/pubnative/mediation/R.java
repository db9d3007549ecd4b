package net.pubnative.mediation;

public final class R {
    private R() {}

    public static final class color {
        public static final int pubnative_banner_btn_green = 2131100034;
        public static final int pubnative_banner_sponsored_purple = 2131100035;
        public static final int pubnative_infeed_black = 2131100036;
        public static final int pubnative_infeed_btn_green = 2131100037;
        public static final int pubnative_infeed_description = 2131100038;
        public static final int pubnative_infeed_sponsored_background_color = 2131100039;
        public static final int pubnative_infeed_sponsored_text_color = 2131100040;
        public static final int pubnative_infeed_title_color = 2131100041;
        public static final int pubnative_infeed_white = 2131100042;
        public static final int pubnative_interstitial_background = 2131100043;
        public static final int pubnative_interstitial_black = 2131100044;
        public static final int pubnative_interstitial_btn_green = 2131100045;
        public static final int pubnative_interstitial_dark_gray_semitransparent = 2131100046;
        public static final int pubnative_interstitial_shadow_dark = 2131100047;
        public static final int pubnative_interstitial_shadow_normal = 2131100048;
        public static final int pubnative_interstitial_white = 2131100049;

        private color() {}
    }

    public static final class drawable {
        public static final int play = 2131231025;
        public static final int pubnative_btn_learn_more = 2131231027;
        public static final int pubnative_btn_mute = 2131231028;
        public static final int pubnative_btn_unmute = 2131231029;
        public static final int pubnative_button_cta_default = 2131231030;
        public static final int pubnative_circular_progress = 2131231031;
        public static final int pubnative_cta_button = 2131231032;
        public static final int pubnative_feed_banner_grey_box = 2131231033;
        public static final int pubnative_ic_star_black = 2131231034;
        public static final int pubnative_ic_star_black_holo = 2131231035;
        public static final int pubnative_ic_star_half_black = 2131231036;
        public static final int pubnative_install_button = 2131231037;
        public static final int pubnative_interstitial_dark_grey_box = 2131231038;
        public static final int pubnative_interstitial_logo_bw = 2131231039;
        public static final int pubnative_interstitial_play_store_icon_small = 2131231040;
        public static final int pubnative_ratingbar_small_material = 2131231041;
        public static final int pubnative_rounded_shape = 2131231042;
        public static final int pubnative_rounded_shape_gray = 2131231043;

        private drawable() {}
    }

    public static final class id {
        public static final int banner = 2131361872;
        public static final int count_down = 2131362025;
        public static final int ic_context_icon = 2131362133;
        public static final int loader = 2131362164;
        public static final int loader_progress = 2131362165;
        public static final int loader_text = 2131362166;
        public static final int mute = 2131362179;
        public static final int open = 2131362243;
        public static final int play = 2131362252;
        public static final int player = 2131362253;
        public static final int skip = 2131362339;
        public static final int surface = 2131362361;
        public static final int tv_context_text = 2131362406;
        public static final int view_progress_bar = 2131362415;
        public static final int view_progress_text = 2131362416;
        public static final int pubnative_banner_view = 2131362279;
        public static final int pubnative_feed_banner = 2131362280;
        public static final int pubnative_text_container = 2131362296;
        public static final int pn_interstitial_icon = 2131362255;
        public static final int progressBar = 2131362268;
        public static final int pubnative_interstitial_container = 2131362290;
        public static final int pubnative_interstitial_banner = 2131362288;
        public static final int pubnative_interstitial_rating = 2131362294;
        public static final int pubnative_interstitial_data = 2131362292;
        public static final int pubnative_interstitial_cta = 2131362291;
        public static final int pubnative_interstitial_company_logo = 2131362289;
        public static final int pubnative_Feed_banner_loader = 2131362272;
        public static final int pubnative_interstitial_description = 2131362293;
        public static final int pubnative_interstitial_title = 2131362295;
        public static final int pubnative_banner_button = 2131362274;
        public static final int pubnative_banner_image = 2131362276;
        public static final int pubnative_banner_description = 2131362275;
        public static final int pubnative_banner_title = 2131362278;
        public static final int pubnative_banner_ad = 2131362273;
        public static final int pubnative_feed_banner_title = 2131362286;
        public static final int pubnative_feed_banner_container = 2131362283;
        public static final int pubnative_feed_banner_bannerImage = 2131362281;
        public static final int pubnative_feed_banner_description = 2131362284;
        public static final int pubnative_infeed_rating = 2131362287;
        public static final int pubnative_feed_banner_button = 2131362282;
        public static final int pubnative_feed_banner_iconImage = 2131362285;
        public static final int pubnative_banner_root_view = 2131362277;
        public static final int footer = 2131362078;

        private id() {}
    }

    public static final class layout {
        public static final int content_info_layout = 2131492949;
        public static final int pubnative_player = 2131493027;
        public static final int pubnative_player_count_down = 2131493028;
        public static final int pubnative_video = 2131493029;
        public static final int pubnative_feed_video = 2131493025;
        public static final int pubnative_banner = 2131493021;
        public static final int pubnative_banner_phone = 2131493022;
        public static final int pubnative_banner_tablet = 2131493023;
        public static final int pubnative_feed_banner = 2131493024;
        public static final int pubnative_interstitial = 2131493026;

        private layout() {}
    }

    public static final class string {
        public static final int action_settings = 2131689514;
        public static final int app_name = 2131689519;
        public static final int pubnative_interstitial_sponsored_text = 2131689765;
        public static final int sponsored = 2131689807;

        private string() {}
    }

    public static final class style {
        public static final int ratingBarStyle = 2131755541;
        public static final int pubnative_interstitial_ShadedTextStyle = 2131755540;
        public static final int pubnative_interstitial_DarkShadedTextStyle = 2131755538;
        public static final int pubnative_interstitial_DailyInfoBox = 2131755537;
        public static final int pubnative_interstitial_DownloadButtonStyle = 2131755539;
        public static final int pubnative_infeed_description_background = 2131755536;

        private style() {}
    }

}
