/*
 * A runtime-retained type annotation carrying one required string, so reflection can read it from
 * a class.
 */
package com.didichuxing.rainbow.hybird.webview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WebViewBridge {

    String value();

}
