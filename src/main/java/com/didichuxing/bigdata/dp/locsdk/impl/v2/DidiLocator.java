/*
 * Answers location requests from a cached cell result when that result is still valid, and
 * otherwise asks the cell and NLP sources for fresh data. The listener registered with the shared
 * CellLocator keeps the newest update in lastLocation. requestLocation checks that cache. A valid
 * cache is delivered at once and also pushed into the NLP locator. An invalid cache starts a cell
 * update and an NLP request, whose results are forwarded only while location stays null. start
 * must run before requestLocation, because requestLocation dereferences cellLocator, which is null
 * before start and after stop.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.Context;
import com.didichuxing.bigdata.dp.locsdk.DeviceInfo;
import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;
import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationMonitor;
import com.didichuxing.bigdata.dp.locsdk.SdkConfig;

public class DidiLocator implements LocationEngine {
    private Context context;
    private CellLocator cellLocator;
    private NlpLocator nlpLocator;
    private LocationInfo lastLocation;
    private LocationInfo location;
    private boolean nlpEnabled = false;
    private boolean useGoogleNlp;

    private LocationResultListener listener = new LocationResultListener() {
        @Override
        public void onLocationChanged(LocationInfo li, long timestamp) {
            // Results from any other provider are always cached, but NLP-provider results are
            // cached only while nlpEnabled is true, and stop sets nlpEnabled back to false.
            if (!LocationInfo.PROVIDER_NLP.equals(li.getProvider()) || nlpEnabled) {
                lastLocation = li;
            }
        }

        @Override
        public void onLocationError(LocationError le, long timestamp) {
        }
    };

    /**
     * Only the application context is kept, not the context passed in.
     */
    DidiLocator(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void start() {
        initCellLocator();
        initNlpLocator();

        // Paired with the stop call in stop(); both go through the same per-context
        // LocationMonitor instance.
        LocationMonitor.getInstance(context).start();

        nlpEnabled = SdkConfig.getInstance().isNlpEnabled();
        useGoogleNlp = DeviceInfo.isGoogleNlp(context);

        ErrorLogger.log("loc type didi, nlp is google: " + useGoogleNlp);
    }

    @Override
    public void stop() {
        releaseCellLocator();
        releaseNlpLocator();

        LocationMonitor.getInstance(context).stop();

        nlpEnabled = false;
    }

    @Override
    public void requestLocation(final LocationClient.Callback callback) {
        // Validity is judged by CellLocator; a null lastLocation (before any update, or after
        // stop) goes to the else branch.
        if (cellLocator.isLocationValid(lastLocation)) {
            // The caller receives a copy made by LocationInfo.from rather than the cached object
            // itself.
            LocationInfo li = LocationInfo.from(lastLocation);
            callback.onLocationChanged(li);

            // A non-null location mutes every NLP callback still pending from an earlier request,
            // since those callbacks forward only while location is null.
            this.location = li;

            if (nlpLocator != null) {
                nlpLocator.setLocation(location);
            }
        } else {
            // Clearing location lets this request's NLP callbacks through until a later request
            // finds a valid cache.
            this.location = null;
            cellLocator.requestUpdate();

            if (nlpLocator != null) {
                nlpLocator.requestLocation(new NlpLocator.NlpCallback() {
                    @Override
                    public void onLocationChanged(LocationInfo li) {
                        if (location == null) {
                            callback.onLocationChanged(li);
                        }
                    }

                    @Override
                    public void onLocationError(LocationError error) {
                        if (location == null) {
                            callback.onLocationError(error.getErrorCode(), error);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setUpdateInterval(long interval) {
        if(nlpLocator!=null) {
            nlpLocator.setUpdateInterval(interval);
        }
    }

    @Override
    public void setCallback(LocationResultListener callback) {
    }

    @Override
    public void dump(StringBuilder sb) {
        if(nlpLocator!=null) {
            nlpLocator.dump(sb);
        }
    }

    private void initCellLocator() {
        cellLocator = CellLocator.getInstance();
        cellLocator.init(context);
        cellLocator.addListener(listener);
    }

    private void releaseCellLocator() {
        if (cellLocator != null) {
            cellLocator.removeListener(listener);
            cellLocator = null;
        }
        // Clearing both caches means a later start cannot serve a location cached before stop.
        lastLocation = null;
        location = null;
    }

    private void initNlpLocator() {
        // releaseNlpLocator nulls this field, so each start after a stop builds a new NlpLocator.
        if (nlpLocator == null) {
            nlpLocator = new NlpLocator(context);
        }
        nlpLocator.start();
        ErrorLogger.log("loc type didi, nlp is google: "+DeviceInfo.isGoogleNlp(context));
    }

    private void releaseNlpLocator() {
        if (nlpLocator != null) {
            nlpLocator.stop();
            nlpLocator = null;
        }
    }
}
