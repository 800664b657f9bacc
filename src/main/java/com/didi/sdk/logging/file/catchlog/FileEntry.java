package com.didi.sdk.logging.file.catchlog;

import com.google.gson.annotations.SerializedName;

import java.io.File;

/** One log file in the tree that a catch-log task uploads: its name, size and last change. */
public class FileEntry {

    @SerializedName("name")
    private final String name;

    @SerializedName("size")
    private final long size;

    @SerializedName("modified")
    private final long modified;

    public FileEntry(File file) {
        this.name = file.getName();
        this.size = file.length();
        this.modified = file.lastModified();
    }
}
