package com.didichuxing.rainbow.hybird.webview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The name under which a JS bridge module is exported to the hybrid engine
 * (RainbowAppDelegate.exports reads it at run time).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HybridModule {
    String value();
}
