package com.solmerel.xjzpxun;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.solmerel.xjzpxun";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ali";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
}
