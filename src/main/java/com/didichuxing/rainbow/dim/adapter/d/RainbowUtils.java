/*
 * Static helpers for checking whether a package is installed, choosing a report URL from a remote
 * toggle according to a stored flavor, validating http and https URLs, comparing years, converting
 * dp to pixels, and turning brace-marked text into styled HTML. setFlavor must run before
 * refreshReportUrl for the flavor to count. getReportUrl returns whatever refreshReportUrl last
 * stored.
 */
package com.didichuxing.rainbow.dim.adapter.d;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.Html;
import android.text.TextUtils;

import com.didi.comlab.horcrux.framework.language.LanguageManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RainbowUtils {

    /**
     * Empty until setFlavor is called, and read only by refreshReportUrl.
     */
    private static String flavor = "";
    /**
     * Stays empty until refreshReportUrl finds a non-empty toggle param. While it is empty,
     * getReportUrl returns its fixed fallback.
     */
    private static String reportUrl = "";

    /**
     * @param pkgNameId 包名的字符串资源 id
     */
    public static boolean isAppInstalled(int pkgNameId, Context context) {
        // The name from the resource is compared to each installed package name, ignoring case, so
        // an empty list or no match gives false.
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pInfo.size(); i++) {
            if (pInfo.get(i).packageName.equalsIgnoreCase(context.getResources().getString(pkgNameId)))
                return true;
        }
        return false;
    }

    public static void setFlavor(String flavor) {
        RainbowUtils.flavor = flavor;
    }

    //Pro 或未设置 flavor 时取线上地址
    public static void refreshReportUrl() {
        // A non-empty flavor other than "Pro" reads the "url" param instead. A missing param
        // yields an empty string, which leaves getReportUrl on its fallback.
        if (!TextUtils.isEmpty(flavor)) {
            if (TextUtils.equals(flavor, "Pro")) {
                reportUrl = com.didichuxing.apollo.sdk.ApolloManager.getToggle("rainbow_report_url_toggle").getExperiment().getParam("onlineUrl", "");
            } else {
                reportUrl = com.didichuxing.apollo.sdk.ApolloManager.getToggle("rainbow_report_url_toggle").getExperiment().getParam("url", "");
            }
        } else {
            reportUrl = com.didichuxing.apollo.sdk.ApolloManager.getToggle("rainbow_report_url_toggle").getExperiment().getParam("onlineUrl", "");
        }
    }

    public static String getReportUrl() {
        if (!TextUtils.isEmpty(reportUrl))
            return reportUrl;
        return "https://reports.example/driver-biz-rainbow/content-security/?entry=complain";
    }

    public static boolean isValidUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        return isHttpUrl(url) || isHttpsUrl(url);
    }

    private static boolean isHttpUrl(String urlString) {
        return (urlString != null && urlString.length() > 6 && urlString.substring(0, 7).equalsIgnoreCase("http://"));
    }

    private static boolean isHttpsUrl(String urlString) {
        return (urlString != null && urlString.length() > 7 && urlString.substring(0, 8).equalsIgnoreCase("https://"));
    }

    /**
     * fileTime is epoch milliseconds. Both instants are placed in calendars for the system locale
     * in the default time zone, and only the YEAR fields are compared. A null fileTime throws when
     * it is unboxed.
     */
    public static Boolean isSameYear(Long fileTime) {
        Date date = new Date();
        Date fileDate = new Date(fileTime);
        Calendar currentDateCalendar = Calendar.getInstance(LanguageManager.getSysLocale());
        currentDateCalendar.setTime(date);
        int currentYear = currentDateCalendar.get(Calendar.YEAR);
        Calendar fileDateCalendar = Calendar.getInstance(LanguageManager.getSysLocale());
        fileDateCalendar.setTime(fileDate);
        int fileYear = fileDateCalendar.get(Calendar.YEAR);

        return currentYear == fileYear;
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number: 10dp
        // at density 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Null or empty input comes back unchanged and is never parsed. Otherwise the braces become
     * tags, and Html.fromHtml parses the result.
     */
    public static CharSequence toHighlightHtml(String input, String highlightColor) {
        if (!TextUtils.isEmpty(input)) {
            final String result = buildHighlightHtml(input, highlightColor);
            return Html.fromHtml(result);
        } else {
            return input;
        }
    }

    private static String buildHighlightHtml(String input, String highlightColor) {
        String result = input;
        if (!TextUtils.isEmpty(result)) {
            // Each "{" opens bold colored text and each "}" closes it, and newlines become <br>.
            // For example, "a{b}" with "#f00" becomes "a<b><font color='#f00'>b</font></b>".
            // Braces are replaced one by one, so a lone brace yields an unmatched tag.
            result = result.replace("{", "<b><font color='" + highlightColor + "'>");
            result = result.replace("}", "</font></b>");
            result = result.replace("\n", "<br>");
        }
        return result;
    }

    /**
     * Works like toHighlightHtml, but each highlighted run is also wrapped in <big>.
     */
    public static CharSequence toBigHighlightHtml(String input, String highlightColor) {
        if (!TextUtils.isEmpty(input)) {
            final String result = buildBigHighlightHtml(input, highlightColor);
            return Html.fromHtml(result);
        } else {
            return input;
        }
    }

    private static String buildBigHighlightHtml(String input, String highlightColor) {
        String result = input;
        if (!TextUtils.isEmpty(result)) {
            result = result.replace("{", "<b><big><font color='" + highlightColor + "'>");
            result = result.replace("}", "</font></big></b>");
            result = result.replace("\n", "<br>");
        }
        return result;
    }

    /**
     * Uses the same brace scheme with <small> instead of bold, so highlights are colored and
     * smaller but not bold.
     */
    public static CharSequence toSmallHighlightHtml(String input, String highlightColor) {
        if (!TextUtils.isEmpty(input)) {
            final String result = buildSmallHighlightHtml(input, highlightColor);
            return Html.fromHtml(result);
        } else {
            return input;
        }
    }

    private static String buildSmallHighlightHtml(String input, String highlightColor) {
        String result = input;
        if (!TextUtils.isEmpty(result)) {
            result = result.replace("{", "<small><font color='" + highlightColor + "'>");
            result = result.replace("}", "</font></small>");
            result = result.replace("\n", "<br>");
        }
        return result;
    }

}
