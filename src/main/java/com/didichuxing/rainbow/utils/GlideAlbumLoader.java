/*
 * Adapts album image loading to Glide: an AlbumFile is reduced to its path string, and both
 * entries load that string into the ImageView using the view's own context.
 */
package com.didichuxing.rainbow.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didi.comlab.dim.common.album.AlbumFile;
import com.didi.comlab.dim.common.album.AlbumLoader;

public class GlideAlbumLoader implements AlbumLoader {

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }
}
