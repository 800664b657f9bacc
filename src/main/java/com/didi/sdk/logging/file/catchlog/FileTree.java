/*
 * Gson payload for a directory listing. It serializes as timestamp, the creation time in epoch
 * milliseconds as a string, and data, the FileEntry list in insertion order.
 */
package com.didi.sdk.logging.file.catchlog;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FileTree {

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("data")
    private List<FileEntry> fileEntries;

    public FileTree() {
        timestamp = String.valueOf(System.currentTimeMillis());
        fileEntries = new ArrayList<>();
    }

    public void addSubTree(FileEntry entry) {
        fileEntries.add(entry);
    }

    public String toJson() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }
}
