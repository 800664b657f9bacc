/*
 * Runs two timers driven by location fixes: a gather timer and a direct-upload timer, each backed
 * by its own LocationCenter update stream at the requested interval. Requesting or removing either
 * listener calls updateLocationSchedule, which starts, re-intervals or stops the matching location
 * updates. Each location callback is posted to CoreThread, where it advances that timer's clock
 * counter to the next multiple of its interval. The registered listener receives valid fixes
 * together with the counter. Errors arrive as null and advance the counter without notifying
 * anyone.
 */
package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didi.trackupload.sdk.location.LocationCenter;
import com.didi.trackupload.sdk.location.TrackLocationListener;
import com.didi.trackupload.sdk.utils.LogStringUtils;
import com.didi.trackupload.sdk.utils.TrackLog;

/**
 * <pre>
 *     desc：一种"定时采集系统定位+立即上报"的采集/上报时序调度器
 *     说明：以下两个定时器，如果一条一条的进行调度会因定位延迟导致周期漂移，采用"落后倍数跳转基准短周期调度，
 *          基准周期获取位置信息进行上报"
 * </pre>
 */
class ScheduleDirectUploadImpl implements ScheduleController.ISchedule {

    private ScheduleController.OnScheduleListenerWrapper mGatherListener;
    private ScheduleController.OnScheduleListenerWrapper mUploadListener;

    /**
     * Counters are in seconds. A value of -1 means not started, so the first dispatch after a
     * request or removal reports 0.
     */
    private long mGatherClockCounter = -1;
    private long mDirectUploadClockCounter = -1;

    @Override
    public int getGatherScheduleSeconds() {
        return mGatherListener != null ? mGatherListener.intervalSeconds : -1;
    }

    @Override
    public void requestGatherSchedule(ScheduleController.OnScheduleListener listener, int intervalSeconds) {
        // Invalid arguments are ignored and leave any existing listener in place. A valid call
        // replaces the wrapper but keeps the counter running.
        if (listener != null && intervalSeconds > 0) {
            mGatherListener = new ScheduleController.OnScheduleListenerWrapper(listener, intervalSeconds);
            updateLocationSchedule();
        }
    }

    @Override
    public void removeGatherSchedule() {
        mGatherListener = null;
        // Resetting to -1 makes a later request restart its clock at 0.
        mGatherClockCounter = -1;
        //如果已注销对应的listener，即停止调度系统定位
        updateLocationSchedule();
    }

    @Override
    public int getUploadScheduleSeconds() {
        return mUploadListener != null ? mUploadListener.intervalSeconds : -1;
    }

    @Override
    public void requestUploadSchedule(ScheduleController.OnScheduleListener listener, int intervalSeconds) {
        if (listener != null && intervalSeconds > 0) {
            mUploadListener = new ScheduleController.OnScheduleListenerWrapper(listener, intervalSeconds);
            updateLocationSchedule();
        }
    }

    @Override
    public void removeUploadSchedule() {
        mUploadListener = null;
        mDirectUploadClockCounter = -1;
        // The upload interval now reads -1, so this stops direct-notify location updates.
        updateLocationSchedule();
        dispatchDirectUploadEvent(LocationCenter.getIntance().getLastEffectiveLocation());
    }

    /**
     * 分发用户Gather调度信息
     *
     * @param locationInfo 位置信息
     */
    private void dispatchGatherEvent(TrackLocationInfo locationInfo) {
        long gatherScheduleS = getGatherScheduleSeconds();
        if (gatherScheduleS <= 0) {
            return;
        }
        if (mGatherClockCounter == -1) {
            mGatherClockCounter = 0;
        } else {
            //对齐到下一个调度周期的整数倍
            mGatherClockCounter = (mGatherClockCounter / gatherScheduleS + 1) * gatherScheduleS;
        }
        // The counter was just aligned to this same interval, so the modulo test holds; the null
        // checks decide whether the listener is called.
        if (null != locationInfo
                && null != mGatherListener
                && 0 == mGatherClockCounter % mGatherListener.intervalSeconds) {
            //仅在有效位置信息时，进行gather调度
            mGatherListener.listener.onEventSchedule(mGatherClockCounter, locationInfo);
        }
    }

    /**
     * 分发立即上报调度信息
     *
     * @param locationInfo 位置信息
     */
    private void dispatchDirectUploadEvent(TrackLocationInfo locationInfo) {
        long uploadScheduleS = getUploadScheduleSeconds();
        if (uploadScheduleS <= 0) {
            return;
        }
        if (mDirectUploadClockCounter == -1) {
            mDirectUploadClockCounter = 0;
        } else {
            //对齐到下一个调度周期的整数倍
            mDirectUploadClockCounter = (mDirectUploadClockCounter / uploadScheduleS + 1) * uploadScheduleS;
        }
        // A null fix has already advanced the counter above, so a failed location still uses up
        // one period.
        if (null != locationInfo) {
            long clockCounter = mDirectUploadClockCounter;
            //分发点位上报调度事件
            if (null != mUploadListener && 0 == clockCounter % mUploadListener.intervalSeconds) {
                mUploadListener.listener.onEventSchedule(clockCounter, locationInfo);
            }
            //分发基准调度事件
            if (null != mUploadListener) {
                // For each valid fix, onBaseClockSchedule fires after any onEventSchedule for the
                // same counter value.
                mUploadListener.listener.onBaseClockSchedule(clockCounter);
            }
        }
    }

    /* ************************************************************************** */
    /* ******************************以下是底层逻辑******************************** */
    /* ************************************************************************** */
    private TrackLocationListener mNormalLocListener = new TrackLocationListener() {
        @Override
        public void onLocationChanged(final TrackLocationInfo location) {
            TrackLog.i("TrackLoc", "onNormalLoc " + LogStringUtils.parseLocationInfo(location));
            // Dispatch is posted to CoreThread rather than run inside the callback, so the
            // counters and listener fields are read and written there.
            CoreThread.post(new Runnable() {
                @Override
                public void run() {
                    dispatchGatherEvent(location);
                }
            });
        }

        @Override
        public void onLocationError(final int errCode, final String errMsg) {
            TrackLog.i("TrackLoc", "onNormalLocError errCode=" + errCode + " errMsg=" + errMsg);
            CoreThread.post(new Runnable() {
                @Override
                public void run() {
                    // A location error advances the gather counter but calls no listener.
                    dispatchGatherEvent(null);
                }
            });
        }
    };
    /**
     * This mirrors the normal listener but drives the direct-upload counter and its listener.
     */
    private TrackLocationListener mDirectNotifyLocListener = new TrackLocationListener() {
        @Override
        public void onLocationChanged(final TrackLocationInfo location) {
            TrackLog.i("TrackLoc", "onDirectLoc " + LogStringUtils.parseLocationInfo(location));
            CoreThread.post(new Runnable() {
                @Override
                public void run() {
                    dispatchDirectUploadEvent(location);
                }
            });
        }

        @Override
        public void onLocationError(final int errCode, final String errMsg) {
            TrackLog.i("TrackLoc", "onDirectLocError errCode=" + errCode + " errMsg=" + errMsg);
            CoreThread.post(new Runnable() {
                @Override
                public void run() {
                    dispatchDirectUploadEvent(null);
                }
            });
        }
    };

    /**
     * Seconds are converted to milliseconds, and -1 becomes -1000, which falls into the stop
     * branch. Updates are re-requested only when the interval differs from what LocationCenter
     * reports. For example, 30 s becomes 30000 ms and is requested only if the current value is
     * not already 30000.
     */
    private void updateLocationSchedule() {
        int gatherScheduleMills = getGatherScheduleSeconds() * 1000;
        int uploadScheduleMills = getUploadScheduleSeconds() * 1000;
        if (gatherScheduleMills > 0 && gatherScheduleMills != LocationCenter.getIntance().getNormalLocationUpdateIntervalMillis()) {
            LocationCenter.getIntance().requestNormalLocationUpdates(mNormalLocListener, gatherScheduleMills);
        } else if (gatherScheduleMills <= 0) {
            // With no gather listener, normal location updates are stopped.
            LocationCenter.getIntance().removeNormalLocationUpdates();
        }
        if (uploadScheduleMills > 0 && uploadScheduleMills != LocationCenter.getIntance().getDirectNotifyLocationUpdateIntervalMillis()) {
            LocationCenter.getIntance().requestDirectNotifyLocationUpdates(mDirectNotifyLocListener, uploadScheduleMills);
        } else if (uploadScheduleMills <= 0) {
            LocationCenter.getIntance().removeDirectNotifyLocationUpdates();
        }
    }
}
