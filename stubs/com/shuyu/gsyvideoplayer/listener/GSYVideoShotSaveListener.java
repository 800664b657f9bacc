// Stand-in for com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener (GSYVideoPlayer, which
// no registry here serves): told whether a frame was saved to its file.
package com.shuyu.gsyvideoplayer.listener;

import java.io.File;

public interface GSYVideoShotSaveListener {
    void result(boolean success, File file);
}
