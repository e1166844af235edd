package com.rensalor.agricultureconsulting;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.rensalor.agricultureconsulting";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "BaiDu";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1.0.0";
}
