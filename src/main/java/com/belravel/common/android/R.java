package com.belravel.common.android;

public final class R {
  private R() {
  }

  public static final class color {
    private color() {
    }

    public static final int transparent_status_bar_background = 2131100917;
  }

  public static final class dimen {
    private dimen() {
    }

    public static final int mode_item_margin_bottom = 2131166187;

    public static final int mode_item_margin_end = 2131166188;

    public static final int mode_item_margin_horizontal = 2131166189;

    public static final int mode_item_margin_start = 2131166190;

    public static final int mode_item_margin_top = 2131166191;

    public static final int mode_item_margin_vertical = 2131166192;

    public static final int mode_toggle_titlebar_height = 2131166193;
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int app_icon = 2131230920;

    public static final int app_push = 2131230921;

    public static final int icon_messages = 2131232128;

    public static final int icon_nflid = 2131232144;

    public static final int icon_seatgeek = 2131232223;

    public static final int icon_signin_facebook = 2131232233;

    public static final int icon_ticketmaster = 2131232277;

    public static final int new_notification_indicator = 2131232706;

    public static final int rounded_corner_pill_shape = 2131232859;

    public static final int rounded_corner_rect = 2131232860;

    public static final int transparent_titlebar_gradient = 2131236764;
  }

  public static final class id {
    private id() {
    }

    public static final int action_settings = 2131427551;

    public static final int app_icon_mode_container_frame = 2131427641;

    public static final int app_icon_mode_icon_grid_container = 2131427642;

    public static final int app_icon_mode_prompt_text = 2131427643;

    public static final int barrier = 2131427772;

    public static final int drop_down_mode_container_frame = 2131429355;

    public static final int instruction_overlay_image_view = 2131430242;

    public static final int media_route_menu_item = 2131430724;

    public static final int radio_button = 2131431424;

    public static final int title_bar_left_image = 2131432362;

    public static final int title_bar_middle_image = 2131432363;

    public static final int title_bar_middle_toggle = 2131432364;

    public static final int title_bar_mode_switcher_arrow = 2131432365;

    public static final int title_bar_right_image = 2131432366;

    public static final int title_view = 2131432371;

    public static final int web_activity_root = 2131432639;

    public static final int web_activity_web = 2131432640;

    public static final int yinz_menu_activity_sponsor_header_top = 2131432754;
  }

  public static final class layout {
    private layout() {
    }

    public static final int dropdown_mode_switcher_fragment = 2131624502;

    public static final int dynamic_titlebar_layout = 2131624503;

    public static final int fragment_instructional_overlay = 2131624594;

    public static final int mode_item_app_icon = 2131624949;

    public static final int mode_item_drop_down = 2131624950;

    public static final int yinz_base_web_activity = 2131625356;
  }

  public static final class menu {
    private menu() {
    }

    public static final int main = 2131755012;
  }

  public static final class string {
    private string() {
    }

    public static final int acc_app_mode_collapse_action = 2132017379;

    public static final int acc_app_mode_expand_action = 2132017380;

    public static final int acc_app_mode_select_action = 2132017381;

    public static final int acc_bottom_nav_list = 2132017398;

    public static final int acc_expandable_nav_list = 2132017468;

    public static final int acc_list_template = 2132017515;

    public static final int acc_sorted_ascending = 2132017641;

    public static final int acc_sorted_descending = 2132017642;

    public static final int acc_titlebar_logo = 2132017662;

    public static final int acc_view_role_type_button = 2132017674;

    public static final int acc_view_role_type_image = 2132017675;

    public static final int accessibility_app_mode = 2132017685;

    public static final int accessibility_app_mode_button = 2132017686;

    public static final int acl_app_not_installed_download_prompt = 2132017695;

    public static final int acl_app_not_installed_message = 2132017696;

    public static final int acl_cancel = 2132017697;

    public static final int acl_loading_activity_location_toast = 2132017698;

    public static final int acl_location_popup_message = 2132017699;

    public static final int acl_location_popup_title = 2132017700;

    public static final int acl_play_store = 2132017701;

    public static final int acl_select_stream = 2132017702;

    public static final int acl_settings = 2132017703;

    public static final int acl_wifi_popup_message = 2132017704;

    public static final int acl_wifi_popup_title = 2132017705;

    public static final int action_settings = 2132017707;

    public static final int activity_not_found_message = 2132017708;

    public static final int activity_not_found_title = 2132017709;

    public static final int analytics_res_major_web_news = 2132017951;

    public static final int common_library_app_name = 2132019315;

    public static final int consent_denial_desc = 2132019322;

    public static final int consent_denial_desc_with_consent_list = 2132019323;

    public static final int consent_denial_title = 2132019324;

    public static final int consent_dialog_cancel = 2132019325;

    public static final int consent_preference_change_desc = 2132019326;

    public static final int consent_preference_change_title = 2132019327;

    public static final int date_hr_ago = 2132019348;

    public static final int date_hrs_ago = 2132019349;

    public static final int date_min_ago = 2132019350;

    public static final int date_now = 2132019351;

    public static final int default_gameday_radio_unavailable_message = 2132019372;

    public static final int default_home_market_only_warning = 2132019374;

    public static final int default_js_text_formatting = 2132019376;

    public static final int default_left_location_warning = 2132019377;

    public static final int default_radio_unavailable_message = 2132019382;

    public static final int default_radio_unavailable_title = 2132019383;

    public static final int default_unknown_location_warning = 2132019384;

    public static final int loading = 2132020116;

    public static final int media_type_audio = 2132020356;

    public static final int media_type_blog = 2132020357;

    public static final int media_type_gallery = 2132020358;

    public static final int media_type_live = 2132020359;

    public static final int media_type_multimedia = 2132020360;

    public static final int media_type_news = 2132020361;

    public static final int media_type_video = 2132020362;

    public static final int ok = 2132020567;

    public static final int radio_unavailable = 2132020735;

    public static final int share_dialog_email = 2132020917;

    public static final int share_dialog_error_text_message = 2132020918;

    public static final int share_dialog_error_text_title = 2132020919;

    public static final int share_dialog_facebook = 2132020920;

    public static final int share_dialog_image = 2132020921;

    public static final int share_dialog_server_error_message = 2132020922;

    public static final int share_dialog_server_error_title = 2132020923;

    public static final int share_dialog_share_title = 2132020924;

    public static final int share_dialog_text = 2132020925;

    public static final int share_dialog_twitter = 2132020926;

    public static final int share_dialog_wifi_error_message = 2132020927;

    public static final int share_dialog_wifi_error_title = 2132020928;

    public static final int sso_error_unknown_message = 2132020972;

    public static final int sso_error_unknown_title = 2132020973;

    public static final int unknown_geolocation = 2132021132;

    public static final int yinz_offline = 2132021286;

    public static final int yinz_online = 2132021287;
  }

  public static final class style {
    private style() {
    }

    public static final int AppTheme = 2132082700;
  }
}
