package com.belravel.nba.mobileapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.belravel.nba.rockets";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nba_hou";
  public static final int VERSION_CODE = 1634275;
  public static final String VERSION_NAME = "2.7.5";
  public static final boolean ENABLE_CRASHLYTICS = false;
  public static final boolean ENABLE_TEST_ENVIRONMENT = false;
  public static final boolean ENABLE_TEST_NOTIFICATION = false;
}
