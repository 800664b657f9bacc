/*
 * Global charset, avatar radius and product id constants.
 */
package com.didi.sdk.util.config;

public class Configuration {
    public static String CHARSET_ENCODING = "UTF-8";
    public static int AVATAR_RADIUS = 5;

    public static final int PRODUCT_ID_DRIVE = 261;
}
