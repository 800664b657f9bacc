/*
 * Reads the channel of the running app from its installed APK, found through
 * ApplicationInfo.sourceDir, and falls back to a default supplied by the caller. getChannel calls
 * loadChannelInfo, which calls getApkPath and then ChannelReader2. Nothing is cached, so each call
 * reads the APK again.
 */
package didi.com.dicommon.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;

/**
 * 渠道读取类，从当前 apk 中读取渠道数据
 */
public final class ChannelUtil {

    /**
     * 返回渠道号，读取不到渠道数据时返回默认的渠道号
     *
     * @param context   上下文
     * @param reserved  默认的渠道号
     * @return 渠道号
     */
    public static String getChannel(Context context, String reserved) {
        ChannelInfo info = loadChannelInfo(context);
        return null == info ? reserved : info.getChannel();
    }

    private static ChannelInfo loadChannelInfo(Context context) {
        String apkPath = getApkPath(context);
        // A null or empty path skips reading, and getChannel then returns reserved.
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        return ChannelReader2.readChannelInfo(new File(apkPath));
    }

    /***
     * 获取当前runtime应用对应的apk文件地址
     */
    private static String getApkPath(Context context) {
        String apkPath = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return null;
            }
            apkPath = appInfo.sourceDir;
        } catch (Exception e) {
        }
        return apkPath;
    }

}
