package com.belravel.android.integrations.rover;

public final class R {
  private R() {
  }

  public static final class id {
    private id() {
    }

    public static final int compose_view = 2131429086;
  }

  public static final class layout {
    private layout() {
    }

    public static final int activity_rover_inbox = 2131624004;
  }

  public static final class string {
    private string() {
    }

    public static final int rover_associated_domain = 2132020820;

    public static final int rover_associated_domain_alt = 2132020821;

    public static final int rover_sdk_token = 2132020828;

    public static final int rover_url_scheme = 2132020829;
  }

  public static final class style {
    private style() {
    }

    public static final int RoverExperienceTheme = 2132083163;
  }
}
