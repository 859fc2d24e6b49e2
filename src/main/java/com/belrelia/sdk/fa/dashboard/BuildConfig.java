package com.belrelia.sdk.fa.dashboard;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.belrelia.sdk.fa.dashboard";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "6.27";
  public static final String GIT_INFO = "Git: release/6.27 (217cec40a) by Sam Carter 2026.03.30 at 14:07:48 PDT";
}
