package com.belrelia.sdk.fa.dashboard;

public final class R {
  private R() {}

  public static final class string {
    public static final int axs_account_fa_dashboard_menu_item_delete_account;
    public static final int axs_account_fa_dashboard_menu_item_patents;
    public static final int axs_account_fa_dashboard_menu_item_privacy_policy;
    public static final int axs_account_fa_dashboard_menu_item_purchase_agreement;
    public static final int axs_account_fa_dashboard_menu_item_terms;

    static {
      axs_account_fa_dashboard_menu_item_delete_account = 2132018117;
      axs_account_fa_dashboard_menu_item_patents = 2132018118;
      axs_account_fa_dashboard_menu_item_privacy_policy = 2132018119;
      axs_account_fa_dashboard_menu_item_purchase_agreement = 2132018120;
      axs_account_fa_dashboard_menu_item_terms = 2132018121;
    }

    private string() {}
  }

  public static final class drawable {
    public static final int axs_ic_account;
    public static final int axs_ic_fa_dashboard_account;
    public static final int axs_ic_fa_dashboard_general;
    public static final int axs_ic_fa_dashboard_manage_tickets;
    public static final int axs_ic_fa_dashboard_offers;
    public static final int axs_ic_fa_dashboard_payment_plan;
    public static final int axs_ic_fa_dashboard_reservations;
    public static final int axs_ic_fa_dashboard_returns;
    public static final int axs_ic_fa_dashboard_waitlist;
    public static final int axs_ic_fa_dashboard_wristband;

    static {
      axs_ic_account = 2131230954;
      axs_ic_fa_dashboard_account = 2131230963;
      axs_ic_fa_dashboard_general = 2131230964;
      axs_ic_fa_dashboard_manage_tickets = 2131230965;
      axs_ic_fa_dashboard_offers = 2131230966;
      axs_ic_fa_dashboard_payment_plan = 2131230967;
      axs_ic_fa_dashboard_reservations = 2131230968;
      axs_ic_fa_dashboard_returns = 2131230969;
      axs_ic_fa_dashboard_waitlist = 2131230970;
      axs_ic_fa_dashboard_wristband = 2131230971;
    }

    private drawable() {}
  }
}
