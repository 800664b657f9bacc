/*
 * Current-time helpers in milliseconds or seconds, plus SimpleDateFormat formatting; formatNow
 * passes getMillis to formatTime.
 */
package didi.com.dicommon.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TimeUtil {
    /**
     * 当前时间毫秒
     */
    public static long getMillis() {
        long currentMillis = System.currentTimeMillis();
        // A reading below 100000000000 is taken to be in seconds and scaled, so 1700000000 becomes
        // 1700000000000. getSeconds applies the mirror test, and a value exactly at the threshold
        // passes both methods unchanged.
        if (currentMillis < 100000000000L)
            return currentMillis * 1000;
        else
            return currentMillis;
    }

    /**
     * 当前时间秒
     */
    public static long getSeconds() {
        long currentMillis = System.currentTimeMillis();
        if (currentMillis > 100000000000L)
            return currentMillis / 1000;
        else
            return currentMillis;

    }

    /**
     * 根据格式获取时间，比如：yyyy-MM-dd
     *
     * @param format 格式
     */
    public static String formatNow(String format) {
        return formatTime(getMillis(), format);
    }

    /**
     * 根据格式和时间获取格式化后时间，比如：yyyy-MM-dd
     *
     * @param millis 毫秒时间戳
     * @param format 格式
     */
    public static String formatTime(long millis, String format) {
        // An empty format gives an empty string. Each call creates its own SimpleDateFormat, so no
        // formatter is shared between threads.
        if (StringUtil2.isEmpty(format)) {
            return "";
        }
        Date date = new Date(millis);
        return new SimpleDateFormat(format).format(date);
    }

}
