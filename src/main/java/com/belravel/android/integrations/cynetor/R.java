package com.belravel.android.integrations.cynetor;

public final class R {
  private R() {
  }

  public static final class color {
    private color() {
    }

    public static final int vnColorOnPrimary = 2131100934;

    public static final int vnColorOnPrimaryVariant = 2131100935;

    public static final int vnColorPrimary = 2131100936;

    public static final int vnColorPrimaryDark = 2131100937;
  }

  public static final class id {
    private id() {
    }

    public static final int progressBar = 2131431385;

    public static final int venue_next_fragment = 2131432471;
  }

  public static final class layout {
    private layout() {
    }

    public static final int venue_next_activity = 2131625280;

    public static final int venue_next_fragment = 2131625281;
  }
}
