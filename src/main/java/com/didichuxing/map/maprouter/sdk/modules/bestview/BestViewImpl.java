/*
 * Runs a main-looper timer loop that decides when the map returns to its automatic best-view
 * framing. start stores the source and posts autoCheckTask after 500 ms. That task reposts itself
 * every 8 s, notifying the listener each time, or every 200 ms while busy is set. It stops once
 * the source is cleared or suspended is true. pause suspends the loop, markInteraction restarts it
 * through resetTask 8 s later, onZoomChanged restarts it after 8 s, and reset clears every flag
 * and task.
 */
package com.didichuxing.map.maprouter.sdk.modules.bestview;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.log.Logger2;

public class BestViewImpl implements BestView {
    protected Handler handler = new Handler(Looper.getMainLooper()) {
    };
    private PoiSource route;
    private IMapRouterContract.IViewInternal view;
    private boolean busy;
    private boolean zoomEnabled;
    private BestViewListener listener;

    private BestViewMode mode = BestViewMode.BESTVIEW;

    /**
     * Set by pause. While it is true, start ignores new sources and autoCheckTask stops reposting.
     * resetTask and onZoomChanged clear it.
     */
    public boolean suspended;
    /**
     * Set by pause and cleared by markInteraction; while it is true, autoZoomIfIdle does nothing.
     */
    private boolean userInteracting = false;
    /**
     * Set by onZoomChanged so that the next autoZoomIfIdle can zoom without waiting out the 8 s
     * idle window.
     */
    private boolean autoZoomPending = false;
    /**
     * Wall-clock millis of the last markInteraction. After reset it is 0, which makes the idle
     * difference huge, so the first autoZoomIfIdle passes the 8 s test.
     */
    private long lastInteractionTime = 0L;

    /**
     * Returning without reposting is the only way this chain ends, so clearing the source or
     * suspending stops the loop.
     */
    private final Runnable autoCheckTask = new Runnable() {
        @Override
        public void run() {
            if (route == null || suspended) {
                return;
            }
            if (!busy) {
                if (listener != null) {
                    // The listener receives false, meaning not overview, on every idle tick, not
                    // only on a change.
                    listener.onBestViewToggle(false);
                }
                handler.postDelayed(autoCheckTask, 8000L);
            } else {
                handler.postDelayed(autoCheckTask, 200L);
            }
        }
    };

    /**
     * Posted by markInteraction 8 s after the latest interaction; it lifts suspension and restarts
     * polling 100 ms later.
     */
    private final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            if (route == null) {
                return;
            }
            suspended = false;
            handler.postDelayed(autoCheckTask, 100L);
        }
    };

    public BestViewImpl(IMapRouterContract.IViewInternal view) {
        this.view = view;
    }

    @Override
    public void setZoomEnabled(boolean show) {
        this.zoomEnabled = show;
    }

    @Override
    public void start(PoiSource poiSource) {
        // A paused loop cannot be restarted here; suspension must first be lifted by resetTask or
        // onZoomChanged.
        if (poiSource == null || suspended) {
            return;
        }
        route = poiSource;
        if (handler != null) {
            // Both tasks are removed first so that repeated starts leave a single polling chain.
            handler.removeCallbacks(autoCheckTask);
            handler.removeCallbacks(resetTask);
            Logger2.log("BestViewImpl", "startLooper", new Object[0]);
            handler.postDelayed(autoCheckTask, 500L);
        }
    }

    @Override
    public void reset() {
        route = null;
        userInteracting = false;
        suspended = false;
        autoZoomPending = false;
        busy = false;
        lastInteractionTime = 0L;
        if (handler != null) {
            handler.removeCallbacks(resetTask);
            handler.removeCallbacks(autoCheckTask);
        }
    }

    @Override
    public void pause() {
        if (route == null) {
            return;
        }
        // Drops any pending zoom as well, so autoZoomIfIdle stays inert until markInteraction
        // clears userInteracting.
        userInteracting = true;
        autoZoomPending = false;
        if (handler != null) {
            suspended = true;
            handler.removeCallbacks(resetTask);
            handler.removeCallbacks(autoCheckTask);
        }
        if (view != null && view.getButtonManager() != null) {
            view.getButtonManager().updateButtons(false, true);
        }
    }

    @Override
    public void autoZoomIfIdle() {
        if (route == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: with the last interaction at 10,000 ms and now at 19,000 ms, the difference is
        // 9,000 > 8,000, so the zoom runs. At 15,000 ms it runs only if autoZoomPending is set.
        long difference = now - lastInteractionTime;
        if (!userInteracting && mode == BestViewMode.BESTVIEW && (difference > 8000L || autoZoomPending)) {
            autoZoomPending = false;
            if (view != null && view.getZoomBtn() != null) {
                view.getZoomBtn().zoomToBestView();
            }
        }
    }

    @Override
    public void markInteraction() {
        if (route == null) {
            return;
        }
        userInteracting = false;
        lastInteractionTime = System.currentTimeMillis();
        // The zoom button is shown only when setZoomEnabled(true) was called.
        if (zoomEnabled) {
            if (view != null && view.getZoomBtn() != null) {
                view.getZoomBtn().show();
            }
        }
        if (handler != null) {
            // The pending callback is removed before posting, so repeated calls keep a single
            // resetTask queued.
            handler.removeCallbacks(resetTask);
            handler.postDelayed(resetTask, 8000L);
        }
    }

    @Override
    public BestViewMode getMode() {
        return mode;
    }

    @Override
    public void setMode(BestViewMode mode) {
        this.mode = mode;
    }

    @Override
    public void setListener(BestViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onZoomChanged() {
        // No source check here; if the source is null, the autoCheckTask posted below simply
        // returns.
        autoZoomPending = true;
        suspended = false;
        if (handler != null) {
            handler.removeCallbacks(resetTask);
            handler.removeCallbacks(autoCheckTask);
            handler.postDelayed(autoCheckTask, 8000L);
        }
    }
}
