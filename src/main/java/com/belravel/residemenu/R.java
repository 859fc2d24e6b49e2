package com.belravel.residemenu;

public final class R {

    public static final class dimen {
        public static final int reside_menu_text_size = 2131166452;
        public static final int reside_scrollview_width = 2131166453;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2131231708;
        public static final int nav_panel_divider = 2131232692;
        public static final int shadow = 2131236658;

        private drawable() {
        }
    }

    public static final class id {
        public static final int iv_background = 2131430265;
        public static final int iv_icon = 2131430266;
        public static final int iv_shadow = 2131430267;
        public static final int layout_left_menu = 2131430300;
        public static final int layout_right_menu = 2131430301;
        public static final int nav_divider = 2131430867;
        public static final int nav_menu_logo = 2131430876;
        public static final int sv_left_menu = 2131432152;
        public static final int sv_menu_holder = 2131432153;
        public static final int sv_right_menu = 2131432154;
        public static final int tv_title = 2131432445;

        private id() {
        }
    }

    public static final class layout {
        public static final int residemenu_custom = 2131625148;
        public static final int residemenu_custom_left_scrollview = 2131625149;
        public static final int residemenu_custom_right_scrollview = 2131625150;
        public static final int residemenu_item = 2131625151;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2132017962;

        private string() {
        }
    }

    private R() {
    }
}
