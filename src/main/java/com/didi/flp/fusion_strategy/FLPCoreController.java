/*
 * Fuses raw GPS fixes with road data and aggregated Wi-Fi locations, keeping a rolling buffer of
 * recent points whose newest entry is the one being computed. Each updateGPS call derives a local
 * direction, prunes old points, then runs two separate hidden-Markov matchers on the newest point:
 * one against virtual links built from Wi-Fi by updateNetLocation (writing fusion_lon, fusion_lat,
 * fused, matchLink) and one against road links fetched through FishboneQueryUtils (writing
 * fusion_lon_, fusion_lat_, fused_, matchLink_). The road matcher can veto its own match using the
 * heading history collected by updateGPS4NoFusion, notifying the NoFusionListener, and then
 * smooths the position and may overwrite the bearing from a recent confident match. All state
 * lives in one process-wide instance; updateLastLonLat must be kept current for
 * updateGPS4NoFusion, and Wi-Fi points only take part after arriving through updateNetLocation.
 */
package com.didi.flp.fusion_strategy;

import android.content.Context;

import com.didi.flp.NoFusionListener;
import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.InternalLocation;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Point2Link;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.FishboneQueryUtils;
import com.didi.flp.utils.MapValueComparator;
import com.didi.flp.utils.QueryFishboneLatch;
import com.didi.flp.utils.StringUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 融合定位计算核心类
 */

public class FLPCoreController {

    /**
     * Ordered by arrival; the last element is the point being processed and the calc methods index
     * it as size - 1. As a CopyOnWriteArrayList, every add, set or removeAll copies the array and
     * iteration works on a snapshot.
     */
    private List<GPSInternalWrapper> mGpsBuffer = null;//gps数据缓存

    /**
     * Owns the virtual road net and the aggregated Wi-Fi buffer; updateNetLocation copies both
     * references out of it after every update.
     */
    private VirtualRoadNetMaker mVirtualRoadNetMaker = null;//虚拟路网数据生成

    /**
     * Keyed by virtual link id; replaced wholesale by the maker's map on each network update, so
     * this class reads entries but never adds them.
     */
    private Map<String, VirtualLink> mVirtualRoadNet = null;//虚拟路网数据缓存

    /**
     * The last element is treated as the newest aggregated Wi-Fi point; its timestamps are in the
     * unit left by updateNetLocation's division by 1000.
     */
    private List<NetLocation> mPolymericWifiBuffer = null;//聚合wifi的输出结果

    /**
     * Checks recent aggregated Wi-Fi points for a jump; when one is found the virtual-link matcher
     * hands the buffer to inTimeTunnel instead of running its normal HMM steps.
     */
    private TimeTunnel mTimeTunnel = null;//时间隧道

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile FLPCoreController mInstance;

    /**
     * Context from the first getInstance call; later calls do not replace it.
     */
    private Context mContext;

    /**
     * Road link source; a fresh latch is registered as its listener before each query.
     */
    private FishboneQueryUtils fishboneQueryUtils;

    /**
     * Set only through updateLastLonLat; updateGPS4NoFusion ignores the pair unless both values
     * are positive.
     */
    private double lastGPSLon = 0.0;

    private double lastGPSLat = 0.0;

    /**
     * Link set of the previous point that reached the transition step; transition costs are
     * computed between it and the current set. It stays null until the first successful query, and
     * a point whose query fails leaves it holding an older set.
     */
    private LinkBrief[] mLastLinkBriefs = null;

    /**
     * Orders obsMatrix_ entries when the top five links of a point are picked.
     */
    private MapValueComparator mMapComparator = null;

    /**
     * VDR heading changes collected since the bearing was anchored to a link direction;
     * fixOutputBearing adds their sum to mFixDirection.
     */
    private List<Float> mFixVdrChanges = null;

    /**
     * Link direction used as the bearing anchor; -1 means no anchor is active.
     */
    private float mFixDirection = -1f;

    /**
     * Observation cost of the match that set the anchor; a lower cost from a later match replaces
     * the anchor.
     */
    private float mLastFixConf = -1f;

    /**
     * Time the anchor was set, -1 when none; an anchor may be replaced after 30 and expires after
     * 60.
     */
    private long mLastFixTs = -1;

    /**
     * Counts the VDR changes appended since the anchor; grows and resets together with
     * mFixVdrChanges.
     */
    private int mVdrChangeCnt = 0;

    /**
     * Told through onCanNotFusion when a road match is vetoed; if null, a message goes to
     * StringUtils.toBamai instead.
     */
    private NoFusionListener mListener = null;

    /**
     * Recent per-point heading data (timestamp, local direction, GPS bearing, VDR change) kept as
     * one contiguous run by updateGPS4NoFusion: a gap over 2 or an invalid VDR value empties it,
     * and entries older than 15 are dropped. calcFusedLoc reads it for its heading-based vetoes.
     */
    private List<NoFusionInfo> mNoFusionInfoList = null;

    private long mLastUpdateAngleChangeTs = 0L;

    /**
     * 禁止该类被外部实例化
     */
    private FLPCoreController(Context context) {

        mContext = context;

        // The buffers shared by the GPS and Wi-Fi paths use concurrent collections; the two
        // heading lists created below are plain ArrayLists.
        mGpsBuffer = new CopyOnWriteArrayList<>();

        mVirtualRoadNetMaker = new VirtualRoadNetMaker();

        mVirtualRoadNet = new ConcurrentHashMap<>();

        mPolymericWifiBuffer = new CopyOnWriteArrayList<>();

        mTimeTunnel = new TimeTunnel();

        fishboneQueryUtils = new FishboneQueryUtils();

        mMapComparator = new MapValueComparator();

        mFixVdrChanges = new ArrayList<>();

        mNoFusionInfoList = new ArrayList<>();

    }

    /**
     * 单例模式构造类
     */
    public static FLPCoreController getInstance(Context context) {

        // The outer check skips the lock once the instance exists; the inner check, made under the
        // lock, stops two threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (FLPCoreController.class) {
                if (mInstance == null) {
                    mInstance = new FLPCoreController(context);
                }
            }
        }
        // Any context passed after the first call is ignored.
        return mInstance;
    }

    /**
     * 缓存输入数据，并返回计算的融合位置
     */
    public GPSInternalWrapper updateGPS(InternalLocation gpsLocation, long timeStamp) {

        //构造内部用的数据类型
        GPSInternalWrapper gpsInternalWrapper = new GPSInternalWrapper(gpsLocation, timeStamp);

        // Processes one fix end to end and returns the buffered wrapper, which carries both the
        // virtual-link result (fusion_lon, fusion_lat, fused) and the road-link result
        // (fusion_lon_, fusion_lat_, fused_). mGpsBuffer is assigned only in the constructor, so
        // the unprocessed fallback return is reached only if it is null.
        if (null != mGpsBuffer) {


            // With no history there is no segment to measure, so the fix's own bearing stands in
            // as the local direction.
            if (mGpsBuffer.size() == 0) {

                //首个点直接使用gps的bearing作为局部方向角
                gpsInternalWrapper.locDirection = gpsLocation.getBearing();

            } else {

                //当前位置和上一个位置构造的局部方向角
                GPSInternalWrapper prevRawGpsPoint = mGpsBuffer.get(mGpsBuffer.size() - 1);
                // Direction of the segment from the previous raw point to this one; a result of -1
                // is replaced by the wrapper's bearing field.
                gpsInternalWrapper.locDirection =
                        (float) CoordinateUtils.computeLocAngle(prevRawGpsPoint.lon, prevRawGpsPoint.lat,
                                gpsInternalWrapper.lon, gpsInternalWrapper.lat);

                if (gpsInternalWrapper.locDirection == -1) {
                    gpsInternalWrapper.locDirection = gpsInternalWrapper.bearing;
                }
            }

            //释放倒数第二个点的缓存数据
            if (mGpsBuffer.size() > 1) {
                // Runs before the add, so size - 2 is the point two steps behind the new one. The
                // transition step of calcFusedLoc reads point2Links and obsMatrix_ only from the
                // newest and the previous point, so older points drop theirs over the 300
                // retention window; getMatchLinkInfo returns null for them afterwards.
                mGpsBuffer.get(mGpsBuffer.size() - 2).point2Links = null;
                mGpsBuffer.get(mGpsBuffer.size() - 2).obsMatrix_ = null;
            }

            //一定要在移除操作前，保证数据先添加进list
            mGpsBuffer.add(gpsInternalWrapper);

            //移除5分钟前的GPS输入数据
            removeGPSPointOutTs(gpsInternalWrapper.timeStamp);

            //静默计算虚拟路网融合的位置
            calc_virtual_link_fused(gpsInternalWrapper);

            //计算融合结果
            calcFusedLoc(gpsInternalWrapper);

            // return fusion loc
            return mGpsBuffer.get(mGpsBuffer.size() - 1);

        }

        return gpsInternalWrapper;
    }

    /**
     * 缓存网络定位数据，并更新虚拟路网
     */
    public void updateNetLocation(NetLocation netLocation) {
        // A null location is ignored. The timestamp is divided by 1000 on the caller's object
        // itself, so passing the same NetLocation twice divides it twice.
        if (null != netLocation) {
            //timeStamp由毫秒转换为秒
            netLocation.setTimeStamp(netLocation.getTimeStamp() / 1000);
            //根据wifi列表，更新唯一wifi路网
            mVirtualRoadNetMaker.makeLinks(netLocation, mGpsBuffer);
            //获得wifi辅助gps产生的虚拟路网
            mVirtualRoadNet = mVirtualRoadNetMaker.getVirtualRoadNet();
            //wifi在时间轴后续聚合的结果输出
            mPolymericWifiBuffer = mVirtualRoadNetMaker.getNewWifiPointBuffer();
        }
    }

    /**
     * Registers the receiver for vetoed road matches; null is accepted and then vetoes are only
     * logged.
     */
    public void setNoFusionListener(NoFusionListener listener) {

        mListener = listener;
    }

    /**
     * Supplies the previous coordinate used by updateGPS4NoFusion; nothing in this class updates
     * it, so the caller decides which point counts as previous.
     */
    public void updateLastLonLat(double lon, double lat) {

        lastGPSLon = lon;

        lastGPSLat = lat;
    }

    /**
     * Records heading data for the road-match vetoes without touching the GPS buffer; the result
     * goes only into mNoFusionInfoList. The wrapper is built to read its timeStamp, lon, lat,
     * bearing and vdrAngleChange.
     */
    public void updateGPS4NoFusion(InternalLocation gpsLocation, long timeStamp) {

        GPSInternalWrapper gpsInternalWrapper = new GPSInternalWrapper(gpsLocation, timeStamp);

        if (null != mNoFusionInfoList) {

            NoFusionInfo noFusionInfo = new NoFusionInfo();
            noFusionInfo.setTs(gpsInternalWrapper.timeStamp);

            // Both must be positive for the stored point to count; the initial zeros, or any
            // non-positive coordinate, fall back to the GPS bearing.
            if (lastGPSLon > 0 && lastGPSLat > 0) {

                //当前点和上一个点相连的局部方向角
                float locAngle = (float) CoordinateUtils.computeLocAngle(lastGPSLon, lastGPSLat,
                        gpsInternalWrapper.lon, gpsInternalWrapper.lat);
                // A negative angle means no segment direction was produced, so the bearing is used
                // instead.
                if (locAngle < 0) {

                    noFusionInfo.setLocDirection(gpsInternalWrapper.bearing);

                } else {

                    noFusionInfo.setLocDirection(locAngle);
                }

            } else {

                //使用gps的bearing填充
                noFusionInfo.setLocDirection(gpsInternalWrapper.bearing);
            }

            noFusionInfo.setGpsBearing(gpsInternalWrapper.bearing);

            //验证vdr角度变化是否有效
            if (!(gpsInternalWrapper.vdrAngleChange <= 360)) {

                // Written as a negated <= so NaN also counts as invalid. An invalid VDR change
                // breaks the run: the whole list is emptied and this sample is not stored either.
                clearAllAngleList();

            } else {

                noFusionInfo.setVdrAngleChange(gpsInternalWrapper.vdrAngleChange);

                //验证最新角度列表是否是连续的
                if (mNoFusionInfoList.size() > 0) {

                    // The raw timeStamp argument divided by 1000 is compared with the stored
                    // wrapper timestamps; a gap of at most 2 keeps the run contiguous. Example:
                    // last entry 100, new value 102 appends, new value 103 clears the list.
                    long lastTs = timeStamp / 1000;

                    long lastUpdateTs = mNoFusionInfoList.get(mNoFusionInfoList.size() - 1).getTs();

                    if ((lastTs - lastUpdateTs) <= 2) {

                        mNoFusionInfoList.add(noFusionInfo);

                    } else {

                        // On a gap the current sample is dropped too; the next call finds the list
                        // empty and starts a new run with its own sample.
                        clearAllAngleList();
                    }
                } else {

                    mNoFusionInfoList.add(noFusionInfo);
                }
            }

            // Pruned against the wrapper timestamp even when nothing was added in this call.
            removeCacheOutTs(gpsInternalWrapper.timeStamp);
        }
    }


    /**
     * Used when the heading run breaks; calcFusedLoc then sees an empty list and switches to its
     * bearing-only veto.
     */
    private void clearAllAngleList() {

        if (null != mNoFusionInfoList) {

            mNoFusionInfoList.clear();
        }
    }

    /**
     * 移除15s以前的数据
     */
    private void removeCacheOutTs(long currTs) {

        // Stale entries are collected first and removed afterwards so the list is not changed
        // while it is iterated.
        List<NoFusionInfo> optimalUpdateList = new ArrayList<>();

        for (NoFusionInfo noFusionInfo : mNoFusionInfoList) {

            // Strictly greater: with currTs 100 an entry at 85 stays and one at 84 goes.
            if (currTs - noFusionInfo.getTs() > 15) {

                optimalUpdateList.add(noFusionInfo);
            }
        }

        mNoFusionInfoList.removeAll(optimalUpdateList);
    }

    /**
     * 清空所有历史gps计算结果信息
     */
    public void clearHistory() {

        // Only the GPS buffer is emptied; Wi-Fi data, heading list, previous link set and bearing
        // anchor all remain, so the next point still computes transitions against mLastLinkBriefs.
        if (null != mGpsBuffer && mGpsBuffer.size() > 0) {

            mGpsBuffer.clear();
        }
    }

    /**
     * 移除5分钟前的gps缓存数据
     */
    private void removeGPSPointOutTs(long currTs) {

        // Points are gathered first and removed in one call, which costs one array copy on the
        // CopyOnWriteArrayList. The newest point has a difference of 0, so it always remains and
        // the buffer is never empty for the calc methods.
        List<GPSInternalWrapper> optimalUpdateList = new ArrayList<>();

        for (GPSInternalWrapper gpsInternalWrapper : mGpsBuffer) {

            // Strictly greater: with currTs 1000 a point at 700 stays and one at 699 goes.
            if (currTs - gpsInternalWrapper.timeStamp > 300) { // 300s 5分钟

                optimalUpdateList.add(gpsInternalWrapper);
            }
        }

        mGpsBuffer.removeAll(optimalUpdateList);
    }

    /**
     * 计算当前的进行gps的融合计算
     */
    private void calcFusedLoc(GPSInternalWrapper gpsInternalWrapper) {

        // Matches the newest point to road links and fills the underscore fields. Steps run in
        // order: fetch links, per-link geometry and summary statistics, observation costs,
        // transition costs from the previous point, Viterbi, heading-based vetoes, position
        // choice, smoothing, bearing correction. Costs are lower-is-better throughout: the best
        // link has the smallest Viterbi value and high observation costs reject a match. The size
        // guard only trips on an empty buffer, which updateGPS's add prevents.
        if (mGpsBuffer.size() <= 0) {

            return;
        }



        int cur_index = mGpsBuffer.size() - 1;

        // 生成查询用的boundary
        int[] boundary4GridIndex = CoordinateUtils
                .genRecBoundary(gpsInternalWrapper.lon, gpsInternalWrapper.lat,200, "gcj");

        // Without a boundary no query can run, so the raw fix becomes the road-fused output;
        // fused_ and matchLink_ are not written and mLastLinkBriefs is not advanced.
        if (null == boundary4GridIndex) {

            mGpsBuffer.get(cur_index).fusion_lon_ = gpsInternalWrapper.lon;
            mGpsBuffer.get(cur_index).fusion_lat_ = gpsInternalWrapper.lat;

            return;
        }

        //  query cache based on grid index. 100ms
        QueryFishboneLatch queryFishboneLatch = new QueryFishboneLatch();
        // A new latch per call is registered before queryCache so the result lands in this call's
        // latch; waitForResult waits at most 100 for the link set.
        fishboneQueryUtils.setQueryListener(queryFishboneLatch);
        fishboneQueryUtils
                .queryCache(boundary4GridIndex[0], boundary4GridIndex[1],
                        boundary4GridIndex[2], boundary4GridIndex[3]);
        LinkBrief[] linkBriefs = queryFishboneLatch.waitForResult(100);

        // Falls back to the raw fix and logs which case happened; the previous link set and the
        // bearing anchor are not updated for this point.
        if (null == linkBriefs || linkBriefs.length <= 0) {
            mGpsBuffer.get(cur_index).fusion_lon_ = gpsInternalWrapper.lon;
            mGpsBuffer.get(cur_index).fusion_lat_ = gpsInternalWrapper.lat;

            if (null != linkBriefs){
                StringUtils.toBamai("flp core link brief count is zero :");
            } else {
                StringUtils.toBamai("flp core link brief is null:");
            }

            return ;
        }

        //筛选当前gps点前60（s）的wifi点
        List<NetLocation> wifiPointBufferSub = new ArrayList<>();
        // Walks newest to oldest, so the subset is in reverse time order. Only the upper bound is
        // checked: a Wi-Fi point stamped later than this GPS point has a negative difference and
        // is kept.
        for (int i = mPolymericWifiBuffer.size() - 1; i >= 0; i--) {
            if (gpsInternalWrapper.timeStamp - mPolymericWifiBuffer.get(i).getTimeStamp() < 60) {
                wifiPointBufferSub.add(mPolymericWifiBuffer.get(i));
            }
        }

        // 缓存的每个link属性计算，在后续过程中复用了
        ArrayList<Float> dists = new ArrayList<Float>();
        ArrayList<Float> vertical_dists = new ArrayList<Float>();
        ArrayList<Float> angle_diffs = new ArrayList<Float>();
        int count_plan = 0;
        // One pass per link fills three lists for percentile statistics and stores each link's
        // geometry by id in point2Links. A duplicate link id overwrites its map entry but still
        // adds list elements.
        for (int i = 0; i < linkBriefs.length; i++) {
            LinkBrief lb = linkBriefs[i];
            // The flag is only ever set here, so it ends true if any queried link meets either
            // condition.
            if (lb.kind == 1024 /*MAIN_SIDE*/ || lb.linkId == 65536) {
                gpsInternalWrapper.isContainMainSideRoad = true;
            }
            Point2Link point2Link = CoordinateUtils.calcPoint2LinkInfo2(lb, gpsInternalWrapper);

            // Only links where notVertical is false contribute to verticalDist50; every link
            // contributes to dists.
            if (!point2Link.notVertical) {
                vertical_dists.add(point2Link.minDistGps);
            }

            dists.add(point2Link.minDistGps);
            // Holds each link's own direction; the differences to the GPS bearing are taken
            // further down.
            angle_diffs.add(point2Link.lineDirection);
            if (lb.isRoutePlan) {
                count_plan++;
            }

            gpsInternalWrapper.point2Links.put(lb.linkId, point2Link);
        }

        if (vertical_dists.size() > 0) {
            Collections.sort(vertical_dists);
            // Percentile by index (int)(size * p) into the ascending list: 5 values give index 2
            // for 0.5 and index 4 for 0.8, one value gives index 0 for both. size * p is always
            // below size, so the index stays in range.
            gpsInternalWrapper.verticalDist50 = vertical_dists.get((int) (vertical_dists.size() * 0.5));
        }

        if (dists.size() > 0) {

            // 计算gps点到link的ds50, ds80，角度差ang50，ang80
            Collections.sort(dists);
            ArrayList<Float> angle_diff_list = new ArrayList<Float>();

            // A bearing of 0 or below is treated as absent, leaving the angle percentiles unset; a
            // fix heading exactly 0 is skipped as well.
            if (gpsInternalWrapper.bearing > 0) {
                for (Float link_angle : angle_diffs) {
                    angle_diff_list.add((float) CoordinateUtils
                            .getAbsDiffAngle(gpsInternalWrapper.bearing, link_angle));
                }
            }
            // Same index rule as verticalDist50, applied to all link distances.
            gpsInternalWrapper.dists50 = dists.get((int) (dists.size() * 0.5));
            gpsInternalWrapper.dists80 = dists.get((int) (dists.size() * 0.8));
            if (angle_diff_list.size() > 0) {
                Collections.sort(angle_diff_list);
                gpsInternalWrapper.angleDiffs50 =
                        angle_diff_list.get((int) (angle_diff_list.size() * 0.5));
                gpsInternalWrapper.angleDiffs80 =
                        angle_diff_list.get((int) (angle_diff_list.size() * 0.8));
            }
            // Share of queried links on the route plan, e.g. 3 of 12 gives 0.25.
            gpsInternalWrapper.planCount = (float) count_plan / linkBriefs.length;
        }

        float speed_gps = gpsInternalWrapper.speed;
        // Speed from displacement over the time gap to the previous buffered point replaces the
        // reported speed; the gap is floored at 1 so equal or out-of-order timestamps cannot
        // divide by zero or flip the sign. Example: 30 apart with equal timestamps gives 30 / 1 =
        // 30.
        if (cur_index >= 1) {
            long time_ = gpsInternalWrapper.timeStamp - mGpsBuffer.get(cur_index - 1).timeStamp;
            if (time_ < 1) time_ = 1;
            speed_gps = (float) CoordinateUtils
                    .calcdistance(gpsInternalWrapper.lon, gpsInternalWrapper.lat,
                            mGpsBuffer.get(cur_index - 1).lon,
                            mGpsBuffer.get(cur_index - 1).lat) / time_;
        }

        GPSInternalWrapper last_point = null;
        if (cur_index >= 1) {
            last_point = mGpsBuffer.get(cur_index - 1);
        }


        // calc current gps observe probability 100ms
        if (gpsInternalWrapper.point2Links != null) {
            // Costs are kept only when non-negative and clipped at 10, so one poor link cannot
            // dominate a path sum. Links without a kept cost are absent from obsMatrix_ and so
            // never reach the top-five selection below.
            for (int i = 0; i < linkBriefs.length; i++) {
                if (gpsInternalWrapper.point2Links.containsKey(linkBriefs[i].linkId)) {
                    float cur_obs_prob = HMMProbability
                            .calcObsProbWifi(last_point, gpsInternalWrapper,
                                    gpsInternalWrapper.point2Links.get(linkBriefs[i].linkId),
                                    wifiPointBufferSub, linkBriefs[i], speed_gps);
                    if (cur_obs_prob >= 0) {
                        if (cur_obs_prob > 10) cur_obs_prob = 10;
                        gpsInternalWrapper.obsMatrix_.put(linkBriefs[i].linkId, cur_obs_prob);
                    }
                }
            }
        }

        // The first point that gets here has no previous link set, so it only seeds
        // mLastLinkBriefs and no transition entries are written for it.
        if (mLastLinkBriefs == null) {
            mLastLinkBriefs = linkBriefs.clone();
        } else {

            //  calc current transfer probability 100ms
            float vdr_ang = 1000; // supposed to be > 360
            // vdr_ang stays 1000 when no usable heading change is known; any value above 360
            // selects the distance-only cost below. With valid VDR changes on both points their
            // sum is used, otherwise only the current one.
            float distance = 0;
            if (last_point != null) {
                CoordinateUtils.getAbsDiffAngle(last_point.bearing, gpsInternalWrapper.bearing);
                // Straight-line distance between the two raw fixes, compared below with the
                // along-road length between the matched projections.
                distance = (float) CoordinateUtils
                        .calcdistance(last_point.lon, last_point.lat, gpsInternalWrapper.lon,
                                gpsInternalWrapper.lat);

                if (last_point.vdrAngleChange <= 360 && gpsInternalWrapper.vdrAngleChange <= 360) {
                    vdr_ang = last_point.vdrAngleChange + gpsInternalWrapper.vdrAngleChange;
                } else if (gpsInternalWrapper.vdrAngleChange <= 360) {
                    vdr_ang = gpsInternalWrapper.vdrAngleChange;
                }
            }

            //上一个点观测概率最优的前5条link
            long[] top_last_obs_links = null;
            // Candidates of the previous point: up to five obsMatrix_ entries in the order
            // MapValueComparator sorts them. This needs the previous point's maps, which updateGPS
            // keeps for exactly one step back.
            if (last_point != null && last_point.obsMatrix_ != null
                    && last_point.obsMatrix_.size() > 0) {
                // min(5, size): three entries give an array of three, so no slot is left holding a
                // zero id.
                int top_count = 5 > last_point.obsMatrix_.size() ?
                        last_point.obsMatrix_.size() : 5;
                top_last_obs_links = new long[top_count];
                int curr_cnt = 0;
                List<Map.Entry<Long, Float>> last_top_obs_linkmap =
                        new ArrayList<Map.Entry<Long, Float>>(last_point.obsMatrix_.entrySet());
                Collections.sort(last_top_obs_linkmap, mMapComparator);
                for (Map.Entry<Long, Float> obs : last_top_obs_linkmap) {
                    top_last_obs_links[curr_cnt] = obs.getKey();
                    curr_cnt++;
                    if (curr_cnt >= top_count) {
                        break;
                    }
                }
            }

            //当前点观测概率最优的前5条link
            long[] top_obs_links = null;
            if (gpsInternalWrapper.obsMatrix_ != null &&
                    gpsInternalWrapper.obsMatrix_.size() > 0) {
                int top_count = 5 > gpsInternalWrapper.obsMatrix_.size() ? gpsInternalWrapper.obsMatrix_.size() : 5;
                top_obs_links = new long[top_count];
                int curr_cnt = 0;
                List<Map.Entry<Long, Float>> top_obs_linkmap =
                        new ArrayList<Map.Entry<Long, Float>>(gpsInternalWrapper.obsMatrix_.entrySet());
                Collections.sort(top_obs_linkmap, mMapComparator);
                for (Map.Entry<Long, Float> obs : top_obs_linkmap) {
                    top_obs_links[curr_cnt] = obs.getKey();
                    curr_cnt++;
                    if (curr_cnt >= top_count) {
                        break;
                    }
                }
            }

            // Transitions need candidates on both sides; otherwise transMatrix_ gets nothing and
            // only the link set advances.
            if (top_last_obs_links != null && top_obs_links != null) {

                // trans_probs is indexed [previous candidate][current candidate], matching the j
                // and i loops below, and its values are used as lengths.
                int[][] trans_probs = HMMProbability.calcTransProbability(mLastLinkBriefs, linkBriefs,
                        top_last_obs_links, top_obs_links);

                if (trans_probs != null) {
                    for (int i = 0; i < top_obs_links.length; i++) {
                        long this_link_id = top_obs_links[i];
                        Point2Link this_p2link = gpsInternalWrapper.point2Links.get(this_link_id);
                        if (this_p2link == null) {
                            continue;
                        }
                        // Distance along the link to the projection: distance to the closest
                        // vertex plus the fraction beyond it, truncated to int.
                        int this_legth = (int) (this_p2link.distOfClosedIndex + this_p2link.distFraction);
                        for (int j = 0; j < top_last_obs_links.length; j++) {
                            long last_link_id = top_last_obs_links[j];
                            Point2Link last_p2link = last_point.point2Links.get(last_link_id);
                            if (last_p2link == null) {
                                continue;
                            }
                            int last_legth = (int) (last_p2link.distOfClosedIndex + last_p2link.distFraction);
                            // Road length between the two projections: the link-to-link value
                            // minus how far the previous point already was along its link, plus
                            // how far the current point is along its own. Example: 120 - 30 + 10 =
                            // 100; against a straight distance of 95 the mismatch is 5.
                            int last_trans_leng_ = (int) (trans_probs[j][i] - last_legth + this_legth);
                            int delta_legth = Math.abs((int) (last_trans_leng_ - distance));
                            Map<Long, Float> cur_trans = gpsInternalWrapper.transMatrix_.get(this_link_id);
                            if (cur_trans == null) {
                                cur_trans = new HashMap<Long, Float>();
                            }

                            // Without a heading change the cost is the length mismatch scaled by
                            // 110, so a mismatch of 5 costs about 0.045.
                            if(vdr_ang > 360) {
                                cur_trans.put(last_link_id, (float) (delta_legth / 110.));
                            } else {
                                // With a heading change two likelihoods are blended: how well the
                                // link-direction change matches vdr_ang (scale 10) and the length
                                // mismatch (scale 110), weighted 0.3 and 0.7, then turned into a
                                // cost by negative log. Example: link turn 15 against vdr 5 gives
                                // exp(-1) = 0.368, mismatch 5 gives 0.956, blend 0.780, cost about
                                // 0.249.
                                float ang_trans_prob = (float) Math.exp(
                                        0 - Math.abs(CoordinateUtils.subAngle(last_p2link.lineDirection,
                                                this_p2link.lineDirection) - vdr_ang) / 10.);
                                float dist_trans_prob = (float) Math.exp(0 - Math.abs(delta_legth / 110.));
                                float tns_prob = (float) (-Math.log(
                                        ang_trans_prob * 0.3 + dist_trans_prob * 0.7));
                                cur_trans.put(last_link_id, tns_prob);
                            }

                            // transMatrix_ maps a current link id to a map from previous link id
                            // to cost; re-putting after each j keeps the same inner map.
                            gpsInternalWrapper.transMatrix_.put(this_link_id, cur_trans);
                        }
                    }
                }
            }
            mLastLinkBriefs = null;
            // A copy of this call's array becomes the previous link set for the next point's
            // transitions.
            mLastLinkBriefs = linkBriefs.clone();
        }

        // calc viterbi
        HMMProbability.calcViterbiWifi(last_point, gpsInternalWrapper);

        // find the best link of current gps point
        Long optimal_linkId = null;

        // Lowest accumulated Viterbi value wins; on ties the first entry in map iteration order is
        // kept, and an empty map leaves the id null.
        float minVtb = Float.MAX_VALUE;
        for (Map.Entry<Long, Float> linkVtb : gpsInternalWrapper.viterbi_.entrySet()) {
            if (linkVtb.getValue() < minVtb) {
                minVtb = linkVtb.getValue();
                optimal_linkId = linkVtb.getKey();
            }
        }

        //保存未融合前的最优路网link id
        Long optimal_linkId_not_fused = optimal_linkId;

        // 保存匹配到的link信息
        if (optimal_linkId != null) {

            //触发没有融合成功的条件
            if (gpsInternalWrapper.obsMatrix_.get(optimal_linkId) > 1.5) {

                // A path ending on a link whose own observation cost exceeds 1.5 is not trusted;
                // the id is dropped, but the unfused id still drives the bearing step, and the
                // listener is not called on this branch.
                optimal_linkId = null;

            } else {

                // Geometry of the chosen link; all three vetoes below compare against its
                // direction and distance.
                Point2Link point2Link = gpsInternalWrapper.point2Links.get(optimal_linkId);

                //基于vdr角度变化 来优化无法融合问题
                if (null != mNoFusionInfoList && mNoFusionInfoList.size() > 0) {

                    // Veto 1: walks the heading list from newest, summing VDR changes until the
                    // sum passes 40; count is then how many points back that turn started, with 1
                    // meaning the current point. If the point that far back matched a link whose
                    // direction is within 20 of the current link, the vehicle turned while the
                    // road did not, so the match is rejected. Only the first point where the sum
                    // passes 40 is tested.
                    float currVdrAngleChangeAll = 0f;

                    int count = 0;

                    for (int i = mNoFusionInfoList.size() - 1; i >= 0; i--) {

                        currVdrAngleChangeAll += mNoFusionInfoList.get(i).getVdrAngleChange();
                        count += 1;

                        if (currVdrAngleChangeAll > 40 && mGpsBuffer.size() >= count) {

                            GPSInternalWrapper curGpsPoint2 = mGpsBuffer.get(mGpsBuffer.size() - count);
                            // Returns null when that point's point2Links were cleared or it has no
                            // matchLink_; nothing is vetoed then, but the loop still stops.
                            Point2Link point2Link2 = getMatchLinkInfo(curGpsPoint2);

                            if (null != point2Link2 && Math.abs(point2Link2.lineDirection - point2Link.lineDirection) < 20f) {

                                // Each veto records a tracking event with the values that
                                // triggered it before clearing the id.
                                Map<String, Object> eventBodyMap3 = new HashMap<>();
                                eventBodyMap3.put("vdr_sum", String.valueOf(currVdrAngleChangeAll));
                                eventBodyMap3.put("vdr_point_count", String.valueOf(count));
                                eventBodyMap3.put("link_turn_direction", String.valueOf(point2Link2.lineDirection));
                                eventBodyMap3.put("link_match_direction", String.valueOf(point2Link.lineDirection));
                                OmegaSDK.trackEvent("no_fusion_by_link_direction", eventBodyMap3);
                                optimal_linkId = null;
                            }

                            break;
                        }
                    }
                }

                //vdr角度变化与gps bearing、局部方向角变化一致时，判断是否偏离匹配的link
                if (optimal_linkId != null && null != mNoFusionInfoList && mNoFusionInfoList.size() > 8) {

                    float gpsAngleChangeAll = 0f;
                    float vdrAngleChangeAll = 0f;
                    float locAngleChangeAll = 0f;

                    // Starts at size - 2 so i + 1 is always a valid later entry; the later entry's
                    // VDR change covers the step between the pair.
                    for (int i = mNoFusionInfoList.size() - 2; i >= 0; i--) {

                        NoFusionInfo currNoFusionInfo = mNoFusionInfoList.get(i);
                        NoFusionInfo currNoFusionInfo2 = mNoFusionInfoList.get(i + 1);

                        vdrAngleChangeAll += currNoFusionInfo2.getVdrAngleChange();

                        gpsAngleChangeAll += CoordinateUtils.subAngle(currNoFusionInfo.getGpsBearing(), currNoFusionInfo2.getGpsBearing());
                        locAngleChangeAll += CoordinateUtils.subAngle(currNoFusionInfo.getLocDirection(), currNoFusionInfo2.getLocDirection());
                    }

                    if ((Math.abs(vdrAngleChangeAll - gpsAngleChangeAll) < 10) && Math.abs(vdrAngleChangeAll - locAngleChangeAll) < 10
                            && CoordinateUtils.getAbsDiffAngle(point2Link.lineDirection, gpsInternalWrapper.bearing) > 20f
                            && point2Link.minDistGps > 15) {


                        Map<String, Object> eventBodyMap4 = new HashMap<>();
                        eventBodyMap4.put("vdr_sum", String.valueOf(vdrAngleChangeAll));
                        eventBodyMap4.put("loc_sum", String.valueOf(locAngleChangeAll));
                        eventBodyMap4.put("bearing_sum", String.valueOf(gpsAngleChangeAll));
                        eventBodyMap4.put("bearing", String.valueOf(gpsInternalWrapper.bearing));
                        eventBodyMap4.put("line_direction", String.valueOf(point2Link.lineDirection));
                        eventBodyMap4.put("min_dist", String.valueOf(point2Link.minDistGps));
                        OmegaSDK.trackEvent("no_fusion_by_vdr_angle", eventBodyMap4);
                        optimal_linkId = null;
                    }
                }

                //没有vdr角度数据时，判断gps bearing是否稳定地偏离匹配的link
                if (optimal_linkId != null && (null == mNoFusionInfoList || mNoFusionInfoList.isEmpty())) {

                    int iterItem = mGpsBuffer.size() - 1;
                    // Float.MIN_VALUE is the smallest positive float; only bearings above 3 reach
                    // the max, so it is replaced whenever count5 is positive.
                    float maxBearing = Float.MIN_VALUE;
                    float minBearing = Float.MAX_VALUE;
                    int maxCount = 7;
                    int count4 = 0;
                    int count5 = 0;

                    while (iterItem >= 1 && count4 < maxCount) {

                        GPSInternalWrapper gpsItem1 = mGpsBuffer.get(iterItem - 1);
                        GPSInternalWrapper gpsItem2 = mGpsBuffer.get(iterItem);

                        if (gpsItem2.bearing > 3) {

                            boolean flag1 = CoordinateUtils.getAbsDiffAngle(point2Link.lineDirection, gpsItem2.bearing) > 40;
                            boolean flag2 = Math.abs(gpsItem2.bearing - gpsItem1.bearing) < 10;

                            if (flag1 && flag2) {

                                maxBearing = Math.max(maxBearing, gpsItem2.bearing);
                                minBearing = Math.min(minBearing, gpsItem2.bearing);
                                count5 += 1;
                            }
                        }

                        iterItem -= 1;
                        count4 += 1;
                    }

                    if (count5 > 5) {

                        Map<String, Object> eventBodyMap5 = new HashMap<>();
                        eventBodyMap5.put("max_gps_bearing", String.valueOf(maxBearing));
                        eventBodyMap5.put("min_gps_bearing", String.valueOf(minBearing));
                        eventBodyMap5.put("link_match_direction", String.valueOf(point2Link.lineDirection));
                        OmegaSDK.trackEvent("no_fusion_by_gps_bearing", eventBodyMap5);
                        optimal_linkId = null;
                    }
                }

                // Fires once per point vetoed by any of the three checks above.
                if (optimal_linkId == null) {
                    if (mListener != null) {
                        mListener.onCanNotFusion();
                    } else {
                        StringUtils.toBamai("[FLP] --> no fusion listener is null");
                    }
                }

            }

            // Evaluated for the unfused id whether or not a veto fired. A cost under 0.1 replaces
            // the Viterbi map with the observation map, so the next point's path costs start from
            // observation costs alone; both fields then refer to the same map object.
            if (gpsInternalWrapper.obsMatrix_.get(optimal_linkId_not_fused) < 0.1) {
                gpsInternalWrapper.viterbi_ = gpsInternalWrapper.obsMatrix_;
            }


        }

        // 当满足融合条件后，设置融合成功。
        //所以最优Linkid为空的情况有可能是，gps受影响较小或者是没有算出合理的linkid
        if (optimal_linkId != null) {

            // fused_ is set first and cleared again below when the fix is already within
            // retainDist of the link.
            gpsInternalWrapper.fused_ = true;

            Point2Link point2Link = gpsInternalWrapper.point2Links.get(optimal_linkId);

            // A very confident match (cost under 0.2) caps the reported accuracy at 20; larger
            // values are lowered, smaller ones untouched.
            if (gpsInternalWrapper.obsMatrix_.get(optimal_linkId) < 0.2) {
                if (gpsInternalWrapper.accuracy > 20) {
                    gpsInternalWrapper.accuracy = 20;
                }
            }
            //计算最终的融合位置值
            if (point2Link.minDistGps > gpsInternalWrapper.retainDist) {
                // Snaps to the closest projection only when the fix lies farther than retainDist
                // from the link; closer fixes keep their raw coordinates and count as not fused.
                gpsInternalWrapper.fusion_lon_ = point2Link.closeProjLon;
                gpsInternalWrapper.fusion_lat_ = point2Link.closeProjLat;

            } else {
                gpsInternalWrapper.fusion_lon_ = gpsInternalWrapper.lon;
                gpsInternalWrapper.fusion_lat_ = gpsInternalWrapper.lat;
                gpsInternalWrapper.fused_ = false;
            }
        }

        // Covers both an empty Viterbi result and a vetoed match.
        if (optimal_linkId == null) {
            gpsInternalWrapper.fusion_lon_ = gpsInternalWrapper.lon;
            gpsInternalWrapper.fusion_lat_ = gpsInternalWrapper.lat;
            gpsInternalWrapper.fused_ = false;
        }

        //进行不融合的拉点控制 / 融合点异常大的异常 之类的检测
        smooth_(cur_index, gpsInternalWrapper, speed_gps);

        //修正gps输出的bearing
        if (null != optimal_linkId_not_fused) {

            // Uses the link chosen before the vetoes, so a rejected match can still correct the
            // bearing; its observation cost serves as the confidence.
            Point2Link point2Link_not_fused = gpsInternalWrapper.point2Links.get(optimal_linkId_not_fused);

            fixOutputBearing(gpsInternalWrapper, point2Link_not_fused,
                    gpsInternalWrapper.obsMatrix_.get(optimal_linkId_not_fused));
        }

        //记录本次gps点计算的匹配结果值
        gpsInternalWrapper.matchLink_ = optimal_linkId;

        //更新缓存中的当前点
        mGpsBuffer.set(mGpsBuffer.size() - 1, gpsInternalWrapper);

    }


    /**
     * 根据匹配的link方向和vdr角度变化，在短时间内修正输出的bearing
     */
    private void fixOutputBearing(GPSInternalWrapper gpsInternalWrapper, Point2Link point2Link, float fixConf) {

        // Lower fixConf means higher confidence. Above 4 the accuracy is raised to at least 20; at
        // or below 0.1 the link direction becomes the bearing anchor; afterwards the VDR changes
        // accumulated since the anchor rotate the bearing, for at most 60 after it was set.
        if (fixConf > 4) {
            //精度至少为20
            if (gpsInternalWrapper.accuracy < 20) {
                gpsInternalWrapper.accuracy = 20;
            }
        }

        if (fixConf <= 0.1) {
            // A new anchor is taken when none is active, when the active one is older than 30, or
            // when this match is more confident. Example: an anchor at cost 0.08 set 10 earlier is
            // replaced by cost 0.05 but not by 0.09.
            if (mFixDirection < 0 ||
                    (mFixDirection >= 0
                            && (gpsInternalWrapper.timeStamp - mLastFixTs > 30 || fixConf < mLastFixConf))) {
                mFixDirection = point2Link.lineDirection;
                mLastFixConf = fixConf;
                mLastFixTs = gpsInternalWrapper.timeStamp;
                mFixVdrChanges.clear();
                // The bearing is set directly on the anchoring call; the elapsed time is then 0,
                // so neither branch below runs.
                gpsInternalWrapper.bearing = mFixDirection;
                mVdrChangeCnt = 0;
            }
        }

        // Anchors expire after 60. With no anchor mLastFixTs is -1, so for any timestamp above 59
        // this branch resets the already empty state on each call.
        if (gpsInternalWrapper.timeStamp - mLastFixTs > 60) {
            mFixDirection = -1f;
            mLastFixConf = -1f;
            mLastFixTs = -1;
            mFixVdrChanges.clear();
            mVdrChangeCnt = 0;
        } else if (gpsInternalWrapper.timeStamp - mLastFixTs > 0) {
            //修正bearing 60（s）以内都是有效的 -- 此时需要继续得到vdr角度变化连续性
            if (mFixDirection >= 0) {
                // An invalid VDR change ends the anchor, since the accumulated rotation would no
                // longer be complete.
                if (gpsInternalWrapper.vdrAngleChange <= 360) {

                    mFixVdrChanges.add(gpsInternalWrapper.vdrAngleChange);
                    mVdrChangeCnt += 1;
                } else {
                    mFixDirection = -1f;
                    mLastFixConf = -1f;
                    mLastFixTs = -1;
                    mFixVdrChanges.clear();
                    mVdrChangeCnt = 0;
                }
            }

            // With no active anchor the bearing is left as reported.
            if (mFixDirection < 0 || mFixVdrChanges.size() != mVdrChangeCnt) {
                //只要有一个时间点out bound，就无法再去修正bearing
                return;
            }

            float tmpVdrAngleChange = 0f;
            for (Float aFloat : mFixVdrChanges) {
                tmpVdrAngleChange += aFloat;
            }

            // Bearing = anchor plus the summed changes, through addAngle. Example: anchor 90 with
            // changes 5, -3 and 10 gives 102.
            gpsInternalWrapper.bearing = (float) CoordinateUtils.addAngle(mFixDirection, tmpVdrAngleChange);
        }
    }

    /**
     * 静默计算虚拟路网融合位置
     */
    private void calc_virtual_link_fused(GPSInternalWrapper gpsInternalWrapper) {

        // Matches the newest point against the Wi-Fi virtual road net and fills the non-underscore
        // fields (fusion_lon, fusion_lat, fused, matchLink, smoothLink). It either hands the
        // buffer to the time tunnel or builds candidate sets around the previous and current point
        // and runs transition, observation and Viterbi steps, then picks the best link, runs a
        // sequence of checks that clear or set fused, and smooths. calcFusedLoc runs afterwards on
        // the same wrapper and does not read these fields.
        int cur_index = mGpsBuffer.size() - 1;

        /**
         * 上游wifi点未积累到足够的数量，用gps 原始点作为输出替代
         */
        if (mPolymericWifiBuffer.size() <= 1) { //减少无谓的计算，若wifi过少就不去构造对应的虚拟路网

            // With one or no aggregated Wi-Fi point the raw fix is copied through and fused is not
            // written.
            mGpsBuffer.get(cur_index).fusion_lon = gpsInternalWrapper.lon;
            mGpsBuffer.get(cur_index).fusion_lat = gpsInternalWrapper.lat;

        } else {

            GPSInternalWrapper curGpsPoint = mGpsBuffer.get(mGpsBuffer.size() - 1);

            /**
             * 上两点中wifi发生突跳变化
             */
            NetLocation netLocation = mTimeTunnel.checkChange(mPolymericWifiBuffer);

            // A jump is only acted on when virtual links exist; otherwise the normal path runs.
            if (netLocation != null && mVirtualRoadNet.size() > 0) { //上两点中wifi发生突跳变化

                /*利用time tunnel*/
                mTimeTunnel.inTimeTunnel(mGpsBuffer, mVirtualRoadNet, netLocation);

            } else { //上两点中wifi未发生突跳变化

                // The normal path needs a previous point; for the first buffered point nothing is
                // computed and viterbi keeps what the wrapper already holds.
                if (cur_index >= 1) {
                    GPSInternalWrapper gpsPoint = mGpsBuffer.get(cur_index - 1);

                    /*组建虚拟路网*/
                    Map<String, VirtualLink> virtualNetResultPrevLocation = new HashMap<String, VirtualLink>();
                    Map<String, VirtualLink> virtualNetResultCurrentLocation = new HashMap<String, VirtualLink>();

                    for (Map.Entry<String, VirtualLink> virtualLinkEntry : mVirtualRoadNet.entrySet()) {

                        // Links stamped from 0 up to under 60 before the previous point become
                        // previous candidates; links within 60 either side of the current point
                        // become current candidates. A link can be in both sets.
                        if (gpsPoint != null && (gpsPoint.timeStamp - virtualLinkEntry.getValue().timeStamp) >= 0 &&
                                (gpsPoint.timeStamp - virtualLinkEntry.getValue().timeStamp) < 60) { //前一个gps数据匹配到的有效虚拟道路数据

                            virtualNetResultPrevLocation.put(virtualLinkEntry.getKey(), virtualLinkEntry.getValue());
                        }
                        if (Math.abs(gpsInternalWrapper.timeStamp - virtualLinkEntry.getValue().timeStamp) < 60) { //当前gps点位置附近的有效虚拟路网数据

                            virtualNetResultCurrentLocation.put(virtualLinkEntry.getKey(), virtualLinkEntry.getValue());
                        }
                    }

                    /*根据转移概率计算公式：Ptans, 计算当前gps输出点，于转移矩阵状态*/
                    if (virtualNetResultPrevLocation.size() > 0 && virtualNetResultCurrentLocation.size() > 0) {
                        //计算当前点的转移矩阵
                        HMMProbability.calcTransProbability(mGpsBuffer, virtualNetResultPrevLocation, virtualNetResultCurrentLocation, cur_index);
                    } else {

                        // Without candidates on both sides the current point gets no transition
                        // entries.
                        curGpsPoint.transMatrix.clear();
                    }

                    /*根据观测概率计算公式：Pobs, 计算当前gps输出点，于转移矩阵状态*/
                    HMMProbability.calcObsProbability(mGpsBuffer, virtualNetResultCurrentLocation, cur_index);

                    /*用最新点的观察概率和转移概率 求解最新点于各维比特路网的最短路径的极小值*/
                    HMMProbability.calcViterbi(mGpsBuffer, cur_index);
                }
            }


            /*求取最好的匹配结果*/
            String v_best_id = "";
            // Best link = smallest Viterbi value; an empty id string means no candidate.
            float minVtb = Float.MAX_VALUE;
            for (Map.Entry<String, Float> linkVtb : curGpsPoint.viterbi.entrySet()) {

                if (linkVtb.getValue() < minVtb) {
                    minVtb = linkVtb.getValue();
                    v_best_id = linkVtb.getKey();
                }
            }

            double[] smoothPoint = {0, 0};


            /*根据最优的虚拟路网label，进行当前位置投影点的计算*/
            if (v_best_id.isEmpty()) {

                curGpsPoint.fused = false;
                curGpsPoint.fusion_lon = curGpsPoint.lon;
                curGpsPoint.fusion_lat = curGpsPoint.lat;
            } else {


                //记录最小极值的link和对应投影点
                curGpsPoint.matchLink = mVirtualRoadNet.get(v_best_id);
                double[] proj = CoordinateUtils.getGpsProjPoint2Link(curGpsPoint, mVirtualRoadNet.get(v_best_id));

                // A projection identical to the raw fix is treated as a failed projection, so the
                // point is not fused though matchLink is still recorded.
                if (proj[0] == curGpsPoint.lon && proj[1] == curGpsPoint.lat) {//防止匹配不合理的

                    curGpsPoint.fused = false;

                } else {
                    curGpsPoint.fused = true;
                    curGpsPoint.smoothLink = mVirtualRoadNet.get(v_best_id);
                }

                GPSInternalWrapper lastGpsPoint = null;
                VirtualLink matchLink = null;
                if (cur_index >= 1) {

                    lastGpsPoint = mGpsBuffer.get(cur_index - 1);

                    matchLink = lastGpsPoint.matchLink;

                    if (null != matchLink) {

                        // Rejects a sharp rise: if the accumulated Viterbi value grew by more than
                        // 1 from the previous point's match, e.g. 2.3 after 1.1, fused is cleared.
                        if (lastGpsPoint.viterbi.containsKey(matchLink.linkId)
                                && curGpsPoint.viterbi.containsKey(v_best_id)) {

                            float e = curGpsPoint.viterbi.get(v_best_id) - lastGpsPoint.viterbi.get(matchLink.linkId);

                            if (e > 1f) {

                                curGpsPoint.fused = false;
                            }
                        }
                    }
                }

                //输入的obsmatrix概率值较大时不做虚拟路网融合
                if (curGpsPoint.obsMatrix.containsKey(v_best_id)) {
                    // A weak observation (cost above 0.5) for the chosen link blocks fusion.
                    if (curGpsPoint.obsMatrix.get(v_best_id) > 0.5) {
                        curGpsPoint.fused = false;
                    }
                }

                if (null != lastGpsPoint && null != matchLink) {

                    // lastProj projects the current fix onto its matched link; deltaDisProj is how
                    // far that lies from the previous raw fix and deltaDis_ how far the raw fix
                    // moved. A raw move of at most 40 paired with a projection at least 70 away
                    // marks a snap to a distant part of a link.
                    double[] lastProj = CoordinateUtils.getGpsProjPoint2Link(curGpsPoint, curGpsPoint.matchLink);
                    double deltaDisProj = CoordinateUtils.calcdistance(lastGpsPoint.lon, lastGpsPoint.lat, lastProj[0], lastProj[1]);
                    double deltaDis_ = CoordinateUtils.calcdistance(curGpsPoint.lon, curGpsPoint.lat, lastGpsPoint.lon, lastGpsPoint.lat);

                    //counter case 1
                    if (deltaDis_ <= 40 && deltaDisProj >= 70 && (curGpsPoint.matchLink.linkId.equals(lastGpsPoint.matchLink.linkId))) {
                        curGpsPoint.fused = false;
                    }

                    //counter case 2，若当前帧的虚拟路网和前一帧的虚拟路网link不一致 && 起点时间相同，则不进行融合操作
                    if (deltaDis_ < 40 && deltaDisProj >= 70 && (!curGpsPoint.matchLink.linkId.equals(lastGpsPoint.matchLink.linkId))
                            && (curGpsPoint.matchLink.sNode.getTimeStamp() == lastGpsPoint.matchLink.sNode.getTimeStamp())) {
                        // Same test across a link change, rejected only when both links start at
                        // the same timestamp; here the raw move must be strictly under 40.
                        curGpsPoint.fused = false;
                    }

                }

                //counter case 3
                double accurLevel = 0.7;
                // Case 3 can set fused back to true after earlier rules cleared it: direction
                // within 20 of the bearing, speed above 3 and observation cost under 0.7. Cases 4
                // to 6 can still clear it again.
                if (CoordinateUtils.getAbsDiffAngle(curGpsPoint.matchLink.direction, curGpsPoint.bearing) < 20 && curGpsPoint.speed > 3
                        && curGpsPoint.obsMatrix.get(curGpsPoint.matchLink.linkId) < accurLevel) {
                    curGpsPoint.fused = true;
                }

                //counter case 4
                long curMatchLinkTime = 0;

                //默认赋予当前标签链接路网的起点时间
                curMatchLinkTime = curGpsPoint.matchLink.sNode.getTimeStamp();

                // 若eNode时间有效，替换
                if (curGpsPoint.matchLink.eNode.tsIsValid()) {


                    curMatchLinkTime = curGpsPoint.matchLink.eNode.getTimeStamp();
                }


                // The link time is its end node's timestamp when valid, else its start node's. A
                // point more than 45 later with cost above 0.3 is not fused: e.g. link time 100,
                // point 150, cost 0.4.
                if (curGpsPoint.timeStamp - curMatchLinkTime > 45 && curGpsPoint.obsMatrix.get(curGpsPoint.matchLink.linkId) > 0.3) {
                    curGpsPoint.fused = false;
                }

                //counter case 5 找出最近120s内距离最新wifi点最近的gps点，若该点时间过早则不进行融合处理
                NetLocation lastWifiPoint = mPolymericWifiBuffer.get(mPolymericWifiBuffer.size() - 1);


                // Among points no more than 120 older than the current one, find the one nearest
                // the newest Wi-Fi point; older points are skipped without ending the loop. If
                // that nearest point is more than 80 older than the current point, fusion is
                // cleared.
                double minDeltaDis = Double.MAX_VALUE;
                // Holds a buffer index, cast back to int when used; starts at the current point.
                double lastWifiTimeInOut = cur_index; // 默认取最新的gps点
                for (int i = cur_index; i >= 0; i--) {

                    GPSInternalWrapper tmpPoint = mGpsBuffer.get(i);
                    double tmpDeltaDis = 0;

                    if (curGpsPoint.timeStamp - tmpPoint.timeStamp <= 120) {
                        tmpDeltaDis = CoordinateUtils
                                .calcdistance(lastWifiPoint.getLon(), lastWifiPoint.getLat(), tmpPoint.lon, tmpPoint.lat);


                        if (tmpDeltaDis < minDeltaDis) {

                            minDeltaDis = tmpDeltaDis;
                            lastWifiTimeInOut = i;
                        }

                    }
                }

                if (curGpsPoint.timeStamp - mGpsBuffer.get((int) lastWifiTimeInOut).timeStamp > 80) {
                    curGpsPoint.fused = false;
                }

                //counter case 6 查看当前匹配link时间之后的gps点中有多少点匹配到更晚的虚拟路网，如果比阈值5大 则不进行融合处理
                int outHmmPoint = 0;
                // Walks back through earlier points stamped after the current link time, stopping
                // at the first one that is not, and counts those matched to a link timed later
                // than the current one. More than five such points clear fusion.
                if (cur_index > 1) {
                    for (int i = cur_index - 1; i >= 0; i--) {

                        if (mGpsBuffer.get(i).timeStamp - curMatchLinkTime > 0) {
                            if (mGpsBuffer.get(i).matchLink != null && !mGpsBuffer.get(i).matchLink.linkId.equals("")) {
                                long futureMatchLinkTime = 0;
                                futureMatchLinkTime = mGpsBuffer.get(i).matchLink.sNode.getTimeStamp();

                                if (mGpsBuffer.get(i).matchLink.eNode.tsIsValid()) {

                                    futureMatchLinkTime = mGpsBuffer.get(i).matchLink.eNode.getTimeStamp();
                                }

                                if (futureMatchLinkTime > curMatchLinkTime) {
                                    outHmmPoint += 1;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }

                if (outHmmPoint > 5) {
                    curGpsPoint.fused = false;
                }

                /*平滑操作，根据上面计算的结果，需要对点进行平滑，决定其是否直接取上一点的融合位置*/
                if (cur_index > 2) {
                    // Needs three earlier points. belta2 is the heading from two points back to
                    // the previous point, belta1 from the previous point to the new projection;
                    // when speed is above 2, both headings are positive and the fused position
                    // would move over 40, a turn of more than 100 between them clears fusion.
                    GPSInternalWrapper lastPoint = mGpsBuffer.get(cur_index - 1);
                    GPSInternalWrapper lastLastPoint = mGpsBuffer.get(cur_index - 2);

                    double belta2 = CoordinateUtils
                            .computeLocAngle(lastLastPoint.lon, lastLastPoint.lat, lastPoint.lon, lastPoint.lat);
                    double belta1 = CoordinateUtils
                            .computeLocAngle(lastPoint.lon, lastPoint.lat, proj[0], proj[1]);
                    double horizonDist_ = CoordinateUtils
                            .calcdistance(lastPoint.fusion_lon, lastPoint.fusion_lat, proj[0], proj[1]);

                    if (curGpsPoint.speed > 2 && belta2 > 0 && belta1 > 0 && horizonDist_ > 40) {

                        if (CoordinateUtils.getAbsDiffAngle(belta2, belta1) > 100) {
                            curGpsPoint.fused = false;
                        }

                    }
                }

                // Turns the fused flag and projection into the final fusion_lon and fusion_lat.
                smooth(curGpsPoint, lastGpsPoint, proj);
            }

            // Runs on every path through this branch, including the no-match case: a fused
            // position within 20 of the raw fix is reset to raw and fused cleared, so on leaving
            // here fused is true only for corrections of at least 20.
            if (CoordinateUtils.calcdistance(curGpsPoint.lon, curGpsPoint.lat,
                    curGpsPoint.fusion_lon, curGpsPoint.fusion_lat) < 20) {
                curGpsPoint.fused = false;
                curGpsPoint.fusion_lon = curGpsPoint.lon;
                curGpsPoint.fusion_lat = curGpsPoint.lat;
            }

            mGpsBuffer.set(cur_index, curGpsPoint);
        }
    }

    //虚拟路网融合点的平滑处理
    private void smooth(GPSInternalWrapper curPoint, GPSInternalWrapper lastPoint, double[] sPoint) {

        // Sets fusion_lon and fusion_lat for the virtual-link result. A fused point takes the
        // projection and may be pulled back toward its raw fix; an unfused point may be carried
        // along from the previous fused position for a few points, with smoothCount as a
        // countdown.
        VirtualLink mainLink = curPoint.matchLink;
        VirtualLink mainLinkLast = lastPoint.matchLink;

        if (curPoint.fused) {

            curPoint.fusion_lon = sPoint[0];
            curPoint.fusion_lat = sPoint[1];

            // Damping applies only when the previous point was fused on the same link.
            if (lastPoint.fused && mainLink.linkId.equals(mainLinkLast.linkId)) {

                double lastGpsFusion = CoordinateUtils.calcdistance(lastPoint.lon, lastPoint.lat, lastPoint.fusion_lon, lastPoint.fusion_lat);
                double currGpsFusion = CoordinateUtils
                        .calcdistance(curPoint.lon, curPoint.lat, curPoint.fusion_lon, curPoint.fusion_lat);

                double currAngleDiff = CoordinateUtils.getAbsDiffAngle(mainLink.direction, curPoint.bearing);
                double lastAngleDiff = CoordinateUtils.getAbsDiffAngle(mainLinkLast.direction, lastPoint.bearing);

                // When the offset from raw grows and the current observation cost is higher than
                // the previous one, the point goes part of the way from raw to projection: ratio =
                // 0.5 + 0.5 * last / current. Example: offsets 20 and 40 give 0.75, three quarters
                // of the way.
                if (currGpsFusion > lastGpsFusion
                        && (lastPoint.obsMatrix.get(mainLink.linkId)
                        < curPoint.obsMatrix.get(mainLink.linkId))) {

                    double tmpRatio = (lastGpsFusion / currGpsFusion) * 0.5 + 0.5;
                    curPoint.fusion_lon = curPoint.lon + tmpRatio * (curPoint.fusion_lon - curPoint.lon);
                    curPoint.fusion_lat = curPoint.lat + tmpRatio * (curPoint.fusion_lat - curPoint.lat);

                }  else if (((currAngleDiff - lastAngleDiff) > 10) && currAngleDiff > 40
                        && curPoint.speed < 3 && curPoint.speed > 1
                        ) {
                    // Otherwise, if the bearing drifted over 10 further from the link, is now over
                    // 40 off, and speed is between 1 and 3, the point goes 80 percent of the way
                    // from its raw fix toward the previous fused position.
                    curPoint.fusion_lon = curPoint.lon + 0.8 * (lastPoint.fusion_lon - curPoint.lon);
                    curPoint.fusion_lat = curPoint.lat + 0.8 * (lastPoint.fusion_lat - curPoint.lat);
                }

            }
        } else {

            // 未融合时，根据与上一个点的距离，沿gps位移从上一个融合点推算当前位置
            double belta_ = CoordinateUtils
                    .computeLocAngle(lastPoint.lon, lastPoint.lat, curPoint.lon, curPoint.lat);

            // Unfused: the raw displacement from the previous fix is applied from the previous
            // fused position, but only within a countdown started by a fused point.
            double deltaLL_ = CoordinateUtils.calcdistance(lastPoint.lon, lastPoint.lat, curPoint.lon, curPoint.lat);

            // Beyond 60 the full displacement is added; sin of the heading gives dx and cos gives
            // dy, so a heading of 90 puts the whole distance into dx.
            if (deltaLL_ > 60) {
                if (belta_ < 0) {
                    belta_ = curPoint.bearing;
                }

                double temp_ = CoordinateUtils.calcdistance(lastPoint.lon, lastPoint.lat, curPoint.lon, curPoint.lat);

                double dx = temp_ * Math.sin(Math.toRadians(belta_));
                double dy = temp_ * Math.cos(Math.toRadians(belta_));

                double[] gcj = CoordinateUtils.xy2Lonlat(lastPoint.fusion_lon, lastPoint.fusion_lat, dx, dy);

                // After a fused point the countdown starts at 4 and each later carried point takes
                // one less; a point whose predecessor is at 0 is not carried. Example: five
                // unfused points after a fused one get 4, 3, 2, 1, 0, and the sixth keeps its own
                // position.
                if (lastPoint.fused) {
                    curPoint.smoothCount = 4;
                    curPoint.fusion_lon = gcj[0];
                    curPoint.fusion_lat = gcj[1];
                } else {
                    if (lastPoint.smoothCount > 0) {
                        curPoint.smoothCount = lastPoint.smoothCount - 1;
                        curPoint.fusion_lon = gcj[0];
                        curPoint.fusion_lat = gcj[1];
                    }
                }

            } else if (deltaLL_ < 30) {

                // Under 30 the point is blended toward the previous fused position with weight
                // blendCount / 4: 3/4 after a fused point, otherwise the previous countdown minus
                // 1, e.g. countdown 3 gives 2/4. Between 30 and 60 nothing is written here.
                int blendCount = lastPoint.fused ? 3 : lastPoint.smoothCount - 1;
                double gcjLon = curPoint.lon + (blendCount / 4.) * (lastPoint.fusion_lon - curPoint.lon);
                double gcjLat = curPoint.lat + (blendCount / 4.) * (lastPoint.fusion_lat - curPoint.lat);

                if (lastPoint.fused) {

                    curPoint.smoothCount = 3;
                    curPoint.fusion_lon = gcjLon;
                    curPoint.fusion_lat = gcjLat;
                } else {
                    if (lastPoint.smoothCount > 0) {
                        curPoint.smoothCount = lastPoint.smoothCount - 1;
                        curPoint.fusion_lon = gcjLon;
                        curPoint.fusion_lat = gcjLat;
                    }
                }
            }

            // When either fusion coordinate is still zero, as when neither branch wrote a
            // position, the raw fix is used.
            if (curPoint.fusion_lon == 0 || curPoint.fusion_lat == 0) {
                curPoint.fusion_lon = curPoint.lon;
                curPoint.fusion_lat = curPoint.lat;
            }
        }
    }

    /**
     * Post-processes the road-link result in fusion_lon_ and fusion_lat_. Stationary points are
     * carried from the previous fused position by the raw displacement; moving points are pulled
     * back toward the raw fix by retainDist, unfused ones are carried from a recent fused
     * position, and large jumps are halved.
     */
    private void smooth_(int curIndex, GPSInternalWrapper curGpsPoint, float ss) {

        // Measured once from the position calcFusedLoc chose; later steps use this value unchanged
        // even after the position moves.
        float deltaFuLL = (float) CoordinateUtils.calcdistance(curGpsPoint.lon, curGpsPoint.lat,
                curGpsPoint.fusion_lon_, curGpsPoint.fusion_lat_);

        if (curIndex >= 1) {

            GPSInternalWrapper lastGpsPoint = mGpsBuffer.get(curIndex - 1);

            // Stationary case (standalone flag or speed up to 0.1): the countdown field is reset
            // and the position either stays raw or is dead-reckoned from the previous fused
            // position.
            if (curGpsPoint.standalone || curGpsPoint.speed <= 0.1) {

                curGpsPoint.smoothCount_ = 0;

                //计算的当前最佳点与gps点的距离 < 1 且上一个点未融合，则采用原始定位点坐标
                if (deltaFuLL < 1 && !lastGpsPoint.fused_) {

                    // Stays raw only when the chosen position is within 1 of the fix and the
                    // previous point was not fused.
                    curGpsPoint.fusion_lon_ = curGpsPoint.lon;
                    curGpsPoint.fusion_lat_ = curGpsPoint.lat;

                } else {

                    float deltaLL_ = (float) CoordinateUtils.calcdistance(lastGpsPoint.lon, lastGpsPoint.lat,
                            curGpsPoint.lon, curGpsPoint.lat);

                    float belta_ = (float) CoordinateUtils.computeLocAngle(lastGpsPoint.lon, lastGpsPoint.lat,
                            curGpsPoint.lon, curGpsPoint.lat);

                    // An undefined heading first copies the previous fused position; the
                    // displacement step below still runs with that negative angle.
                    if (belta_ < 0) {

                        curGpsPoint.fusion_lon_ = lastGpsPoint.fusion_lon_;
                        curGpsPoint.fusion_lat_ = lastGpsPoint.fusion_lat_;

                    }

                    //计算当前gps点与上一个点的位移值，并视为分解的dx和dy, 由上一个点的融合点着手
                    float dx = deltaLL_ * (float) Math.sin(Math.toRadians(belta_));
                    float dy = deltaLL_ * (float) Math.cos(Math.toRadians(belta_));

                    double[] currentFusPoint = CoordinateUtils
                            .xy2Lonlat(lastGpsPoint.fusion_lon_, lastGpsPoint.fusion_lat_, dx, dy);

                    curGpsPoint.fusion_lon_ = currentFusPoint[0];
                    curGpsPoint.fusion_lat_ = currentFusPoint[1];
                }

            } else {

                //step 1 进行离散点拉扯计算
                if (deltaFuLL > curGpsPoint.retainDist) {

                    //计算当前点与最优融合点之间的角度
                    float belta = (float) CoordinateUtils.computeLocAngle(curGpsPoint.lon, curGpsPoint.lat,
                            curGpsPoint.fusion_lon_, curGpsPoint.fusion_lat_);

                    // An undefined heading leaves the chosen position and skips every remaining
                    // step, including the unfused handling. Example otherwise: a position 25 from
                    // the fix with retainDist 10 ends 15 from the fix along the same heading.
                    if (belta < 0) {
                        return;
                    }

                    // 减去计算的拉拽距离
                    float dd_ = deltaFuLL - curGpsPoint.retainDist;
                    //沿该方向从当前gps点推算融合点
                    float dx = dd_ * (float) Math.sin(Math.toRadians(belta));
                    float dy = dd_ * (float) Math.cos(Math.toRadians(belta));

                    double[] currentFusPoint = CoordinateUtils.xy2Lonlat(curGpsPoint.lon, curGpsPoint.lat, dx, dy);
                    curGpsPoint.fusion_lon_ = currentFusPoint[0];
                    curGpsPoint.fusion_lat_ = currentFusPoint[1];
                }

                if (!curGpsPoint.fused_) { // 若当前点未融合，保守策略，则将当前点投影到上一个点融合点的位置

                    boolean stepFlag = false;
                    // Carrying happens only if one of the previous four points was fused;
                    // otherwise the position set earlier stays. curIndex is at least 1 here, so
                    // the first index is always valid.
                    if (mGpsBuffer.get(curIndex - 1).fused_ || (curIndex >= 2 && mGpsBuffer.get(curIndex - 2).fused_)
                            || (curIndex >= 3 && mGpsBuffer.get(curIndex - 3).fused_)
                            || (curIndex >= 4 && mGpsBuffer.get(curIndex - 4).fused_)) {

                        stepFlag = true;
                    }

                    if (stepFlag) {

                        float belta = (float) CoordinateUtils
                                .computeLocAngle(lastGpsPoint.lon, lastGpsPoint.lat, curGpsPoint.lon, curGpsPoint.lat);

                        float deltaLL = (float) CoordinateUtils
                                .calcdistance(lastGpsPoint.lon, lastGpsPoint.lat, curGpsPoint.lon, curGpsPoint.lat);

                        // 按gps点的位移从上一个融合点推算当前位置
                        float dx = deltaLL * (float) Math.sin(Math.toRadians(belta));
                        float dy = deltaLL * (float) Math.cos(Math.toRadians(belta));

                        double[] currentFusPoint = CoordinateUtils
                                .xy2Lonlat(lastGpsPoint.fusion_lon_, lastGpsPoint.fusion_lat_, dx, dy);

                        curGpsPoint.fusion_lon_ = currentFusPoint[0];
                        curGpsPoint.fusion_lat_ = currentFusPoint[1];
                        // Marks the point as carried from an earlier fused position.
                        curGpsPoint.isRestrain = true;
                    }


                } else if (!lastGpsPoint.fused_ && (float) CoordinateUtils
                        .calcdistance(lastGpsPoint.lon, lastGpsPoint.lat, curGpsPoint.fusion_lon_, curGpsPoint.fusion_lat_) > 70) { // 判断前一个点是不是未融合
                    // if this one is fused, and last one is not
                    // 上一个gps点与当前融合点之间的距离大于70，则采用保守拉拽的策略缩小距离
                    curGpsPoint.fusion_lon_ = curGpsPoint.fusion_lon_ * 0.5 + curGpsPoint.lon * 0.5;
                    // Averaging with the raw fix halves the offset: a fused position 80 from the
                    // fix ends 40 away.
                    curGpsPoint.fusion_lat_ = curGpsPoint.fusion_lat_ * 0.5 + curGpsPoint.lat * 0.5;
                }

            }
        } else { //若当前是起始点直接采用最佳融合点
            // First point in the buffer: only a fused result is adjusted, with the same retainDist
            // pull.
            if (curGpsPoint.fused_) {
                if (deltaFuLL > curGpsPoint.retainDist) {

                    //计算当前点与最优融合点之间的角度
                    float belta = (float) CoordinateUtils.computeLocAngle(curGpsPoint.lon, curGpsPoint.lat,
                            curGpsPoint.fusion_lon_, curGpsPoint.fusion_lat_);

                    if (belta < 0) {
                        return;
                    }

                    // 减去计算的拉拽距离
                    float dd_ = deltaFuLL - curGpsPoint.retainDist;
                    //沿该方向从当前gps点推算融合点
                    float dx = dd_ * (float) Math.sin(Math.toRadians(belta));
                    float dy = dd_ * (float) Math.cos(Math.toRadians(belta));

                    double[] currentFusPoint = CoordinateUtils.xy2Lonlat(curGpsPoint.lon, curGpsPoint.lat, dx, dy);
                    curGpsPoint.fusion_lon_ = currentFusPoint[0];
                    curGpsPoint.fusion_lat_ = currentFusPoint[1];
                }
                //融合点与gps原点距离过大时，取二者的中点
                if (deltaFuLL > 70) {
                    // The 70 test uses deltaFuLL from before the pull, so with retainDist 10 a
                    // point 90 away is first pulled to 80 and then averaged with the fix to 40.
                    curGpsPoint.fusion_lon_ = curGpsPoint.fusion_lon_ * 0.5 + curGpsPoint.lon * 0.5;
                    curGpsPoint.fusion_lat_ = curGpsPoint.fusion_lat_ * 0.5 + curGpsPoint.lat * 0.5;
                }
            }
        }
    }

    /**
     * Looks up the stored geometry of the link a point was matched to. Returns null when the
     * point, its point2Links or its matchLink_ is null; updateGPS clears point2Links once a point
     * is more than one step behind the newest, so lookups that far back return null.
     */
    private Point2Link getMatchLinkInfo(GPSInternalWrapper gpsInternalWrapper) {

        if (null != gpsInternalWrapper && null != gpsInternalWrapper.point2Links
                && null != gpsInternalWrapper.matchLink_) {

            return gpsInternalWrapper.point2Links.get(gpsInternalWrapper.matchLink_);

        } else {

            return null;
        }

    }
}
