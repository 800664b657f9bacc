package com.didi.comlab.dim.common.album;

/**
 * A picture or video of the device's album, by its path.
 */
public class AlbumFile {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
