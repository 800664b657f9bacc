/*
 * Copies one asset file, or a whole asset directory tree, to a file-system path on background
 * threads. When a copy fails it logs the error and deletes the partly written file.
 */
package com.didi.flp.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class FileUtils {

    public static ArrayList<String> readFile2List(String filePath) {
        return new ArrayList<>();
    }

    /**
     * Returns at once and does the work on a new thread. Each subdirectory and file found starts
     * its own thread through the recursive call, so copies finish in no set order and the caller
     * gets no signal when all are done. An empty srcPath lists the assets root.
     */
    public static void copyAssetsToDst(final Context context, final String srcPath,
            final String dstPath) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                File written = null;
                try {
                    String fileNames[] = context.getAssets().list(srcPath);//获取assets目录下的所有文件及目录名
                    // A file lists no children, so an empty array takes the copy branch below.
                    if (fileNames.length > 0) {//如果是目录
                        File file = new File(dstPath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        for (String fileName : fileNames) {
                            // At the root, prefixing "" and a separator would give "/name", so the
                            // bare name is passed instead.
                            if (!srcPath.equals("")) {//非根目录,拼接子路径后递归调用
                                copyAssetsToDst(context, srcPath + File.separator + fileName,
                                        dstPath + File.separator + fileName);
                            } else {//根目录,直接使用文件名
                                copyAssetsToDst(context, fileName,
                                        dstPath + File.separator + fileName);
                            }
                        }
                    } else {//如果是文件
                        File file = new File(dstPath);
                        InputStream is = context.getAssets().open(srcPath);
                        FileOutputStream fos = new FileOutputStream(file);
                        // Set only after the output stream is created, so the catch deletes a file
                        // only once this thread has opened it for writing.
                        written = file;
                        int len = 0;
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // asset.
                        byte[] buffer = new byte[1024];
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                        is.close();
                        fos.close();
                    }
                } catch (Exception e) {
                    Log.e("FileUtils", "copy failed: " + srcPath + " -> " + dstPath, e);
                    if (written != null) {
                        written.delete();
                    }
                }
            }
        });
        t.start();
    }

    public static void writeToFileChoosePath(final String content, final String filePath,
            final String fileName) {
    }
}
