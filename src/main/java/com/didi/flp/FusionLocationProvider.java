/*
 * Merges raw GPS fixes, dead-reckoning (VDR) positions and network location results into one
 * stream of FLPLocation callbacks, and does all of this work on a single HandlerThread. Public
 * setters and update methods only post tasks to that thread, so the managers are created, used and
 * nulled there, and start must run before VDRManager, LocationQualityModel, FLPNlpManager and
 * FLPCoreController process anything. Every output goes through locationOutPutStrategy, which
 * builds a plain or fused location depending on mNeedFusion. The quality model and the fusion
 * controller raise and lower mNeedFusion through listeners. Network query intervals follow speed
 * and fusion state, and a self-reposting watchdog shuts network queries down when GPS goes quiet.
 */
package com.didi.flp;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.InternalLocation;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.fusion_strategy.FLPCoreController;
import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.FileUtils;
import com.didi.flp.utils.StringUtils;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusionLocationProvider {

    /**
     * Single shared instance, created lazily by getInstance and cleared by destroyFLP once the
     * provider has stopped.
     */
    private static FusionLocationProvider mProvider = null;

    /**
     * Current network post interval in milliseconds for normal mode; updateQueryInterval
     * recomputes it from speed within the Const bounds.
     */
    private volatile long mNormalInterval = Const.mNormalMinInterval;
    /**
     * Fusion-mode counterpart of mNormalInterval, also recomputed from speed within its own Const
     * bounds.
     */
    private volatile long mFusionInterval = Const.mFusionMinInterval;

    /**
     * Interval last chosen by the quality or no-fusion listener; startInternal also uses it to
     * seed the NLP manager.
     */
    private volatile long mInterval = mNormalInterval;
    private volatile Handler mMainHandler;
    private volatile Handler mWorkHandler;
    /**
     * Ten-minute delay before a single network query probes whether Wi-Fi works again after
     * repeated network errors.
     */
    private final long JUDGE_HAS_WIFI_INTERVAL = 10 * 60 * 1000L;
    /**
     * Eight seconds without a GPS fix, after which the watchdog stops network queries and quality
     * judging.
     */
    private final long WITHOUT_GPS_STOP_WIFI = 8 * 1000L;
    /**
     * Set only at the end of a successful startInternal and cleared at the end of stopInternal;
     * the VDR setters and the network handling ignore calls while it is false.
     */
    private volatile boolean mIsRunning = false;
    /**
     * True while the quality model reports data good enough for fusion; only then can a GPS fix
     * take the fusion path.
     */
    private volatile boolean mNeedFusion = false;
    private LocBufferManager mLocBuffer;
    private LocationQualityModel mLocQualityModel;
    private FLPCoreController mFLPCoreController;
    /**
     * Period in milliseconds of the watchdog task; its first run after each GPS fix is delayed an
     * extra 200 ms.
     */
    private long mMinUpdateTime = 1000L;
    /**
     * When true, the next output location starts continuous network location; stop and the
     * GPS-loss watchdog set it back to true.
     */
    private volatile boolean isFirstGetGPS = true;
    /**
     * Only gates a one-time log of the first usable VDR position.
     */
    private volatile boolean isFirstGetVDR = true;
    /**
     * Wall-clock time of the last GPS fix handled while running; zero means none yet, which keeps
     * the watchdog from firing.
     */
    private long mLastGpsUpdateTs = 0L;
    /**
     * Counts network errors with code 0; every network result resets it to zero.
     */
    private int mUserHasNoWifiCount = 0;

    // 0: 当前不处于tunnel
    // 1: 即将进入tunnel
    // 2: tunnel内
    private volatile int mTunnelFlag = 0;


    /* 是否使用融合算法 */
    private volatile boolean mApplyFusion = false;
    /* 是否使用VDR数据 */
    private volatile boolean mApplyVDR = false;

    /**
     * True only when VDR is enabled and VDRManager reported itself running at start. While true,
     * GPS fixes reach the output through the VDR listener instead of directly.
     */
    private volatile boolean mCanOutPutVDR = false;
    /* 是否允许网络定位查询 */
    private volatile boolean mAllowPostQuery = false;

    private FLPLocationListener mListener;

    /* 最新GPS 定位*/
    private Location mNewestGPSLocation = null;
    /**
     * Local receipt time of mNewestGPSLocation, used for the 1500 ms fallback window in the VDR
     * listener.
     */
    private long mNewestGPSUpdateLocalTS = 0;

    /* VDR */
    private VDRManager mVDRManager;
    /**
     * Last map-matching info passed in. It is stored even when not running, so getLastMMInfo can
     * still return it.
     */
    private volatile VDRLinkInfo mLastVDRLinkInfo;
    private String mPhoneType = "";
    /**
     * Device model plus build fingerprint, handed to ApolloProxy to look up mPhoneType.
     */
    private String mPhoneDescription = Build.MODEL+" "+Build.FINGERPRINT;

    /**
     * Directory holding the copied quality model files, ending in a separator; empty when it could
     * not be resolved.
     */
    private String modelBaseDirPath = "";

    /**
     * Rolling window of recent VDR angle differences, trimmed to ten entries after each add.
     */
    private List<Float> mVdrAngleChangeList = new ArrayList<Float>();
    /**
     * Wall-clock time of the last entry added to mVdrAngleChangeList; zero after the window is
     * reset.
     */
    private long mLastUpdateVdrAngleChangeTs = 0;

    /**
     * Slope status passed to VDR and attached to outputs; forced to 0 when ApolloProxy does not
     * allow elevated-road detection.
     */
    private volatile int mSlopeStatus = 0;

    /**
     * With a null context the constructor returns before creating the work thread, so mWorkHandler
     * stays null and every posting method does nothing.
     */
    private FusionLocationProvider(Context context) {
        if (context == null) {
            return;
        } else {
            mContext = context;
        }

        mWorkThread = new HandlerThread("FLP_INTERNAL_THREAD");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());

        // 初始化Apollo配置
        requestNLPApolloConfig();
        // The NLP configuration is read first because it overwrites the Const interval bounds that
        // the next lines copy into the fields.
        requestFLPApollo();
        mNormalInterval = Const.mNormalMinInterval;
        mFusionInterval = Const.mFusionMinInterval;
        mInterval = mNormalInterval;

        // 初始化质量模型路径
        modelBaseDirPath = copyModel();

        StringUtils.toBamai("[FLP] --> Init and Create Thread");
    }


    /**
     * Uses double-checked locking on the class. The context matters only to the call that creates
     * the instance; later callers get the existing one whatever they pass.
     */
    public static FusionLocationProvider getInstance(Context context) {

        if (mProvider == null) {
            synchronized (FusionLocationProvider.class) {
                if (mProvider == null) {
                    mProvider = new FusionLocationProvider(context);
                }
            }
        }
        return mProvider;
    }

    public void destroyFLP() {
        // Only stops the thread when not running; call stop first. The check is posted on the
        // work thread, so it runs after a stop that is still pending.
        new Handler(mWorkThread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(!mIsRunning) {
                    mWorkThread.quit();
                    mWorkThread = null;
                    mWorkHandler = null;
                    synchronized (FusionLocationProvider.class) {
                        if (mProvider == FusionLocationProvider.this) {
                            mProvider = null;
                        }
                    }
                }
            }
        });
    }

    /**
     * Posting keeps start in order with every other task on the work thread; a second start has no
     * effect once running, because startInternal checks mIsRunning.
     */
    public void start() {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    startInternal();
                }
            });
        }
    }

    /**
     * Posted like start, so updates queued before it are still handled as running.
     */
    public void stop() {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopInternal();
                }
            });
        }
    }

    /**
     * 注入日志接口
     */
    public void setFLPLogInterface(IBamaiLogInterface log_interface) {
        // Static field, so the interface is shared; it reaches VDRManager only when startInternal
        // runs after it has been set.
        StringUtils.mLogInterface = log_interface;
    }

    /**
     * 注入设置给VDR模块的地图匹配信息
     */
    public void setMMInfo(final VDRLinkInfo info) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setMMInfoInternal(info);
                }
            });
        }
    }

    /**
     * May be read from any thread; the volatile field gives the latest stored info.
     */
    public VDRLinkInfo getLastMMInfo() {
        return mLastVDRLinkInfo;
    }

    /**
     * Always remembers the info, but forwards it to VDR only while running, and logs only near or
     * inside a tunnel.
     */
    private void setMMInfoInternal(VDRLinkInfo info) {
        if (mIsRunning && mVDRManager != null) {
            mVDRManager.setMMInfo(info);
        }
        if (mTunnelFlag == 1 || mTunnelFlag == 2) {
            StringUtils.toBamai("[FLP] --> set MM info " + mIsRunning + " , " + info.mPlanLinkID);
        }
        mLastVDRLinkInfo = info;
    }

    /**
     * 注入设置给VDR的隧道标识，默认为0，表示不处于隧道
     */
    public void setTunnelFlag(final int tunnelFlag) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setTunnelFlagInternal(tunnelFlag);
                }
            });
        }
    }

    /**
     * The flag is stored only while running, so a flag set before start is dropped, and the log
     * reports the stored value, which can differ from the argument. For example, setTunnelFlag(2)
     * before start leaves mTunnelFlag at 0 and logs nothing.
     */
    private void setTunnelFlagInternal(int tunnelFlag) {
        if (mIsRunning && mVDRManager != null) {
            // 0: 当前不处于tunnel
            // 1: 即将进入tunnel
            // 2: tunnel内
            mTunnelFlag = tunnelFlag;
            mVDRManager.setTunnelFlag(mTunnelFlag);
        }
        if (mTunnelFlag == 1 || mTunnelFlag == 2) {
            StringUtils.toBamai("[FLP] --> set tunnel flag " + mIsRunning + " , " + tunnelFlag + " , " + mTunnelFlag);
        }
    }


    /**
     * 上传坡道状态
     */
    public void setSlopeStatus(final int slopeStatus) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setSlopeStatusInternal(slopeStatus);
                }
            });
        }
    }

    /**
     * Checks ApolloProxy on every call. When the check is denied, the stored status is reset to 0
     * and VDR is not told, so outputs carry 0.
     */
    private void setSlopeStatusInternal(int slopeStatus) {
        if (mIsRunning && mVDRManager != null) {

            boolean isApolloAllow = ApolloProxy.getInstance().requestAllowVDRElevatedRoadDetaction();
            if (isApolloAllow) {
                mSlopeStatus = slopeStatus;
                mVDRManager.setSlopeStatus(mSlopeStatus);
            } else {
                mSlopeStatus = 0;
            }
        }
    }

    /**
     * 注入当当前车辆位置前方的隧道点信息
     */
    public void setTunnelGeoPoints(final GeoPoint[] geoPoints) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setTunnelGeoPointsInternal(geoPoints);
                }
            });
        }
    }

    /**
     * Geo points sent before start or after stop are dropped without notice.
     */
    private void setTunnelGeoPointsInternal(GeoPoint[] geoPoints) {
        if (mIsRunning && mVDRManager != null) {
            mVDRManager.setTunnelGeoPoints(geoPoints);
        }
    }

    /**
     * 设置VDR惯导配置
     */
    public void setVDRInertialConfig(final boolean enabled, final Map<String, String> propertiesMap) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setVDRInertialConfigInternal(enabled, propertiesMap);
                }
            });
        }
    }

    /**
     * Like the other VDR setters, this has an effect only while running.
     */
    private void setVDRInertialConfigInternal(boolean enabled, Map<String, String> propertiesMap) {
        if (mIsRunning && mVDRManager != null) {
            mVDRManager.setVDRInertialConfig(enabled, propertiesMap);
        }
    }

    /**
     * May be called from any thread; the fix is handled later on the work thread, in call order.
     */
    public void updateGPS(final Location location) {

        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateGPSInternal(location);
                }
            });
        }
    }

    public void updateGpsStatus(final GpsStatus gpsStatus) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateGpsStatusInternal(gpsStatus);
                }
            });
        }
    }

    public void updateNmeaInfo(final long timestamp, final String nmea) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateNmeaInfoInternal(timestamp, nmea);
                }
            });
        }
    }


    /**
     * Ignored before start and after stop, because mVDRManager is only assigned in startInternal
     * and stopInternal nulls it.
     */
    private void updateGpsStatusInternal(GpsStatus gpsStatus) {
        if (null == mVDRManager || null == gpsStatus)
            return;
        mVDRManager.updateGpsStatus(gpsStatus);
    }

    private void updateNmeaInfoInternal(long timestamp, String nmea) {
        if (null == mVDRManager) {
            return;
        }
        mVDRManager.updateNmeaInfo(timestamp, nmea);
    }

    /**
     * Order matters: VDR is initialised with the work handler before its listener is set, and
     * mIsRunning is set last. An early return (no NLP model or no model path) therefore leaves the
     * provider stopped, with its managers already assigned.
     */
    private void startInternal() {
        if (!mIsRunning) {
            // 定位自身初始化
            mDiDiNLPManager = FLPNlpManager.getInstance(mContext);
            mLocQualityModel = LocationQualityModel.getInstance(mContext);
            mVDRManager = VDRManager.getInstance();
            mFLPCoreController = FLPCoreController.getInstance(mContext);
            mLocBuffer = new LocBufferManager();

            // 基础模块初始化
            mVDRManager.init(mContext, mWorkHandler);
            mVDRManager.setVDRListener(mVDRListener);
            mVDRManager.setPhoneType(mPhoneType);
            // 注入日志接口
            if (StringUtils.mLogInterface != null) {
                mVDRManager.setBaMaiLogInterface(StringUtils.mLogInterface);
            }
            // Seeds the network interval before any fix arrives; updateQueryInterval and the
            // listeners replace it later.
            mDiDiNLPManager.setPostInterval(mInterval);
            mDiDiNLPManager.setWorkHandler(mWorkHandler);
            // Without an NLP model nothing further is set up, and the provider stays not running.
            FLPNlpManager.INLPModel nlpModel = mDiDiNLPManager.getNLPModel();
            if (nlpModel != null) {
                nlpModel.setNLPResultListener(mNLRListener);

                // 此处加载质量判定模型
                if (modelBaseDirPath.equals("")) {
                    StringUtils.toBamai("[FLP] --> Start error : Model Base Dir Path Get Error!!");
                    return;
                }

                // Load failures are only logged; start continues even if either native model
                // failed to load.
                try {
                    boolean mode_isOk = JniUtils.initModel(modelBaseDirPath + "gps_quality_flp4.model");
                    boolean obs_model_isOk = JniUtils.initObsModel(modelBaseDirPath + "obs_flp4.model");
                    StringUtils.toBamai("quality model" + modelBaseDirPath + " , " + mode_isOk + " , " + obs_model_isOk);
                } catch (Throwable t) {
                    StringUtils.toBamai("quality model" + modelBaseDirPath + " , " + t.toString());
                }

                mLocQualityModel.setWorkHandler(mWorkHandler);
                mLocQualityModel.setQualityListener(mQualityListener);

                // 设置无法融合时的回调
                mFLPCoreController.setNoFusionListener(mNoFusionListener);

                if (mApplyVDR) {
                    mVDRManager.startVDR();
                }
                // Computed after startVDR so it reflects whether VDR actually came up.
                mCanOutPutVDR = mApplyVDR && mVDRManager.getVDRStatus();
                mIsRunning = true;
                StringUtils.toBamai("[FLP] --> Start status : flp " + mApplyFusion + ", vdr " + mApplyVDR + ", run " + mIsRunning);
            } else {
                StringUtils.toBamai("[FLP] --> Start error : NLP model is null");
            }
        }
    }

    /**
     * Stops the modules before nulling them, and clears queued work-thread tasks (watchdog, Wi-Fi
     * probe) so none of them runs later against the nulled managers.
     */
    private void stopInternal() {
        if (mIsRunning) {
            // 停止模块定位
            mVDRManager.stopVDR();
            mDiDiNLPManager.stopContinuousLocation();
            mLocQualityModel.stopJudge();
            mLocBuffer.clear();

            mVdrAngleChangeList.clear();
            mLastUpdateVdrAngleChangeTs = 0;

            // 释放资源
            if (mWorkHandler != null) {
                // Removes every runnable still queued on the work thread, including updates or a
                // start posted after this stop.
                mWorkHandler.removeCallbacksAndMessages(null);
            }
            mVDRManager = null;
            mDiDiNLPManager = null;
            mLocQualityModel = null;
            try {
                // A failure to free the native model is logged and does not stop the resets below.
                JniUtils.freeModel();
            } catch (Throwable t) {
                StringUtils.toBamai("[FLP] --> model free exception : "+t.toString());
            }

            // Resets per-run state so the next start behaves like the first one.
            isFirstGetGPS = true;
            isFirstGetVDR = true;
            mUserHasNoWifiCount = 0;
            mLastGpsUpdateTs = 0L;
            mTunnelFlag = 0;
            mNeedFusion = false;
            mCanOutPutVDR = false;
            mSlopeStatus = 0;

            mIsRunning = false;
            StringUtils.toBamai("[FLP] --> Stop status : run" + mIsRunning);
        }
    }


    private void updateGPSInternal(final Location location) {

        // When stopped, fixes skip all processing and go to the listener as converted GPS.
        if(!mIsRunning && mListener != null) {
            mListener.onLocationChanged(FLPLocation.transOriginGPS2FLP(location));
            return;
        }
        if (mIsRunning && location != null && mListener != null) {
            // 取消固定时间更新回调
            if (mWorkHandler != null) {
                // The watchdog is cancelled and re-armed on every fix, so it only runs after GPS
                // has been silent for mMinUpdateTime plus 200 ms.
                mWorkHandler.removeCallbacks(mRegularUpdateLocTask);
            }

            // VDR always sees the fix; whether the fix is output here or later through the VDR
            // listener depends on mCanOutPutVDR.
            mVDRManager.updateGPS(location);

            mNewestGPSLocation = location;
            mNewestGPSUpdateLocalTS = System.currentTimeMillis();

            // 若VDR模型无法输出，则把GPS也进行处理
            if (!mCanOutPutVDR) {
                locationOutPutStrategy(new InternalLocation(location));
            }

            mLastGpsUpdateTs = System.currentTimeMillis();
            // Runs after output so the new network interval follows this fix's speed.
            updateQueryInterval(location);

            // 注册固定时间更新定位点回调
            if (mWorkHandler != null) {
                mWorkHandler.postDelayed(mRegularUpdateLocTask, mMinUpdateTime + 200L);
            }

        } else {
            // Reached only while running with a null fix or no listener; reports the three
            // conditions as an analytics event.
            HashMap<String, Object> errorData = new HashMap<>();
            errorData.put("running", String.valueOf(mIsRunning));
            errorData.put("loc_null", String.valueOf(location == null));
            errorData.put("listener", String.valueOf(mListener == null));
            OmegaSDK.trackEvent("flp_update_gps_error", errorData);
        }

    }

    /**
     * Takes a GPS fix or a VDR position on the work thread. It feeds the NLP manager, the quality
     * model and the controller's no-fusion path before choosing how to build the output.
     */
    private void locationOutPutStrategy(InternalLocation internalLocation) {
        Location location = internalLocation.toLocation();

        mDiDiNLPManager.setNewestLocation(location);
        mLocQualityModel.updateGPS(internalLocation);

        long ts = System.currentTimeMillis();
        mFLPCoreController.updateGPS4NoFusion(internalLocation, ts);
        // The position is converted by CoordinateUtils before being stored as the controller's
        // last longitude and latitude.
        double[] lonlat = CoordinateUtils.transform(internalLocation.getLongitude(), internalLocation.getLatitude());
        mFLPCoreController.updateLastLonLat(lonlat[0], lonlat[1]);

        FLPLocation outPutLocation;

        // 当需要融合且是GPS时，才考虑走VDR_GPS融合
        if (mNeedFusion && location.getProvider().equals("gps")) {

            // Fusion is tried only when mNeedFusion is set and the provider is "gps". The switch
            // is re-read from ApolloProxy on each such fix, so a change takes effect without a
            // restart.
            mApplyFusion = ApolloProxy.getInstance().requestAllowFusion();
            // 融合算法采用Apollo开关控制
            if (mApplyFusion) {
                GPSInternalWrapper gpsWrapper = mFLPCoreController.updateGPS(internalLocation, ts);
                outPutLocation = FLPLocation.transFusedLocation2FLP(gpsWrapper, internalLocation, gpsWrapper.fused_, mSlopeStatus);
            } else {
                outPutLocation = FLPLocation.transVDRAndGPS2FLP(internalLocation, mNeedFusion, mSlopeStatus);
            }

            StringUtils.toBamai("[FLP] --> needFusion at " + location.getTime() + "||" + mNeedFusion + "||" + mApplyFusion + "||" + outPutLocation.toString());
        } else {
            // Clearing the controller's history means the next fusion starts from fresh state
            // instead of mixing in older results.
            outPutLocation = FLPLocation.transVDRAndGPS2FLP(internalLocation, mNeedFusion, mSlopeStatus);
            // 若不需要融合，则清空融合算法上次的结果避免结果错乱
            mFLPCoreController.clearHistory();
        }

        // 输出朝向信息
        if (internalLocation.getVdrBearing() >= 0 || internalLocation.getStaticStatus() >= 0) {
            // Bearing data is attached when the bearing or the static status is non-negative; a
            // bearing of exactly 0 is reported as 360.
            float bearing = internalLocation.getVdrBearing() == 0 ? 360 : internalLocation.getVdrBearing();
            outPutLocation.setVdrBearing(bearing);
            outPutLocation.setVdrBearingConfidence(internalLocation.getVdrBearingConfidence());
            outPutLocation.setStaticStatus(internalLocation.getStaticStatus());
        }

        // The all-scene confidence is copied only when getProvider() returns 2.
        if(internalLocation.getProvider() == 2) {
            //填充所有场景vdr置信度
            outPutLocation.setVdrAllSceneConfidence4Use(internalLocation.getVdrAllSceneConfidence4Use());
        }

        if (mListener != null) {
            if (outPutLocation != null) {
                mListener.onLocationChanged(outPutLocation);
            } else {
                mListener.onLocationError(LOC_ERROR_NO_RESULT);
            }
        }

        // The first output after start, or after the watchdog saw GPS loss, starts continuous
        // network location if ApolloProxy supplied NLP configuration.
        if (isFirstGetGPS) {
            if (mAllowPostQuery) {
                mDiDiNLPManager.startContinuousLocation();
            }
            isFirstGetGPS = false;
            StringUtils.toBamai("[FLP] --> first get GPS and start NL " + location.getTime() +" , "+ location.getLongitude() +
                    " , "+ location.getLatitude() +" , "+ mAllowPostQuery);
        }
    }

    /**
     * Derives the network post interval from speed in m/s. Fusion uses 30/speed: below 10 gives
     * Const.mFusionMinInterval, above 30 gives the max, otherwise seconds times 1000. Normal mode
     * uses 60/speed with limits 20 and 60. Speed 0 gives the max. The int cast truncates, e.g.
     * fusion at 4 m/s gives 7.5→7, so the minimum; normal at 2 m/s gives 30, so 30000 ms.
     */
    private void updateQueryInterval(Location location) {
        if (location == null) {
            return;
        }
        // 根据需要融合的状态，自定义复投频率
        if (mNeedFusion) {
            if (location.getSpeed() == 0) {
                mFusionInterval = Const.mFusionMaxInterval;
            } else {
                long interval = (int) (30 / location.getSpeed());
                if (interval < 10) {
                    mFusionInterval = Const.mFusionMinInterval;
                } else if (interval > 30) {
                    mFusionInterval = Const.mFusionMaxInterval;
                } else {
                    mFusionInterval = interval * 1000;
                }
            }
            mDiDiNLPManager.setPostInterval(mFusionInterval);
        } else {
            if (location.getSpeed() == 0) {
                mNormalInterval = Const.mNormalMaxInterval;
            } else {
                long interval = (int) (60 / location.getSpeed());
                if (interval < 20) {
                    mNormalInterval = Const.mNormalMinInterval;
                } else if (interval > 60) {
                    mNormalInterval = Const.mNormalMaxInterval;
                } else {
                    mNormalInterval = interval * 1000;
                }
            }
            mDiDiNLPManager.setPostInterval(mNormalInterval);
        }

    }

    /**
     * Uses only the most confident network point, and only if it is not a jump; it is stamped with
     * the result time and passed to the quality model and fusion controller while running. An
     * empty list does nothing.
     */
    private void updateNetworkLocation_(long ts, List<NetLocation> netLocations) {
        if (netLocations.size() > 0) {

            NetLocation location = getCredibleNetLocation(netLocations);
            if (location != null) {
                location.setTimeStamp(ts);
                if (mIsRunning) {
                    // 进行网络定位模型处理
                    if (mLocQualityModel != null) {
                        mLocQualityModel.updateNetworkLocation(location);
                    }
                    // 进行网络定位融合处理
                    if (mFLPCoreController != null) {
                        mFLPCoreController.updateNetLocation(location);
                    }
                }
            }
        }
    }

    /**
     * Returns null when LocBufferManager flags the most confident point as a jump.
     */
    private NetLocation getCredibleNetLocation(List<NetLocation> netLocations) {
        NetLocation netLoc = CoordinateUtils.getMaxConfidencePoint(netLocations);

        if (mLocBuffer.isJumpPoint(netLoc)) {
            netLoc = null;
        }
        return netLoc;
    }

    /**
     * Runs on the caller's thread, not the work thread.
     */
    public void onDriverStateChanged(int state, String orderId, String driverPhone) {
        // Reads mVDRManager once so the null check and the calls below use the same reference.
        VDRManager vdrManager = mVDRManager;
        if (mIsRunning && vdrManager != null) {
            vdrManager.setTraceUID(orderId);
            // Every state sets the trace ID; only ORDER_STATE_DRIVER_OFFLINE stops and only
            // ORDER_STATE_GET_ORDER starts the sensor trace.
            switch (state) {
                case ORDER_STATE_DRIVER_OFFLINE:
                    vdrManager.stopSensorTrace();
                    break;
                case ORDER_STATE_GET_ORDER:
                    vdrManager.startSensorTrace();
                    break;
            }
            StringUtils.toBamai("[FLP] --> on Driver state changed " + state);
        }
    }

    public void setFLPLocationListener(FLPLocationListener listener) {
        mListener = listener;
    }

    /**
     * A non-null configuration enables network queries and overwrites the four static Const bounds
     * in the order normal min, normal max, fusion min, fusion max. Null disables network queries
     * for this instance.
     */
    private void requestNLPApolloConfig() {
        long[] nlpConfigure = ApolloProxy.getInstance().requestNLPConfigure();
        if (nlpConfigure != null) {
            mAllowPostQuery = true;
            Const.mNormalMinInterval = nlpConfigure[0];
            Const.mNormalMaxInterval = nlpConfigure[1];
            Const.mFusionMinInterval = nlpConfigure[2];
            Const.mFusionMaxInterval = nlpConfigure[3];
        } else {
            mAllowPostQuery = false;
        }
    }

    /**
     * Read only at construction; startInternal uses mApplyVDR as is and never re-reads it.
     */
    private void requestFLPApollo() {
        mApplyVDR = ApolloProxy.getInstance().requestAllowVDR();
        mPhoneType = ApolloProxy.getInstance().getPhoneType(mPhoneDescription);
    }


    /**
     * Receives VDR output; positions are processed only while mCanOutPutVDR is true.
     */
    private VDRManager.VDRListener mVDRListener = new VDRManager.VDRListener() {
        @Override
        public void onLocationChanged(DidiVDRLocation location) {
            if (mCanOutPutVDR) {

                // 避免出现坐标0,0 时出现定位错乱
                if (location.pos[0] > 0 && location.pos[1] > 0) {
                    // A positive longitude and latitude means VDR has a usable position, which is
                    // output as a VDR location.
                    if (isFirstGetVDR) {
                        StringUtils.toBamai("[FLP] --> first vdr location changed " + location.getCSV());
                        isFirstGetVDR = false;
                    }
                    InternalLocation vdrLocation = new InternalLocation(location);

                    if (mVdrAngleChangeList != null) {

                        // Angle differences are collected only for recall states 0, 2 and 3 with
                        // differences below 361; any other input empties the window, and a gap of
                        // over two seconds since the last entry restarts it.
                        if ((location.vdr_recall_state == 0 || location.vdr_recall_state == 2 || location.vdr_recall_state == 3)
                                && location.vdr_angle_diff < 361) {
                            if (mLastUpdateVdrAngleChangeTs != 0 && (System.currentTimeMillis() - mLastUpdateVdrAngleChangeTs) > 2 * 1000) {
                                mVdrAngleChangeList.clear();
                                mLastUpdateVdrAngleChangeTs = 0;
                            }
                            mVdrAngleChangeList.add(location.vdr_angle_diff);
                            mLastUpdateVdrAngleChangeTs = System.currentTimeMillis();
                        } else {
                            mVdrAngleChangeList.clear();
                            mLastUpdateVdrAngleChangeTs = 0;
                        }

                        // With four or more entries, the latest three are summed and truncated to
                        // two decimals, e.g. 1.2+3.456+2.0=6.656 → (int)665.6=665 → 6.65.
                        if (mVdrAngleChangeList.size() > 3) {
                            float sum = mVdrAngleChangeList.get(mVdrAngleChangeList.size() - 1) + mVdrAngleChangeList.get(mVdrAngleChangeList.size() - 2) + mVdrAngleChangeList.get(mVdrAngleChangeList.size() - 3);
                            vdrLocation.setVdrAngleDiffThree((int) (sum * 100) / 100.0f);
                        }
                        // Keeps the window at ten entries after each add by dropping the oldest.
                        if (mVdrAngleChangeList.size() > 10) {
                            mVdrAngleChangeList.remove(0);
                        }

                    } else {
                        mVdrAngleChangeList = new ArrayList<Float>();
                    }

                    locationOutPutStrategy(vdrLocation);

                } else {
                    // Without a usable VDR position, the newest GPS fix is output instead, but
                    // only if it has the same timestamp or was received within the last 1500 ms.
                    long nowTime = System.currentTimeMillis();
                    if (mNewestGPSLocation != null) {
                        if (location.ts == mNewestGPSLocation.getTime() || ((mNewestGPSUpdateLocalTS > 0) && (nowTime - mNewestGPSUpdateLocalTS) < 1500)) {
                            InternalLocation gpsLocation = new InternalLocation(mNewestGPSLocation);
                            locationOutPutStrategy(gpsLocation);
                        }
                    }
                }
            }
        }

        // VDR errors only produce an analytics event with the code and the last GPS receipt time;
        // the output stream is unchanged.
        @Override
        public void onLocationError(int i) {
            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("errCode", String.valueOf(i));
            stringObjectHashMap.put("newestTS", String.valueOf(mNewestGPSUpdateLocalTS));
            OmegaSDK.trackEvent("vdr_loc_error",stringObjectHashMap);
        }
    };


    /**
     * Created in the constructor and quit by destroyFLP.
     */
    private HandlerThread mWorkThread;
    private Context mContext;
    /**
     * Assigned in startInternal and nulled in stopInternal.
     */
    private FLPNlpManager mDiDiNLPManager;

    /**
     * Watchdog armed by each GPS fix; it re-posts itself every mMinUpdateTime until the next fix
     * cancels it or stop clears the queue.
     */
    private Runnable mRegularUpdateLocTask = new Runnable() {
        @Override
        public void run() {
            long nowTime = System.currentTimeMillis();
            // After eight seconds without GPS the network modules stop, and isFirstGetGPS makes
            // the next output restart them. The task keeps running every period after that,
            // repeating these calls.
            if (mLastGpsUpdateTs != 0L && nowTime - mLastGpsUpdateTs > WITHOUT_GPS_STOP_WIFI) {
                mDiDiNLPManager.stopContinuousLocation();
                mLocQualityModel.stopJudge();
                // 重置GPS接收标识
                isFirstGetGPS = true;
                mNeedFusion = false;
            }
            if (mWorkHandler != null) {
                mWorkHandler.postDelayed(mRegularUpdateLocTask, mMinUpdateTime);
            }
        }
    };

    /**
     * Results are handled only when NLP configuration allowed queries, and are moved onto the work
     * thread.
     */
    private FLPNlpManager.NLPResultListener mNLRListener = new FLPNlpManager.NLPResultListener() {
        @Override
        public void onNLPResult(final long timestamp, final List<NetLocation> list) {
            if (mWorkHandler != null) {
                if(mAllowPostQuery) {
                    mWorkHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A result shows the network works, so the error count resets and
                            // continuous location and judging resume even if an error or the
                            // watchdog stopped them.
                            mUserHasNoWifiCount = 0;
                            if (mDiDiNLPManager != null) {
                                mDiDiNLPManager.startContinuousLocation();
                            }
                            if (mLocQualityModel != null) {
                                mLocQualityModel.startJudge();
                            }
                            updateNetworkLocation_(timestamp, list);
                        }
                    });
                }
            }
        }

        // Runs directly on the calling thread, unlike onNLPResult. Only code 0 counts: the first
        // two increment the counter, and each later one stops network location and judging and
        // schedules one probe query ten minutes later.
        @Override
        public void onNLPErr(int error) {
            if (error == 0) {
                if (mUserHasNoWifiCount >= 2) {
                    if (mDiDiNLPManager!=null) {
                        mDiDiNLPManager.stopContinuousLocation();
                    }
                    if (mLocQualityModel != null) {
                        mLocQualityModel.stopJudge();
                    }
                    StringUtils.toBamai("[FLP] --> Wifi Not Open "+mUserHasNoWifiCount);
                    if (mWorkHandler != null) {
                        mWorkHandler.postDelayed(judgeIsOpenWifi, JUDGE_HAS_WIFI_INTERVAL);
                    }
                } else {
                    mUserHasNoWifiCount++;
                }
            }
        }
    };

    /**
     * Sends a single network query; if it returns a result, onNLPResult restarts continuous
     * location.
     */
    private Runnable judgeIsOpenWifi = new Runnable() {
        @Override
        public void run() {
            if (mDiDiNLPManager != null) {
                mDiDiNLPManager.postOneLocationQuery();
            }
        }
    };

    private static final float QUALITY_THRESHOLD = 0.5f;
    /**
     * Exactly 1.0 switches to fusion mode and exactly 0.0 back to normal; any other value keeps
     * the mode but still re-applies mInterval to the NLP manager.
     */
    private LocationQualityListener mQualityListener = new LocationQualityListener() {
        @Override
        public void onLocationQualityChanged(float quality) {
            if (quality == 1.0f) {
                mNeedFusion = true;
                mInterval = mFusionInterval;
            } else if (quality == 0.0f) {
                mNeedFusion = false;
                mInterval = mNormalInterval;
            }
            StringUtils.toBamai("[FLP] --> Quality changed : "+quality +" , "+ mInterval);
            mDiDiNLPManager.setPostInterval(mInterval);
        }
    };

    /**
     * Called by the fusion controller when it cannot fuse; drops back to normal mode and its
     * interval, and makes the quality model force a quality change.
     */
    private NoFusionListener mNoFusionListener = new NoFusionListener() {
        @Override
        public void onCanNotFusion() {
            mNeedFusion = false;
            mInterval = mNormalInterval;
            StringUtils.toBamai("[FLP] --> can not fusion : "+ mInterval);
            mDiDiNLPManager.setPostInterval(mInterval);
            if(mLocQualityModel != null) {
                mLocQualityModel.forceChangeQuality();
            }
        }
    };

    /**
     * Copies the bundled quality_models assets into an FLPSDK folder next to the app's external
     * files directory. Returns empty when that directory is unavailable, which makes startInternal
     * stop before running.
     */
    private String copyModel() {
        File basePath = mContext.getExternalFilesDir(null);
        String baseDirPath = "";

        if(basePath != null) {
            baseDirPath = basePath.getParent() + File.separator;
            String modelDirPath = baseDirPath + "FLPSDK/";
            FileUtils.copyAssetsToDst(mContext, "quality_models", modelDirPath);
            return modelDirPath;
        }else {
            return "";
        }
    }

    /**
     * Passed to onLocationError when no output location was built.
     */
    public static final int LOC_ERROR_NO_RESULT = 0;

    /**
     * Values for setTunnelFlag, matching the mTunnelFlag codes.
     */
    public static final int TUNNEL_STATUS_EXIT = 0;
    public static final int TUNNEL_STATUS_READY = 1;
    public static final int TUNNEL_STATUS_IN = 2;

    /**
     * States for onDriverStateChanged; only ORDER_STATE_DRIVER_OFFLINE and ORDER_STATE_GET_ORDER
     * change sensor tracing.
     */
    public static final int ORDER_STATE_DRIVER_ONLINE = 0;
    public static final int ORDER_STATE_DRIVER_OFFLINE = 1;
    public static final int ORDER_STATE_GET_ORDER = 2;
    public static final int ORDER_STATE_ARRIVE_PICKUP = 3;
    public static final int ORDER_STATE_PICKUP_PASSENGERS = 4;
    public static final int ORDER_STATE_ARRIVE_DESTINATION = 5;
    public static final int ORDER_STATE_CANCEL = 6;
}
