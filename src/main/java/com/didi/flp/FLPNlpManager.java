/*
 * Runs a repeating network location request through a pluggable INLPModel, always using the most
 * recently supplied device Location. A caller must set a work Handler before
 * startContinuousLocation, and a model before any request is actually sent. Each run of the loop
 * sends one request and then reposts itself on that Handler after mPostQueryInterval ms.
 * stopContinuousLocation cancels the pending repost. Results come back through the
 * NLPResultListener that the model holds.
 */
package com.didi.flp;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.utils.StringUtils;

import java.util.List;

public class FLPNlpManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile FLPNlpManager mInstance;

    public static final int REQUEST_ERROR_NO_WIFI = 0;

    private INLPModel mNLPModel;
    private Context mContext;

    /**
     * 20000 ms by default, equal to the normal minimum interval in Const.
     */
    private long mPostQueryInterval = 20 * 1000;

    private Location mCurrentLocation = null;//当前最新一点


    private volatile boolean mLocLoopRunning = false;
    private volatile Handler mWorkHandler;

    private Runnable regularNetworkLocLoop;

    private FLPNlpManager(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Only the Context from the first call is kept; later calls get the same instance and their
     * context is ignored.
     */
    public static FLPNlpManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (FLPNlpManager.class) {
                if (mInstance == null) {
                    mInstance = new FLPNlpManager(context);
                }
            }
        }
        return mInstance;
    }

    void setNewestLocation(Location loc) {
        // A null argument is ignored, so the last non-null location keeps being used.
        if (loc != null) {
            this.mCurrentLocation = loc;
        }
    }

    void setPostInterval(long interv) {
        // A running loop uses the new value from its next repost, since each run reads the field
        // again.
        mPostQueryInterval = interv;
    }

    void setWorkHandler(Handler handler) {
        mWorkHandler = handler;
    }


    public void setNLPModel(INLPModel model) {
        mNLPModel = model;
    }

    INLPModel getNLPModel() {
        return mNLPModel;
    }


    void postOneLocationQuery() {
        // One-shot request that silently does nothing until both a location and a model are set.
        if (mCurrentLocation != null && mNLPModel != null) {
            mNLPModel.requestNLPAsync(System.currentTimeMillis(), mCurrentLocation);
        }
    }

    void startContinuousLocation() {
        if (mLocLoopRunning) {
            return;
        }
        // With no handler the flag stays false, so a later call can still start the loop.
        if (null != mWorkHandler) {
            regularNetworkLocLoop = new RegularNetworkLocationRequest();
            mWorkHandler.post(regularNetworkLocLoop);
            mLocLoopRunning = true;

            StringUtils.toBamai("[FLP.NL] --> start request with interval" + mPostQueryInterval);
        }
    }

    void stopContinuousLocation() {
        if (!mLocLoopRunning) {
            return;
        }

        if (null != mWorkHandler) {
            mWorkHandler.removeCallbacks(regularNetworkLocLoop);
        }
        // Clearing the flag also stops a run already in progress from reposting itself.
        mLocLoopRunning = false;

        StringUtils.toBamai("[FLP.NL] --> stop request with interval" + mPostQueryInterval);
    }

    private class RegularNetworkLocationRequest implements Runnable {
        @Override
        public void run() {
            if (mCurrentLocation != null && mNLPModel != null) {
                mNLPModel.requestNLPAsync(System.currentTimeMillis(), mCurrentLocation);
                StringUtils.toBamai("[FLP.NL] --> request is post" + mCurrentLocation.getSpeed() + " , " + mCurrentLocation.getLongitude() + " , " + mCurrentLocation.getLatitude());
            }
            //loop work
            if (mLocLoopRunning && mWorkHandler != null) {
                // Reposts the same Runnable instance, which is what lets removeCallbacks cancel
                // it.
                mWorkHandler.postDelayed(regularNetworkLocLoop, mPostQueryInterval);
            }
        }
    }


    public interface INLPModel {
        void requestNLPAsync(long timestamp, Location currentLocation);

        void setNLPResultListener(NLPResultListener listener);
    }

    public interface NLPResultListener {
        void onNLPErr(int errCode);

        void onNLPResult(long timestamp, List<NetLocation> listNetLocation);
    }
}
