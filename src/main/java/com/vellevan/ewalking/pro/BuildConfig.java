package com.vellevan.ewalking.pro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vellevan.ewalking.pro";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 468;
  public static final String VERSION_NAME = "4.6.8";
  public static final String APP_KEY = "YOUR_APP_KEY";
  public static final String SECRET_HASH = "YOUR_SECRET_HASH";
}
