package com.pellaren.vlab.core.android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.pellaren.vlab.core.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Official";
  public static final String CHANNEL_ID = "1000";
}
