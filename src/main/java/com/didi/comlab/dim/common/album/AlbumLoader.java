package com.didi.comlab.dim.common.album;

import android.widget.ImageView;

/**
 * Loads the album's pictures into views; the host hands in its image library through AlbumConfig.
 */
public interface AlbumLoader {

    void load(ImageView imageView, AlbumFile albumFile);

    void load(ImageView imageView, String url);
}
