package com.belrelia.sdk.covid;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int ic_venue_policies = 0x7f080489;

    private drawable() {
    }
  }

  public static final class string {
    public static final int axs_shared_covid_alert_btn = 0x7f14061a;

    public static final int axs_shared_covid_alert_message_end = 0x7f14061b;

    public static final int axs_shared_covid_alert_message_liability = 0x7f14061c;

    public static final int axs_shared_covid_alert_message_purchase = 0x7f14061d;

    public static final int axs_shared_covid_alert_message_risk_assumption_format = 0x7f14061e;

    public static final int axs_shared_covid_alert_message_separator_1 = 0x7f14061f;

    public static final int axs_shared_covid_alert_message_separator_2 = 0x7f140620;

    public static final int axs_shared_covid_alert_message_start = 0x7f140621;

    public static final int axs_shared_covid_alert_message_terms = 0x7f140622;

    public static final int axs_shared_covid_alert_title = 0x7f140623;

    public static final int axs_widget_safety_badges_category_clear_bag_policy = 0x7f140758;

    public static final int axs_widget_safety_badges_category_contactless_pay = 0x7f140759;

    public static final int axs_widget_safety_badges_category_guaranteed_tickets = 0x7f14075a;

    public static final int axs_widget_safety_badges_category_hand_sanitizer = 0x7f14075b;

    public static final int axs_widget_safety_badges_category_masks_encouraged = 0x7f14075c;

    public static final int axs_widget_safety_badges_category_masks_required = 0x7f14075d;

    public static final int axs_widget_safety_badges_category_negative_test = 0x7f14075e;

    public static final int axs_widget_safety_badges_category_paperless_entry = 0x7f14075f;

    public static final int axs_widget_safety_badges_category_proof_full_vaccination = 0x7f140760;

    public static final int axs_widget_safety_badges_category_social_distancing = 0x7f140761;

    public static final int axs_widget_safety_badges_category_temperature_check = 0x7f140762;

    public static final int axs_widget_safety_badges_category_vaccination_required = 0x7f140763;

    public static final int axs_widget_safety_badges_category_venue_sanitization = 0x7f140764;

    public static final int axs_widget_safety_badges_description = 0x7f140765;

    public static final int axs_widget_safety_badges_venue_policy = 0x7f140766;

    public static final int axs_widget_safety_badges_venue_policy_not_active = 0x7f140767;

    public static final int axs_widget_safety_badges_venue_site = 0x7f140768;

    private string() {
    }
  }

  public static final class style {
    public static final int Axs_Theme_AlertDialog = 0x7f15000e;

    public static final int Axs_Theme_AlertDialog_Title = 0x7f15000f;

    public static final int Axs_Widget_Button_Flat = 0x7f150012;

    private style() {
    }
  }
}
