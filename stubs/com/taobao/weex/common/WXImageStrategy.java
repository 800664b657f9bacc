package com.taobao.weex.common;

import android.widget.ImageView;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): how a page wants an image loaded, and who hears that it is. */
public class WXImageStrategy {
    private ImageListener mImageListener;

    public ImageListener getImageListener() {
        return mImageListener;
    }

    public interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean result, java.util.Map extra);
    }
}
