package com.belrelia.sdk.base.ui;

public final class R {
  private R() {
  }

  public static final class array {
    public static final int axs_am_pm = 0x7f030001;

    public static final int axs_months = 0x7f030005;

    public static final int axs_months_short = 0x7f030006;

    public static final int axs_weekdays = 0x7f030007;

    public static final int axs_weekdays_short = 0x7f030008;

    private array() {
    }
  }

  public static final class color {
    public static final int axsCtaColor = 0x7f060032;

    public static final int axsCtaDisabledColor = 0x7f060033;

    public static final int axsCtaDisabledTextColor = 0x7f060034;

    public static final int axsCtaTextColor = 0x7f060035;

    public static final int axsNavigationBarButtonColor = 0x7f060036;

    public static final int axsNavigationBarColor = 0x7f060037;

    public static final int axsNavigationBarTintColor = 0x7f060038;

    public static final int axsNavigationBarTitleColor = 0x7f060039;

    public static final int axsStatusBarColor = 0x7f06004a;

    private color() {
    }
  }

  public static final class drawable {
    public static final int img_api_error = 0x7f080648;

    public static final int img_event_default_preview_placeholder = 0x7f080650;

    public static final int img_no_internet_error = 0x7f080652;

    private drawable() {
    }
  }

  public static final class font {
    public static final int axsFontBold = 0x7f090000;

    public static final int axsFontMedium = 0x7f090001;

    public static final int axsFontRegular = 0x7f090002;

    public static final int axsFontSemiBold = 0x7f090003;

    public static final int axs_euclid_bold = 0x7f090004;

    public static final int axs_euclid_medium = 0x7f090005;

    public static final int axs_euclid_regular = 0x7f090006;

    public static final int axs_euclid_semibold = 0x7f090007;

    private font() {
    }
  }

  public static final class string {
    public static final int axs_app_error_reload = 0x7f14048f;

    public static final int axs_app_error_unknown_error_header = 0x7f140490;

    public static final int axs_app_error_unknown_error_msg = 0x7f140491;

    public static final int axs_app_ok = 0x7f140492;

    public static final int axs_app_shared_cancel = 0x7f140493;

    public static final int axs_app_shared_continue = 0x7f140494;

    public static final int axs_app_unknown_error_action_close = 0x7f140495;

    public static final int axs_app_unknown_error_action_retry = 0x7f140496;

    public static final int axs_content_details_shared_see_less = 0x7f1404c5;

    public static final int axs_content_details_shared_see_more = 0x7f1404c6;

    public static final int axs_error_no_internet_subtitle = 0x7f1404cd;

    public static final int axs_error_no_internet_title = 0x7f1404ce;

    public static final int axs_error_unknown_subtitle = 0x7f1404cf;

    public static final int axs_error_unknown_title = 0x7f1404d0;

    public static final int axs_ticket_wizard_item_format = 0x7f140650;

    public static final int default_country_value = 0x7f1408a7;

    public static final int shared_event_date_day_format = 0x7f140ec3;

    public static final int shared_event_date_tbd = 0x7f140ec4;

    public static final int shared_series_date_start = 0x7f140ec5;

    private string() {
    }
  }

  public static final class style {
    public static final int Axs_Theme = 0x7f15000d;

    public static final int Axs_Theme_App = 0x7f150010;

    public static final int Axs_Theme_Sdk = 0x7f150011;

    private style() {
    }
  }
}
