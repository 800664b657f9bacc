// Stand-in for com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener (GSYVideoPlayer, which no
// registry here serves): receives a frame taken from a render view.
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
