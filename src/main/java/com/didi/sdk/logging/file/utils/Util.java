/*
 * Static helpers for the file logger: they place daily log files under the app's private files/log
 * directory, name them logback-<date><counter>.log, and build regexes that find one day's files,
 * either from that naming or from a configured upload pattern with date and phone-number
 * placeholders. findHighestCounter and extractCounter read the counter back from matching names
 * through the regex's first group. Network, main-thread and byte-length checks round it out.
 */
package com.didi.sdk.logging.file.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.logging.FileLoggerInit;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.file.CachingDateFormatter;
import com.didi.sdk.logging.file.catchlog.SwarmHelper;
import com.didichuxing.foundation.util.ProcessUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    public static final String REG_PHONENUM = "phoneNum";
    public static final String DAILY_DATE_PATTERN = "yyyy-MM-dd";
    public static final String DAILY_DATE_PATTERN_NO_UNDERLINE = "yyyyMMdd";
    public static final String DATE_PATTERN_REG = "yyyy\\S*MM\\S*dd";

    /**
     * Cached formatter for the dashed daily pattern, shared by file names and by normal-mode
     * regexes so both render a day identically.
     */
    private static final CachingDateFormatter CACHING_DATE_FORMATTER = new CachingDateFormatter(DAILY_DATE_PATTERN);
    private static final CachingDateFormatter CACHING_DATE_FORMATTER_NO_UNDERLINE = new CachingDateFormatter(DAILY_DATE_PATTERN_NO_UNDERLINE);

    /**
     * Joins the log directory with the name from convertToFileName; counter 2 gives
     * .../files/log/logback-<yyyy-MM-dd>2.log.
     */
    public static String getLogFilePath(final Date date, final int counter) {
        return getLogFileDirectory().getAbsolutePath() + "/" + convertToFileName(date, counter);
    }

    /**
     * Resolves <data dir>/data/<package>/files/log/ and creates it, parents included, when it is
     * absent.
     */
    public static File getLogFileDirectory() {
        String path = getFilesDirectoryPath(ProcessUtil.getPackageName()) + "/log/";
        final File outputDir = new File(path);

        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        return outputDir;
    }

    public static String toRegexForFixedDate(final Date date) {
        return toRegexForFixedDate(date, LoggerConfig.LogMode.MODE_NORMAL);
    }

    public static String toRegexForFixedDate(final Date date, LoggerConfig.LogMode mode) {
        if (mode == LoggerConfig.LogMode.MODE_NORMAL) {
            // Matches the names convertToFileName writes and captures a one-to-three-digit counter
            // as group 1, which extractCounter reads.
            return "logback-" + CACHING_DATE_FORMATTER.format(date.getTime()) + "(\\d{1,3}).log";
        } else {
            // Other modes start from the configured upload regex; each run matching
            // DATE_PATTERN_REG is itself used as a date pattern, so a run such as yyyyMMdd becomes
            // that day's eight digits.
            String regex = FileLoggerInit.getUploadLogReg();
            if (!TextUtils.isEmpty(regex)) {
                Pattern p2 = Pattern.compile(DATE_PATTERN_REG);
                Matcher m2 = p2.matcher(regex);
                while (m2.find()) {
                    String dateStr = m2.group();
                    regex = regex.replace(dateStr, new CachingDateFormatter(dateStr).format(date.getTime()));
                }
                if (regex.contains(REG_PHONENUM)) {
                    String phoneNum = SwarmHelper.getUserPhoneNumber();
                    // A leading + is escaped so the regex matches it literally instead of reading
                    // it as a quantifier.
                    regex = regex.replace(REG_PHONENUM, phoneNum.startsWith("+")? "\\" + phoneNum: phoneNum);
                }
            }
            // An empty or null configured regex is returned unchanged.
            return regex;
        }
    }

    public static String convertToFileName(final Date date, final int counter) {
        return "logback-" + CACHING_DATE_FORMATTER.format(date.getTime()) + counter + ".log";
    }

    private static String getFilesDirectoryPath(String packageName) {
        final String rootDataDir = Environment.getDataDirectory().getAbsolutePath();
        final String fileDirPath = rootDataDir + "/data/" + packageName + "/files";
        return fileDirPath;
    }

    public static File getAppRootDir(String packageName) {
        String root_android_data_dir = Environment.getDataDirectory().getAbsolutePath();
        return new File(root_android_data_dir, "/data/" + packageName);
    }

    /**
     * Returns an empty array for a null, missing or non-directory folder; String.matches requires
     * each name to match stemRegex in full.
     */
    public static File[] filesInFolderMatchingStemRegex(final File folder, final String stemRegex) {
        if (folder == null) {
            return new File[0];
        } else if (folder.exists() && folder.isDirectory()) {
            return folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.matches(stemRegex);
                }
            });
        } else {
            return new File[0];
        }
    }

    public static int findHighestCounter(File[] matchingFileArray, String fileNameRegexStr) {
        // Starting at Integer.MIN_VALUE means an empty array returns that value, which callers see
        // when no file was given.
        int max = Integer.MIN_VALUE;
        for (File aFile : matchingFileArray) {
            int n = extractCounter(aFile, fileNameRegexStr);
            if (max < n) {
                max = n;
            }
        }
        return max;
    }

    public static int extractCounter(File file, String regex) {
        Pattern pattern = Pattern.compile(regex);
        String fileName = file.getName();
        Matcher matcher = pattern.matcher(fileName);
        // A name that fails the regex is an error rather than a skipped file, so
        // findHighestCounter stops at the first mismatch.
        if (!matcher.matches()) {
            throw new IllegalStateException("The regex [" + regex +
                    "] should match [" + fileName + "]");
        }
        // Group 1 holds the counter; logback-<date>12.log yields 12.
        String countAsStr = matcher.group(1);
        return new Integer(countAsStr);
    }

    public static boolean isNetworkAvailable(Application application) {
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
    }

    /**
     * Gives the connected active network's type name in upper case, or NONE when there is no
     * manager or no connected network.
     */
    public static String getNetworkType(Application application) {
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return networkInfo.getTypeName().toUpperCase();
            }
        }

        return "NONE";
    }

    /**
     * 判断当前线程是否是主线程
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Counts encoded bytes, not chars, so multibyte text can exceed length(); null counts as 0.
     */
    public static long getLength(String sInput, Charset charset) {
        if (sInput == null) {
            return 0;
        }
        return sInput.getBytes(charset).length;
    }

    private Util() {
    }
}
