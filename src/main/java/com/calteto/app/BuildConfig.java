package com.calteto.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "radios.de.qatar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qatar";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "3.1";
}
