// Stand-in for com.shuyu.gsyvideoplayer.render.view.IGSYRenderView (GSYVideoPlayer, which no
// registry here serves): a view that shows the video, as the player's render views implement it.
package com.shuyu.gsyvideoplayer.render.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import java.io.File;

public interface IGSYRenderView {
    Bitmap initCover();

    Bitmap initCoverHigh();

    void taskShotPic(GSYVideoShotListener listener, boolean high);

    void saveFrame(File file, boolean high, GSYVideoShotSaveListener listener);

    View getRenderView();

    void onRenderResume();

    void onRenderPause();

    void releaseRenderAll();

    void setRenderMode(int mode);

    void setRenderTransform(Matrix transform);

    void setGLRenderer(GSYVideoGLViewBaseRender renderer);

    void setGLMVPMatrix(float[] matrix);

    void setGLEffectFilter(GSYVideoGLView.ShaderInterface effectFilter);
}
