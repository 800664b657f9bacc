/*
 * Judges whether the fused location trace is currently of good or bad quality by comparing sampled
 * fixes and network locations against nearby road links, and reports changes to a listener.
 * updateGPS and updateNetworkLocation append to two shared buffers and post a judge task or a
 * network-feature task to the work handler. The GPS task scores nearby links for the newest fix
 * and builds a feature vector from both buffers. It gets a score from JniUtils.predictQuality and
 * smooths per-fix results before switching the state. The work handler must be set before
 * startJudge, or startJudge does nothing.
 */
package com.didi.flp;

import android.content.Context;
import android.os.Handler;

import com.didi.flp.data_structure.InternalLocation;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.LinkGeoPointGcj;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.QualityLocation;
import com.didi.flp.data_structure.QualityNL;
import com.didi.flp.data_structure.WifiMinDistWrapper;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.FishboneQueryUtils;
import com.didi.flp.utils.QueryFishboneLatch;
import com.didi.flp.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationQualityModel {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile LocationQualityModel mInstance;
    private Context mContext;

    /**
     * Age limit for buffered samples: removePointsByTs drops any entry whose timestamp is more
     * than 150 older than the newest fix.
     */
    private final long mDefaultWindowSize = 150;
    /**
     * Sampling counter for updateGPS; it cycles so that one fix in three is buffered.
     */
    private int qualityJudgeCount = 0;

    /**
     * Gate for both update methods. It is set true in startJudge after the runnables exist, so no
     * null task is ever posted.
     */
    private volatile boolean mIsRunning = false;
    private volatile Handler mWorkHandler;

    /**
     * Two separate query objects, one per task, because each task installs its own latch as the
     * query listener before querying.
     */
    private FishboneQueryUtils fishboneQueryUtils;
    private FishboneQueryUtils fishboneQueryForWifi;

    /**
     * Shared between the caller threads of the update methods and the work-handler thread.
     * Copy-on-write lists let the tasks read them while new samples are appended, and entries are
     * edited in place by the tasks.
     */
    private CopyOnWriteArrayList<QualityLocation> mGPSBuffer = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<QualityNL> mNLBuffer = new CopyOnWriteArrayList<>();

    /**
     * Last reported state, QUALITY_GOOD or QUALITY_BAD. It changes only in the judge task,
     * forceChangeQuality and stopJudge.
     */
    private volatile int mCurQuality = QUALITY_GOOD;
    public static final int QUALITY_GOOD = 0;
    public static final int QUALITY_BAD = 1;
    private LocationQualityListener mListener;

    /**
     * Created in startJudge and posted to the work handler by updateGPS and updateNetworkLocation
     * respectively.
     */
    private Runnable wifiFeatureTask, regularLocQualityLoop;



    private LocationQualityModel(Context ctx) {
        mContext = ctx;
    }

    /**
     * static function to get the instance of LocationQualityModel class
     */
    public static LocationQualityModel getInstance(Context ctx) {
        // Lazy singleton with double-checked locking; the context is kept from the first call
        // only, and later contexts are ignored.
        if(mInstance == null) {
            synchronized (LocationQualityModel.class) {
                if(mInstance == null) {
                    mInstance = new LocationQualityModel(ctx);
                }
            }
        }
        return mInstance;
    }



    public void updateGPS(InternalLocation iLoc) {

        // Buffers the 1st, 4th, 7th… call while running. For example, the count is 0 → buffer,
        // reset, then 1; calls at 1 and 2 only increment; at 3 the modulo is 0 again and the fix
        // is buffered.
        if (mIsRunning) {
            if(qualityJudgeCount % 3 == 0) {
                QualityLocation qLoc = new QualityLocation(iLoc);
                mGPSBuffer.add(qLoc);

                if(mWorkHandler != null) {
                    mWorkHandler.post(regularLocQualityLoop);
                }

                qualityJudgeCount = 0;
            }

            qualityJudgeCount = qualityJudgeCount + 1;
        }
    }

    public void updateNetworkLocation(NetLocation loc) {

        // Unlike GPS, every network location is buffered and triggers a feature pass for the
        // newest one.
        if(mIsRunning) {
            QualityNL qNL = new QualityNL(loc);
            mNLBuffer.add(qNL);

            if(mWorkHandler != null) {
                mWorkHandler.post(wifiFeatureTask);
            }
        }
    }


    /**
     * function to specify the callback method to deliver quality results
     * @param qListener the caller object to implement the callback method
     */
    public void setQualityListener(LocationQualityListener qListener) {
        this.mListener = qListener;
    }


    /**
     * function to set work thread handler for quality judgment module
     */
    public void setWorkHandler(Handler handler) {
        // Must be called before startJudge, since startJudge needs a non-null handler to create
        // the tasks and start running.
        this.mWorkHandler = handler;
    }


  /**
     * function to force change quality in case some special conditions
     */
    public void forceChangeQuality() {

        // Resets the state without notifying the listener. It also marks the newest buffered fix
        // good so it cannot pair with the next bad fix to trigger the two-consecutive-bad rule.
        mCurQuality = QUALITY_GOOD;
        if(mGPSBuffer == null || mGPSBuffer.size() <= 0) {
            return;
        }

        // QualityLocation is a mutable object, so setting qualityOut already changes the buffered
        // entry; the set call writes the same reference back.
        QualityLocation tmpQLoc = mGPSBuffer.get(mGPSBuffer.size() - 1);
        tmpQLoc.qualityOut = QUALITY_GOOD;
        mGPSBuffer.set(mGPSBuffer.size() - 1, tmpQLoc);
            
    }

    /**
     * function to start the location quality judge module
     */
    public void startJudge() {
        // Idempotent while running, and a no-op until setWorkHandler has supplied a handler.
        if(mIsRunning) return;

        if(mWorkHandler != null) {
            regularLocQualityLoop = new LocQualityJudgeTask();
            wifiFeatureTask = new calcWifiFeatures();

            fishboneQueryUtils = new FishboneQueryUtils();
            fishboneQueryForWifi = new FishboneQueryUtils();

            // Set last so updates arriving on other threads never see running without the tasks
            // and query objects in place.
            mIsRunning = true;

            StringUtils.toBamai("[FLP.LQ] --> start quality judge " + mCurQuality);
        }
    }


    /**
     * function to stop the location quality judge module
     */
    public void stopJudge() {
        if(!mIsRunning) return;

        if(mWorkHandler != null) {
            // Removes pending posts of the GPS judge task, then clears both buffers and resets the
            // counter and state so a later start begins from an empty window.
            mWorkHandler.removeCallbacks(regularLocQualityLoop);
        }

        mGPSBuffer.clear();
        mNLBuffer.clear();

        mCurQuality = QUALITY_GOOD;
        qualityJudgeCount = 0;
        mIsRunning = false;

        StringUtils.toBamai("[FLP.LQ] --> stop quality judge " + mCurQuality);
    }


    /**
     * function of calculation of GPS point features required for quality judgment
     */
    private void calcGPSFeatures() throws Exception {
        // Runs on the work thread from the judge task. It annotates the newest fix with its
        // distance to the best-scoring link, to the best route-plan link, and with the median link
        // distance.
        if (mGPSBuffer.size() <= 0) return;

        QualityLocation tmpQLoc = mGPSBuffer.get(mGPSBuffer.size() - 1);

        WifiMinDistWrapper minDistWrapper = null;

        // calculate boundary info for street link query
        int[] boundary = CoordinateUtils.genRecBoundary(tmpQLoc.lon, tmpQLoc.lat, 50, "gcj");
        if(boundary != null) {

            // Start below any reachable score so the first link always becomes the best candidate.
            float minVal = -1 * Float.MAX_VALUE, planVal = -1 * Float.MAX_VALUE;

            QueryFishboneLatch queryFishboneListener = new QueryFishboneLatch();
            fishboneQueryUtils.setQueryListener(queryFishboneListener);
            fishboneQueryUtils.queryCache(boundary[0], boundary[1], boundary[2], boundary[3]);
            // Blocks this work thread for a bounded wait of 100 until the link query delivers; a
            // null or empty result leaves the fix's link fields unchanged.
            LinkBrief[] linkRes = queryFishboneListener.waitForResult(100);

            if((linkRes != null) && (linkRes.length > 0)) {
                ArrayList<Float> distList = new ArrayList<>();
                for(LinkBrief lb : linkRes) {
                    // Per link, the score starts from distance and is penalised by heading
                    // mismatch, so a slightly farther link with a matching direction can win over
                    // a closer crossing one.
                    minDistWrapper = CoordinateUtils.calcPoint2LinkDist(tmpQLoc.lon, tmpQLoc.lat, lb);

                    distList.add(minDistWrapper.dist);

                    boolean isVertical = CoordinateUtils.isNotVerticalForLink(lb, tmpQLoc);
                    // Scores are negative and higher is better: a link at 15 gives −0.5, and one
                    // at 60 gives −2.
                    float score = (float)(-1.0 * minDistWrapper.dist / 30);
                    float roadDirVal;
                    if(minDistWrapper.startPorj != null && minDistWrapper.endProj != null) {
                        roadDirVal = (float)CoordinateUtils.computeLocAngle(minDistWrapper.startPorj.lon, minDistWrapper.startPorj.lat, minDistWrapper.endProj.lon, minDistWrapper.endProj.lat);
                    } else {
                        // −1 marks that no road direction could be taken from the projected
                        // segment, which disables both direction matches below.
                        roadDirVal = -1;
                    }
                    // bearing direction match.
                    float bearingDiffForAssociatedLink = -1;
                    if(roadDirVal >= 0) {
                        bearingDiffForAssociatedLink = (float)CoordinateUtils.getAbsDiffAngle(tmpQLoc.bearing, roadDirVal);
                    }

                    //vdr direction match
                    float vdrDiffForAssociatedLink = -1;
                    if((tmpQLoc.vdrBearingSrc != 0) && (tmpQLoc.vdrAngle >= 0) && (roadDirVal >= 0)) {
                        vdrDiffForAssociatedLink = (float)CoordinateUtils.getAbsDiffAngle(tmpQLoc.vdrAngle, roadDirVal);
                    }

                    // weight the score by the direction mismatch between the link and the positioning result
                    if((tmpQLoc.speed > 1.39) && (tmpQLoc.bearing >= 0) && (bearingDiffForAssociatedLink >= 0)) {
                        // GPS bearing is preferred when speed exceeds 1.39 and a bearing exists;
                        // otherwise the VDR difference is used if available. Example: score −0.5
                        // with a 30° difference gives (1+0.5236)^3 ≈ 3.54, so the score becomes ≈
                        // −1.77.
                        score = (float)(score * Math.pow(1+ Math.toRadians(bearingDiffForAssociatedLink), 3));
                    } else if(vdrDiffForAssociatedLink >= 0) {
                        score = (float)(score * Math.pow(1+ Math.toRadians(vdrDiffForAssociatedLink), 3));
                    }

                    // Adds ln(0.8) ≈ −0.223 when isNotVerticalForLink returns true and the
                    // distance is finite.
                    if((minDistWrapper.dist < Float.MAX_VALUE) && isVertical) {
                        score = (float)(score + Math.log(0.8));
                    }

                    // minDistAllLinks records the distance of the best-scoring link, which need
                    // not be the geometrically nearest one.
                    if(score > minVal) {
                        tmpQLoc.minDistAllLinks = minDistWrapper.dist;
                        minVal = score;
                    }

                    // Route-plan links are ranked separately, and the best one also supplies the
                    // projection point and segment ends used later for trace-shape features.
                    if(lb.isRoutePlan) {
                        if(score > planVal) {
                            tmpQLoc.minDistPlanLinks = minDistWrapper.dist;
                            tmpQLoc.planLinkProjX = minDistWrapper.projLon;
                            tmpQLoc.planLinkProjY = minDistWrapper.projLat;
                            tmpQLoc.startProj = minDistWrapper.startPorj;
                            tmpQLoc.endProj = minDistWrapper.endProj;

                            planVal = score;
                        }
                    }
                }

                Collections.sort(distList);
                if(distList.size() > 0) {
                    // Index size*0.5 truncated on the sorted distances: with 5 links it picks
                    // index 2, and with 4 links index 2, the upper middle value.
                    tmpQLoc.percentDist50 = distList.get((int)(distList.size()*0.5));
                }
            }

            // The fix was changed in place. It is set back at its own index, so a newer fix
            // appended meanwhile is kept.
            int qLocIdx = mGPSBuffer.lastIndexOf(tmpQLoc);
            if(qLocIdx >= 0) mGPSBuffer.set(qLocIdx, tmpQLoc);

        } // end of if(boundary != null)
    }

    private int evaluateTraceQuality(long currentTime) throws Exception {

        // The newest fix is never pruned, because its age against currentTime, its own timestamp,
        // is zero; so the buffer is non-empty below.
        removePointsByTs(currentTime);
        // No network locations and no scored link for the newest fix means there is nothing to
        // judge against, so the fix is treated as good.
        if((mNLBuffer.size() < 1) && (mGPSBuffer.get(mGPSBuffer.size()-1).minDistAllLinks < 0)) {
            return QUALITY_GOOD;
        }

        // pre-calculation 1 : possibility value of route plan
        ArrayList<QualityNL> availableNLs = new ArrayList<>();
        // Walks network locations newest first and keeps those younger than 120. Each one after
        // the first must lie within 2000 of the previously kept one, so availableNLs.get(0) is the
        // newest and get(1) the next accepted.
        for (int i = mNLBuffer.size() - 1; i >= 0; i--) {
            QualityNL qNL = mNLBuffer.get(i);
            if ((currentTime - qNL.timeStamp) < 120) {     // only recent network locations are used
                if(availableNLs.size() == 0) {
                    availableNLs.add(qNL);
                } else {
                    double nlDist = CoordinateUtils.calcdistance(qNL.lon, qNL.lat, availableNLs.get(availableNLs.size()-1).lon, availableNLs.get(availableNLs.size()-1).lat);
                    if((nlDist <= 2000)) availableNLs.add(qNL);   //limits the wifi dis
                }
            }
        }

        float plannedDis = -1.0f;
        // Needs two network locations with at least one known plan distance; the max of the two is
        // taken, so −1 on one side yields the other value (e.g. −1 and 35 → 35).
        if ((availableNLs.size() >= 2) && ((availableNLs.get(0).minDistPlanLinks != -1.0f) || (availableNLs.get(1).minDistPlanLinks != -1.0f))) {
            plannedDis = Math.max(availableNLs.get(0).minDistPlanLinks, availableNLs.get(1).minDistPlanLinks);
        }

        // pre-calculation 2 : travel distance feature value
        float nlDisToCurrentGps = -1.0f;
        // The newest fix is the point being judged; all later features are relative to it.
        QualityLocation tmpCurQLoc = mGPSBuffer.get(mGPSBuffer.size() - 1);
        if (availableNLs.size() == 1) {
            nlDisToCurrentGps = (float) CoordinateUtils.calcdistance(tmpCurQLoc.lon, tmpCurQLoc.lat, availableNLs.get(0).lon, availableNLs.get(0).lat);
        } else if (availableNLs.size() > 1) {
            //  compare the direction between wifi2-to-wifi1 and the gps point matching wifi2-to-current gps point,
            //  if the direction is similar, use the distance from the projected current point to the nearer wifi point; if not, use the distance to wifi1
            //  find the gps point that matches wifi2
            int indexGps = mGPSBuffer.size() - 1;
            // Scans down to index 0 and keeps overwriting, so it ends on the lowest index whose
            // timestamp is at or after the second network location; if none qualifies it stays at
            // the newest fix.
            for (int i = mGPSBuffer.size() - 2; i >= 0; i--) {
                if (i < mGPSBuffer.size()) {
                    long timeDiff = mGPSBuffer.get(i).timeStamp - availableNLs.get(1).timeStamp;
                    if (timeDiff >= 0) {
                        indexGps = i;
                    }
                }
            }

            // When a matching earlier fix exists, the GPS movement direction from it to now is
            // compared with the direction from the older to the newer network location.
            if (indexGps != (mGPSBuffer.size() - 1)) {
                float wifiAngle = (float) CoordinateUtils.computeLocAngle(availableNLs.get(1).lon, availableNLs.get(1).lat, availableNLs.get(0).lon, availableNLs.get(0).lat);
                float gpsPointAngle = (float) CoordinateUtils.computeLocAngle(mGPSBuffer.get(indexGps).lon, mGPSBuffer.get(indexGps).lat, tmpCurQLoc.lon, tmpCurQLoc.lat);
                float angleDif = (float) CoordinateUtils.getAbsDiffAngle(wifiAngle, gpsPointAngle);
                // Within 20° the movement is taken as following the network-location line, so the
                // current fix is projected onto that line and the nearer end distance is used.
                if (angleDif <= 20) {
                    //get projection point to line, and update minimum distance info with the projection point
                    double[] projPoint = CoordinateUtils.calaProjCoord(availableNLs.get(0).lon, availableNLs.get(0).lat, availableNLs.get(1).lon, availableNLs.get(1).lat, tmpCurQLoc.lon, tmpCurQLoc.lat);
                    double disFromWifi1 = CoordinateUtils.calcdistance(availableNLs.get(0).lon, availableNLs.get(0).lat, projPoint[0], projPoint[1]);
                    double disFromWifi2 = CoordinateUtils.calcdistance(availableNLs.get(1).lon, availableNLs.get(1).lat, projPoint[0], projPoint[1]);
                    nlDisToCurrentGps = (float) Math.min(disFromWifi1, disFromWifi2);       //choose the shortest distance
                } else {
                    nlDisToCurrentGps = (float) CoordinateUtils.calcdistance(tmpCurQLoc.lon, tmpCurQLoc.lat, availableNLs.get(0).lon, availableNLs.get(0).lat);
                }
            } else {
                nlDisToCurrentGps = (float) CoordinateUtils.calcdistance(tmpCurQLoc.lon, tmpCurQLoc.lat, availableNLs.get(0).lon, availableNLs.get(0).lat);
            }   //end of if (indexGps != (mGPSBuffer.size() - 1))

        }

        // pre-calculation 3 : recent gps point closest to the latest network location
        float minAllLinkBeforeNL = -1;
        float minPlanLinkBeforeNL = -1;
        float minDisInRecentHalfsec = -1;
        ArrayList<QualityLocation> nearestGpsListForCurrentWifi = new ArrayList<>();
        // Collects fixes younger than 15 from newest to oldest, stopping at the first older one,
        // so index 0 is the newest fix.
        for (int i = mGPSBuffer.size() - 1; i >= 0; i--) {
            QualityLocation tmpGps = mGPSBuffer.get(i);
            if ((currentTime - tmpGps.timeStamp) >= 15) break;
            nearestGpsListForCurrentWifi.add(tmpGps);
        }

        if (availableNLs.size() > 0) {
            QualityLocation selectedQLoc = null;
            // Finds the recent fix nearest to the newest network location and borrows its link
            // distances as features.
            minDisInRecentHalfsec = Float.MAX_VALUE;
            for (int i = 0; i < nearestGpsListForCurrentWifi.size(); i++) {
                float tmpDis = (float) CoordinateUtils.calcdistance(nearestGpsListForCurrentWifi.get(i).lon, nearestGpsListForCurrentWifi.get(i).lat, availableNLs.get(0).lon, availableNLs.get(0).lat);
                if (tmpDis < minDisInRecentHalfsec) {
                    minDisInRecentHalfsec = tmpDis;
                    selectedQLoc = nearestGpsListForCurrentWifi.get(i);
                }
            }

            if (selectedQLoc != null) {
                minPlanLinkBeforeNL = selectedQLoc.minDistPlanLinks;
                minAllLinkBeforeNL = selectedQLoc.minDistAllLinks;
            } else {
                // No recent fix was found, so −1 marks the feature as unavailable rather than
                // leaving Float.MAX_VALUE.
                minDisInRecentHalfsec = -1;
            }
        }


        // pre-calculation 4: calculation for mean direction change (like a straight line or not) when using route plan factor
        float anglePlanAngleDiff = -1;
        // Uses the three newest recent fixes' plan-link projections: the turn angle between
        // consecutive projected steps is compared with the newest fix's vdrAngleChange.
        if (nearestGpsListForCurrentWifi.size() >= 3) {
            QualityLocation prevPrevQLoc = nearestGpsListForCurrentWifi.get(0);
            QualityLocation prevQLoc = nearestGpsListForCurrentWifi.get(1);
            QualityLocation curQLoc = nearestGpsListForCurrentWifi.get(2);

            // Any negative projection coordinate marks a fix without a plan link, and a
            // vdrAngleChange of 361 also disables the feature.
            if ((prevPrevQLoc.planLinkProjX < 0) || (prevPrevQLoc.planLinkProjY < 0) ||
                    (prevQLoc.planLinkProjX < 0) || (prevQLoc.planLinkProjY < 0) ||
                    (curQLoc.planLinkProjX < 0) || (curQLoc.planLinkProjY < 0) ||
                    (prevPrevQLoc.vdrAngleChange == 361)) {
                anglePlanAngleDiff = -1;
            } else {
                float baseDirAngle = (float) CoordinateUtils.computeLocAngle(curQLoc.planLinkProjX, curQLoc.planLinkProjY, prevQLoc.planLinkProjX, prevQLoc.planLinkProjY);
                float angleChange = (float) CoordinateUtils.computeLocAngle(prevQLoc.planLinkProjX, prevQLoc.planLinkProjY, prevPrevQLoc.planLinkProjX, prevPrevQLoc.planLinkProjY);
                angleChange = (float) CoordinateUtils.getRelativeDiffAngle(baseDirAngle, angleChange);
                anglePlanAngleDiff = (float) CoordinateUtils.getAbsDiffAngle(angleChange, prevPrevQLoc.vdrAngleChange);
            }
        }

        // calculate variation of projection value and speed bearing val
        ArrayList<Float> angleDifList = new ArrayList<>();
        ArrayList<Float> lenDifList = new ArrayList<>();
        // For each consecutive pair with plan projections, compares step length and step direction
        // of the raw fixes against their projections; pairs lacking a projection are skipped.
        for (int i = 0; i < nearestGpsListForCurrentWifi.size() - 1; i++) {
            QualityLocation tmpQLoc1 = nearestGpsListForCurrentWifi.get(i);
            QualityLocation tmpQLoc2 = nearestGpsListForCurrentWifi.get(i + 1);
            if ((tmpQLoc1.planLinkProjX < 0) || (tmpQLoc1.planLinkProjY < 0) ||
                    (tmpQLoc2.planLinkProjX < 0) || (tmpQLoc2.planLinkProjY < 0)) {
                continue;
            }

            float dis1 = (float) CoordinateUtils.calcdistance(tmpQLoc1.lon, tmpQLoc1.lat, tmpQLoc2.lon, tmpQLoc2.lat);
            float dis2 = (float) CoordinateUtils.calcdistance(tmpQLoc1.planLinkProjX, tmpQLoc1.planLinkProjY, tmpQLoc2.planLinkProjX, tmpQLoc2.planLinkProjY);
            float angle1 = (float) CoordinateUtils.computeLocAngle(tmpQLoc1.lon, tmpQLoc1.lat, tmpQLoc2.lon, tmpQLoc2.lat);
            float angle2 = (float) CoordinateUtils.computeLocAngle(tmpQLoc1.planLinkProjX, tmpQLoc1.planLinkProjY, tmpQLoc2.planLinkProjX, tmpQLoc2.planLinkProjY);

            lenDifList.add(Math.abs(dis1 - dis2));
            angleDifList.add((float) CoordinateUtils.getAbsDiffAngle(angle1, angle2));
        }

        // Spread (max − min) of the per-step length differences; a trace that runs parallel to the
        // planned road keeps this near zero.
        float lenDifMaxMin = -1;
        if (lenDifList.size() > 0) {
            lenDifMaxMin = Collections.max(lenDifList) - Collections.min(lenDifList);
        }

        float angleDifMaxMin = -1;
        if (angleDifList.size() > 0) {
            angleDifMaxMin = Collections.max(angleDifList) - Collections.min(angleDifList);
        }

        // calculate median and 80th percentile distance to wifi line
        // get the nearest gps point for the two most recent wifi ponts
        ArrayList<QualityLocation> nearestGpsListForTwoWifi = new ArrayList<>();
        QualityLocation tmpQLoc = null;
        float lineMedDis = -1, lineP80Dis = -1, roadMedDis = -1, roadP80Dis = -1;
        if (availableNLs.size() >= 2) {
            // For each of the two newest network locations, picks the buffered fix closest in
            // time, restricted to fixes younger than 60 relative to the current time.
            for (int i = 0; i <= 1; i++) {
                QualityNL tmpNL = availableNLs.get(i);
                int minTimeDif = Integer.MAX_VALUE;
                for (QualityLocation qLoc : mGPSBuffer) {
                    int timeDifWithWifi = (int) Math.abs(qLoc.timeStamp - tmpNL.timeStamp);
                    int timeDifWithCur = (int) Math.abs(currentTime - qLoc.timeStamp);
                    if ((timeDifWithCur < 60) && (timeDifWithWifi < minTimeDif)) {
                        minTimeDif = timeDifWithWifi;
                        tmpQLoc = qLoc;
                    }
                }

                // Reset so a miss for the second network location does not reuse the fix chosen
                // for the first.
                if (tmpQLoc != null) {
                    nearestGpsListForTwoWifi.add(tmpQLoc);
                    tmpQLoc = null;
                }
            }

            if (nearestGpsListForTwoWifi.size() >= 2) {
                ArrayList<Float> pointToLineDisList = new ArrayList<>();
                ArrayList<Float> pointToRoadDisList = new ArrayList<>();
                // Uses fixes timed between the fix matched to the older network location and the
                // one matched to the newer; the newest buffer entry is left out by the loop bound.
                for (int i = 0; i < mGPSBuffer.size() - 1; i++) {
                    QualityLocation tmpQLoc2 = mGPSBuffer.get(i);
                    if ((tmpQLoc2.timeStamp >= nearestGpsListForTwoWifi.get(1).timeStamp) && (tmpQLoc2.timeStamp <= nearestGpsListForTwoWifi.get(0).timeStamp)) {
                        float tmpDis = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(availableNLs.get(0).lon, availableNLs.get(0).lat, availableNLs.get(1).lon, availableNLs.get(1).lat, tmpQLoc2.lon, tmpQLoc2.lat);
                        pointToLineDisList.add(tmpDis);
                        if (tmpQLoc2.minDistPlanLinks >= 0) pointToRoadDisList.add(tmpQLoc2.minDistPlanLinks);
                    }
                }

                if (pointToLineDisList.size() > 0) {
                    Collections.sort(pointToLineDisList);
                    // Truncated-index percentiles on the sorted list: with 10 distances the median
                    // is index 5 and the 80th percentile index 8; with one distance both are index
                    // 0.
                    lineMedDis = pointToLineDisList.get((int) (pointToLineDisList.size() * 0.5));
                    int linePercentIndex = (int) (pointToLineDisList.size() * 0.8);
                    lineP80Dis = pointToLineDisList.get(linePercentIndex);
                }

                if (pointToRoadDisList.size() > 0) {
                    Collections.sort(pointToRoadDisList);
                    roadMedDis = pointToRoadDisList.get((int) (pointToRoadDisList.size() * 0.5));
                    int roadPercentIndex = (int) (pointToRoadDisList.size() * 0.8);
                    roadP80Dis = pointToRoadDisList.get(roadPercentIndex);
                }
            }

        } // end of if (availableNLs.size() >= 2)

        float diffVdrBearing = -1;
        if ((tmpCurQLoc.vdrAngle >= 0) && (tmpCurQLoc.bearing > 0)) {
            diffVdrBearing = (float) CoordinateUtils.getAbsDiffAngle(tmpCurQLoc.bearing, tmpCurQLoc.vdrAngle);
        }

        // used to calculate the speedResidual feature
        float travelDis = -1;
        float gpsAngleDiff1 = -1;
        float speedResidual = -1;
        float distToRealSeg = -1;
        float diffPlanCurAndRealAngle = -1;
        float distWifiToRealSeg = -1;
        QualityLocation tmpQLoc3 = null;
        // The previous buffered fix, dropped when 15 or older, anchors the one-step features
        // below.
        if (mGPSBuffer.size() >= 2) {
            tmpQLoc3 = mGPSBuffer.get(mGPSBuffer.size() - 2);
            if ((currentTime - tmpQLoc3.timeStamp) >= 15) {
                tmpQLoc3 = null;
            }

            if (tmpQLoc3 != null && availableNLs.size() >= 1) {
                distToRealSeg = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(tmpQLoc3.lon, tmpQLoc3.lat, tmpCurQLoc.lon, tmpCurQLoc.lat, availableNLs.get(0).lon, availableNLs.get(0).lat);
            }

            if (tmpQLoc3 != null && ((tmpQLoc3.planLinkProjY >= 0) && (tmpQLoc3.planLinkProjX >= 0) && (tmpCurQLoc.planLinkProjX >= 0) && (tmpCurQLoc.planLinkProjY >= 0))) {
                float angle1 = (float) CoordinateUtils.computeLocAngle(tmpQLoc3.planLinkProjX, tmpQLoc3.planLinkProjY, tmpCurQLoc.planLinkProjX, tmpCurQLoc.planLinkProjY);
                float angle2 = (float) CoordinateUtils.computeLocAngle(tmpQLoc3.lon, tmpQLoc3.lat, tmpCurQLoc.lon, tmpCurQLoc.lat);
                diffPlanCurAndRealAngle = (float) CoordinateUtils.getAbsDiffAngle(angle1, angle2);
            }

            if (tmpQLoc3 != null && tmpCurQLoc.vdrAngle >= 0) {
                float tmpAngle = (float) CoordinateUtils.computeLocAngle(tmpQLoc3.lon, tmpQLoc3.lat, tmpCurQLoc.lon, tmpCurQLoc.lat);
                gpsAngleDiff1 = (float) CoordinateUtils.getAbsDiffAngle(tmpAngle, tmpCurQLoc.vdrAngle);
            }

            if (tmpQLoc3 != null) {
                travelDis = (float) CoordinateUtils.calcdistance(tmpQLoc3.lon, tmpQLoc3.lat, tmpCurQLoc.lon, tmpCurQLoc.lat);
                float timeDiff = (float) (tmpCurQLoc.timeStamp - tmpQLoc3.timeStamp);
                if (timeDiff > 0) {
                    // Compares reported speed with speed implied by displacement: 30 travelled
                    // over a time difference of 3 gives 10, so a reported 12 yields a residual of
                    // 2.
                    speedResidual = tmpCurQLoc.speed - (travelDis / timeDiff);
                }
            }
        }

        // Perpendicular distance, without segment clamping, from the newest fix to the line
        // through the two newest network locations.
        if (availableNLs.size() > 1) {
            // calculate the distance between the real segment and the latest gps point
            distWifiToRealSeg = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(availableNLs.get(0).lon, availableNLs.get(0).lat, availableNLs.get(1).lon, availableNLs.get(1).lat, tmpCurQLoc.lon, tmpCurQLoc.lat);
        }

        // calculate direction consistency between matched link and smoothed point direction
        float roadAngleDiff = -1;
        float proj2ClosestRoadDis = -1;
        // Uses the plan-link segment stored on the newest network location by the network-feature
        // task.
        if ((availableNLs.size() > 0) && availableNLs.get(0).startProj != null && availableNLs.get(0).endProj != null) {
            LinkGeoPointGcj tmpLGP1 = availableNLs.get(0).startProj;
            LinkGeoPointGcj tmpLGP2 = availableNLs.get(0).endProj;
            float angle1 = (float) CoordinateUtils.computeLocAngle(tmpLGP1.lon, tmpLGP1.lat, tmpLGP2.lon, tmpLGP2.lat);
            // When there is no VDR angle or the segment direction differs from it by more than
            // 30°, both features stay −1; otherwise roadAngleDiff holds the fix's distance to that
            // segment's line.
            if ((tmpCurQLoc.vdrAngle < 0) || (CoordinateUtils.getAbsDiffAngle(angle1, tmpCurQLoc.vdrAngle) > 30)) {
                roadAngleDiff = -1;
                proj2ClosestRoadDis = -1;
            } else {
                roadAngleDiff = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(tmpLGP1.lon, tmpLGP1.lat, tmpLGP2.lon, tmpLGP2.lat, tmpCurQLoc.lon, tmpCurQLoc.lat);        //calculate the distance to the nearest link
                if ((tmpCurQLoc.planLinkProjX < 0) || (tmpCurQLoc.planLinkProjY < 0)) {
                    proj2ClosestRoadDis = -1;
                } else {
                    proj2ClosestRoadDis = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(tmpLGP1.lon, tmpLGP1.lat, tmpLGP2.lon, tmpLGP2.lat, tmpCurQLoc.planLinkProjX, tmpCurQLoc.planLinkProjY);
                }
            }
        }

        // calculate direction consistency between matched link and smoothed point direction 2
        float roadAngleDiff2 = -1;
        float proj2ClosestRoadDis2 = -1;
        if (availableNLs.size() > 0) {
            QualityNL tmpQNL = availableNLs.get(0);
            // Copies the newest network location's plan-link distance, and measures that
            // location's distance to the plan segment matched by the current fix.
            roadAngleDiff2 = tmpQNL.minDistPlanLinks;
            if (tmpCurQLoc.startProj != null && tmpCurQLoc.endProj != null) {
                proj2ClosestRoadDis2 = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(tmpCurQLoc.startProj.lon, tmpCurQLoc.startProj.lat, tmpCurQLoc.endProj.lon, tmpCurQLoc.endProj.lat, tmpQNL.lon, tmpQNL.lat);
            }else{
                proj2ClosestRoadDis2 = -1;
            }
        }
		// Fixed-position feature vector of 27 values passed to the predictor; −1 generally marks a
		// feature that could not be computed.
		float[] input = new float[]{
                tmpCurQLoc.minDistAllLinks,
                tmpCurQLoc.minDistPlanLinks,
                tmpCurQLoc.percentDist50,
                distWifiToRealSeg,
                distToRealSeg,
                minAllLinkBeforeNL,
                minPlanLinkBeforeNL,
                minDisInRecentHalfsec,
                plannedDis,
                diffPlanCurAndRealAngle,
                diffVdrBearing,
                gpsAngleDiff1,
                travelDis,
                speedResidual,
                tmpCurQLoc.speed,
                nlDisToCurrentGps,
                lineMedDis,
                lineP80Dis,
                roadMedDis,
                roadP80Dis,
                roadAngleDiff,
                roadAngleDiff2,
                proj2ClosestRoadDis,
                proj2ClosestRoadDis2,
                anglePlanAngleDiff,
                lenDifMaxMin,
                angleDifMaxMin
				};
				// If the native call throws, result stays 0, which is below the threshold, so the
				// fix is judged good.
				float result = 0;
        try {
		result =JniUtils.predictQuality(input);
        } catch (Throwable e) {
        }
			// Strictly greater than 0.7 is bad: 0.71 gives QUALITY_BAD while exactly 0.7 gives
			// QUALITY_GOOD.
			float threshold = (float)0.7;
			if(result > threshold){
                return QUALITY_BAD;
			}

        return QUALITY_GOOD;
    }

    private void removePointsByTs(long curTs) {
        ArrayList<QualityLocation> removeGPS = new ArrayList<>();
        ArrayList<QualityNL> removeNL = new ArrayList<>();

        // Prunes both buffers against the same cut-off, collecting first and removing afterwards
        // so iteration is not disturbed.
        for(QualityLocation gps : mGPSBuffer)
            if((curTs - gps.timeStamp) > mDefaultWindowSize)
                removeGPS.add(gps);

        for(QualityNL nl : mNLBuffer)
            if((curTs - nl.timeStamp) > mDefaultWindowSize)
                removeNL.add(nl);

        mGPSBuffer.removeAll(removeGPS);
        mNLBuffer.removeAll(removeNL);
    }

    /**
     * Posted once per sampled fix. It annotates the newest fix, stores its per-fix result in
     * qualityOut, then applies hysteresis before reporting.
     */
    private class LocQualityJudgeTask implements Runnable {
        @Override
        public void run() {
            try {
                if(mGPSBuffer.size() <= 0) return;

                calcGPSFeatures();

                // The newest fix's timestamp serves as the current time for pruning and all age
                // checks in evaluateTraceQuality.
                long curTS = mGPSBuffer.get(mGPSBuffer.size()-1).timeStamp;
                mGPSBuffer.get(mGPSBuffer.size()-1).qualityOut = evaluateTraceQuality(curTS);

                // Starts from the current state, so without either rule firing the state is kept.
                int tmpQuality = mCurQuality;

                // two consecutive bad results switch to bad
                if((mGPSBuffer.size() >= 2) &&
                        (mGPSBuffer.get(mGPSBuffer.size() - 1).qualityOut == QUALITY_BAD) && (mGPSBuffer.get(mGPSBuffer.size() - 2).qualityOut == QUALITY_BAD)) {
                    tmpQuality = QUALITY_BAD;
                }

                // at most one bad result among the last 8 switches back to good
                if(mGPSBuffer.size() >= 8) {
                    int badCount = 0;
                    // qualityOut is 0 or 1, so the sum counts bad fixes among the newest 8. Both
                    // rules cannot fire together, since two trailing bad results already make the
                    // count at least 2.
                    for(int i = mGPSBuffer.size() - 1; i >= mGPSBuffer.size() - 8; i--) {
                        badCount += mGPSBuffer.get(i).qualityOut;
                    }

                    if(badCount <= 1) {
                        tmpQuality = QUALITY_GOOD;
                    }
                }

                // The stored state changes only when a listener is present, so without one the
                // state stays as it was.
                if (tmpQuality != mCurQuality) {
                    if (mListener != null) {
                        mCurQuality = tmpQuality;
                        mListener.onLocationQualityChanged(mCurQuality);
                    }
                }
            } catch (Exception e) {}
        }

    }

    /**
     * Posted once per network location. It finds the nearest route-plan link around the newest
     * network location and stores its distance and projection for evaluateTraceQuality.
     */
    private class calcWifiFeatures implements Runnable {

        @Override
        public void run() {
            try {
                if (mNLBuffer.size() <= 0) return;
                WifiMinDistWrapper minDistWrapper = null;
                // Keeps a reference to the newest entry so later appends during the query do not
                // change which location gets annotated.
                QualityNL tmpQNL = mNLBuffer.get(mNLBuffer.size() - 1);

                // calculate boundary info for plan link query

                int[] boundary2 = CoordinateUtils.genRecBoundary(tmpQNL.lon, tmpQNL.lat, 50, "gcj");
                if(boundary2 != null)
                {
                    // query street information from fish-bone model
                    QueryFishboneLatch qflatch = new QueryFishboneLatch();
                    fishboneQueryForWifi.setQueryListener(qflatch);
                    fishboneQueryForWifi.queryCache(boundary2[0], boundary2[1], boundary2[2], boundary2[3]);
                    // Bounded wait of 100 on this work thread; a null or empty result leaves the
                    // plan-link fields unchanged.
                    LinkBrief[] linkRes = qflatch.waitForResult(100);

                    if((linkRes != null) && (linkRes.length > 0)) {
                        for(LinkBrief lb : linkRes) {
                            if(lb.isRoutePlan) {
                                // Non-plan links are ignored here, unlike the GPS pass, which
                                // ranks all links.
                                minDistWrapper = CoordinateUtils.calcPoint2LinkDist(tmpQNL.lon, tmpQNL.lat, lb);

                                // compute minimum distance from current point to planning roads
                                if((tmpQNL.minDistPlanLinks == -1) || ((tmpQNL.minDistPlanLinks != -1) && (minDistWrapper.dist < tmpQNL.minDistPlanLinks))) {
                                    // −1 means no plan link yet, so the first plan link is always
                                    // taken and later ones only when strictly nearer.
                                    tmpQNL.minDistPlanLinks = minDistWrapper.dist;
                                    tmpQNL.startProj = minDistWrapper.startPorj;
                                    tmpQNL.endProj = minDistWrapper.endProj;
                                    tmpQNL.projLon = minDistWrapper.projLon;
                                    tmpQNL.projLat = minDistWrapper.projLat;
                                }
                            }
                        }
                    }

                }   // end of if(boundary2 != null)

                // Writes the annotated entry back at its own position, so entries appended
                // meanwhile stay in place.
                int qNLIdx = mNLBuffer.lastIndexOf(tmpQNL);
                if(qNLIdx >= 0) mNLBuffer.set(qNLIdx, tmpQNL);
            } catch (Exception e) {}
        }

    }
			
}
