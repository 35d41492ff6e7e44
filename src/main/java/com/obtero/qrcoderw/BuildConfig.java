package com.obtero.qrcoderw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.obtero.qrcoderw";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "2.7";
  public static final boolean DEBUG_MODE = false;
}
