package com.didi.comlab.horcrux.chat;

/**
 * The build constants of the chat module (what Android's build writes for a library module).
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.didi.comlab.horcrux.chat";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
}
