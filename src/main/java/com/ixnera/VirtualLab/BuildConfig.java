package com.ixnera.VirtualLab;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnera.VirtualLab";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Official";
  public static final int VERSION_CODE = 202037;
  public static final String VERSION_NAME = "2.2.37";
}
