package com.dorletor.keng10;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dorletor.keng10";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 7264;
    public static final String VERSION_NAME = "1.0.50";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
