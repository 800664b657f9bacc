/*
 * Records one date regex and the names of the files it matched, so the pair can be rendered as a
 * one-line summary.
 */
package com.didi.sdk.logging.file.catchlog;

import android.text.TextUtils;

import java.io.File;

/*
*  文件收集日志实体类
* */
public class FileCollectLogEntity {
    private File[] files;
    private StringBuilder fileName;
    private String reg;

    public FileCollectLogEntity(File[] files, String reg){
        this.files = files;

        // A null or empty match list is shown as the text null. Otherwise every name is followed
        // by a comma, which leaves a trailing one.
        if (files == null || files.length == 0) {
            fileName = new StringBuilder("null");
        } else {
            fileName = new StringBuilder();
            for (File item : files) {
                fileName.append(item.getName());
                fileName.append(",");
            }
        }
        this.reg  = reg;
    }

    @Override
    public String toString() {
        // reg is left out of the text when it is empty.
        if (TextUtils.isEmpty(reg)) {
            return "FileCollectLogEntity{" +
                    "files=" + fileName.toString() +
                    '}';
        }
        return "FileCollectLogEntity{" +
                "files=" + fileName.toString() +
                ", reg='" + reg + '\'' +
                '}';
    }
}
