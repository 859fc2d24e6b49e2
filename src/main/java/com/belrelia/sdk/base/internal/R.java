package com.belrelia.sdk.base.internal;

public final class R {
  private R() {
  }

  public static final class array {
    public static final int axs_countries = 0x7f030002;

    public static final int axs_gdpr_countries = 0x7f030003;

    private array() {
    }
  }

  public static final class color {
    public static final int black = 0x7f060051;

    public static final int blue_100 = 0x7f060056;

    public static final int blue_50 = 0x7f060057;

    public static final int blue_60 = 0x7f060058;

    public static final int core = 0x7f0600d2;

    public static final int core_inverse = 0x7f0600d3;

    public static final int dark_blue_05 = 0x7f0600de;

    public static final int dark_blue_90 = 0x7f0600df;

    public static final int disabled = 0x7f06010e;

    public static final int elevation_low = 0x7f060112;

    public static final int gray_10 = 0x7f060131;

    public static final int gray_50 = 0x7f060133;

    public static final int gray_70 = 0x7f060134;

    public static final int gray_80 = 0x7f060135;

    public static final int gray_90 = 0x7f060136;

    public static final int header = 0x7f06013b;

    public static final int light_blue_50 = 0x7f060189;

    public static final int light_blue_70 = 0x7f06018a;

    public static final int light_blue_90 = 0x7f06018b;

    public static final int link = 0x7f06018c;

    public static final int link_inverse = 0x7f06018d;

    public static final int primary = 0x7f06047e;

    public static final int primary_inverse = 0x7f060481;

    public static final int secondary = 0x7f0604a1;

    public static final int tertiary = 0x7f0604ce;

    public static final int ticket_section_text_color = 0x7f0604ec;

    public static final int white = 0x7f060512;

    public static final int axsNotificationColor = 0x7f06003a;

    private color() {
    }
  }

  public static final class dimen {
    public static final int axs_notification_image_radius = 0x7f070060;

    public static final int axs_notification_image_size = 0x7f070061;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int ic_notification_axs_logo = 0x7f08047e;

    public static final int shape_divider = 0x7f081733;

    public static final int ic_notification = 0x7f08047d;

    private drawable() {
    }
  }

  public static final class id {
    public static final int description = 0x7f0b075c;

    public static final int doors_open_at = 0x7f0b0797;

    public static final int event_start = 0x7f0b0834;

    public static final int label_doors_open_at = 0x7f0b0b92;

    public static final int label_event_start = 0x7f0b0b93;

    public static final int row = 0x7f0b10e5;

    public static final int row_text = 0x7f0b10ef;

    public static final int seat = 0x7f0b1168;

    public static final int seat_text = 0x7f0b116f;

    public static final int sec = 0x7f0b117d;

    public static final int sec_text = 0x7f0b117e;

    public static final int title = 0x7f0b13a7;

    private id() {
    }
  }

  public static final class layout {
    public static final int notification_large = 0x7f0e044a;

    public static final int notification_small = 0x7f0e044f;

    private layout() {
    }
  }

  public static final class string {
    public static final int axs_channel_day_of_event_description = 0x7f1404ba;

    public static final int axs_channel_day_of_event_id = 0x7f1404bb;

    public static final int axs_channel_day_of_event_name = 0x7f1404bc;

    public static final int axs_channel_live_event = 0x7f1404bd;

    public static final int axs_channel_live_event_description = 0x7f1404be;

    public static final int axs_channel_live_event_name = 0x7f1404bf;

    public static final int axs_channel_promotions_description = 0x7f1404c0;

    public static final int axs_channel_promotions_id = 0x7f1404c1;

    public static final int axs_channel_promotions_name = 0x7f1404c2;

    public static final int axs_notification_doors = 0x7f14050c;

    public static final int axs_notification_event_start = 0x7f14050d;

    public static final int axs_notification_row = 0x7f14051d;

    public static final int axs_notification_seat = 0x7f14051e;

    public static final int axs_notification_sec = 0x7f14051f;

    private string() {
    }
  }

  public static final class style {
    public static final int Notification = 0x7f15019c;

    public static final int Notification_Text = 0x7f15019d;

    public static final int Notification_Text_Body2 = 0x7f15019e;

    public static final int Notification_Text_Header4 = 0x7f15019f;

    public static final int Notification_Text_Header5 = 0x7f1501a0;

    private style() {
    }
  }
}
