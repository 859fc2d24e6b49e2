package com.belrelia.sdk.resale;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int img_resale_header_hands = 0x7f080654;

    public static final int img_resale_header_ticket = 0x7f080655;

    private drawable() {}
  }

  public static final class plurals {
    public static final int axs_resale_shared_tickets_format = 0x7f120005;

    private plurals() {}
  }

  public static final class string {
    public static final int axs_resale_banner_kyc_btn = 0x7f140572;

    public static final int axs_resale_banner_kyc_text_part1 = 0x7f140573;

    public static final int axs_resale_banner_kyc_text_part2 = 0x7f140574;

    public static final int axs_resale_button_sell = 0x7f140575;

    public static final int axs_resale_button_sell_unavailable = 0x7f140576;

    public static final int axs_resale_header = 0x7f140577;

    public static final int axs_resale_learn_more = 0x7f140578;

    public static final int axs_resale_listings_active_title = 0x7f140586;

    public static final int axs_resale_listings_no_listings_subtitle = 0x7f140587;

    public static final int axs_resale_listings_no_listings_title = 0x7f140588;

    public static final int axs_resale_listings_retract_success_notification = 0x7f140589;

    public static final int axs_resale_listings_sold_title = 0x7f14058a;

    public static final int axs_resale_listings_update_success_notification_body = 0x7f14058b;

    public static final int axs_resale_listings_update_success_notification_header = 0x7f14058c;

    public static final int axs_resale_menu_listings = 0x7f14058d;

    public static final int axs_resale_menu_listings_count_format = 0x7f14058e;

    public static final int axs_resale_menu_manage_payouts = 0x7f14058f;

    public static final int axs_resale_menu_manage_payouts_subtitle = 0x7f140590;

    public static final int axs_resale_menu_sold = 0x7f140591;

    public static final int axs_resale_step_payout = 0x7f140607;

    public static final int axs_resale_step_personalize = 0x7f140608;

    public static final int axs_resale_step_ready = 0x7f140609;

    public static final int axs_resale_step_seats = 0x7f14060a;

    public static final int axs_resale_step_transfer = 0x7f14060b;

    public static final int axs_resale_subheader = 0x7f14060c;

    private string() {}
  }
}
