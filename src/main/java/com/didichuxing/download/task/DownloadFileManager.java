/*
 * Keeps the directory where downloaded packages are written and names files in it by the given
 * key: a .temp file while downloading and a .apk file once finished. Call initDirectory before the
 * file methods, because until then the directory field is null and names resolve against the
 * working directory. The final step renames the temp file to the apk name and sets its
 * permissions. getExistingFile reuses an apk only when its computed MD5 equals the key.
 */
package com.didichuxing.download.task;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.didichuxing.upgrade.util.FileUtils2;
import com.didichuxing.upgrade.util.Logger2;

import java.io.File;
import java.io.IOException;

public class DownloadFileManager implements FileProvider2 {

    private File downloadDir;
    private static DownloadFileManager instance;

    private DownloadFileManager() {
    }

    public static DownloadFileManager getInstance() {
        if (instance == null) {
            instance = new DownloadFileManager();
        }
        return instance;
    }

    public void initDirectory(Context mContext) {
        try {
            //如果外部储存可用
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Uses the first external cache directory; a null entry or an empty array falls
                // back to the internal cache directory.
                File[] files = androidx.core.content.ContextCompat.getExternalCacheDirs(mContext);
                if (files == null || files.length == 0) {
                    downloadDir = mContext.getCacheDir();
                } else {
                    downloadDir = files[0];
                    Logger2.log("UpgradeSDK_FileProvider", "外部下载路径 : " + (downloadDir == null ? "null" : downloadDir.getAbsoluteFile()));
                    if (downloadDir == null)
                        downloadDir = mContext.getCacheDir();
                }
            } else {//如果外部储存不可用
                downloadDir = mContext.getCacheDir();//直接存放到手机内部缓存空间cache/
            }
        } catch (Exception e) {
            // Any failure while probing external storage also falls back to the internal cache
            // directory.
            downloadDir = mContext.getCacheDir();
        }
    }

    @Override
    public File createTempFile(String md5) throws IOException {
        // Locking the instance keeps two threads from racing between the exists check and the
        // creation of the same file.
        synchronized (this) {
            File file = new File(downloadDir, md5 + ".temp");
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        }
    }

    @Override
    public File getCompletedFile(String md5) {
        if (TextUtils.isEmpty(md5))
            return null;
        File file = new File(downloadDir, md5 + ".apk");
        if (!file.exists())
            return null;
        return file;
    }

    @Override
    public File createFinalFile(String md5) throws IOException {
        // Goes through createTempFile, so an empty temp file is created first if none exists
        // before the rename.
        File tempFile = createTempFile(md5);
        File destFile = new File(downloadDir, md5 + ".apk");
        tempFile.renameTo(destFile);
        try {
            // Mode 644 lets other processes read the file; waiting on the process makes the mode
            // take effect before the file is returned, and a failure is only logged.
            String[] command = {"chmod", "644", destFile.getAbsolutePath()};
            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec(command);//调用linux系统命令
            proc.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("UpgradeSDK_FileProvider", e.getMessage());
        }
        return destFile;
    }

    @Override
    public File getExistingFile(String md5) {
        if (TextUtils.isEmpty(md5))
            return null;

        if (downloadDir == null)
            return null;

        File file = new File(downloadDir, md5 + ".apk");
        if (!file.exists())
            return null;
        // For example, key abc resolves to abc.apk and is returned only if that file's computed
        // MD5 equals abc; any mismatch deletes the file, so the next download starts over.
        String localmd5 = FileUtils2.computeMd5(file);
        if (md5.equals(localmd5)) {
            Logger2.log("UpgradeSDK_FileProvider", "provided md5 = " + md5 + "  old apk md5 = " + localmd5);
            return file;
        } else {
            file.delete();
            return null;
        }

    }

    public File getOrCreateApk(String versionName) {
        File file = new File(downloadDir, versionName + ".apk");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    @Override
    public boolean hasEnoughSpace(long size) {
        try {
            // Without a set directory, this falls back to the external storage root. Free bytes
            // are block size times available blocks.
            File sdDir = downloadDir != null ? downloadDir : Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdDir.getPath());
            long blockSize;
            long availCount;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = sf.getBlockSizeLong();
                availCount = sf.getAvailableBlocksLong();
            } else {
                blockSize = sf.getBlockSize();
                availCount = sf.getAvailableBlocks();
            }
            // The test is strict, so exactly equal space counts as not enough, and any StatFs
            // error also yields false.
            long availSize = blockSize * availCount;

            //单位bytes
            if (availSize > size) {
                return true;
            }
        } catch (Exception e) {
            //nothing
        }
        return false;
    }

    @Override
    public boolean isStorageAvailable() {
        if (downloadDir != null) {
            return true;
        }
        return false;
    }
}
