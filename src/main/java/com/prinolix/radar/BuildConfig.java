package com.prinolix.radar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "hmmal.pnqcqs.unwsd.paa";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "jvduoduo46";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "4";
}
