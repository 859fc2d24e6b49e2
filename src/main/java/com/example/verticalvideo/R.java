package com.example.verticalvideo;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {
        }

        public static final int slide_up = 0x7f01004a;
        public static final int vertical_video_enter_anim = 0x7f01004d;
        public static final int vertical_video_exit_anim = 0x7f01004e;
        public static final int vertical_video_slide_up = 0x7f01004f;
    }

    public static final class color {
        private color() {
        }

        public static final int cards_primary_tint_text_color = 0x7f060084;
        public static final int cards_tint_primary_color = 0x7f06008f;
        public static final int primary_text = 0x7f060484;
        public static final int team_primary = 0x7f0604cb;
        public static final int team_secondary = 0x7f0604cc;
        public static final int vertical_video_gradient_end_color = 0x7f0604fb;
        public static final int vertical_video_gradient_start_color = 0x7f0604fc;
        public static final int vertical_video_minimal_cta_text_color = 0x7f0604fd;
        public static final int vertical_video_primary = 0x7f0604fe;
        public static final int vertical_video_primary_text = 0x7f0604ff;
        public static final int vertical_video_secondary = 0x7f060500;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int arrow_up = 0x7f0800ce;
        public static final int carousel_item_viewed_overlay = 0x7f08015d;
        public static final int headline_peek_left_arrow = 0x7f08038c;
        public static final int headline_peek_right_arrow = 0x7f08038d;
        public static final int icn_like_button = 0x7f080492;
        public static final int icn_share_button = 0x7f080493;
        public static final int icon_refresh = 0x7f0805c2;
        public static final int icon_tap = 0x7f080607;
        public static final int progress_horizontal = 0x7f080811;
        public static final int rounded_corners_background = 0x7f08085e;
        public static final int story_card_item_round_viewed_overlay = 0x7f081745;
        public static final int vertical_video_bottom_dialog_item_ripple = 0x7f0817a6;
        public static final int vertical_video_download_activity = 0x7f0817a7;
        public static final int vertical_video_gradient = 0x7f0817a8;
        public static final int vertical_video_icon_background = 0x7f0817a9;
        public static final int vertical_video_icon_close = 0x7f0817aa;
        public static final int vertical_video_icon_mute = 0x7f0817ab;
        public static final int vertical_video_icon_share = 0x7f0817ac;
        public static final int vertical_video_icon_unmute = 0x7f0817ad;
        public static final int vertical_video_menu_share = 0x7f0817ae;
        public static final int vertical_video_multilayer_gradient = 0x7f0817af;
        public static final int vertical_video_progress_background = 0x7f0817b0;
        public static final int vertical_video_progress_indicator_foreground = 0x7f0817b1;
    }

    public static final class id {
        private id() {
        }

        public static final int arrow = 0x7f0b0143;
        public static final int article_description = 0x7f0b0144;
        public static final int article_title = 0x7f0b0146;
        public static final int background = 0x7f0b019d;
        public static final int background_image = 0x7f0b019f;
        public static final int background_image_container = 0x7f0b01a0;
        public static final int background_view = 0x7f0b01a5;
        public static final int card_media_image = 0x7f0b042a;
        public static final int card_media_read_overlay = 0x7f0b0438;
        public static final int card_media_title = 0x7f0b0444;
        public static final int card_parent_container = 0x7f0b045f;
        public static final int cardview_background = 0x7f0b0655;
        public static final int cardview_border = 0x7f0b0656;
        public static final int dialog_background = 0x7f0b0777;
        public static final int expand_button_text = 0x7f0b0875;
        public static final int expand_icon = 0x7f0b0876;
        public static final int expand_text_container = 0x7f0b0877;
        public static final int fragment_page_container = 0x7f0b0918;
        public static final int hint_container = 0x7f0b0a70;
        public static final int menu_share_dialog = 0x7f0b0d5c;
        public static final int more_section = 0x7f0b0d7b;
        public static final int more_section_container = 0x7f0b0d7c;
        public static final int page_progress = 0x7f0b0e9b;
        public static final int pages = 0x7f0b0ea0;
        public static final int progressSpinner = 0x7f0b0fdb;
        public static final int root_layout = 0x7f0b10bd;
        public static final int tap_navigation_tutorial = 0x7f0b130d;
        public static final int toolbar_icon = 0x7f0b13c0;
        public static final int toolbar_icon_parent = 0x7f0b13c1;
        public static final int toolbar_title = 0x7f0b13c2;
        public static final int vertical_scroll_description_container = 0x7f0b141b;
        public static final int vertical_swipe_navigation_tutorial = 0x7f0b141c;
        public static final int vertical_swipe_pages_view_pager = 0x7f0b141d;
        public static final int vertical_video_add_to_photos = 0x7f0b141e;
        public static final int vertical_video_cancel = 0x7f0b141f;
        public static final int vertical_video_close = 0x7f0b1420;
        public static final int vertical_video_container = 0x7f0b1421;
        public static final int vertical_video_copy = 0x7f0b1422;
        public static final int vertical_video_cta_button = 0x7f0b1423;
        public static final int vertical_video_cta_button_view_more_minimal = 0x7f0b1424;
        public static final int vertical_video_description_bottom_padding = 0x7f0b1425;
        public static final int vertical_video_mute_button = 0x7f0b1426;
        public static final int vertical_video_mute_option = 0x7f0b1427;
        public static final int vertical_video_share = 0x7f0b1428;
        public static final int vertical_video_tap_text = 0x7f0b1429;
        public static final int vertical_video_tap_to_view_more_button_container = 0x7f0b142a;
        public static final int vertical_video_tutorials_cta = 0x7f0b142b;
        public static final int vertical_video_tutorials_desc = 0x7f0b142c;
        public static final int vertical_video_tutorials_hint_1_image = 0x7f0b142d;
        public static final int vertical_video_tutorials_hint_1_subtitle = 0x7f0b142e;
        public static final int vertical_video_tutorials_hint_1_title = 0x7f0b142f;
        public static final int vertical_video_tutorials_hint_2_image = 0x7f0b1430;
        public static final int vertical_video_tutorials_hint_2_subtitle = 0x7f0b1431;
        public static final int vertical_video_tutorials_hint_2_title = 0x7f0b1432;
        public static final int vertical_video_tutorials_hint_3_image = 0x7f0b1433;
        public static final int vertical_video_tutorials_hint_3_subtitle = 0x7f0b1434;
        public static final int vertical_video_tutorials_hint_3_title = 0x7f0b1435;
        public static final int vertical_video_tutorials_hint_4_image = 0x7f0b1436;
        public static final int vertical_video_tutorials_hint_4_subtitle = 0x7f0b1437;
        public static final int vertical_video_tutorials_hint_4_title = 0x7f0b1438;
        public static final int vertical_video_tutorials_title = 0x7f0b1439;
        public static final int videoView = 0x7f0b143c;
        public static final int video_view_holder = 0x7f0b145f;
    }

    public static final class layout {
        private layout() {
        }

        public static final int vertical_video_carousel_item_layout = 0x7f0e0543;
        public static final int vertical_video_f50_carousal_item_layout = 0x7f0e0544;
        public static final int vertical_video_f51_card = 0x7f0e0545;
        public static final int vertical_video_fragment = 0x7f0e0546;
        public static final int vertical_video_image_botom_dialog = 0x7f0e0547;
        public static final int vertical_video_image_page = 0x7f0e0548;
        public static final int vertical_video_news_page = 0x7f0e0549;
        public static final int vertical_video_progress_item = 0x7f0e054a;
        public static final int vertical_video_save_uri_activity = 0x7f0e054b;
        public static final int vertical_video_single_page = 0x7f0e054c;
        public static final int vertical_video_tap_navigation_tutorial_layout = 0x7f0e054d;
        public static final int vertical_video_tutorial_screen_layout = 0x7f0e054e;
        public static final int vertical_video_video_page = 0x7f0e054f;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int story_card_dimension = 0x7f07050a;
    }

    public static final class menu {
        private menu() {
        }

        public static final int vertical_video_main_menu = 0x7f100007;
    }

    public static final class string {
        private string() {
        }

        public static final int acc_yinz_stories_back_button = 0x7f14020c;
        public static final int acc_yinz_stories_swipe_for_more = 0x7f14020d;
        public static final int app_id = 0x7f140328;
        public static final int base_url = 0x7f14076c;
        public static final int kaltura_partner_id = 0x7f140af9;
        public static final int kaltura_server_url = 0x7f140afa;
        public static final int kaltura_ui_conf_id = 0x7f140afb;
        public static final int vertical_video_activity_name = 0x7f140fb3;
        public static final int vertical_video_add_to_photos = 0x7f140fb4;
        public static final int vertical_video_copied_to_clipboard = 0x7f140fb5;
        public static final int vertical_video_download_story_cancel = 0x7f140fb6;
        public static final int vertical_video_download_story_continue = 0x7f140fb7;
        public static final int vertical_video_download_story_prompt = 0x7f140fb8;
        public static final int vertical_video_share = 0x7f140fb9;
        public static final int vertical_video_tap_to_view_more = 0x7f140fba;
        public static final int vertical_video_tutorial_cta_one_text = 0x7f140fbb;
        public static final int vertical_video_tutorial_cta_two_text = 0x7f140fbc;
        public static final int vertical_video_tutorial_hint_backward = 0x7f140fbd;
        public static final int vertical_video_tutorial_hint_backward_desc_1 = 0x7f140fbe;
        public static final int vertical_video_tutorial_hint_backward_desc_2 = 0x7f140fbf;
        public static final int vertical_video_tutorial_hint_forward = 0x7f140fc0;
        public static final int vertical_video_tutorial_hint_forward_desc_1 = 0x7f140fc1;
        public static final int vertical_video_tutorial_hint_forward_desc_2 = 0x7f140fc2;
        public static final int vertical_video_tutorial_hint_move_between_stories = 0x7f140fc3;
        public static final int vertical_video_tutorial_hint_move_between_stories_desc = 0x7f140fc4;
        public static final int vertical_video_tutorial_hint_pause = 0x7f140fc5;
        public static final int vertical_video_tutorial_hint_pause_desc = 0x7f140fc6;
        public static final int vertical_video_tutorial_image_press_and_hold = 0x7f140fc7;
        public static final int vertical_video_tutorial_image_swipe_down = 0x7f140fc8;
        public static final int vertical_video_tutorial_image_swipe_left_right = 0x7f140fc9;
        public static final int vertical_video_tutorial_image_swipe_up = 0x7f140fca;
        public static final int vertical_video_tutorial_image_tap = 0x7f140fcb;
        public static final int vertical_video_tutorial_images_base_url = 0x7f140fcc;
        public static final int vertical_video_tutorial_subtitle = 0x7f140fcd;
        public static final int vertical_video_tutorial_title = 0x7f140fce;
        public static final int vertical_video_view_more = 0x7f140fcf;
        public static final int yinz_stories_swipe_default = 0x7f141029;
    }

    public static final class style {
        private style() {
        }

        public static final int CircleImageStyle = 0x7f150132;
        public static final int VerticalVideo_BigText = 0x7f1503d2;
        public static final int VerticalVideo_BigText_base = 0x7f1503d3;
        public static final int VerticalVideo_BottomSheetAnimation = 0x7f1503d4;
        public static final int VerticalVideo_MediumText = 0x7f1503d5;
        public static final int VerticalVideo_MediumText_base = 0x7f1503d6;
        public static final int VerticalVideo_NewsTitle = 0x7f1503d7;
        public static final int VerticalVideo_bottomSheet = 0x7f1503d8;
    }

    public static final class xml {
        private xml() {
        }

        public static final int vertical_video_providers_paths = 0x7f18000e;
    }

}
