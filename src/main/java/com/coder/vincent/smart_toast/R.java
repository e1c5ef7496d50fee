package com.coder.vincent.smart_toast;

public final class R {
    private R() {}

    public static final class anim {
        public static final int emotion_toast_enter = 2130772005;
        public static final int emotion_toast_exit = 2130772006;

        private anim() {}
    }

    public static final class color {
        public static final int colorAccent = 2131099876;
        public static final int colorPrimary = 2131099877;
        public static final int colorPrimaryDark = 2131099878;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_smart_toast_complete = 2131231523;
        public static final int ic_smart_toast_error = 2131231524;
        public static final int ic_smart_toast_fail = 2131231525;
        public static final int ic_smart_toast_forbid = 2131231526;
        public static final int ic_smart_toast_info = 2131231527;
        public static final int ic_smart_toast_success = 2131231528;
        public static final int ic_smart_toast_wait = 2131231529;
        public static final int ic_smart_toast_warning = 2131231530;
        public static final int vincent_series_smart_toast_default_bg = 2131231660;

        private drawable() {}
    }

    public static final class id {
        public static final int emotion_icon = 2131296939;
        public static final int emotion_message = 2131296940;
        public static final int smart_toast_message = 2131298105;
        public static final int vincent_series_custom_toast_msg = 2131298877;

        private id() {}
    }

    public static final class layout {
        public static final int smart_show_classic_toast = 2131493629;
        public static final int smart_show_emotion_toast = 2131493630;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131821086;

        private string() {}
    }

    public static final class style {
        public static final int vincent_series_dialog_toast_style = 2131886876;
        public static final int vincent_series_emotion_toast_anim = 2131886877;

        private style() {}
    }
}
