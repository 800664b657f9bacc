package com.didichuxing.rainbow.widget.photopreview;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo preview: the picture at a URL, fitted to the screen.
 */
public class PhotoPreview extends ImageView {

    public PhotoPreview(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setUrl(String url) {
        Glide.with(getContext()).load(url).into(this);
    }
}
