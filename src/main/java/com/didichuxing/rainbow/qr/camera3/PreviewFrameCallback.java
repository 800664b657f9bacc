/*
 * Forwards camera preview frames as messages that carry the raw bytes to a handler. setHandler
 * arms it for one frame: onPreviewFrame clears the handler before sending, so each later frame
 * needs a new setHandler call. Frames that arrive while it is unarmed are only logged.
 */
package com.didichuxing.rainbow.qr.camera3;

import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

public final class PreviewFrameCallback implements Camera.PreviewCallback
{
    private static final String TAG = "b";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private Handler handler;
    private int message;

    public void setHandler(Handler handler, int message)
    {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        Handler handler = this.handler;
        this.handler = null; // one frame per handler registration
        if (handler != null)
        {
            // The message's obj is the camera's own frame array; the receiver reads it as handed
            // over.
            handler.obtainMessage(message, data).sendToTarget();
        }
        else
        {
            Log.w(TAG, "Got preview callback, but no handler for it");
        }
    }

}
