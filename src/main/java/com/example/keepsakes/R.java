package com.example.keepsakes;

public final class R {
    private R() {}

    public static final class color {
        public static final int keepsake_primary = 2131099980;
        public static final int keepsake_primary_text = 2131099981;
        public static final int keepsake_secondary = 2131099982;
        public static final int keepsake_secondary_text = 2131099983;
        public static final int keepsake_transparent_dark = 2131099984;
        public static final int keepsake_transparent_light = 2131099985;
        public static final int keepsake_window_background_dark = 2131099986;
        public static final int keepsake_window_background_transparent = 2131099987;
        public static final int team_primary=  2131100875;
        public static final int team_secondary=  2131100876;
        private color() {}
    }

    public static final class drawable {
        public static final int keepsake_arrow_back = 2131232397;
        public static final int keepsake_blank_filter = 2131232398;
        public static final int keepsake_selector_camera_flip = 2131232406;
        public static final int keepsake_selector_discard = 2131232407;
        public static final int keepsake_selector_flash_enabled = 2131232408;
        public static final int keepsake_share = 2131232411;
        public static final int keepsake_upload = 2131232416;
        public static final int keepsakes_square_icon_background = 2131232422;
        public static final int keepsakes_square_icon_selected_background = 2131232423;

        public static final int keepsake_bottom_sheet_background = 2131232399;
        public static final int keepsake_capture_icon = 2131232400;
        public static final int keepsake_circle = 2131232401;
        public static final int keepsake_edit_text_background = 2131232402;
        public static final int keepsake_flip_camera = 2131232403;
        public static final int keepsake_flip_camera_off = 2131232404;
        public static final int keepsake_selector_sticker = 2131232409;
        public static final int keepsake_selector_undo = 2131232410;
        public static final int keepsake_stickers_active = 2131232412;
        public static final int keepsake_stickers_inactive = 2131232413;
        public static final int keepsake_undo_active = 2131232414;
        public static final int keepsake_undo_inactive = 2131232415;
        public static final int keepsakes_capture_popup_background = 2131232417;
        public static final int keepsakes_discard_active = 2131232418;
        public static final int keepsakes_discard_inactive = 2131232419;
        public static final int keepsakes_flash_off = 2131232420;
        public static final int keepsakes_flash_on = 2131232421;
        private drawable() {}
    }

    public static final class id {
        public static final int add_sticker = 2131427588;
        public static final int camera = 2131428031;
        public static final int camera_image = 2131428036;
        public static final int camera_view = 2131428050;
        public static final int capture_button = 2131428061;
        public static final int delete_button = 2131429179;
        public static final int dialog_background = 2131429239;
        public static final int editParent = 2131429370;
        public static final int email = 2131429381;
        public static final int filter_image = 2131429567;
        public static final int filter_preview = 2131429572;
        public static final int filters = 2131429590;
        public static final int first_name = 2131429598;
        public static final int flash = 2131429636;
        public static final int frag_container = 2131429652;
        public static final int keepsakeParent = 2131430271;
        public static final int keepsake_base_layout = 2131430273;
        public static final int lastname = 2131430298;
        public static final int left_button = 2131430351;
        public static final int newsletter = 2131430929;
        public static final int page_content = 2131431062;
        public static final int recycler_view = 2131431460;
        public static final int right_button = 2131431553;
        public static final int right_settings_rv = 2131431563;
        public static final int selected_image = 2131431834;
        public static final int splash = 2131431941;
        public static final int sticker = 2131432120;
        public static final int submit = 2131432131;
        public static final int tap_to_customize = 2131432206;
        public static final int upload_photo_button = 2131432455;
        private id() {}
    }

    public static final class layout {
        public static final int activity_keepsakes_capture = 2131623972;
        public static final int activity_keepsakes_edit = 2131623973;
        public static final int keepsake_camerax_fragment = 2131624758;
        public static final int keepsake_front_flash = 2131624760;
        public static final int keepsake_image_n_text = 2131624761;
        public static final int keepsake_round_button = 2131624764;
        public static final int keepsake_round_checkbox = 2131624765;
        public static final int keepsake_splashscreen_fragment = 2131624767;
        public static final int keepsake_sticker_dialog_layout = 2131624768;
        public static final int keepsake_upload_dialog = 2131624769;
        public static final int keepsakes_activity_frame = 2131624770;
        public static final int keepsakes_base_layout = 2131624771;
        public static final int keepsakes_spacer = 2131624772;
        public static final int keepsakes_square_icon = 2131624773;
        public static final int keepsakes_sticker_layout = 2131624774;
        public static final int sticker_dialog_picker = 2131625235;
        private layout() {}
    }

    public static final class string {
        public static final int allow = 2132017733;
        public static final int app_id = 2132017960;
        public static final int app_name = 2132017962;
        public static final int decline = 2132019359;
        public static final int keepsake_allow_camera_access = 2132019964;
        public static final int keepsake_allow_camera_message = 2132019965;
        public static final int keepsake_discard = 2132019969;
        public static final int keepsake_discard_image = 2132019970;
        public static final int keepsake_discard_message = 2132019971;
        public static final int keepsake_no_camera_access = 2132019974;
        public static final int keepsake_no_camera_access_message = 2132019975;
        public static final int keepsake_save_n_share = 2132019978;
        public static final int keepsake_settings = 2132019979;
        public static final int keepsake_share_to_videoboard = 2132019981;
        public static final int keepsake_upload_photo = 2132020023;
        public static final int keepsake_upload_successful = 2132020024;
        public static final int keepsake_upload_unsuccessful = 2132020025;
        public static final int keepsake_upload_unsuccessfull_message = 2132020026;
        public static final int save = 2132020840;
        public static final int try_again = 2132021121;

        public static final int keepsake_tab_to_customize = 2132019982;
        public static final int keepsake_choose_a_sticker = 2132019966;
        public static final int keepsake_newsletter_opt = 2132019973;

        public static final int keepsake_upload_f_name = 2132020020;

        public static final int keepsake_upload_l_name = 2132020022;

        public static final int keepsake_upload_email = 2132020019;

        public static final int keepsake_upload_info_title = 2132020021;

        private string() {}
    }

    public static final class style {
        public static final int keepsakeBottomSheetDialogTheme = 2132084208;
        public static final int keepsakeBottomSheetStyle = 2132084209;
        private style() {}
    }

    public static final class xml {
        public static final int keepsake_file_provider_paths = 2132279306;
        private xml() {}
    }
}
