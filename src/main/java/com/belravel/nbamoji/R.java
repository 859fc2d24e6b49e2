package com.belravel.nbamoji;

public final class R {

    public static final class attr {
        public static final int src = 2130970081;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099821;
        public static final int colorPrimary = 2131099823;
        public static final int colorPrimaryDark = 2131099824;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165267;
        public static final int activity_vertical_margin = 2131165268;
        public static final int item_offset = 2131165503;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int dialog_title_background = 2131231231;
        public static final int ic_share = 2131231877;
        public static final int progress_small_material = 2131232786;
        public static final int spinner_16_inner_holo = 2131236665;
        public static final int spinner_16_outer_holo = 2131236666;
        public static final int toolbar_transparent = 2131236730;

        private drawable() {
        }
    }

    public static final class id {
        public static final int activity_emoji_selection = 2131427557;
        public static final int dialog_logo = 2131429245;
        public static final int emoji_image = 2131429388;
        public static final int emoji_recycler_view = 2131429389;
        public static final int home_toolbar = 2131430091;
        public static final int recyclerview = 2131431461;
        public static final int tab_view = 2131432179;
        public static final int tab_view_icon = 2131432180;
        public static final int tab_view_icon_grey = 2131432181;
        public static final int textView2 = 2131432301;
        public static final int viewpager = 2131432561;

        private id() {
        }
    }

    public static final class integer {
        public static final int emoji_per_row = 2131492881;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_emoji_selection = 2131623969;
        public static final int emoji_selection_activity = 2131624505;
        public static final int emoji_view = 2131624506;
        public static final int onboarding_dialog = 2131625055;
        public static final int recycler_view_fragment = 2131625131;
        public static final int tab_layout = 2131625242;
        public static final int tab_view = 2131625244;

        private layout() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2132082700;

        private style() {
        }
    }

    public static final class xml {
        public static final int filepaths = 2132279303;

        private xml() {
        }
    }

    private R() {
    }

    public static final class styleable {
        public static final int[] GIFView = {R.attr.src};
        public static final int GIFView_src = 0;

        private styleable() {
        }
    }
}
