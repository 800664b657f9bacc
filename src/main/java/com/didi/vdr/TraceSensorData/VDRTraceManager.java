package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.vdr.TraceInfoProtoBuf.GPSTraceInfo;
import com.didi.vdr.TraceInfoProtoBuf.SensorDataInfo;
import com.didi.vdr.entity.GPSData;

import java.util.ArrayList;

public class VDRTraceManager {

    public static final int ACC = 0;
    public static final int GYRO = 1;
    public static final int PRES = 2;

    private static volatile VDRTraceManager mInstance = null;

    private static final long DATA_COUNT_THRESHOLD_DEFAULT =  1000;

    private Context mContext;

    private HandlerThread mWorkThread;

    private volatile Handler mWorkHandler;

    private static final String PREFERENCE_NAME = "vdr_trace_sdk_pref";

    private long mDataCountThreshold = DATA_COUNT_THRESHOLD_DEFAULT;

    private int versionCode = -1;

    private final TraceTimeManger mTimeManger;

    private volatile boolean mIsTracing = false;

    private int mSensorListMaxSize = 500;
    private ArrayList<SensorDataInfo.SensorData> mSensorDataList;
    private long mTraceSensorStartTimeStamp = 0;
    private long mLastAccUpdateTimeStamp = 0;
    private long mLastGyroUpdateTimeStamp = 0;
    private long mLastPresUpdateTimeStamp = 0;

    /**
     * VDR
     * @param context   <p>Context, application context or activity context.</p>
     */
    private VDRTraceManager(Context context) {
        // Only the application context is kept, so a passed activity is not held by this
        // singleton.
        mContext = context.getApplicationContext();
        mSensorDataList = new ArrayList<SensorDataInfo.SensorData>();
        mTimeManger = TraceTimeManger.getInstance(mContext);
        mTimeManger.init();
    }
    /**
     * get VDRTraceManager instance
     * @param context context, application context or activity context.
     * @return VDRTraceManager instance
     */
    public static VDRTraceManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (VDRTraceManager.class) {
                // Double-checked locking; mInstance is volatile so other threads see a fully built
                // instance. The context passed on later calls is ignored.
                if (mInstance == null) {
                    mInstance = new VDRTraceManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * set single day max trace time, one day once
     *
     * @param timeInMills   max time to trace in one day , in milliseconds
     */
    public void setTraceTimeOneDay(long timeInMills) {
        mTimeManger.setMaxTraceTimeOneDay(timeInMills);
    }

    public boolean isTracing() {
        return mIsTracing;
    }

    /**
     * start collecting sensor data
     * in Android API < 9 ,TraceManager will do nothing
     */
    public void startTrace() {
        // Start and stop lock on this instance, so they cannot interleave.
        synchronized (this) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                return;
            }
            if (mIsTracing) {
                // already stared !!
                return;
            }
            // start TraceTimeManager
            mTimeManger.start();
            // mTimeManger.start() runs before this check, so it has already been started even when
            // tracing is refused here.
            if (!mTimeManger.canTrace()) {
                // 非采集时间段
                return;
            }
            try {
                mWorkThread = new HandlerThread("COLLECT_VDR_SENSOR");
                mWorkThread.start();
                mWorkHandler = new Handler(mWorkThread.getLooper());
                // DBHandler and UploadManager share this one worker thread. Their handler is
                // replaced on every start.
                DBHandler.getInstance(mContext.getApplicationContext()).setWorkHandler(mWorkHandler);
                UploadManager.getInstance(mContext.getApplicationContext()).setWorkHandler(mWorkHandler);
                // mIsTracing is set only after the worker thread and both handlers are in place,
                // so inserts never run without them.
                mIsTracing = true;
                Log.i("new_vdr", "internal trace start at" + System.currentTimeMillis());
            } catch (Exception ex) {
                // ignore
            }
            // 上传间隔: 一天
            UploadManager.getInstance(mContext).setUploadInterval(1000L*60*60*24);
        }
    }
    /**
     * stop collecting sensor data
     */
    public void stopTrace() {
        synchronized (this) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                return;
            }
            if (!mIsTracing) {
                // already stopped !!!
                return;
            }

            // 统计结束运行时间
            mTimeManger.stop();

            try {
                mWorkThread.quit();
                mWorkThread = null;
                mWorkHandler = null;
                mIsTracing = false;
                //reset
                mLastAccUpdateTimeStamp= 0;
                mLastGyroUpdateTimeStamp = 0;
                mLastPresUpdateTimeStamp = 0;
                // Samples not yet flushed to DBHandler are discarded here.
                mSensorDataList.clear();
                Log.i("new_vdr", "internal trace stop at" + System.currentTimeMillis());
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    /**
     * Store collected GPS information
     * @param gpsData   GPS data
     */
    public void insertGPSData(GPSData gpsData) {
        // mIsTracing is volatile, so callers on other threads see a stop without taking the lock.
        if (!mIsTracing) {
            return;
        }
        GPSTraceInfo.Builder gpsTraceInfoBuilder = new GPSTraceInfo.Builder();

        // Fields are copied one to one into the protobuf record; mLocalTimeStamp is the device
        // clock at insert time, separate from the fix's own timestamp.
        gpsTraceInfoBuilder.mLon(gpsData.mLon);
        gpsTraceInfoBuilder.mLat(gpsData.mLat);
        gpsTraceInfoBuilder.mAltitude(gpsData.mAltitude);
        gpsTraceInfoBuilder.mAccuracy(gpsData.mAccuracy);
        gpsTraceInfoBuilder.mSpeed(gpsData.mSpeed);
        gpsTraceInfoBuilder.mHasAlmanacNumber(gpsData.mHasAlmanacNumber);
        gpsTraceInfoBuilder.mHasEphemerisNumber(gpsData.mHasEphemerisNumber);
        gpsTraceInfoBuilder.mSatelliteNumber(gpsData.mSatelliteNumber);
        gpsTraceInfoBuilder.mUseInFixNumber(gpsData.mUseInFixNumber);
        gpsTraceInfoBuilder.mBearing(gpsData.mBearing);
        gpsTraceInfoBuilder.mTimeStamp(gpsData.mTimestamps);
        gpsTraceInfoBuilder.mLocalTimeStamp(System.currentTimeMillis());
        gpsTraceInfoBuilder.hdop(gpsData.hdop);
        gpsTraceInfoBuilder.pdop(gpsData.pdop);
        gpsTraceInfoBuilder.vdop(gpsData.vdop);
        gpsTraceInfoBuilder.snr(gpsData.snr);

        GPSTraceInfo gpsTraceInfo = gpsTraceInfoBuilder.build();
        DBHandler.getInstance(mContext).insertGPSData(gpsTraceInfo.toByteArray());
    }
    /**
     * 依次插入每次的数据
     * @param sensorDatas x, y, z and sensor time gap
     * @param sensorType ACC, GYRO or PRES
     */
    public synchronized void insertSensorData(float[] sensorDatas , int sensorType ){
        if (!mIsTracing) {
            return;
        }
        // When the trace window closes, the next sample stops tracing. The stop also drops any
        // unflushed samples.
        if (!mTimeManger.canTrace()) {
            // 不在采集时间段内
            stopTrace();
            return;
        }
        // The batch start time is taken from the first sample offered to an empty list, even if
        // that sample is then not stored.
        if(mSensorDataList.size()==0){
            //开始
            mTraceSensorStartTimeStamp =System.currentTimeMillis();
        }

        // The batch is flushed before adding, so each stored batch holds exactly
        // mSensorListMaxSize samples. The new batch's start time is taken right after the flush.
        if(mSensorDataList.size()==mSensorListMaxSize){
                SensorDataInfo.Builder sensorDataInfo= new SensorDataInfo.Builder();
                sensorDataInfo.mTimeStamp(mTraceSensorStartTimeStamp);
                sensorDataInfo.mSensorDataList(mSensorDataList);
                DBHandler.getInstance(mContext).insertSensorData(sensorDataInfo.build().toByteArray());
                mSensorDataList.clear();
                mTraceSensorStartTimeStamp = System.currentTimeMillis();
        }
        // 用当前系统时间减去该传感器上次更新时间作为系统时间间隔
        if(mLastAccUpdateTimeStamp !=0 &&mLastGyroUpdateTimeStamp!=0){

            SensorDataInfo.SensorData.Builder sensorData =new SensorDataInfo.SensorData.Builder();
            sensorData.mSensorType(sensorType);
            // sensorDatas must hold at least four values: x, y, z and the sensor's own time gap at
            // index 3.
            sensorData.mXaxis(sensorDatas[0]);
            sensorData.mYaxis(sensorDatas[1]);
            sensorData.mZaxis(sensorDatas[2]);


            if(sensorType== VDRTraceManager.ACC){
                sensorData.mTimeDt(fusionTimeGap((int)sensorDatas[3],(int)(System.currentTimeMillis()-mLastAccUpdateTimeStamp)));
            }
            if(sensorType== VDRTraceManager.GYRO){
                sensorData.mTimeDt(fusionTimeGap((int)sensorDatas[3],(int)(System.currentTimeMillis()-mLastGyroUpdateTimeStamp)));
            }
            if(sensorType== VDRTraceManager.PRES){
                // 第一次收到气压数据时只记录时间
                if(mLastPresUpdateTimeStamp == 0){
                    mLastPresUpdateTimeStamp = System.currentTimeMillis();
                    return;
                }
                // For pressure, the sensor gap is divided by 1000 before packing, unlike ACC and
                // GYRO.
                sensorData.mTimeDt(  fusionTimeGap((int)sensorDatas[3]/1000,(int)(System.currentTimeMillis()-mLastPresUpdateTimeStamp)));
            }
            mSensorDataList.add(sensorData.build());
        }


        if(sensorType== VDRTraceManager.ACC){
            mLastAccUpdateTimeStamp = System.currentTimeMillis();
        }
        if(sensorType== VDRTraceManager.GYRO){
            mLastGyroUpdateTimeStamp = System.currentTimeMillis();
        }
        if(sensorType== VDRTraceManager.PRES){
            mLastPresUpdateTimeStamp = System.currentTimeMillis();
        }

    }

    /**
     * set user id
     * @param uid uid
     */
    public void setUID(String uid) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        // Null is stored as "", so getUID returns "" both for never set and for cleared.
        if (uid == null) {
            uid = "";
        }
        editor.putString("id", uid);
        editor.apply();
    }

    /**
     * get collected time(in millis).
     * @return collected time
     */
    public long getCollectedTime() {
        return mTimeManger.getCollectedTime();
    }

    /**
     * get the uid which is set before
     * @return the uid which is set before
     */
    public String getUID() {
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return pref.getString("id", "");
    }

    /**
     * set data count threshold of each combined data
     *
     * @param threshold threshold of data count
     */
    public void setDataCountThreshold(int threshold) {
        // The int is widened to long. No range check is done, so zero or negative values are
        // stored as given.
        mDataCountThreshold = threshold;
    }

    /**
     * get data count threshold
     * @return data count threshold
     */
    public long getDataCountThreshold() {
        return mDataCountThreshold;
    }

    /**
     * set last upload failed timestamp
     * @param ts the timestamp which last upload failed.
     */
    void setLastUploadFailTs(long ts) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong("last_upload_fail_ts", ts);
        editor.apply();
    }

    /**
     * get last upload failed timestamp
     * @return last upload failed timestamp
     */
    long getLastUploadFailTs() {
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return pref.getLong("last_upload_fail_ts", 0);
    }

    /**
     * Get the IMEI of the current device.
     * @return IMEI
     */
    String getIMEI() {
        TelephonyManager phoneMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI =null;
        try {
            IMEI = phoneMgr.getDeviceId();
        } catch (SecurityException se) {
            // do nothing;
        }
        // Null is returned as "", both when getDeviceId returns null and when the permission is
        // missing.
        if(IMEI == null)
            IMEI = "";
        return IMEI;

    }


    /**
     * Get the IMSI of the current device.
     * @return IMSI
     */
    String getIMSI() {
        TelephonyManager phoneMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = "";
        try {
            simOperator = phoneMgr.getSubscriberId();
        } catch (SecurityException se) {
            // do nothing;
        }
        // Same as getIMEI: a missing permission or a null value yields "".
        if (simOperator == null)
            simOperator = "";
        return simOperator;
    }

    /**
     * 获取手机号(去掉+86前缀)
     * @return 手机号
     */
    String getMobilePhone() {
        TelephonyManager phoneMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneMgr != null) {
            String mobilePhone = null;
            try {
                mobilePhone = phoneMgr.getLine1Number();
            } catch (SecurityException se) {
                return "";
            }
            // replace removes every "+86" in the string, not just the prefix. A null line number
            // is returned as null.
            if(!TextUtils.isEmpty(mobilePhone) && mobilePhone.startsWith("+86")){
                mobilePhone = mobilePhone.replace("+86","");
            }
            return mobilePhone;
        }
        return "";
    }

    String getPakcageName(){
        return mContext.getPackageName();
    }

    /**
     * Get version code of the package name.
     * @return the version code
     */
    int getVersionCode() {
        // -1 means not yet resolved. On NameNotFoundException it stays -1 and the lookup is
        // retried on the next call.
        if (versionCode != -1) {
            return versionCode;
        }

        PackageInfo pi = null;
        try {
            pi = mContext.getPackageManager().getPackageInfo(getPakcageName(), 0);
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing;
        }

        return versionCode;
    }

    /**
     * Get system version number of current device. eg.19
     * @return system version
     */
    int getSystemVerion(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * Get Android hardware device name.
     * @return build fingerprint, prefixed with the model if it does not contain it
     */
    String getHardwareVersion(){
        String fingerPrint =  Build.FINGERPRINT;
        String model = Build.MODEL;
        // Example: with model "X1" and a fingerprint that lacks "X1", the result is "X1" followed
        // by the fingerprint.
        if(!fingerPrint.contains(model)){
            fingerPrint = model + fingerPrint;
        }
        return fingerPrint;
    }

    /**
     * Get ROM version. eg. 5.1/22
     * @return release version and SDK level
     */
    String getRomVersion(){
        return Build.VERSION.RELEASE +"/" +Build.VERSION.SDK_INT;
    }

    /**
     * Get the earliest time inserted data, in milliseconds
     * @return the earliest time inserted data
     */
    long getEarliestInsertTime(){
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return pref.getLong("earliest_insert_time",0);
    }

    /**
     * Set the earliest time inserted data, in milliseconds
     * @param firstInsertTime
     */
    void setEarliestInsertTime(long firstInsertTime){
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong("earliest_insert_time",firstInsertTime);
        editor.apply();
    }

    /**
     * Get the number of successful and failed uploads.
     * @return： "success times-fail times"
     */
    String getTotalSucsFailTimes(){
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return pref.getString("total_sucs_fail_times","0-0");
    }
    /**
     * Set the number of successful and failed uploads.
     * @param sucsTimes success times
     * @param failTimes fail
     */
    void setTotalSucsFailTimes(long sucsTimes,long failTimes){
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        // The stored format is "success-fail", e.g. 3 successes and 1 failure gives "3-1". The
        // default is "0-0".
        String times = String.valueOf(sucsTimes) + "-" + String.valueOf(failTimes);
        editor.putString("total_sucs_fail_times",times);
        editor.apply();
    }

    // 高16位: 系统时间间隔, 低16位: 传感器时间间隔
    private int fusionTimeGap(int sensorTimGap ,int systemTimeGap){
        // Gaps above 65535 are clamped to 0xFFFF so they don't spill into the other half. For
        // example, 70000 becomes 0xFFFF. Negative gaps are not clamped; the mask keeps only their
        // low 16 bits.
        if(systemTimeGap>65535){
            //越界
            systemTimeGap = 0xFFFF;
        }
        if(sensorTimGap>65535){
            //越界
            sensorTimGap = 0xFFFF;
        }

        // Packs two 16-bit gaps into one int: the system gap in the high half, the sensor gap in
        // the low half. For a sensor gap of 20 and a system gap of 21, this gives (21 << 16) + 20
        // = 1376276. A system gap of 0xFFFF or more sets the sign bit, so the int comes out
        // negative.
        return ((0x0000FFFF&systemTimeGap)<<16) + (0x0000FFFF&sensorTimGap);
    }
}
