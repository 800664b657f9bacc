/*
 * Runs a rectangle query through JniUtils.queryLinkByRec on the main thread and passes the
 * LinkBrief array to a listener. queryCache stores the bounds in fields and posts the shared read
 * runnable. setQueryListener must be called before that runnable runs.
 */
package com.didi.flp.utils;

import android.os.Handler;
import android.os.Looper;

import com.didi.flp.JniUtils;
import com.didi.flp.data_structure.LinkBrief;

public class FishboneQueryUtils {

    private LinkBrief[] res;
    private int minX, minY, maxX, maxY;
    private Handler mMainHandler;
    private IQueryFishboneListener mListener;

    public FishboneQueryUtils() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reads the bounds when it runs, so two queryCache calls before the first post runs both query
     * the newest bounds. A throw from queryLinkByRec leaves res null, and the listener then
     * receives null.
     */
    private Runnable read = new Runnable() {
        @Override
        public void run() {
            try {
                res = JniUtils.queryLinkByRec(minX, minY, maxX, maxY);
                mListener.querySuc(res);
            }catch (Throwable e){
                mListener.querySuc(res);
            }
        }
    };

    public void queryCache(int minX, int minY, int maxX, int maxY) {

        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        res = null;
        mMainHandler.post(read);
    }


    public void setQueryListener(IQueryFishboneListener queryListener) {
        mListener = queryListener;
    }
}
