/*
 * Mutable static endpoints shared by the SDK. The defaults are production, LoginSdk.init
 * overwrites baseUrl and loginUrl, and getLogoutUrl builds from baseUrl at each call, so it
 * follows the latest init.
 */
package com.didichuxing.ldapsdk.config;

public class UrlConfig {

    public static String prodLoginUrl = "https://auth-portal.example/project/stargate-auth/html/login.html?redirect_uri=https%3a%2f%2fbackend.example%2fauth%2findex.php%3fplatform%3dandroid%26client%3d";

    public static String testLoginUrl = "http://auth-portal-test.example/login?redirect_uri=http%3a%2f%2fbackend-test.example%2fauth%2findex.php%3fplatform%3dandroid%26client%3d";

    public static String baseUrl = "https://backend.example/";

    public static String loginUrl = prodLoginUrl;

    public static String getLogoutUrl() {
        return baseUrl + "auth/sso/api/app_logout";
    }

}
