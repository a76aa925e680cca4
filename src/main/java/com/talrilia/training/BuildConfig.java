package com.talrilia.training;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talrilia.caidao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_360Market";
  public static final int VERSION_CODE = 20160727;
  public static final String VERSION_NAME = "1.4.0";
}
