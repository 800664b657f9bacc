package com.didichuxing.rainbow.dim.model;

/**
 * One folder of the photo album list: its path, how many images it holds and the newest image,
 * shown as the folder's cover.
 */
public class PhotoAlbumLVItem {
    private final String pathName;
    private final int fileCount;
    private final String firstImagePath;

    public PhotoAlbumLVItem(String pathName, int fileCount, String firstImagePath) {
        this.pathName = pathName;
        this.fileCount = fileCount;
        this.firstImagePath = firstImagePath;
    }

    public String getPathName() {
        return pathName;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }
}
