package com.zenvavex.daixiaoer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvavex.queqm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ys1_queqm";
  public static final int VERSION_CODE = 170;
  public static final String VERSION_NAME = "1.7";
  public static final String API_VERSION = "8";
  public static final String APP_TYPE = "queqm";
}
