package com.alletec.livenotifications;

public final class R {
    private R() {}

    public static final class attr {
        public static final int right_view_visible = 0x7f04055e;

        private attr() {}
    }

    public static final class color {
        public static final int cards_tint_primary_color = 0x7f06008f;
        public static final int cards_tint_secondary_color = 0x7f060091;
        public static final int cards_tint_tertiary_color = 0x7f060092;
        public static final int live_activities_background = 0x7f060191;
        public static final int live_activities_color_primary = 0x7f060192;
        public static final int live_activities_color_primary_tint = 0x7f060193;
        public static final int live_activities_color_secondary = 0x7f060194;
        public static final int live_activities_color_secondary_tint = 0x7f060195;
        public static final int live_activities_draft_round_completed = 0x7f060196;
        public static final int live_activities_draft_round_upcoming = 0x7f060197;
        public static final int live_activities_notification_icon_color = 0x7f060198;
        public static final int live_activities_primary_text = 0x7f060199;
        public static final int live_activities_racing_button_background = 0x7f06019a;
        public static final int live_activities_racing_text_primary = 0x7f06019b;
        public static final int live_activities_racing_text_secondary = 0x7f06019c;
        public static final int live_activities_racing_text_tertiary = 0x7f06019d;
        public static final int live_activities_score_lost_text_color = 0x7f06019e;
        public static final int live_activities_score_text_color = 0x7f06019f;
        public static final int live_activities_text_color = 0x7f0601a0;
        public static final int live_activities_text_light = 0x7f0601a1;
        public static final int live_activity_button_tint = 0x7f0601a2;
        public static final int live_activity_timeout_active = 0x7f0601a3;
        public static final int live_activity_timeout_inactive = 0x7f0601a4;
        public static final int primary_text = 0x7f060484;
        public static final int team_primary = 0x7f0604cb;
        public static final int team_secondary = 0x7f0604cc;

        private color() {}
    }

    public static final class dimen {
        public static final int live_activities_racing_left_image_width = 0x7f070235;
        public static final int live_activities_racing_right_stats_width = 0x7f070236;
        public static final int live_activities_racing_sponsor_image_width = 0x7f070237;

        private dimen() {}
    }

    public static final class drawable {
        public static final int app_push = 0x7f0800c9;
        public static final int live_activities_empty_image = 0x7f080702;
        public static final int live_activities_left_slash = 0x7f080703;
        public static final int live_activities_notification_slash_left = 0x7f080704;
        public static final int live_activities_notification_slash_right = 0x7f080705;
        public static final int live_activities_round = 0x7f080706;
        public static final int live_activities_rounded_box = 0x7f080707;
        public static final int live_activities_slash_left_rounded = 0x7f080708;
        public static final int live_activities_slash_square = 0x7f080709;
        public static final int live_activities_slash_top_rounded = 0x7f08070a;
        public static final int live_activities_timeout_active = 0x7f08070b;
        public static final int live_activities_timeout_inactive = 0x7f08070c;
        public static final int live_activities_tire = 0x7f08070d;
        public static final int live_activity_possesion_icon = 0x7f08070e;

        private drawable() {}
    }

    public static final class id {
        public static final int LowerText = 0x7f0b005f;
        public static final int MiddleText = 0x7f0b0061;
        public static final int RoundsComplete = 0x7f0b0077;
        public static final int SelectionsMade = 0x7f0b007e;
        public static final int TeamLogo = 0x7f0b0081;
        public static final int UpperText = 0x7f0b0083;
        public static final int added_round = 0x7f0b0106;
        public static final int additonal_buttons_frame = 0x7f0b0107;
        public static final int big_dark_bold_text = 0x7f0b01c8;
        public static final int button = 0x7f0b0251;
        public static final int button_icon = 0x7f0b025d;
        public static final int button_parents = 0x7f0b026b;
        public static final int button_text = 0x7f0b027b;
        public static final int button_title = 0x7f0b027d;
        public static final int clickable_region = 0x7f0b06b3;
        public static final int countdown = 0x7f0b0707;
        public static final int index = 0x7f0b0aff;
        public static final int left_team_background = 0x7f0b0bda;
        public static final int left_team_foreground = 0x7f0b0bdb;
        public static final int left_team_parent = 0x7f0b0bdc;
        public static final int left_team_penalty = 0x7f0b0bdd;
        public static final int left_team_possesion_indicator = 0x7f0b0bde;
        public static final int left_team_score = 0x7f0b0bdf;
        public static final int left_team_timeouts = 0x7f0b0be0;
        public static final int left_text_background = 0x7f0b0be1;
        public static final int light_bold_medium_text = 0x7f0b0be5;
        public static final int light_small_text = 0x7f0b0be6;
        public static final int live_activities_notification_small = 0x7f0b0c28;
        public static final int logo_background = 0x7f0b0c64;
        public static final int medium_dark_bold_text = 0x7f0b0d52;
        public static final int overflow = 0x7f0b0e8d;
        public static final int race_details = 0x7f0b0ff9;
        public static final int race_location = 0x7f0b0ffa;
        public static final int racer_icon = 0x7f0b0ffb;
        public static final int racer_icon_background = 0x7f0b0ffc;
        public static final int racing_players_container = 0x7f0b0ffd;
        public static final int racing_time = 0x7f0b0ffe;
        public static final int radio_station = 0x7f0b1007;
        public static final int right_team_background = 0x7f0b108e;
        public static final int right_team_foreground = 0x7f0b108f;
        public static final int right_team_parent = 0x7f0b1090;
        public static final int right_team_penalty = 0x7f0b1091;
        public static final int right_team_possesion_indicator = 0x7f0b1092;
        public static final int right_team_score = 0x7f0b1093;
        public static final int right_team_timeouts = 0x7f0b1094;
        public static final int rounds_background = 0x7f0b10e3;
        public static final int rounds_parent = 0x7f0b10e4;
        public static final int row = 0x7f0b10e5;
        public static final int row_background = 0x7f0b10e6;
        public static final int score_section = 0x7f0b113f;
        public static final int seat = 0x7f0b1168;
        public static final int seat_background = 0x7f0b1169;
        public static final int section = 0x7f0b1183;
        public static final int section_background = 0x7f0b1184;
        public static final int series_image_left = 0x7f0b11a8;
        public static final int series_image_right = 0x7f0b11a9;
        public static final int sponsor = 0x7f0b1209;
        public static final int sponsor_clickable_region = 0x7f0b120c;
        public static final int sponsor_image = 0x7f0b120e;
        public static final int team_icon_parent = 0x7f0b1332;
        public static final int team_id = 0x7f0b1333;
        public static final int team_left_spacer = 0x7f0b1339;
        public static final int team_middle_spacer = 0x7f0b133d;
        public static final int team_right_spacer = 0x7f0b1344;
        public static final int team_score = 0x7f0b1345;
        public static final int text1 = 0x7f0b1362;
        public static final int text2 = 0x7f0b1363;
        public static final int text3 = 0x7f0b1364;
        public static final int tickets_container = 0x7f0b1390;
        public static final int tickets_list = 0x7f0b1392;
        public static final int timeout_item = 0x7f0b13a2;
        public static final int tire_type_background = 0x7f0b13a4;
        public static final int tire_type_background_color = 0x7f0b13a5;
        public static final int tire_type_text = 0x7f0b13a6;
        public static final int tv_channel = 0x7f0b13f8;

        private id() {}
    }

    public static final class layout {
        public static final int live_activities_buttons_final_button = 0x7f0e039a;
        public static final int live_activities_buttons_final_parent = 0x7f0e039b;
        public static final int live_activities_buttons_state_live = 0x7f0e039c;
        public static final int live_activities_buttons_state_pre = 0x7f0e039d;
        public static final int live_activities_notification_draft = 0x7f0e039e;
        public static final int live_activities_notification_draft_round = 0x7f0e039f;
        public static final int live_activities_notification_racing = 0x7f0e03a0;
        public static final int live_activities_notification_ticket = 0x7f0e03a1;
        public static final int live_activities_notification_ticket_details = 0x7f0e03a2;
        public static final int live_activities_notification_ticket_live = 0x7f0e03a3;
        public static final int live_activities_notification_ticket_overflow = 0x7f0e03a4;
        public static final int live_activities_racing_item = 0x7f0e03a5;
        public static final int live_activities_timeout_active = 0x7f0e03a6;
        public static final int live_activities_timeout_inactive = 0x7f0e03a7;
        public static final int live_activityies_notification_small = 0x7f0e03a8;

        private layout() {}
    }

    public static final class string {
        public static final int app_id = 0x7f140328;
        public static final int config_base_url = 0x7f140877;
        public static final int live_activities_agg = 0x7f140b85;
        public static final int live_activities_final = 0x7f140b86;
        public static final int live_activities_final_ot = 0x7f140b87;
        public static final int live_activities_loading = 0x7f140b88;
        public static final int live_activities_more_tickets_template = 0x7f140b89;
        public static final int live_activities_racing_laps_template = 0x7f140b8a;
        public static final int live_activities_registration_url = 0x7f140b8b;
        public static final int live_activity_notification_channel_desc = 0x7f140b8c;
        public static final int live_activity_notification_channel_id = 0x7f140b8d;
        public static final int live_activity_notification_channel_name = 0x7f140b8e;
        public static final int signon_server_url = 0x7f140ed6;

        private string() {}
    }

    public static final class style {
        public static final int live_activities_right_views = 0x7f1505f3;

        private style() {}
    }
}
