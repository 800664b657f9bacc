/*
 * Packs a list of files into one zip archive, replacing any existing archive at the target path,
 * with renameFilePath choosing each entry's name. Failures are caught and printed or ignored
 * rather than thrown. The caller gets no signal, and the archive may hold only some of the files.
 */
package com.didi.sdk.logging.file.catchlog;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * 将各个日志文件压缩成一个zip压缩文件
     *
     * @param files             入参文件列表
     * @param zipFile           压缩文件
     * @param mDeviceMD5Index   为-2时条目名使用文件绝对路径，否则使用文件名
     */
    public static void writeToZip(List<File> files, File zipFile, int mDeviceMD5Index) {
        // Discarding an existing archive means the result holds only the given files.
        if (zipFile.exists()) {
            zipFile.delete();
        }
        
        ZipOutputStream zos = null;
        try {
            zipFile.createNewFile();
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            // A null or empty list writes no entries.
            if (files != null && files.size() > 0) {
                // 读取压缩文件列表
                byte[] buffer = new byte[1024];
                for (int i = 0; i < files.size(); i++) {
                    FileInputStream fis = null;
                    try {
                        File file = files.get(i);

                        // Without -2, two files named "a.log" in different folders get the same
                        // entry name. putNextEntry then throws, and the catch below skips the
                        // second file.
                        zos.putNextEntry(new ZipEntry(renameFilePath(file, mDeviceMD5Index)));
                        fis = new FileInputStream(file);

                        int len;
                        while ((len = fis.read(buffer)) != -1) {
                            zos.write(buffer, 0, len);
                        }

                        zos.closeEntry();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fis != null) {
                                fis.close();
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        } catch (Throwable t) {
            
        } finally {
            // Closing the stream also finishes the archive by writing its central directory;
            // without it the zip cannot be read.
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    
                }
            }
        }
    }
    
    /**
     * zip文件中，修改log文件名称，以加区分
     */
    public static String renameFilePath(File file, int mDeviceMD5Index) {
        // With -2, "/sdcard/log/app.log" becomes "_sdcard_log_app.log", so the folder stays in the
        // name; any other index gives just "app.log". A null file yields an empty name.
        if (file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
            switch (mDeviceMD5Index) {
                case -2:
                    return file.getAbsolutePath().replace('/', '_');
                default:
                    return file.getName();
            }
        } else {
            return "";
        }
    }

}
