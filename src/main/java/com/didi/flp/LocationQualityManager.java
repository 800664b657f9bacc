/*
 * Judges every few seconds whether the GPS trace disagrees with network (Wifi or cell) fixes, and
 * reports a quality of 1.0 (good) or 0.0 (poor). Callers feed fixes into two copy-on-write
 * buffers, set a listener and a work Handler, then call startJudge. The posted task evaluates the
 * buffers on each tick and posts itself again until stopJudge. Each evaluation drops fixes older
 * than 90 s, merges network fixes that lie within 20 m of each other, and pairs each merged point
 * with the GPS fix nearest in time. It returns 0.0 only when the two paths agree in direction and
 * step length but the network points sit 20–300 m off the GPS path, with a mean offset between 50
 * and 300.
 */
package com.didi.flp;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationQualityManager {

    /**
     * Volatile so the unlocked first check in getInstance never sees a half-built instance.
     */
    private volatile static LocationQualityManager mInstance;

    private Context mContext;
    // 质量评估结果监听
    private LocationQualityListener mListener;

    // 评估时间间隔, ms
    private long mLocationQualityInterval = 10 * 1000;

    /**
     * Volatile because the task reads it on the Handler thread while setWorkHandler may run on
     * another thread.
     */
    private volatile Handler mWorkHandler;

    // 规定窗口范围，涉及GPS以及网络定位结果的窗口保持大小一致
    private final long mDefaultWindowSize = 90 * 1000;
    private final long mDefaultGpsRangeSize = 10 * 1000;

    // workHandler中定时线程是否开始
    private volatile boolean mIsRunning = false;

    // 保存窗口中的GPS点
    private CopyOnWriteArrayList<Location> mGPSBuffer = new CopyOnWriteArrayList<>();
    // 保存窗口中的网络定位结果
    private CopyOnWriteArrayList<NetLocation> mNLBuffer = new CopyOnWriteArrayList<>();

    // 当前轨迹质量
    private volatile float mCurQuality = 1.0F;

    // 充足一个窗口内的好点数
    private volatile int mGoodPointCount = 0;

    // 定时评估线程
    private Runnable regularLocQualityLoop;

    private LocationQualityManager(Context context) {
        mContext = context;
    }

    /**
     * Double-checked locking: only the Context from the very first call is kept, and later calls
     * ignore their argument.
     */
    public static LocationQualityManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LocationQualityManager.class) {
                if (mInstance == null) {
                    mInstance = new LocationQualityManager(context);
                }
            }
        }
        return mInstance;
    }

    /***************************************************************************
     * GPS位置更新
     *
     * @param loc 新的GPS定位结果
     ****************************************************************************/
    public void updateGPS(Location loc) {
        // No pruning happens here; old fixes stay until the next evaluation removes those older
        // than the window, or until stopJudge clears the buffer.
        mGPSBuffer.add(loc);
    }

    /***************************************************************************
     * 新的Wifi或基站定位结果到来
     *
     * @param loc Wifi或基站定位结果
     ****************************************************************************/
    public void updateNetworkLocation(NetLocation loc) {
        // Timestamps must use the same millisecond clock as System.currentTimeMillis, because
        // removePointsByTs and getMatchGPS compare against it.
        mNLBuffer.add(loc);
    }

    /***************************************************************************
     * 设置质量评估结果监听
     *
     * @param listener the listener to be set
     ****************************************************************************/
    public void setQualityListener(LocationQualityListener listener) {
        mListener = listener;
    }

    /***************************************************************************
     * 设置工作Handler
     *
     * @param handler 工作Handler
     ****************************************************************************/
    public void setWorkHandler(Handler handler) {
        mWorkHandler = handler;
    }

    /***************************************************************************
     * 开始定时评估轨迹质量
     ****************************************************************************/
    public synchronized void startJudge() {
        // Guards against posting a second loop, which would double the evaluation rate.
        if (mIsRunning)
            return;

        // With no Handler set, nothing is scheduled and mIsRunning stays false, so setWorkHandler
        // must be called before startJudge.
        if (mWorkHandler != null) {
            regularLocQualityLoop = new LocQualityJudgeTask();
            mWorkHandler.post(regularLocQualityLoop);
            mIsRunning = true;
            StringUtils.toBamai("[FLP.LQ] --> start quality judge " + mCurQuality);
        }
    }

    /***************************************************************************
     * 关闭定时评估
     ****************************************************************************/
    public synchronized void stopJudge() {
        if (!mIsRunning)
            return;

        if (mWorkHandler != null) {
            // Removes a pending tick. A tick that is already running checks mIsRunning under the
            // same lock, so it will not post itself again.
            mWorkHandler.removeCallbacks(regularLocQualityLoop);
        }
        mGPSBuffer.clear();
        mNLBuffer.clear();
        // Reset to 1.0 so that after the next start, the first poor result differs from the stored
        // value and fires the listener.
        mCurQuality = 1.0F;
        mGoodPointCount = 0;
        mIsRunning = false;

        StringUtils.toBamai("[FLP.LQ] --> stop quality judge " + mCurQuality);
    }

    /***************************************************************************
     * 检测质量是否变坏
     *
     * @param timeStamp 时间戳，表示检测时的系统时间
     * @return 1.0 质量良好
     * 0.0 质量较差
     ****************************************************************************/
    private float evaluateTraceQuality(long timeStamp) {
        // 将超过时间窗口的历史GPS点与wifi定位结果移除
        removePointsByTs(timeStamp);

        // wifi定位结果聚合
        ArrayList<NetLocation> polymericNetworkLocation = polymericWifi(mNLBuffer);
        // Null only when the network buffer is empty after pruning.
        if (polymericNetworkLocation == null)
            return 1.0F;

        // 网络点个数大于2个，gps点个数大于1个，质量检测才能进行
        if (polymericNetworkLocation.size() < 3 || mGPSBuffer.size() <= 1) {
            return 1.0F;
        }

        // 获取与网络定位结果时间戳对应时刻的GPS点
        ArrayList<Location> CorrespondingLocation = new ArrayList<>();
        // Cluster timestamps are the latest member's. Because the GPS buffer holds at least two
        // fixes here, each cluster gets a match, and several clusters may share the same GPS fix.
        for (int i = 0; i < polymericNetworkLocation.size(); i++) {
            CorrespondingLocation.add(getMatchGPS(polymericNetworkLocation.get(i)));
        }

        // 判断相邻定位定位结果距离是否都大于5m，否则认定轨迹质量好，退出
        for (int i = 1; i < polymericNetworkLocation.size(); i++) {
            // If any two consecutive clusters are closer than 5 m, the network trace is treated as
            // stationary and the quality as good. This check also guarantees that netWayLength in
            // calcHeight is positive.
            double inter = CoordinateUtils.calcdistance(
                    polymericNetworkLocation.get(i - 1).getLon(), polymericNetworkLocation.get(i - 1).getLat(),
                    polymericNetworkLocation.get(i).getLon(), polymericNetworkLocation.get(i).getLat());
            if (inter < 5) {
                return 1.0F;
            }
        }

        //判断相邻GPS与网络定位方向和距离是否一致
        boolean lineway = false;
        // Example of a mismatch: a net heading of 90° against a GPS heading of 115° differs by 25,
        // which exceeds 20. Another: gpsDis 60 with netDis 100 gives 40/60 ≈ 0.67, which exceeds
        // 0.5. The ratio is only tested when gpsDis > 40, which also avoids dividing by a
        // near-zero step.
        for (int i = 1; i < polymericNetworkLocation.size(); i++) {
            // 网络相邻定位点方向
            double netAngle = CoordinateUtils.computeLocAngle(
                    polymericNetworkLocation.get(i - 1).getLon(), polymericNetworkLocation.get(i - 1).getLat(),
                    polymericNetworkLocation.get(i).getLon(), polymericNetworkLocation.get(i).getLat());
            double gpsAngle = CoordinateUtils.computeLocAngle(
                    CorrespondingLocation.get(i - 1).getLongitude(), CorrespondingLocation.get(i - 1).getLatitude(),
                    CorrespondingLocation.get(i).getLongitude(), CorrespondingLocation.get(i).getLatitude());

            // 网络与GPS相邻定位点距离
            double netDis = CoordinateUtils.calcdistance(
                    polymericNetworkLocation.get(i - 1).getLon(), polymericNetworkLocation.get(i - 1).getLat(),
                    polymericNetworkLocation.get(i).getLon(), polymericNetworkLocation.get(i).getLat());
            double gpsDis = CoordinateUtils.calcdistance(
                    CorrespondingLocation.get(i - 1).getLongitude(), CorrespondingLocation.get(i - 1).getLatitude(),
                    CorrespondingLocation.get(i).getLongitude(), CorrespondingLocation.get(i).getLatitude());
            // 角度差超过20度，或GPS距离超过40m的情况下，距离相差50%以上
            if (CoordinateUtils.getAbsDiffAngle(netAngle, gpsAngle) > 20
                    || (gpsDis > 40 && Math.abs(netDis - gpsDis) / gpsDis > 0.5)) {
                lineway = true;
                break;
            }
        }

        // 若首尾方向差值大于30度，则认为方向不一致
        double d1 = CoordinateUtils.computeLocAngle(polymericNetworkLocation.get(0).getLon(),
                polymericNetworkLocation.get(0).getLat(), polymericNetworkLocation.get(polymericNetworkLocation.size() - 1).getLon(),
                polymericNetworkLocation.get(polymericNetworkLocation.size() - 1).getLat());
        double d2 = CoordinateUtils.computeLocAngle(CorrespondingLocation.get(0).getLongitude(),
                CorrespondingLocation.get(0).getLatitude(), CorrespondingLocation.get(CorrespondingLocation.size() - 1).getLongitude(),
                CorrespondingLocation.get(CorrespondingLocation.size() - 1).getLatitude());
        // Compares the overall first-to-last heading of both traces, which catches gradual drift
        // that the per-step check lets through.
        if (CoordinateUtils.getAbsDiffAngle(d1, d2) > 30.0)
            lineway = true;

        // 所有网络定位结果与GPS轨迹的距离都在20m~300m之间时，才继续检查线段高
        if (!lineway) {
            // Counts clusters whose shortest distance to the GPS polyline is strictly inside (20,
            // 300).
            int num01 = 0;
            for (NetLocation anPolymericNetworkLocation : polymericNetworkLocation)
            {
                // 计算wifi点到每一段gps的距离
                double distance = Float.MAX_VALUE;
                // Projects the cluster onto every consecutive GPS segment and keeps the smallest
                // positive distance. If every distance is 0, the value stays at Float.MAX_VALUE
                // and fails the 300 bound.
                for (int j = 1; j < CorrespondingLocation.size(); j++) {
                    Location sGPS = CorrespondingLocation.get(j - 1);
                    Location eGPS = CorrespondingLocation.get(j);
                    double[] nearProjCoord = CoordinateUtils.calaProjCoord(sGPS.getLongitude(),
                            sGPS.getLatitude(), eGPS.getLongitude(),
                            eGPS.getLatitude(), anPolymericNetworkLocation.getLon(), anPolymericNetworkLocation.getLat());
                    double newDis = CoordinateUtils.calcdistance(nearProjCoord[0], nearProjCoord[1], anPolymericNetworkLocation.getLon(), anPolymericNetworkLocation.getLat());
                    if (newDis > 0.0 && newDis < distance) {
                        distance = newDis;
                    }
                }
                if (distance > 20 && distance < 300) {
                    num01++;
                }
            }
            // A single cluster outside the band means the offset is not consistent, so the quality
            // is reported as good.
            if (num01 != polymericNetworkLocation.size())
                return 1.0F;

            //线段高在50m~300m之间，则认为GPS质量不高
            double height = calcHeight(polymericNetworkLocation, CorrespondingLocation);
            // Example: with a sumArea of 12000 and both path lengths at 200, the height is 60,
            // which falls inside (50, 300) and gives 0.0.
            if (height > 50 && height < 300) {
                return 0.0F;
            }
            return 1.0F;
        }
        // 方向不一致时认为质量良好
        return 1.0F;
	}

    /***************************************************************************
     * 移除超过时间缓存窗口的历史GPS点与wifi定位结果
     *
     * @param timeStamp 时间戳，表示检测时的系统时间
     ****************************************************************************/
    private void removePointsByTs(long timeStamp) {
        // Stale entries are collected first and removed in one removeAll, so each buffer is copied
        // once instead of once per removal. Example: with a check at 92000, a fix at 1000 has age
        // 91000 > 90000 and is dropped; an age of exactly 90000 is kept.
        ArrayList<Location> oldGPSPoints = new ArrayList<>();
        ArrayList<NetLocation> oldWifiPoints = new ArrayList<>();
        for (Location loc : mGPSBuffer) {
            long ts = timeStamp - loc.getTime();

            if (ts > mDefaultWindowSize) {
                oldGPSPoints.add(loc);
            }
        }
        for (NetLocation loc : mNLBuffer) {
            long ts = timeStamp - loc.getTimeStamp();

            if (ts > mDefaultWindowSize) {
                oldWifiPoints.add(loc);
            }
        }
        mGPSBuffer.removeAll(oldGPSPoints);
        mNLBuffer.removeAll(oldWifiPoints);
    }

    /***************************************************************************
     * 获得与网络定位给出的时间戳最接近的GPS
     *
     * @param nLocation 网络定位结果
     * @return 时间戳最接近的GPS点
     ****************************************************************************/
    private Location getMatchGPS(NetLocation nLocation) {
        // Linear scan for the smallest absolute time difference. The strict < keeps the earliest
        // fix in buffer order on ties. Returns null only when the GPS buffer is empty.
        Location GPSLoc = null;
        long preDiff = 0;
        for (Location currentGPSLoc : mGPSBuffer) {
            if (GPSLoc == null) {
                preDiff = Math.abs(nLocation.getTimeStamp() - currentGPSLoc.getTime());
                GPSLoc = currentGPSLoc;
                continue;
            }
            long diff = Math.abs(nLocation.getTimeStamp() - currentGPSLoc.getTime());
            if (diff < preDiff) {
                preDiff = diff;
                GPSLoc = currentGPSLoc;
            }
        }
        return GPSLoc;
    }

    /***************************************************************************
     * 聚合wifi点
     *
     * @param nLocations 网络定位集合
     * @return 聚合后的wifi点
     ****************************************************************************/
    private ArrayList<NetLocation> polymericWifi(CopyOnWriteArrayList<NetLocation> nLocations) {
        // Null tells evaluateTraceQuality that no network data exists.
        if (nLocations.size() < 1) {
            return null;
        }
        // Greedy clustering in arrival order: a fix within 20 m of any member of an existing
        // cluster is added to that cluster, otherwise it starts a new cluster.
        ArrayList<ArrayList<NetLocation>> clusters = new ArrayList<>();
        for (NetLocation loc : nLocations) {
            if (clusters.size() == 0) {
                ArrayList<NetLocation> cluster = new ArrayList<>();
                cluster.add(loc);
                clusters.add(cluster);
                continue;
            }

            // True when the fix joined at least one cluster.
            boolean isMaxDis = false;
            for (ArrayList<NetLocation> cluster : clusters) {
                for (NetLocation curNLoc : cluster) {
                    double distance = CoordinateUtils.calcdistance(curNLoc.getLon(), curNLoc.getLat(), loc.getLon(), loc.getLat());
                    if (distance < 20) {
                        cluster.add(loc);
                        isMaxDis = true;
                        break;
                    }
                }
            }
            if (!isMaxDis) {
                ArrayList<NetLocation> cluster = new ArrayList<>();
                cluster.add(loc);
                clusters.add(cluster);
            }
        }

        // Each cluster becomes one point at its mean lon/lat, stamped with its latest member time.
        // Example: members at times 1000 and 4000 give a point at 4000, midway between them.
        ArrayList<NetLocation> polymerList = new ArrayList<>();
        for (ArrayList<NetLocation> cluster : clusters) {
            double longitude = 0;
            double latitude = 0;
            long ts = 0;
            for (NetLocation point : cluster) {
                longitude += point.getLon();
                latitude += point.getLat();
                if (point.getTimeStamp() > ts) {
                    ts = point.getTimeStamp();
                }
            }
            NetLocation pLoc = new NetLocation();
            pLoc.setTimeStamp(ts);
            pLoc.setLon(longitude / cluster.size());
            pLoc.setLat(latitude / cluster.size());
            polymerList.add(pLoc);
        }
        return polymerList;
    }

    /*
	 * 计算线段高
	 * 
	 * @param netLocations wifi点
	 * 
	 * @param gpsLocations wifi点对应时刻的GPS点
	 */
    private double calcHeight(ArrayList<NetLocation> netLocations, ArrayList<Location> gpsLocations) {
        // 面积
        double sumArea = 0;
        // GPS直线长度
        double gpsWayLength = 0;
        // WiFi直线长度
        double netWayLength = 0;

        // 网络三角形
        for (int i = 0; i < netLocations.size() - 1; i++) {
            // Triangles with one network vertex and two consecutive GPS vertices. Together with
            // the GPS triangles below, they tile the strip between the two polylines, since both
            // lists have the same length.
            sumArea += CoordinateUtils.calcArea(netLocations.get(i).getLon(), netLocations.get(i).getLat(), gpsLocations.get(i).getLongitude(), gpsLocations.get(i).getLatitude(),
                    gpsLocations.get(i + 1).getLongitude(), gpsLocations.get(i + 1).getLatitude());
        }

        // gps三角形
        for (int i = 1; i < gpsLocations.size(); i++) {
            // Triangles with two consecutive network vertices and the later GPS vertex, which fill
            // the other half of each quadrilateral in the strip.
            sumArea += CoordinateUtils.calcArea(netLocations.get(i - 1).getLon(), netLocations.get(i - 1).getLat(), netLocations.get(i).getLon(), netLocations.get(i).getLat(),
                    gpsLocations.get(i).getLongitude(), gpsLocations.get(i).getLatitude());
        }

        // WiFi直线长度
        for (int i = 1; i < netLocations.size(); i++) {
            netWayLength += CoordinateUtils.calcdistance(netLocations.get(i - 1).getLon(), netLocations.get(i - 1).getLat(), netLocations.get(i).getLon(), netLocations.get(i).getLat());
        }
        // gps直线长度
        for (int i = 1; i < gpsLocations.size(); i++) {
            gpsWayLength += CoordinateUtils.calcdistance(gpsLocations.get(i - 1).getLongitude(), gpsLocations.get(i - 1).getLatitude(), gpsLocations.get(i).getLongitude(),
                    gpsLocations.get(i).getLatitude());
        }
        // Dividing the strip area by the average of the two path lengths gives the mean separation
        // between the paths. meanLength is positive because consecutive clusters are at least 5 m
        // apart.
        double meanLength = (gpsWayLength + netWayLength) / 2;
        double delta_height = sumArea / meanLength;

        return delta_height;
    }


    /**
     * Each instance reposts itself; the reference in regularLocQualityLoop identifies the current
     * loop.
     */
    private class LocQualityJudgeTask implements Runnable {
        @Override
        public void run() {
            // Wall-clock time, matched against fix timestamps both for pruning and for
            // nearest-time matching.
            long currentTime = System.currentTimeMillis();
            float newQuality = evaluateTraceQuality(currentTime);
            // The listener fires only on a change, on the work Handler thread, so steady results
            // produce no callbacks.
            if (newQuality != mCurQuality) {
                mCurQuality = newQuality;
                if (mListener != null) {
                    // 位置质量变化后的回调
                    mListener.onLocationQualityChanged(mCurQuality);
                }
            }

            synchronized (LocationQualityManager.this) {
                // Reposts only while running and only if this task is still the current one, so a
                // loop replaced by a stop followed by a start dies out instead of running
                // alongside the new one.
                if (mIsRunning && regularLocQualityLoop == this && mWorkHandler != null) {
                    mWorkHandler.postDelayed(this, mLocationQualityInterval);
                }
            }
        }
    }

}
