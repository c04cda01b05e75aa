package com.belneza.sg.doupo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.belneza.sg.doupo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4365;
  public static final String VERSION_NAME = "1.0.0.4365";
}
