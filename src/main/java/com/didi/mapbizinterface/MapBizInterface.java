/*
 * Holds one lazily created instance whose init passes the given context to the track extra data
 * provider's init. The call is wrapped in a Runnable and handed to
 * ThreadDispatcher.runOnMainThread.
 */
package com.didi.mapbizinterface;

import android.content.Context;

import com.didi.mapbizinterface.track.MapTrackExtraDataProvider;
import com.didi.mapbizinterface.utils.ThreadDispatcher;

public class MapBizInterface {

    /**
     * The holder class is first loaded by getInstance, so the instance is built on first use.
     */
    private static class SingletonHolder {
        static MapBizInterface INSTANCE = new MapBizInterface();
    }

    public static MapBizInterface getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private MapBizInterface() {
    }

    /**
     * This may return before the provider's init has run.
     */
    public void init(final Context context){
        ThreadDispatcher.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MapTrackExtraDataProvider.getInstance().init(context);
            }
        });

    }

}
