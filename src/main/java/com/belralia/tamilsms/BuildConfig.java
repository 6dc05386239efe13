package com.belralia.tamilsms;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.belralia.tamilsms";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 98;
    public static final String VERSION_NAME = "6.95";
}
