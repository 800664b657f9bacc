/*
 * File helpers for the upgrade flow: finding an installed package's APK path, hashing a file with
 * MD5 and checking it against an expected digest, measuring free external storage, deleting files,
 * creating cache files, and handing an APK to the system installer. The methods keep no shared
 * state. Cache lookups go getFileDir → getOrCreateFile → getOrCreateDir, so files land in a named
 * subdirectory of the external cache when storage is mounted, and of the internal cache otherwise.
 * verifyMd5 relies on computeMd5 returning 32-character hex, with null or an empty string when it
 * fails.
 */
package com.didichuxing.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils2 {


    /**
     * Returns the sourceDir path of the installed package's APK. Returns null for an empty name or
     * for a package that is not installed (NameNotFoundException).
     */
    public static String getApkPath(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            return applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }






    /**
     * Streams the file through MD5 in 8192-byte chunks and returns the digest as 32 lowercase hex
     * characters. Returns null if MD5 is unavailable or the file cannot be opened, and an empty
     * string if reading fails.
     */
    public static String computeMd5(File updateFile) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Should be impossible
            Logger2.error("UpgradeSDK_FileUtils", "Exception while getting digest");
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(updateFile);
        } catch (FileNotFoundException e) {
            Logger2.error("UpgradeSDK_FileUtils", "Exception while getting FileInputStream");
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // read returns -1 at end of stream, which ends the loop.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 reads the digest bytes as a positive magnitude, so toString(16) never adds
            // a minus sign. Leading zero bytes still vanish from the hex output.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            // Fill to 32 chars
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (Exception e) {
            return "";
        } finally {
            // Runs on both the success and failure paths, so the stream is released even when
            // hashing throws.
            try {
                is.close();
            } catch (IOException e) {
                Logger2.error("UpgradeSDK_FileUtils", "Exception on closing MD5Utils input stream");
            }
        }
    }

    /**
     * Returns false for an empty expected digest or a null file. Any computeMd5 failure also ends
     * false: null is rejected here, and an empty string never equals the non-empty expected value.
     */
    public static boolean verifyMd5(String fileMd5, File updateFile) {
        if (TextUtils.isEmpty(fileMd5) || updateFile == null) {
            Logger2.error("UpgradeSDK_FileUtils", "MD5Utils string empty or updateFile null");
            return false;
        }
        String calculatedDigest = computeMd5(updateFile);
        if (calculatedDigest == null) {
            Logger2.error("UpgradeSDK_FileUtils", "calculatedDigest null");
            return false;
        }

        Logger2.debug("UpgradeSDK_FileUtils", "Calculated digest: " + calculatedDigest);
        Logger2.debug("UpgradeSDK_FileUtils", "Provided digest: " + fileMd5);

        // Ignores case, because BigInteger emits lowercase hex while the provided digest may be
        // uppercase.
        return calculatedDigest.equalsIgnoreCase(fileMd5);
    }

    /**
     * Free bytes on the external storage root are available blocks × block size. The variables are
     * long, so the product cannot overflow int. Example: 1,000,000 blocks × 4096 = 4,096,000,000
     * bytes, which is above the int range.
     */
    public static long getAvailableStorageSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long availableBlocks;

        // API 18+ offers long getters. Older versions only have the int ones, which are widened
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }

        return availableBlocks * blockSize;
    }

    public static boolean deleteFile(File file){
        // Short-circuiting skips exists/delete for null. The result is true only when a file was
        // actually removed.
        return file != null && file.exists() && file.delete();
    }

    /**
     * Resolves or creates the named file inside the "file_dir" cache subdirectory. Returns null
     * for a null context or an empty name.
     */
    public static File getFileDir(Context context,String fileName){
        return getOrCreateFile(context,"file_dir", fileName);
    }

    /**
     * 获得(若存在优先返回已存在)的目录
     */
    public static File getOrCreateDir(Context context, String dir) {
        String cacheDir;
        String state = Environment.getExternalStorageState();
        // Prefers the external cache only when storage is mounted and the app's external cache dir
        // resolves to non-null. Otherwise it falls back to the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(state)
                && context.getExternalCacheDir() != null) {
            cacheDir = context.getExternalCacheDir().getPath();
        } else {
            cacheDir = context.getCacheDir().getPath();
        }

        File directory = new File(cacheDir + File.separator + dir);
        if (!directory.exists()) {
            // mkdirs also creates any missing parent directories.
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * 获得(若存在优先返回已存在)的文件
     */
    public static File getOrCreateFile(Context context, String dir,
                                       String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }

        File cacheDir = getOrCreateDir(context, dir);
        File cacheFile = new File(cacheDir, fileName);
        try {
            // createNewFile runs only when the file is absent, so an existing file and its
            // contents are reused. An IOException yields null.
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return cacheFile;
    }


    /**
     * Launches an ACTION_VIEW intent with the APK MIME type so the system installer opens the
     * file. It returns quietly for a null context or an empty path.
     */
    public static void installApk(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            Logger2.debug("UpgradeSDK_FileUtils", " file path is invalid.");

            return;
        }

        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        Intent install = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any existing flags and addFlags then adds to them. The final set
            // is NEW_TASK plus read and write URI grants.
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Uri contentUri = null;
            try {
                // The authority is "<package>.fileProvider" and must match a provider declared for
                // the app. Failures, such as a file outside the provider's configured paths, are
                // logged here.
                contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
            }catch (Exception e){
                Logger2.error("UpgradeSDK_FileUtils", "getUriForFile failed. e : " + e.getMessage());
            }
            // Without a content URI the install is abandoned and no activity is started.
            if (contentUri == null) {
                return;
            }

            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-Activity context start the installer.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Launch failures, such as no handler for the intent, are logged, not rethrown.
            context.startActivity(install);
            Logger2.debug("UpgradeSDK_FileUtils", "start to install.");
        } catch (Exception e) {
            Logger2.debug("UpgradeSDK_FileUtils", "start installed aty failed. e : " + e.getMessage());
        }
    }

}
