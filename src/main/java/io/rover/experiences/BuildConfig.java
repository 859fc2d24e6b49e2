package io.rover.experiences;

public final class BuildConfig {
    public static final int API_VERSION = 2;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "io.rover.experiences";
    public static final String VERSION_NAME = "4.11.3";
}
