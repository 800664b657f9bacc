package com.didichuxing.rainbow;

/**
 * The build constants of the app (what Android's build writes for the application module).
 */
public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
}
