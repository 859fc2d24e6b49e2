package com.belrelia.sdk.location;

public final class R {
  private R() {}

  public static final class string {
    public static final int location_picker_no_permission_action;
    public static final int location_picker_no_permission_description;
    public static final int location_picker_no_results_description;
    public static final int location_picker_no_results_subtitle;
    public static final int location_picker_placeholder;
    public static final int location_picker_recent_clear;
    public static final int location_picker_recent_label;
    public static final int location_picker_recommended_label;
    public static final int location_picker_use_location;

    static {
      location_picker_no_permission_action = 2132020126;
      location_picker_no_permission_description = 2132020127;
      location_picker_no_results_description = 2132020128;
      location_picker_no_results_subtitle = 2132020129;
      location_picker_placeholder = 2132020130;
      location_picker_recent_clear = 2132020131;
      location_picker_recent_label = 2132020132;
      location_picker_recommended_label = 2132020133;
      location_picker_use_location = 2132020134;
    }

    private string() {}
  }
}
