/*
 * Fuses phone sensors with GPS fixes through the VDRUtils engine and reports dead-reckoned
 * locations to one VDRLocationListener from one shared instance. start() applies per-phone and
 * remote settings, subscribes to sensors, copies model files, initializes the engine and only then
 * sets mIsRunning. Sensor callbacks push accelerometer, gyroscope and pressure samples and repair
 * abnormal time gaps. Accelerometer gaps advance a microsecond sensor clock, and gyroscope gaps
 * advance a GPS-time estimate seeded by each fix. updateGPS feeds a fix and returns the fused
 * result; the gyroscope path emits no-GPS locations between fixes, once per estimated second.
 * stop() releases the engine and resets both clocks.
 */
package com.didi.vdr;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.didi.vdr.entity.CarAttitude;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GPSData;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.Speed;
import com.didi.vdr.entity.VDRElevatedRoadDecRes;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didi.vdr.entity.VDRPosition;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.i;
import com.didichuxing.apollo.sdk.k;
import com.didichuxing.omega.sdk.Omega;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DidiVDRLocationProvider {

    public static final boolean FOR_DEBUG = false;

    /**
     * Values for the listener and for engine status: NO_OUTPUT is sent through onVDRStatusChanged
     * when a between-fix read fails, SRC_GPS marks raw fixes converted by transGPS2VDR, and FILTER
     * is compared with VDRUtils.getVDRStatus() to report filtered positions.
     */
    public static final int VDR_OUTPUT_STATUS_NO_OUTPUT = 0;
    public static final int VDR_OUTPUT_STATUS_SRC_GPS = 1;
    public static final int VDR_OUTPUT_STATUS_SRC_VDR = 2;
    public static final int VDR_OUTPUT_STATUS_FILTER = 3;
    public static final int VDR_OUTPUT_STATUS_SRC_INERTIAL = 4;


    // 隧道状态值
    public static final int TUNNEL_STATUS_EXIT = 0;
    /**
     * Stored in mTunnelFlag by setTunnelFlag; only TUNNEL_STATUS_IN changes local behaviour, by
     * enabling the bad-GPS filter.
     */
    public static final int TUNNEL_STATUS_READY = 1;
    public static final int TUNNEL_STATUS_IN = 2;

    private Context mContext;
    private VDRSensorManager mVDRSensorManager;
    private float mVersion = 0;
    private static DidiVDRLocationProvider PROVIDER = null;
    private long mTimestampUs = 0;
    /**
     * Expected sensor interval in microseconds (20000); five times it, 100000 µs, is the limit
     * above which a sample's time gap counts as abnormal.
     */
    private int mSensorDelay = 20 * 1000;

    private String mPhoneDescription = Build.MODEL + " " + Build.FINGERPRINT;

    private boolean mIsRunning = false;


    /**
     * Valid gaps are collected here until samplePeriod has 200 of them; the resulting average is
     * then used in place of abnormal gaps. An estimate of -1 means none has been computed yet.
     */
    private List<Float> mAcceTimeGaps = new ArrayList<>();
    private List<Float> mGyroscopeTimeGaps = new ArrayList<>();
    private float mAcceEstimatedGap = -1;
    private float mGyroscopeEstimatedGap = -1;
    /**
     * Wall-clock times of the previous accelerometer and gyroscope samples; 0 means no sample
     * since start or the last reset, and disables gap repair for the first sample.
     */
    private long mLastAcceSystemTimeMs = 0;
    private long mLastGyroscopeSystemTimeMs = 0;

    /**
     * mGpsTimeStampUS is the last fix time in microseconds, advanced by each gyroscope gap.
     * mLastGpsTimeStampS is the last whole second pushed to the engine. mLastTrueGpsTimeStampMs is
     * the fix time itself, used by the new timer strategy.
     */
    private long mGpsTimeStampUS = 0;
    private long mLastGpsTimeStampS = 0;
    private long mLastTrueGpsTimeStampMs = 0; // gps设备time戳

    private String mPhoneType = "";

    private boolean mFirstUpdateGPS = true;

    /**
     * Ensures the "not running" log in updateGPS is written only once over the whole life of the
     * instance; stop() does not reset it.
     */
    private boolean mFirstReturnByIsRunning = true;

    // 接口回调
    private VDRLocationListener mListener = null;


    // 获取位置信息的方式
    private final int GET_POSITION_WITH_GPS = 1;
    /**
     * Channel values passed to VDRUtils.getPosition and related getters: 1 reads the result fused
     * with GPS, 2 reads the result computed without GPS.
     */
    private final int GET_POSITION_WITH_NO_GPS = 2;

    /**
     * Handed to VDRSensorManager.init, so it determines where sensor callbacks run.
     */
    private volatile Handler mWorkHandler = null;

    // 隧道标识
    private int mTunnelFlag = TUNNEL_STATUS_EXIT;

    /**
     * 是否使用新的timer
     */
    private boolean mUseNewTimerStrategy = false;

    /**
     * 是否使用新的速度策略，（mUseNewTimerStrategy=ture时有用）
     */
    private boolean mUseNewSpeedStrategy = false;

    /**
     * whether the apollo filter parameters have been logged
     */
    private boolean mLoggedFilterParams = false;

    /**
     * A null context returns before anything is stored, leaving mContext null and both strategy
     * flags false. The strategy toggles are read only here, so they stay fixed for the life of the
     * singleton.
     */
    private DidiVDRLocationProvider(Context context, Handler handler) {
        if (context == null) {
            return;
        }
        mContext = context;
        mWorkHandler = handler;
        FileUtils.setContext(context);
        getApolloUseStrategy();
    }

    /**
     * Lazily creates the single instance; context and handler are used only on the first call and
     * ignored afterwards. A null context fails at getApplicationContext() before the constructor
     * runs.
     */
    public static DidiVDRLocationProvider getInstance(Context context, Handler handler) {
        if (PROVIDER == null) {
            synchronized (DidiVDRLocationProvider.class) {
                if (PROVIDER == null) {
                    PROVIDER = new DidiVDRLocationProvider(context.getApplicationContext(), handler);
                }
            }
        }
        return PROVIDER;
    }

    public void setVDRLocationListener(VDRLocationListener listener) {
        mListener = listener;
    }

    /**
     * 设置隧道状态
     *
     * @param status 隧道状态值
     */
    public void setTunnelFlag(int status) {
        // Stored locally before it is pushed to VDRUtils, because filterBadGps and the filter logs
        // read mTunnelFlag. Any failure in VDRUtils is swallowed here and in the setters below.
        mTunnelFlag = status;
        try {
            VDRUtils.setTunnelStatus(status);
        } catch (Throwable e) {
        }
    }

    public void setSlopeStatus(int status) {
        try {
            VDRUtils.setSlopeStatus(status);
        } catch (Throwable e) {

        }
    }

    public void setMMInfo(VDRLinkInfo linkinfo) {
        try {
            VDRUtils.setMMInfo(linkinfo);
        } catch (Throwable e) {

        }
    }

    public void setTunnelGeoPoints(GeoPoint[] geoPoints) {
        try {
            VDRUtils.setTunnelGeoPoints(geoPoints);
        } catch (Throwable e) {

        }
    }

    /**
     * 设置惯导标识
     *
     * @param status 惯导标识
     */
    public void setVDRInertialConfig(boolean status, Map<String, String> params) {
        // Replaces a null map with an empty one so VDRUtils.setVDRInertialConfig never receives
        // null.
        if (params == null) {
            params = new HashMap<>();
        }
        // set params
        try {
            VDRUtils.setVDRInertialConfig(status, params);
        } catch (Throwable e) {

        }
    }

    public void setVDRLogInterface(VDRLogInterface vdrLogInterface) {
        LogHelper.getInstance().setLogInterface(vdrLogInterface);
    }
    public void setPhoneType(String type) {
        mPhoneType = type;
    }

    /**
     * Steps run in a fixed order, and each early exit reports its own code to OmegaUtils: 101
     * already running, 102 empty phone type, 103 sensor failure, 104 bad version, 105 time-manager
     * failure, 0 success. Sensors are subscribed before the engine is initialized. Their callbacks
     * call VDRUtils without checking mIsRunning and swallow any errors, so samples may reach it
     * before setup finishes.
     */
    public void start() {
        if (mIsRunning) {
            OmegaUtils.trackVdrInitResult(101,"running=true",null);
            return;
        }

        bamaiLog("VDR: Recognize phone type: " + mPhoneType);

        // setPhoneType must be called first; with the default empty string start() stops here and
        // the provider stays idle.
        if (mPhoneType.length() == 0) {
            bamaiLog("VDR: Unspport phone type!");
            OmegaUtils.trackVdrInitResult(102,"unsupported phone type",null);
            return;
        }

        setApolloModelCustomParams();

        if (!startSensorListener()) {
            // Removes any listener the partial subscription may have registered before the
            // failure.
            stopSensorListener();
            bamaiLog("VDR: Failed to enable VDR sensor!");
            OmegaUtils.trackVdrInitResult(103,"failed to enable vdr sensor",null);
            return;
        }

        // The "models" assets must be in the VDR directory before initDiDiVDR reads
        // FileUtils.getModelPath().
        FileUtils.copyAssetsToDest(mContext.getApplicationContext(), "models", FileUtils.getVDRDIr());
        Throwable tp = null;
        try {
            mVersion = VDRUtils.initDiDiVDR(mPhoneType,
                    FileUtils.getModelPath(), mUseNewSpeedStrategy);
            bamaiLog("VDR Init UseNewTimerStrategy=" + mUseNewTimerStrategy + " mVersion=" + mVersion);
            tp = null;
        } catch (Throwable t) {
            tp =t;
            bamaiLog("VDR: Failed to init VDR:\n" + Log.getStackTraceString(t));
            // A thrown error maps to Integer.MIN_VALUE so the version check below handles both
            // failures in one branch, and tp carries the cause into the report.
            mVersion = Integer.MIN_VALUE;
        }

        if (mVersion < 0) {
            bamaiLog("VDR: Failed to init VDR mVersion=" + mVersion);
            stopSensorListener();
            OmegaUtils.trackVdrInitResult(104,"invaild version=" + mVersion,tp);

            return;
        }

        // VDR init完成之后再打开开关
        try {
            // mIsRunning is set only after setTimeManagerType succeeds. If it throws, the sensors
            // and the engine are both released, so no half-started state remains.
            VDRUtils.setTimeManagerType(1);
            mIsRunning = true;

            OmegaUtils.trackVdrInitResult(0,"succ",null);
        } catch (Throwable t) {
            bamaiLog("VDR: Failed to init VDR setTimeManagerType fail");
            stopSensorListener();
            VDRUtils.releaseDiDiVDR();
            mIsRunning = false;
            OmegaUtils.trackVdrInitResult(105,"set time manager error",t);
            return;
        }

        //elevated model for slope detection
        try {
            // Failure here is only logged; the provider keeps running without the elevated-road
            // model.
            VDRUtils.setModelPath(FileUtils.getElevatedPath());
        } catch (Throwable t) {
            bamaiLog("VDR: Failed to init elevated model:\n" + Log.getStackTraceString(t));
        }

        setApolloSpeedLimitConfig();

        vdr_sdk_restart_in_tunnel_config();

        bamaiLog("VDR: Succeed to start!");
    }

    /**
     * 当在apollo中配置了手机参数时，进行赋值
     */
    private void setApolloModelCustomParams(){
        // Custom parameters are applied only when the first two entries are both positive;
        // otherwise the engine keeps its defaults. Errors are logged and start() continues.
        long[] apolloParams = VDRApolloProxy.getPhoneModelCustomParams();
        if (apolloParams[0] > 0 && apolloParams[1] > 0) {
            try {
                VDRUtils.setPhoneModelCustomParams(apolloParams);
                bamaiLog(String.format("VDR:model: %s, customization: %d, %d",Build.MODEL, apolloParams[0], apolloParams[1]));
            } catch (Throwable e) {
                bamaiLog("VDR: exception when set custom params 4 phone model:\n" + Log.getStackTraceString(e));
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless start() completed. The order matters: unsubscribing first stops samples
     * from reaching the engine after releaseDiDiVDR.
     */
    public void stop() {
        if (!mIsRunning) {
            return;
        }
        stopSensorListener();
        VDRUtils.releaseDiDiVDR();
        mIsRunning = false;
        bamaiLog("VDR: Release VDR!");
        resetAllTS();
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Clears both clocks and the gap estimates, so gap learning restarts after the next start().
     * Partial gap sample lists, mFirstUpdateGPS and mLoggedFilterParams are not cleared.
     */
    private void resetAllTS() {
        mLastGpsTimeStampS = 0;
        mGpsTimeStampUS = 0;
        mAcceEstimatedGap = -1;
        mGyroscopeEstimatedGap = -1;
        mLastAcceSystemTimeMs = 0;
        mLastGyroscopeSystemTimeMs = 0;
        mTimestampUs = 0;
        mLastTrueGpsTimeStampMs = 0;
    }

    /**
     * Any Throwable from getting, initializing or subscribing the sensor manager turns into false,
     * which makes start() abort with code 103.
     */
    private boolean startSensorListener() {

        try {
            mVDRSensorManager = VDRSensorManager.getInstance();
            mVDRSensorManager.init(mContext, mWorkHandler);
            mVDRSensorManager.requestListenSensor(sensorListener);
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    /**
     * Nulling mVDRSensorManager makes a second call a no-op.
     */
    private void stopSensorListener() {
        if (mVDRSensorManager != null) {
            mVDRSensorManager.removeListenSensor(sensorListener);
            mVDRSensorManager = null;
        }
    }

    /**
     * Builds a location straight from the raw fix without consulting the engine, used when it is
     * not running or returns nothing. Bearing fills a[0], position, accuracy and speed are copied,
     * fix time fills both tg and ts, and src is SRC_GPS.
     */
    private DidiVDRLocation transGPS2VDR(Location loc) {
        DidiVDRLocation location = new DidiVDRLocation();
        location.a[0] = loc.getBearing();
        location.a[1] = 0;
        location.a[2] = 0;

        location.ac[0] = 0;
        location.ac[1] = 0;
        location.ac[2] = 0;

        location.as[0] = 0;
        location.as[1] = 0;
        location.as[2] = 0;

        location.pos[0] = loc.getLongitude();
        location.pos[1] = loc.getLatitude();
        location.pos[2] = loc.getAltitude();

        location.posa[0] = loc.getAccuracy();
        location.phoa[1] = loc.getAccuracy();

        location.poss[0] = 0;
        location.poss[1] = 0;

        location.phoa[0] = 0;
        location.phoa[1] = 0;
        location.phoa[2] = 0;

        location.phoac[0] = 0;
        location.phoac[1] = 0;
        location.phoac[2] = 0;

        location.s = loc.getSpeed();
        location.sc = 0;
        location.ss = 0;

        location.cs = 0;
        location.csc = 0;

        location.ps = 0;
        location.psc = 0;

        location.tg = loc.getTime();
        location.ts = loc.getTime();

        location.v = mVersion;
        location.src = VDR_OUTPUT_STATUS_SRC_GPS;

        return location;
    }

    /**
     * 输入 GPS 点
     */
    public DidiVDRLocation updateGPS(Location loc) {
        // A null fix returns null with no listener call.
        if (loc == null) {
            return null;
        }

        // When the engine is not running, the raw fix still reaches the listener through
        // transGPS2VDR, but the caller gets null.
        if (!mIsRunning) {
            if (mFirstReturnByIsRunning) {
                mFirstReturnByIsRunning = false;
                bamaiLog("VDR: return by is running false");
            }

            if (mListener != null) {
                DidiVDRLocation loc2 = transGPS2VDR(loc);
                mListener.onLocationChanged(loc2);
            }
            return null;
        }

        GPSData gps = new GPSData();
        gps.mLon = loc.getLongitude();
        gps.mLat = loc.getLatitude();
        gps.mAltitude = loc.getAltitude();
        gps.mAccuracy = loc.getAccuracy();
        gps.mTimestamps = loc.getTime();

        // A fix rejected by filterBadGps is dropped completely: not given to the engine and not
        // sent to the listener.
        if (filterBadGps(gps)) {
            return null;
        }

        // Engine convention: a missing bearing or speed is sent as -1, and a bearing of 360 or
        // more becomes 0.
        if (loc.hasBearing()) {
            gps.mBearing = loc.getBearing();
            if (gps.mBearing >= 360) {
                gps.mBearing = 0;
            }
        } else {
            gps.mBearing = -1;
        }

        if (loc.hasSpeed()) {
            gps.mSpeed = loc.getSpeed();
        } else {
            gps.mSpeed = -1;
        }

        // 记录GPS原始时间
        mGpsTimeStampUS = loc.getTime() * 1000;
        mLastTrueGpsTimeStampMs = loc.getTime();

        // The engine receives the fix stamped with the accelerometer clock in milliseconds (for
        // example mTimestampUs 5,000,000 gives 5000). The original fix time is restored after the
        // call. If updateGps throws, the raw fix goes to the listener instead.
        gps.mTimestamps = mTimestampUs / 1000;
        try {
            VDRUtils.updateGps(gps);
        } catch (Throwable t) {
            if (mListener != null) {
                DidiVDRLocation loc2 = transGPS2VDR(loc);
                mListener.onLocationChanged(loc2);
            }
            return null;
        }

        gps.mTimestamps = loc.getTime();
        // Reads the GPS-fused result, stamped with the fix time and, on API 17+, the fix's own
        // elapsed-realtime.
        DidiVDRLocation location = getVDRLocation(GET_POSITION_WITH_GPS, loc.getTime(), getSystemLocationElapsedRealtime(loc));

        // 同时获取一次惯导输出的loc位置
        DidiVDRLocation loc_slam = getVDRLocation(GET_POSITION_WITH_NO_GPS, mGpsTimeStampUS / 1000, SystemClock.elapsedRealtime());
        if (location != null && loc_slam != null && loc_slam.pos[0] > 0 && loc_slam.pos[1] > 0) {
            location.extraVdrPos = loc_slam;
        }

        if (location == null) {
            location = transGPS2VDR(loc);
        } else {
            if (location.a != null && location.a.length > 0) {
                // When the fused yaw differs from the fix bearing by more than 25 degrees and the
                // fix has a bearing, the GPS bearing replaces it and the event is tracked.
                // Example: fused 100, GPS 130 gives a difference of 30, so a[0] becomes 130. Fused
                // 350 and GPS 10 also exceed 25 and are replaced.
                if (Math.abs(location.a[0] - loc.getBearing()) > 25) {
                    if (loc.hasBearing()) {
                        // 角度偏差过大时，用GPS角度替换VDR角度
                        Map<String, String> params = new HashMap<>();
                        params.put("vdr_bearing", String.valueOf(location.a[0]));
                        params.put("gps_bearing", String.valueOf(loc.getBearing()));
                        OmegaUtils.trackVDRChangeBearingEvent(params);
                        location.a[0] = loc.getBearing();
                    }
                }
            }
        }

        if (mListener != null) {
            mListener.onLocationChanged(location);
        } else {
            bamaiLog("Listener is null" + loc.getTime() + ","
                    + loc.getLongitude() + "," + loc.getLatitude());
        }
        return location;
    }

    //filter bad gps, return true if gps should be filtered
    private boolean filterBadGps(GPSData gps) {
        // Reads the filter parameters (switch, accuracy limit, distance limit) through
        // VDRApolloProxy on every call. They are written to the log only on the first call.
        long[] params = VDRApolloProxy.getFilterBadGpsParams();
        if (!mLoggedFilterParams) {
            //only log once
            bamaiLog("VDR:filter gps params:" + params[0] + "," + params[1] + "," + params[2]);
            mLoggedFilterParams = true;
        }
        // Filtering applies only inside a tunnel with params[0] == 1. The tunnel distance stays -1
        // if mapPos2TunnelDist throws, so no non-negative distance limit is exceeded.
        if ((mTunnelFlag == TUNNEL_STATUS_IN) && (params[0] == 1)) {
            Boolean outTunnel = new Boolean(false);
            double dist = -1;
            try {
                dist = VDRUtils.mapPos2TunnelDist(gps, outTunnel);
            } catch (Throwable t) {
                bamaiLog("exception when compute dist:\n" + Log.getStackTraceString(t));
                t.printStackTrace();
            }

            // Every fix farther than params[2] from the tunnel is tracked as an event. It is
            // dropped only if its accuracy value is also above params[1] and outTunnel is false.
            if (dist > params[2]) {
                //upload data to omega
                HashMap<String, Object> omegaMap = new HashMap<String, Object>();
                omegaMap.put("acc", gps.mAccuracy);
                omegaMap.put("lon", gps.mLon);
                omegaMap.put("lat", gps.mLat);
                omegaMap.put("dist", dist);
                omegaMap.put("out_tunnel", outTunnel ? 1 : 0);
                Omega.trackEvent("long_mm_dist_gps_in_tunnel", omegaMap);

                if (gps.mAccuracy > params[1] && !(outTunnel)) {
                    bamaiLog(String.format("filter gps:%.6f,%.6f,%.6f,%.6f",
                            gps.mLon, gps.mLat, gps.mAccuracy,
                            dist));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a location from the engine for one channel. Any Throwable or null result from the
     * position, attitude or speed getters returns null, as does an error in the second batch of
     * getters. Most floats are truncated toward zero by an int cast: yaw 123.456 becomes 12345 and
     * then 123.45. Longitude 116.3974567 becomes 116.397456.
     */
    private DidiVDRLocation getVDRLocation(int channel, long ts,
                                           long ts_elapsed_realtime) {
        DidiVDRLocation location = new DidiVDRLocation();
        location.ts = ts;
        location.ts_elapsed_realtime = ts_elapsed_realtime;
        location.v = mVersion;
        VDRPosition position;
        CarAttitude attitude;
        Speed speed;
        try {
            // Attitude and speed are requested for the source the position reports in mLonLatSrc,
            // so all three describe the same estimate.
            position = VDRUtils.getPosition(channel);
            attitude = VDRUtils.getCarAttitude(channel,
                    position.mLonLatSrc);
            speed = VDRUtils
                    .getSpeed(position.mLonLatSrc);
        } catch (Throwable t) {
            return null;
        }

        if (attitude == null || speed == null || position == null) {
            return null;
        }
        location.a[0] = (int) (attitude.mYaw * 100) / 100.0f;
        location.a[1] = (int) (attitude.mPitch * 100) / 100.0f;
        location.a[2] = (int) (attitude.mRoll * 100) / 100.0f;
        location.ac[0] = (int) (attitude.mYawConfidence * 100) / 100.0f;
        location.ac[1] = (int) (attitude.mPitchConfidence * 100) / 100.0f;
        location.ac[2] = (int) (attitude.mRollConfidence * 100) / 100.0f;

        location.as[0] = attitude.mYawSrc;
        location.as[1] = attitude.mPitchSrc;
        location.as[2] = attitude.mRollSrc;

        location.phoa[0] = (int) (attitude.mGyroscopeYaw * 100) / 100.0f;
        location.phoa[1] = (int) (attitude.mGyroscopePitch * 100) / 100.0f;
        location.phoa[2] = (int) (attitude.mGyroscopeRoll * 100) / 100.0f;

        location.phoac[0] = (int) (attitude.mGyroscopeYawConfidence * 100) / 100.0f;
        location.phoac[1] = (int) (attitude.mGyroscopePitchConfidence * 100) / 100.0f;
        location.phoac[2] = (int) (attitude.mGyroscopeRollConfidence * 100) / 100.0f;

        location.pos[0] = (int) (position.mLon * 1e6) / 1e6;
        location.pos[1] = (int) (position.mLat * 1e6) / 1e6;
        location.pos[2] = (int) (position.mAltitude * 1e6) / 1e6;

        location.poss[0] = position.mLonLatSrc;
        location.poss[1] = position.mAltitudeSrc;

        location.posa[0] = (int) (position.mHorizontalAccuracy * 100) / 100.0f;
        location.posa[1] = (int) (position.mVerticalAccuracy * 100) / 100.0f;
        location.confidence4Use = position.mConfidence4Use;

        location.s = (int) (speed.mSpeed * 100) / 100.0f;
        location.ss = speed.mSrc;
        location.sc = (int) (speed.mConfidence * 100) / 100.0f;

        int vdrStatus;
        try {
            location.cs = VDRUtils.getCarState();
            location.csc = (int) (VDRUtils.getCarStateConfidence() * 100) / 100.0f;
            location.ps = VDRUtils.getPhoneState();
            location.psc = (int) (VDRUtils.getPhoneStateConfidence() * 100) / 100.0f;
            location.tg = VDRUtils.getTimeGapForLastGpsUpdate();
            location.src = VDRUtils.getVDRStatus();

            location.vdr_bearing = (int) (attitude.mYawVDR * 100) / 100.0f;
            location.vdr_bearing_confidence = (int) (attitude.mYawVDRConfidence * 100) / 100.0f;
            location.staticStatus = VDRUtils.getStaticStatus();
            // Kept to four decimals instead of two: 0.123456 becomes 1234 and then 0.1234.
            location.vdr_angle_diff = (int) (VDRUtils.getRelativeDiffAngle(channel) * 10000) / 10000.0f;
            location.vdr_recall_state = VDRUtils.getRecallState();
            // 判断vdr定位状态
            vdrStatus = VDRUtils.getVDRStatus();
            VDRElevatedRoadDecRes elevatedRoadResult = VDRUtils.getElevatedRoadDetectionResult();
            location.slopeStatus = (int)elevatedRoadResult.isElevated;
            location.slopeStatusConfidence = elevatedRoadResult.confidence;
            location.relativeAltitude = elevatedRoadResult.relativeAltitude;
        } catch (Throwable t) {
            return null;
        }

        // A filtered status is logged with the tunnel flag and tracked, but the location is still
        // returned.
        if (vdrStatus == VDR_OUTPUT_STATUS_FILTER) {
            String vdrLocInfo = location.getCSV();
            bamaiLog("VDR loc filter : tunnel flag is " + mTunnelFlag + ";vdr loc is " + vdrLocInfo);
            HashMap<String, String> params = new HashMap<>();
            params.put("tf", String.valueOf(mTunnelFlag));
            params.put("vdrloc", String.valueOf(vdrLocInfo));
            params.put("channel", String.valueOf(channel));
            OmegaUtils.trackVDRInvalidPos(params);
        }

        // Clamps attitude values: negatives become 0, and values in [0, 0.01) become 0.01, so an
        // exact 0 is reported as 0.01.
        for (int i = 0; i < location.a.length; i++) {
            if (location.a[i] < 0) {
                location.a[i] = 0;
            } else if (location.a[i] < 0.01) {
                location.a[i] = (float) 0.01;
            }
        }
        for (int i = 0; i < location.phoa.length; i++) {
            if (location.phoa[i] < 0) {
                location.phoa[i] = 0;
            } else if (location.phoa[i] < 0.01) {
                location.phoa[i] = (float) 0.01;
            }
        }

        // Logs the first location built here, from either updateGPS or the gyroscope path.
        if (mFirstUpdateGPS) {
            mFirstUpdateGPS = false;
            String log = "VDR: first update gps " + location.toJson();
            try {
                VDRUtils.printSDKLog(log);
            } catch (Throwable t) {
            }
            bamaiLog(log);
        }

        return location;
    }

    /**
     * Forwards to the LogHelper singleton, whose interface setVDRLogInterface sets.
     */
    private void bamaiLog(String log) {

        LogHelper.getInstance().printLog(log);
    }

    // 输入加速度数据
    private void updateAcceleration(float[] acc) {
        // acc[3] holds the time gap since the previous sample in microseconds. Integer.MAX_VALUE
        // marks a sample to skip, and such a sample does not advance any clock.
        if (acc[3] == Integer.MAX_VALUE) {
            return;
        }

        // Only gaps in (0, 100000) µs are collected, and only until an estimate exists. Once
        // samplePeriod returns a positive value, collection stops.
        if (mAcceEstimatedGap < 0 && (acc[3] < mSensorDelay * 5) && (acc[3] > 0)) {
            mAcceTimeGaps.add(acc[3]);
            mAcceEstimatedGap = samplePeriod(mAcceTimeGaps);
            if (mAcceEstimatedGap > 0) {
                try {
                    VDRUtils.printSDKLog("acce estimated gap " + mAcceEstimatedGap);
                } catch (Throwable e) {
                }
                bamaiLog("[VDR] acce estimated gap " + mAcceEstimatedGap);
            }
        }
        long curSystemTimeMs = System.currentTimeMillis();

        // A gap over 100000 µs is replaced, but never on the first sample since start. The learned
        // average is used if there is one; otherwise wall-clock time since the previous sample is
        // used. Example: 40 ms elapsed gives 40 × 1000 = 40000 µs.
        if (mLastAcceSystemTimeMs != 0 && (acc[3] > mSensorDelay * 5)) {
            if (mAcceEstimatedGap > 0) {
                try {
                    VDRUtils.printSDKLog("acce time gap exception, adjust by estimated gap from " + acc[3] + " to " + mAcceEstimatedGap);
                } catch (Throwable t) {
                }
                bamaiLog("[VDR] acce time gap exception, adjust by estimated gap from " + acc[3] + " to " + mAcceEstimatedGap);
                acc[3] = mAcceEstimatedGap;
            } else {
                float acc_time_gap = (curSystemTimeMs - mLastAcceSystemTimeMs) * 1000;
                try {
                    VDRUtils.printSDKLog("acce time gap exception, adjust by system time from " + acc[3] + " to " + acc_time_gap);
                } catch (Throwable t) {
                }
                bamaiLog("[VDR] acce time gap exception, adjust by system time from " + acc[3] + " to " + acc_time_gap);
                acc[3] = acc_time_gap;
            }
        }

        // mTimestampUs is the sum of the accelerometer gaps. It becomes the engine's current time
        // and, through updateGPS, the timestamp given to each fix.
        mTimestampUs += (long) acc[3];


        try {
            VDRUtils.setTimeManagerCurUS(mTimestampUs);
            VDRUtils.updateAcceleration(acc);
        } catch (Throwable t) {
        }
        mLastAcceSystemTimeMs = curSystemTimeMs;
    }

    private void updateGyroscope(float[] gyro) {
        if (gyro[3] == Integer.MAX_VALUE) {
            return;
        }

        if (mGyroscopeEstimatedGap < 0 && (gyro[3] < mSensorDelay * 5) && (gyro[3] > 0)) {
            mGyroscopeTimeGaps.add(gyro[3]);
            mGyroscopeEstimatedGap = samplePeriod(mGyroscopeTimeGaps);
            if (mGyroscopeEstimatedGap > 0) {
                try {
                    VDRUtils.printSDKLog("gyro estimated gap " + mGyroscopeEstimatedGap);
                } catch (Throwable e) {
                }
                bamaiLog("[VDR] gyro estimated gap " + mGyroscopeEstimatedGap);
            }
        }
        long curSystemTimeMs = System.currentTimeMillis();
        // For an abnormal gyroscope gap where more than one wall-clock second passed since the
        // previous gyroscope sample, the engine is notified through handleSensorException. In that
        // case the gap is passed on unchanged; otherwise it is repaired as for the accelerometer.
        if (mLastGyroscopeSystemTimeMs != 0 && (gyro[3] > mSensorDelay * 5)) {
            if (curSystemTimeMs - mLastGyroscopeSystemTimeMs > 1000) {
                try {
                    VDRUtils.handleSensorException();
                } catch (Throwable t) {
                }
                bamaiLog("[VDR] handleSensorException 1s");
            } else if (mGyroscopeEstimatedGap > 0) {
                try {
                    VDRUtils.printSDKLog("gyro time gap exception, adjust by estimated gap from " + gyro[3] + " to " + mGyroscopeEstimatedGap);
                } catch (Throwable t) {
                }
                bamaiLog("[VDR] gyro time gap exception, adjust by estimated gap from " + gyro[3] + " to " + mGyroscopeEstimatedGap);
                gyro[3] = mGyroscopeEstimatedGap;
            } else {
                float gyro_time_gap = (curSystemTimeMs - mLastGyroscopeSystemTimeMs) * 1000;
                try {
                    VDRUtils.printSDKLog("gyro time gap exception, adjust by system time from " + gyro[3] + " to " + gyro_time_gap);
                } catch (Throwable t) {
                }
                bamaiLog("[VDR] gyro time gap exception, adjust by system time from " + gyro[3] + " to " + gyro_time_gap);
                gyro[3] = gyro_time_gap;
            }
        }

        try {
            VDRUtils.updateGyroscope(gyro);
        } catch (Throwable t) {
        }
        mLastGyroscopeSystemTimeMs = curSystemTimeMs;

        // 根据gps上一次的时间戳，按陀螺仪间隔推算当前gps时间
        if ((mGpsTimeStampUS > 0)) {
            // 纠正gps时间
            mGpsTimeStampUS += (long) gyro[3];

            // 减去0.2秒后取整到秒，每满一秒才更新一次gps时间
            double llGpS_S = mGpsTimeStampUS / 1000.0;
            // Subtracting 0.2 s before truncating means a new second fires only once the estimate
            // is 0.2 s past it. Example: 10.19 s gives 9, while 10.21 s gives 10. If 10 exceeds
            // the last second sent, the engine gets 10000 ms.
            long mNewGpsS = (long) (mGpsTimeStampUS / 1000000d - 0.2);
            if (mNewGpsS > mLastGpsTimeStampS) {
                try {
                    VDRUtils.setTimeManagerCurGPSMS(mNewGpsS * 1000);
                } catch (Throwable t) {
                }
                mLastGpsTimeStampS = mNewGpsS;

                // With the new timer strategy, no location is sent until the estimate is more than
                // 1500 ms past the last real fix, or while no fix time exists. Example: fix at
                // 10000 ms, estimate 11400 gives nothing; 11600 sends. The second is still
                // recorded as sent.
                if (mUseNewTimerStrategy) {
                    // 如果gap小于1500不发location
                    if (!(mLastTrueGpsTimeStampMs > 0 && llGpS_S - mLastTrueGpsTimeStampMs > 1500)) {
                        return;
                    }
                }
                if (mListener != null) {
                    // A result is delivered only when longitude and latitude are both positive. A
                    // null read is reported as NO_OUTPUT.
                    DidiVDRLocation location = PROVIDER.getVDRLocation(GET_POSITION_WITH_NO_GPS, mGpsTimeStampUS / 1000, SystemClock.elapsedRealtime());
                    if (location != null) {
                        if (location.pos[0] > 0 && location.pos[1] > 0) {
                            mListener.onLocationChanged(location);
                        }
                    } else {
                        mListener.onVDRStatusChanged(VDR_OUTPUT_STATUS_NO_OUTPUT);
                    }
                }
            }
        }
    }

    /**
     * Pressure samples use the same Integer.MAX_VALUE skip marker but get no gap repair.
     */
    private void updatePressure(float[] pres) {
        if (pres[3] == Integer.MAX_VALUE) {
            return;
        }
        try {
            VDRUtils.updatePressure(pres);
        } catch (Throwable t) {
        }
    }

    /**
     * Returns -1 until 200 gaps are collected. It then returns their mean and clears the list.
     * Each value is divided by 1000 while summing and multiplied back at the end. Example: 200
     * gaps of 20000 sum to 4000, divided by 200 gives 20, then 20000.
     */
    private static float samplePeriod(List<Float> sampleList) {
        if (sampleList.size() < 200) {
            return -1;
        }

        float result = 0;
        for (int i = 0; i < sampleList.size(); i++) {
            result += sampleList.get(i) / 1e3f;
        }

        result = result / sampleList.size() * 1e3f;

        sampleList.clear();

        return result;
    }

    /**
     * Callbacks drop null arrays and route each kind of sensor to its update method; the sample
     * arrays may be modified in place by the gap repair.
     */
    private VDRSensorManager.VDRSensorListener sensorListener = new VDRSensorManager.VDRSensorListener() {

        @Override
        public void onSensorPresChanged(float[] pressures) {

            if (pressures != null) {
                updatePressure(pressures);
            }

        }

        @Override
        public void onSensorGyroChanged(float[] gyroscopes) {
            if (gyroscopes != null) {
                updateGyroscope(gyroscopes);
            }
        }

        @Override
        public void onSensorAccChanged(float[] accelerations) {
            if (accelerations != null) {
                updateAcceleration(accelerations);
            }
        }
    };

    private long getSystemLocationElapsedRealtime(Location location) {
        if (location == null) {
            return SystemClock.elapsedRealtime();
        } else {
            // On API 17 and above the fix's own elapsed-realtime nanoseconds are converted to
            // milliseconds. Earlier versions fall back to the current elapsed realtime.
            if (Build.VERSION.SDK_INT < 17) {
                return SystemClock.elapsedRealtime();
            } else {
                return location.getElapsedRealtimeNanos() / 1000000L;
            }
        }
    }

    /**
     * 获取VDRSDK时间策略
     */
    private void getApolloUseStrategy() {
        // The new timer strategy follows toggle.c(). The speed strategy is enabled only if
        // parameter "useSpeedOpt" is exactly "true", and its default is "false".
        k toggle = a_2.a("vdrsdk_speed_opt");
        if (toggle.c()) {
            mUseNewTimerStrategy = true;

            mUseNewSpeedStrategy = toggle.d().a("useSpeedOpt", "false").
                    equals("true");
        } else {
            mUseNewTimerStrategy = false;
        }
    }

    /**
     * 惯导开关
     */
    private boolean isVDRInertialApolloAllowed() {
        k toggle = a_2.a("vdrsdk_strategy_inertial");
        if (toggle.c()) {
            // Returns true only when the toggle's c() is true and parameter "enabled" equals "1".
            boolean enabled = "1".equals(toggle.d().a("enabled", "0"));
            bamaiLog("check VDRInertial apollo toggle." + "allow=true params.enalbed=" + enabled);
            return enabled;
        } else {
            bamaiLog("check VDRInertial apollo toggle." + "allow=false");
            return false;
        }
    }
    /**
     * 设置隧道限速方案
     */
    private void setApolloSpeedLimitConfig() {
        k toggle = a_2.a("vdrsdk_tunnel_speed_limit");
        if (toggle.c()) {
            i params = toggle.d();
            try {
                // Defaults apply to missing parameters. If any value fails to parse, setSpeedLimit
                // is not called at all.
                float lowSpeedLimit = Float.parseFloat(params.a("speed_low_limit", "2.78"));
                float highSpeedLimit = Float.parseFloat(params.a("speed_high_limit", "41.67"));
                float srcSpeedPercent = Float.parseFloat(params.a("speed_percent", "0.9"));
                int enableSpeedLimit = Integer.parseInt(params.a("enable_speed_limit", "0"));

                VDRUtils.setSpeedLimit(lowSpeedLimit, highSpeedLimit,
                                       srcSpeedPercent, enableSpeedLimit);
            } catch (Throwable t) {
                bamaiLog("set Apollo Speed Limit Error");
            }
        } else {
            bamaiLog("check SpeedLimit apollo toggle." + "allow=false");
        }
    }

    private void vdr_sdk_restart_in_tunnel_config() {
        k toggle = a_2.a("vdr_sdk_restart_in_tunnel");
        if(toggle.c()) {
            i params = toggle.d();

            try {
                // A missing parameter defaults to 0. A value that fails to parse is only logged.
                int enable = Integer.parseInt(params.a("enable","0"));
                VDRUtils.setVDRRestartInTunnel(enable);
            } catch (Throwable t) {
                bamaiLog("set Apollo vdr_sdk_restart_in_tunnel exception");
            }
        } else {
            bamaiLog("check restart_in_tunnel apollo toggle." + "allow=false");
        }
    }

}
