// Stand-in for com.shuyu.gsyvideoplayer.render.GSYRenderView (GSYVideoPlayer, which no registry
// here serves): holds the render view that a player shows its video on. The players here hand in
// their own render view by overriding addView (CustomRenderView); addToParent puts it, centred,
// into the player's surface container.
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.view.IGSYRenderView;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

public class GSYRenderView {

    protected IGSYRenderView mShowView;

    /** Makes the render view in group; the players here override it with their own view. */
    public void addView(Context context, ViewGroup group, int rotate, IGSYSurfaceListener listener,
            MeasureHelper.MeasureFormVideoParamsListener paramsListener,
            GSYVideoGLView.ShaderInterface shaderInterface, float[] matrix,
            GSYVideoGLViewBaseRender renderer, int mode) {
    }

    public IGSYRenderView getShowView() {
        return mShowView;
    }

    public static void addToParent(ViewGroup group, View view) {
        if (group == null) {
            return;
        }
        if (group instanceof FrameLayout) {
            group.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
