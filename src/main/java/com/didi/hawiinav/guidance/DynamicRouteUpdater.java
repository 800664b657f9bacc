/*
 * Periodically asks a RouteProvider for a dynamic route and reports the outcome to a
 * RouteResultCallback while the updater is running. A main-looper Handler message with what 0
 * starts one DynamicRouteTask. The task fetches the original and dynamic routes. When it finishes,
 * it hands the result or null to the callback and schedules the next message after intervalMs. The
 * updating flag keeps a second task from starting while one is in flight, and stop() cancels the
 * task, drops pending messages and releases the provider and route.
 */
package com.didi.hawiinav.guidance;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.outer.navigation.NavRouteResult;
import com.didi.util.CrashTryCatcher;

public class DynamicRouteUpdater {

    private RouteProvider routeProvider;
    private DynamicRouteTask currentTask;
    /**
     * Zero-length array used only as the monitor for the synchronized blocks in the handler,
     * stop() and cancel().
     */
    private byte[] lock = new byte[0];
    private boolean updating;

    private boolean running;// 运行状态
    private int intervalMs; // 查询间隔，单位：毫秒
    private NavRouteResult originalRoute;
    private RouteResultCallback callback;

    /**
     * @return 动态更新任务是否正在执行
     */
    public boolean isUpdating() {
        return updating;
    }

    /**
     * 设置查询间隔，最小为1分钟
     *
     * @param time 查询间隔，单位：毫秒
     */
    public void setUpdateInterval(int time) {
        HWLog.i("hw", "dynamic NavDynamicUpdater setUpdateInterval time=" + time);
        // Clamps to at least 60000 ms: setUpdateInterval(30000) stores 60000, while 90000 is kept
        // as is.
        intervalMs = time < 1 * 60 * 1000 ? 1 * 60 * 1000 : time;

    }

    /**
     * Runs on the main thread. Each message 0 is either ignored, when the updater is not running
     * or a task is already updating, or it replaces currentTask with a fresh task.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!running) {
                return;
            }
            if (updating) {
                return;
            }
            synchronized (lock) {
                if (currentTask != null) {
                    HWLog.i("hw", "dynamic NavDynamicUpdater currentTask not null");
                    currentTask.markCancelled();
                    currentTask = null;
                }
                // The owner field is assigned here before execute, since computeRoute depends
                // on it.
                currentTask = new DynamicRouteTask();
                currentTask.owner = DynamicRouteUpdater.this;
                currentTask.setDefalutPool();
                currentTask.execute((Void[]) null);
            }
        }
    };


    /**
     * 停止查询
     */
    public void stop() {
        HWLog.i("hw", "dynamic NavDynamicUpdater stop");
        // cancel() runs first, while running is still true, because cancel returns early once
        // running is false and would then leave the current task unmarked.
        cancel();
        synchronized (lock) {
            // Dropping the queued message 0 prevents the next scheduled round; a task already
            // executing then sees running false and skips the callback.
            mHandler.removeMessages(0);
            running = false;
            originalRoute = null;
            routeProvider = null;
        }
    }

    public void cancel() {
        HWLog.i("hw", "dynamic NavDynamicUpdater cancel");
        synchronized (lock) {
            if (!running) {
                return;
            }
            if (currentTask != null) {
                currentTask.markCancelled();
                currentTask = null;
            }
        }
    }

    class DynamicRouteTask extends MapTask {
        private boolean cancelled;
        /**
         * Set by the handler before execute; computeRoute and handleResult reach all updater state
         * through this reference.
         */
        DynamicRouteUpdater owner;

        @Override
        protected Object doInBackground(Object[] o) {
            return computeRoute((Void[]) o);
        }

        /**
         * 任务完成后处理结果
         * @param o 动态路线结果
         */
        @Override
        protected void onPostExecute(Object o) {
            handleResult((NavRouteResult) o);
        }

        public void markCancelled() {
            cancelled = true;
        }

        /**
         * Returns null without touching the provider if the updater stopped or this task was
         * cancelled; any exception from the provider is logged and also yields null.
         */
        protected NavRouteResult computeRoute(Void... param) {

            if (!owner.running || cancelled) {
                return null;
            }

            NavRouteResult dyrouteResult = null;
            try {

                owner.originalRoute = owner.routeProvider.getOriginalRoute();

                // A dynamic route is requested only for an original route whose id is non-empty
                // and not "O" (case-insensitive); otherwise null is returned.
                if (owner.originalRoute != null && !StringUtil.isEmpty(owner.originalRoute.getRouteId()) && !owner.originalRoute.getRouteId().equalsIgnoreCase("O")) {
                    HWLog.i("hw", "dynamic NavDynamicUpdater doInBackground originalRouteId=" + owner.originalRoute.getRouteId());
                    dyrouteResult = owner.routeProvider.getDynamicRoute();
                }

            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }

            return dyrouteResult;
        }

        protected void handleResult(NavRouteResult result) {
            super.onPostExecute(result);

            if (owner.running && !cancelled) {
                try {


                    owner.originalRoute = owner.routeProvider.getOriginalRoute();
                    HWLog.i("hw", "dynamic NavDynamicUpdater onPostExecute originalRouteId=" + (owner.originalRoute == null ? "null" : owner.originalRoute.getRouteId()) +
                            ",dyrouteid=" + (result == null ? "null" : result.getRouteId()));

                    // The dynamic result is accepted only when its dyRouteInfo.segment.routeId
                    // matches the freshly re-read original route id, ignoring case. Any missing
                    // piece or a mismatch sends null to the callback instead. The second argument
                    // is always "0".
                    if (owner.originalRoute != null && result != null && result.dyRouteInfo != null && result.dyRouteInfo.segment != null &&
                            result.dyRouteInfo.segment.routeId != null && owner.originalRoute.getRouteId().equalsIgnoreCase(result.dyRouteInfo.segment.routeId)) {
                        if (owner.callback != null) {
                            owner.callback.onRouteResult(result, String.valueOf(0));
                        }


                    } else {
                        NavRouteResult currentRoute = null;
                        if (owner.callback != null) {
                            owner.callback.onRouteResult(currentRoute, String.valueOf(0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Removing before sending keeps at most one pending message 0. Rescheduling also
            // happens for a cancelled task as long as the updater is running, so the cycle
            // continues after cancel().
            owner.mHandler.removeMessages(0);
            if (owner.running) {
                owner.mHandler.sendEmptyMessageDelayed(0, owner.intervalMs);
            }
            owner.currentTask = null;
            owner.updating = false;
        }

        @Override
        protected void onPreExecute(){


            // updating is raised only for a live task; it blocks handleMessage from starting
            // another task until handleResult clears it.
            if (owner.running && !cancelled) {
                owner.updating = true;
            } else {
                owner.updating = false;
            }
            super.onPreExecute();
        }

    }
}
