/*
 * Returns one device id kept in three places: a static field, UuidStore's preferences and a
 * uuid.sys file. getUuid tries them in that order and copies a found value into the store it
 * skipped. Only when all are empty does it create a new id from an MD5 of the system properties,
 * the time and a random UUID, with the channel id appended. UuidStore.init must have run before,
 * since the preference read goes through its store.
 */
package com.sdk.address.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;

import java.io.File;
import java.util.Properties;
import java.util.UUID;

/**
 * 持久化uuid
 */
public class UuidProvider {

    private static String uuid;

    private static String getUuidFile(Context context) {
        String filesDir = "";
        // With a null context the file goes under external storage instead of the app's files
        // directory; the sysdata folder is created when absent.
        if (context != null) {
            filesDir = context.getFilesDir().getAbsolutePath() + File.separator;
        }
        if (TextUtils.isEmpty(filesDir)) {
            filesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }
        File sysdir = new File(filesDir + "sysdata");
        if (!sysdir.exists()) {
            sysdir.mkdirs();
        }
        return sysdir.getAbsolutePath() + File.separator + "uuid.sys";
    }

    /**
     * 持久存储UUID
     */
    public static String getUuid(Context context) {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        uuid = UuidStore.getInstance().getUuid();
        if (!TextUtils.isEmpty(uuid)) {
            // The file is overwritten with the preference value, so the two stay equal with the
            // preferences taking priority.
            FileUtil2.writeText(getUuidFile(context), uuid, false);
            return uuid;
        }

        // The preferences were empty, so a value surviving only in the file is restored into them.
        uuid = FileUtil2.readFile(getUuidFile(context));
        if (!TextUtils.isEmpty(uuid)) {
            UuidStore.getInstance().saveUuid(uuid);
            return uuid;
        }

        Properties properties = System.getProperties();
        // The hex hash plus "_" and the channel id; the result is never empty, so both stores are
        // written.
        uuid = Md5Digest.md5Hex(properties.toString() + System.currentTimeMillis() + UUID.randomUUID())
                + "_" + SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(uuid)) {
            UuidStore.getInstance().saveUuid(uuid);
            FileUtil2.writeText(getUuidFile(context), uuid, false);
        }
        return uuid;
    }
}
