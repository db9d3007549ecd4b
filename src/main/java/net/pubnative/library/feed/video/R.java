package net.pubnative.library.feed.video;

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
        public static final int play = 2131231025;
        public static final int pubnative_btn_learn_more = 2131231027;
        public static final int pubnative_btn_mute = 2131231028;
        public static final int pubnative_btn_unmute = 2131231029;
        public static final int pubnative_circular_progress = 2131231031;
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

        private id() {}
    }

    public static final class layout {
        public static final int content_info_layout = 2131492949;
        public static final int pubnative_feed_video = 2131493025;
        public static final int pubnative_player = 2131493027;
        public static final int pubnative_player_count_down = 2131493028;

        private layout() {}
    }

    public static final class string {
        public static final int action_settings = 2131689514;
        public static final int app_name = 2131689519;
        public static final int pubnative_interstitial_sponsored_text = 2131689765;

        private string() {}
    }
}
