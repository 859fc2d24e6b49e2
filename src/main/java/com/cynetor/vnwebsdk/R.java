package com.cynetor.vnwebsdk;

public final class R {
    private R() {}

    public static final class color {
        public static final int vnColorOnPrimary = 0x7f060506;
        public static final int vnColorPrimary = 0x7f060508;

        private color() {}
    }

    public static final class drawable {
        public static final int chevron_left = 0x7f080198;
        public static final int ic_more_vert_24px = 0x7f0803f7;

        private drawable() {}
    }

    public static final class id {
        public static final int action_close = 0x7f0b00d1;
        public static final int linearLayout = 0x7f0b0bea;
        public static final int toolbar = 0x7f0b13bf;
        public static final int webviewFragment = 0x7f0b14c3;
        public static final int webviewView = 0x7f0b14c4;

        private id() {}
    }

    public static final class layout {
        public static final int vn_activity_webview = 0x7f0e0566;
        public static final int vn_fragment_webview = 0x7f0e0567;

        private layout() {}
    }

    public static final class menu {
        public static final int vn_main_menu = 0x7f100008;

        private menu() {}
    }

    public static final class string {
        public static final int vn_app_name = 0x7f140fdd;
        public static final int vn_app_version = 0x7f140fde;
        public static final int vn_menu_close = 0x7f140fe0;

        private string() {}
    }

    public static final class style {
        public static final int VNActionButtonOverflow = 0x7f1503d1;

        private style() {}
    }
}
