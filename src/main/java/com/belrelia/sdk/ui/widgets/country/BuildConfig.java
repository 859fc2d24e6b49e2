package com.belrelia.sdk.ui.widgets.country;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.belrelia.sdk.ui.widgets.country";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "6.27";
  public static final String GIT_INFO = "Git: release/6.27 (217cec40a) by Sam Rivera 2026.03.30 at 14:07:47 PDT";
}
