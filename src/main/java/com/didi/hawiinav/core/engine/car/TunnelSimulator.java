/*
 * Watches incoming location fixes on a background thread and decides, about once a second, whether
 * GPS is usable or whether a position time must be simulated. The outer object owns one watcher
 * thread: start replaces it, stop shuts it down, and onLocationChange and setSimulateCallback
 * forward to whichever watcher is current. The watcher is a two-state machine, STATUS_GPS_OK and
 * STATUS_GPS_NOT_VALID, driven by fix arrival times. It reports each state change, each simulated
 * time, and each tick where the last fix is old, through the callback.
 */
package com.didi.hawiinav.core.engine.car;

import android.content.Context;
import android.content.pm.PackageManager;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.map.location.LocationResult;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class TunnelSimulator {
    private static void log(String msg) {
        HWLog.d(1, "TunnelSimulator", msg);
    }

    private final Context context;

    /**
     * Replaced on each successful start and never cleared by stop; methods that read it without
     * the lock copy it to a local first, so a concurrent start cannot swap it between the null
     * check and the call.
     */
    private GpsSignalWatcher watcher;

    private volatile boolean started = false;
    /**
     * 构造
     */
    public TunnelSimulator(Context context) {
        // The application context is kept, so this object does not hold on to whatever
        // shorter-lived context was passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * 启动
     */
    public synchronized void start() {
        try {
            // When the results for both the fine and the coarse location permission differ from
            // PERMISSION_GRANTED, start returns without creating a watcher, and started stays
            // false.
            if (androidx.core.app.a_2.b(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && androidx.core.app.a_2.b(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                HWLog.e(1, "TunnelSimulator", this
                        + "Failed to get ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
                return;
            }
        } catch (Exception e) {
            // Any exception thrown by the check also ends start silently, with no watcher and
            // started unchanged.
            return;
        }

        try {
            // Calling start again shuts down a live watcher first, so at most one watcher from
            // this object keeps running.
            if (watcher != null && watcher.isAlive()) {
                watcher.shutdown();
            }
            watcher = new GpsSignalWatcher(this);
            watcher.start();
            log(this + " started.");
            // Set only after the thread has started; if creation or thread start throws, the flag
            // keeps its previous value.
            started = true;
        } catch (Exception e) {
            log(this + "Failed requestLocation of GPS " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 停止模拟
     */
    public synchronized void stop() {
        started = false;
        // The stopped watcher is still referenced, but its onLocation returns early once the
        // thread has died, so fixes after stop are dropped.
        if (watcher != null && watcher.isAlive()) {
            watcher.shutdown();
        }
    }

    public void onLocationChange(LocationResult location) {
        GpsSignalWatcher watcher = this.watcher;
        if (watcher != null) {
            watcher.onLocation(location);
        }
    }

    public synchronized boolean isStart() {
        return started;
    }

    /**
     * onStatusChange runs on whichever thread calls updateStatus, either the watcher thread or the
     * caller of onLocationChange. onSimulate and onGpsWeak run only on the watcher thread.
     */
    public interface TunnelSimulateCallback {
        int STATUS_GPS_OK = 0x01;
        int STATUS_GPS_NOT_VALID = 0x02;

        /**
         * offset is an estimated current fix time: the last fix's timestamp plus the wall-clock
         * time elapsed since that fix arrived.
         */
        void onSimulate(long offset);

        void onGpsWeak(long offset);

        void onStatusChange(int status);
    }

    /**
     * 设置模拟定位callback
     *
     * @param executor
     */
    public void setSimulateCallback(TunnelSimulateCallback executor) {
        // A new watcher starts with a null callback, and before the first start there is no
        // watcher, so this must be called again after every start, or nothing is reported.
        GpsSignalWatcher watcher = this.watcher;
        if (watcher != null) {
            watcher.setSimulateCallback(executor);
        }
    }

    private static final class GpsSignalWatcher extends Thread {

        private static final AtomicInteger threadCounter = new AtomicInteger(0);

        GpsSignalWatcher(TunnelSimulator simulator) {
            super("GPSSignalWatcher" + threadCounter.getAndIncrement());
            // The simulator is held weakly and used only to label log lines, so a running watcher
            // does not keep its owner reachable.
            simulatorRef = new WeakReference<TunnelSimulator>(simulator);
        }

        private final WeakReference<TunnelSimulator> simulatorRef;

        /**
         * Read once, when the class is initialised, with 70 passed as the argument; fixes whose
         * accuracy value exceeds it count as invalid.
         */
        private static final int accuracyThreshold = ApolloHawaii.getTunnelSimulateGpsAccuracyThreshold(70);

        private volatile boolean running = true;

        /**
         * Reset at the start of every tick; true only when onSimulate fired in that tick, which
         * suppresses onGpsWeak for the same tick.
         */
        private boolean simulateNotified = false;

        /**
         * Starts at 0, which is neither valid status, so the first updateStatus call in run always
         * counts as a change and notifies.
         */
        private int status = 0x00;

        /**
         * -1 means no accepted fix since the last timeout; any other value is the wall-clock time
         * of the latest accepted fix.
         */
        private volatile long lastLocationTime = -1;

        /**
         * Index 0 holds the wall-clock time an accepted fix arrived, and index 1 holds that fix's
         * own timestamp; their difference converts elapsed time into fix time.
         */
        private final long locationTimes[] = new long[2];

        private TunnelSimulateCallback callback;

        @Override
        public void run() {
            updateStatus(TunnelSimulateCallback.STATUS_GPS_NOT_VALID, "Initial Status as STATUS_GPS_NOT_VALID");
            try {
                synchronized (this) {
                    // Gives fixes up to five seconds before the loop starts simulating; an
                    // accepted fix or a status change wakes this wait early through notifyAll.
                    this.wait(5 * 1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restoring the interrupt flag makes the first wait in the loop throw at once, so
                // a shutdown during this initial wait still ends the thread.
                Thread.currentThread().interrupt();
            }
            while (running) {
                synchronized (this) {
                    try {
                        simulateNotified = false;
                        switch (status) {
                        case TunnelSimulateCallback.STATUS_GPS_OK:
                            // For example, with the last fix at 10000 ms and the current time at
                            // 15001 ms, the gap is 5001, so the state drops to NOT_VALID.
                            if (System.currentTimeMillis() - lastLocationTime > 5 * 1000) {
                                updateStatus(TunnelSimulateCallback.STATUS_GPS_NOT_VALID, "GPS Location timeout");
                                lastLocationTime = -1;
                                // continue skips the one-second wait, so the next pass immediately
                                // runs the NOT_VALID branch, which sees -1 and starts simulating.
                                continue;
                            }
                            break;
                        case TunnelSimulateCallback.STATUS_GPS_NOT_VALID:
                            // Any accepted fix since the timeout switches back to OK, and the loop
                            // re-evaluates right away.
                            if (lastLocationTime != -1) {
                                updateStatus(TunnelSimulateCallback.STATUS_GPS_OK, "Received GPS Location.");
                                continue;
                            }
                            if (callback != null) {
                                simulateNotified = true;
                                // For example, if the last fix stamped 1000000 arrived at wall
                                // time 5000 and it is now 8000, onSimulate receives 1000000 + 3000
                                // = 1003000.
                                long offset = System.currentTimeMillis() - locationTimes[0];
                                callback.onSimulate(locationTimes[1] + offset);
                            }
                            break;
                        }
                        if (!simulateNotified) {
                            // Applies in the OK state, or in NOT_VALID with no callback; it uses
                            // the same extrapolated time as onSimulate.
                            if (isGpsWeak() && callback != null) {
                                long offset = System.currentTimeMillis() - locationTimes[0];
                                callback.onGpsWeak(locationTimes[1] + offset);
                            }
                        }
                        // Ticks once a second unless notifyAll from onLocation or updateStatus
                        // wakes it sooner.
                        this.wait(1000);
                    } catch (InterruptedException e) {
                        // The interrupt sent by shutdown lands here and ends the loop, even if
                        // running has not yet been checked.
                        break;
                    }

                }
            }
        }

        void shutdown() {
            log(simulatorRef.get() + "Shutdown");
            // Clearing running stops the loop at its next check, and the interrupt wakes a pending
            // wait so the thread does not sleep out its second.
            running = false;
            this.interrupt();
        }

        void onLocation(LocationResult location) {
            synchronized (this) {
                if (!this.isAlive()) {
                    return;
                }
                // A fix less accurate than the threshold forces NOT_VALID and leaves the stored
                // times untouched, so it is never used for extrapolation.
                if (location.accuracy > accuracyThreshold) {
                    updateStatus(TunnelSimulateCallback.STATUS_GPS_NOT_VALID,
                            "GPS accuracy > " + accuracyThreshold + ".");
                    return;
                }
                lastLocationTime = System.currentTimeMillis();
                locationTimes[0] = System.currentTimeMillis();
                locationTimes[1] = location.timestamp;
                synchronized (this) {
                    // Wakes the loop so a recovery from NOT_VALID to OK is seen without waiting
                    // for the tick.
                    notifyAll();
                }
            }
        }

        boolean isGpsWeak() {
            // For example, a fix that arrived 1200 ms ago gives 1200 > 1100, so GPS counts as
            // weak; one from 900 ms ago does not.
            final long offset = System.currentTimeMillis() - locationTimes[0];
            return offset > 1100;
        }

        synchronized void setSimulateCallback(TunnelSimulateCallback executor) {
            this.callback = executor;
        }

        private void updateStatus(int status, String reason) {
            // Only 0x01 and 0x02 are accepted; any other value throws before state or callbacks
            // change.
            if (status < TunnelSimulateCallback.STATUS_GPS_OK
                    || status > TunnelSimulateCallback.STATUS_GPS_NOT_VALID) {
                throw new IllegalArgumentException(
                        "Status should be greater or equal to STATUS_GPS_OK and less or equal to STATUS_GPS_NOT_VALID");
            }
            // Repeating the current status is a no-op, so callbacks see changes only and never
            // duplicates.
            if (this.status != status) {
                HWLog.i("TunnelSimulator", "MoveStatus to " + (status == TunnelSimulateCallback.STATUS_GPS_OK ? "STATUS_GPS_OK" : "STATUS_GPS_NOT_VALID") + " because of " + reason);
                this.status = status;
                TunnelSimulateCallback callback = this.callback;
                if (callback != null) {
                    callback.onStatusChange(this.status);
                }
                synchronized (this) {
                    notifyAll();
                }
            }
        }

    }

}
