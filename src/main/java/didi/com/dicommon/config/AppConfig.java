/*
 * Holds the app identity in static fields. configure sets all three together, setAppToken can
 * later replace the token alone, and the getters return the current values with no validation.
 */
package didi.com.dicommon.config;

public final class AppConfig {

    private static int appId;

    /**
     * App名称.
     */
    private static String appName;


    private static String appToken;

    public static void setAppToken(String token) {
        appToken = token;
    }

    public static void configure(
            int appId,
            String appName,
            String appToken
    ) {
        AppConfig.appId = appId;
        AppConfig.appName = appName;
        AppConfig.appToken = appToken;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getAppToken() {
        return appToken;
    }
}
