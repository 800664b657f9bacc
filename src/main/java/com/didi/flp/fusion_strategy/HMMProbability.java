/*
 * Scores hidden-Markov map matching. Observation costs rate how well a GPS point fits a candidate
 * link, and transition costs rate how plausible a move between two links is. Viterbi steps keep,
 * for each link, the smallest summed cost along the chain. Costs are negative logarithms, so lower
 * is better and costs add along a path. The WiFi path sends a feature vector to native code
 * through JniUtils and keys states by Integer. The string-keyed path computes closed-form scores
 * over VirtualLink maps and fills obsMatrix, transMatrix and then viterbi on each
 * GPSInternalWrapper.
 */
package com.didi.flp.fusion_strategy;

import com.didi.flp.JniUtils;
import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Point2Link;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.utils.CoordinateUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HMMProbability {
    // 利用模型预测wifi定位点的概率
    public static float calcObsProbWifi(GPSInternalWrapper prevWrapper, GPSInternalWrapper wrapper,
                                  Point2Link point2Link, List<NetLocation> wifiList, LinkBrief brief,
                                        float prevWifiInfoScore) {
	    // Returns -ln of the model score. The fixed cost 10 is used for a missing candidate, a
	    // candidate more than 400 away, a negative score, or any native failure. Only the first
	    // two wifiList entries are read.
	    if (point2Link == null) {
            return 10;
        }

	    // 过滤掉最近邻link距离大于400m的点
	    if (point2Link.minDistGps > 400) {
            return 10;
        }

        // The kind codes 65536 and 1024 become 0/1 flags for the model.
        float isHighway = brief.kind == 65536 ? 1 : 0;
        float isSideroad = brief.kind == 1024 ? 1 : 0;

        // 参考点距离终点距离
	    float vertDistForward = 0;
	    // Signed along-link offset. Its size is |d·cos θ|, where d is the distance from vertex p1
	    // to the point and θ is the angle between bearing p1→point and bearing p2→p1. With
	    // closeIndex 0, p1 is the first vertex, p2 the second, and the sign is +1. Otherwise p1 is
	    // the last vertex, p2 the one before, and the sign is -1. At least two shape points are
	    // needed.
	    if (point2Link.notVertical && brief.geoPreLinkCnt >= 2){
	        int p1idx;
	        int p2idx;
	        int flag;
	        if (point2Link.closeIndex == 0){
	            p1idx = 0;
	            p2idx = 1;
	            flag = 1;
            }else {
	            p1idx = brief.geoPreLinkCnt - 1;
	            p2idx = p1idx - 1;
	            flag = -1;
            }

            double[] p1 = CoordinateUtils.transMercator2LonLat(brief.geoPreLink[p1idx].lon,
                    brief.geoPreLink[p1idx].lat, "gcj");
            double[] p2 = CoordinateUtils.transMercator2LonLat(brief.geoPreLink[p2idx].lon,
                    brief.geoPreLink[p2idx].lat, "gcj");
            vertDistForward = (float) (flag * Math.abs(
                    (float) CoordinateUtils.calcdistance(p1[0], p1[1], wrapper.lon, wrapper.lat) *
                    Math.cos(Math.toRadians(CoordinateUtils.getAbsDiffAngle(
                            (float) CoordinateUtils.computeLocAngle(p1[0], p1[1], wrapper.lon, wrapper.lat),
                            (float) CoordinateUtils.computeLocAngle(p2[0], p2[1], p1[0], p1[1]))))));
        }

        // Distance is scaled by 30, so 60 gives vD = 2. Above speed 1.39 with a valid bearing, vD
        // is multiplied by (θ+1)^3 with θ the bearing-to-link angle in radians. For 90°,
        // (1.571+1)^3 ≈ 17.0, so 2 becomes about 34.
        float vD = (float)(point2Link.minDistGps / 30.0);
        float abDiff = (float)CoordinateUtils.getAbsDiffAngle(wrapper.bearing, point2Link.lineDirection);
        float vDWeighted = vD;
        if (wrapper.speed > 1.39 && wrapper.bearing >=0){
            vDWeighted = (float) (vD * Math.pow(Math.toRadians(abDiff) + 1, 3));
        }
        float vDLog = vDWeighted;
        // Subtracting ln 0.8 adds about 0.223 for a positive distance whose projection is not
        // perpendicular.
        if (point2Link.minDistGps > 0 && point2Link.notVertical) {
            vDLog = (float) (vDWeighted - Math.log(0.8));
        }
        float proVdr = point2Link.notVertical ? 1 : 0;
        // Angle and ratio features are -1 when an input is negative or zero, giving the model one
        // marker for not available.
        float vdrABdiff = wrapper.vdrAngle >= 0 && point2Link.lineDirection >= 0 ? (float)
                CoordinateUtils.getAbsDiffAngle(wrapper.vdrAngle, point2Link.lineDirection) : -1;
        float negoABDiff = wrapper.locDirection > 0 ? (float) CoordinateUtils.getAbsDiffAngle(
                wrapper.locDirection, point2Link.lineDirection) : -1;
        float minDist50Ratio = wrapper.dists50 > 0 ? point2Link.minDistGps / wrapper.dists50: -1;
        float minDist80Ratio = wrapper.dists80 > 0 ? point2Link.minDistGps / wrapper.dists80: -1;
        float vertDist50Ratio = wrapper.verticalDist50 > 0 ? point2Link.minDistGps /
                wrapper.verticalDist50 : -1;

        // These are filled only when a previous match exists: its angle to this link, the current
        // bearing's angle to it, and the distance from this link's closest projection to the fused
        // position.
        float prevMatchAB = -1;
        float matchCloseDist = -1;
        float prevBearingAB = -1;
        if (wrapper.matchLink != null){
            if (wrapper.matchLink.direction >=0 && point2Link.lineDirection >= 0) {
                prevMatchAB = (float) CoordinateUtils.getAbsDiffAngle(wrapper.matchLink.direction,
                        point2Link.lineDirection);
            }
            prevBearingAB = (float) CoordinateUtils.getAbsDiffAngle(wrapper.bearing,
                    wrapper.matchLink.direction);
            matchCloseDist = (float) CoordinateUtils.calcdistance(point2Link.closeProjLon,
                    point2Link.closeProjLat, wrapper.fusion_lon, wrapper.fusion_lat);
        }

        float wifiAngle = -1;
        float wifiAB = -1;
        // Bearing from wifiList entry 1 to entry 0; it needs at least two entries.
        if (wifiList.size() > 1){
            wifiAngle = (float)CoordinateUtils.computeLocAngle(wifiList.get(1).getLon(),
                    wifiList.get(1).getLat(), wifiList.get(0).getLon(), wifiList.get(0).getLat());
            if (wifiAngle >= 0 && point2Link.lineDirection >= 0){
                wifiAB = (float)CoordinateUtils.getAbsDiffAngle(wifiAngle, point2Link.lineDirection);
            }
        }

        float lastWifiClosePointDist = -1;
        float lastWifiClosePointAngle = -1;
        float lastWifiClosePointAB = -1;
        float lastWifiGpsAngle = -1;
        float lastWifiGpsDist = -1;
        float lastWifiGpsTSDiff = -1;
        // Features relative to wifiList entry 0: distance and bearing to this link's closest
        // projection, that bearing against the link, then distance, bearing and absolute time gap
        // to the GPS point.
        if (wifiList.size() > 0){
            lastWifiClosePointDist = (float)CoordinateUtils.calcdistance(wifiList.get(0).getLon(),
                    wifiList.get(0).getLat(), point2Link.closeProjLon, point2Link.closeProjLat);
            lastWifiClosePointAngle = (float)CoordinateUtils.computeLocAngle(wifiList.get(0).getLon(),
                    wifiList.get(0).getLat(), point2Link.closeProjLon, point2Link.closeProjLat);
            if (lastWifiClosePointAngle >= 0){
                lastWifiClosePointAB = (float)CoordinateUtils.getAbsDiffAngle(lastWifiClosePointAngle, point2Link.lineDirection);
            }
            lastWifiGpsAngle = (float)CoordinateUtils.computeLocAngle(wifiList.get(0).getLon(),
                    wifiList.get(0).getLat(), wrapper.lon, wrapper.lat);
            lastWifiGpsDist = (float)CoordinateUtils.calcdistance(wifiList.get(0).getLon(),
                    wifiList.get(0).getLat(), wrapper.lon, wrapper.lat);
            lastWifiGpsTSDiff = Math.abs(wrapper.timeStamp - wifiList.get(0).getTimeStamp());

        }

        // 模型特征向量
        float isRoutePlan = brief.isRoutePlan ? 1 : 0;
        float isContainMainSideRoad = wrapper.isContainMainSideRoad ? 1 : 0;
        // The 37 values are passed positionally, so inserting or reordering one shifts every input
        // after it.
        float[] features_list = {wrapper.speed,
                wrapper.locDirection,
                wrapper.isVdrAngle,
                point2Link.lineDirection,
                point2Link.minDistGps,
                abDiff,
                proVdr,
                vD,
                vDWeighted,
                vDLog,
                matchCloseDist,
                prevMatchAB,
                prevBearingAB,
                wifiAngle,
                lastWifiClosePointDist,
                lastWifiClosePointAngle,
                lastWifiGpsAngle,
                wifiAB,
                wrapper.dists50,
                wrapper.dists80,
                wrapper.angleDiffs50,
                wrapper.angleDiffs80,
                vdrABdiff,
                negoABDiff,
                minDist50Ratio,
                minDist80Ratio,
                lastWifiClosePointAB,
                isRoutePlan, prevWifiInfoScore,
                isContainMainSideRoad, vertDistForward,
                wrapper.verticalDist50, vertDist50Ratio,
                isHighway, isSideroad,
                lastWifiGpsDist,
                lastWifiGpsTSDiff};

        try {
            // A score of 0.5 costs about 0.693 and a score of 1 costs 0. A score of 0 gives
            // infinite cost.
            float score = JniUtils.predictObs(features_list);
            if (score >= 0) {
                return (float) -Math.log(score);
            }else {
                return 10;
            }
        }catch (Throwable e){
            return 10;
        }
    }

    // 计算Transition的概率
    public static int[][] calcTransProbability(LinkBrief[] prevBriefs, LinkBrief[] wrapperBriefs, long[] prevTimes,
                                               long[] wrapperTimes){
        // Merges the previous links followed by the current links into one array. Null means the
        // time arrays were missing or the native call threw.
        LinkBrief[] allBriefs = new LinkBrief[prevBriefs.length + wrapperBriefs.length];
        System.arraycopy(prevBriefs, 0, allBriefs, 0, prevBriefs.length);
        System.arraycopy(wrapperBriefs, 0, allBriefs, prevBriefs.length, wrapperBriefs.length);
        if (prevTimes == null || wrapperTimes == null) return null;
        try {
            return JniUtils.calcTransProbability(allBriefs, prevTimes, wrapperTimes);
        }catch (Throwable e){
            return null;
        }
    }

    // WIFI HMM viterbi计算
    public static void calcViterbiWifi(GPSInternalWrapper prevWrapper, GPSInternalWrapper wrapper) {
	    // Without transitions, null or empty, the observation map itself becomes viterbi_. It is
	    // the same instance, so a later put into one shows in the other.
	    if (wrapper.transMatrix_ == null){
	        wrapper.viterbi_ = wrapper.obsMatrix_;
	        return;
        }else if (wrapper.transMatrix_.size() == 0){
	        wrapper.viterbi_ = wrapper.obsMatrix_;
	        return;
        }
        // calc viterbi
	    for (Map.Entry<Integer, Map<Integer, Float>> trans : wrapper.transMatrix_.entrySet()){
	        float min_viterbi = Float.MAX_VALUE;

	        for (Map.Entry<Integer, Float> entry : trans.getValue().entrySet()){
                if (prevWrapper != null && prevWrapper.viterbi_ != null && prevWrapper.viterbi_.containsKey(entry.getKey())){
                    float v = prevWrapper.viterbi_.get(entry.getKey()) + entry.getValue();
                    if (v < min_viterbi){
                        min_viterbi = v;
                    }
                }
            }

	        // States with no reachable predecessor get no entry and so drop out of the next step.
	        // Results are written in place into viterbi_, which must already exist.
	        if (min_viterbi != Float.MAX_VALUE){
                min_viterbi += wrapper.obsMatrix_.get(trans.getKey());
                wrapper.viterbi_.put(trans.getKey(), min_viterbi);
            }
        }
    }


    // 计算Observation的概率
    public static void calcObsProbability(List<GPSInternalWrapper> gpsList, Map<String,
            VirtualLink> linkMap, int index){
        // Past the list end this does nothing. Otherwise it adds one cost per link not yet in
        // obsMatrix of the point at index, so repeat calls only add new links.
        if (index < gpsList.size()) {
            // 获取前一个速度大于2m/s的GPS索引
            int preIndex = index - 1, tmpIndex = 0;
            // Walks back to the nearest earlier point faster than 2. If every earlier point is
            // slower, tmpIndex ends at 0. preIndex is always the immediate predecessor.
            for (int i = index - 1; i >= 0; i--){
                if (gpsList.get(i).speed <= 2){
                    tmpIndex = i;
                }else {
                    tmpIndex = i;
                    break;
                }
            }
            GPSInternalWrapper wrapper = gpsList.get(index);
            if (wrapper.obsMatrix == null) {
                wrapper.obsMatrix = new ConcurrentHashMap<>();
            }
            for (Map.Entry<String, VirtualLink> linkEntry : linkMap.entrySet()) {
                if (wrapper.obsMatrix.containsKey(linkEntry.getKey()))   continue;
                String linkId = linkEntry.getKey();
                VirtualLink vlink = linkEntry.getValue();
                // Projects the point onto segment sNode→eNode. A projection that is not
                // perpendicular gets weight 0.8.
                double[] proj = CoordinateUtils.calaProjCoord(vlink.sNode.getLon(), vlink.sNode.getLat(),
                        vlink.eNode.getLon(), vlink.eNode.getLat(), wrapper.lon, wrapper.lat);
                double dist = CoordinateUtils.calcdistance(proj[0], proj[1], wrapper.lon, wrapper.lat);
                double distWeight = 1;
                if (!CoordinateUtils.isVerticalProjection(wrapper, vlink)) {
                    distWeight = 0.8;
                }
                // 计算GPS轨迹方位角
                double locAngle;
                // The track heading comes from the immediate predecessor when this point is faster
                // than 2, and otherwise from the last faster point. A one-point list or a negative
                // angle falls back to the point's own bearing.
                if (gpsList.size() > 1) {
                    if (gpsList.get(index).speed > 2) {
                        locAngle = CoordinateUtils.computeLocAngle(gpsList.get(preIndex).lon, gpsList.get(preIndex).lat,
                                gpsList.get(index).lon, gpsList.get(index).lat);
                    } else {
                        locAngle = CoordinateUtils.computeLocAngle(gpsList.get(tmpIndex).lon, gpsList.get(tmpIndex).lat,
                                gpsList.get(index).lon, gpsList.get(index).lat);
                    }
                } else {
                    locAngle = gpsList.get(index).bearing;
                }
                if (locAngle < 0) {
                    locAngle = gpsList.get(index).bearing;
                }
                double angleDiff = CoordinateUtils.getAbsDiffAngle(vlink.direction, locAngle);
                double angleDiff2 = CoordinateUtils.getAbsDiffAngle(vlink.direction, wrapper.bearing);
                // Distance term exp(-0.1·d/120): d = 120 gives about 0.905, times 0.8 if the
                // projection is not perpendicular.
                double possibility = distWeight * Math.exp(-1 * Math.pow((dist / 120), 1) * 0.1);
                double p1 = 0.6;
                // speedWeight rises linearly to 2 at speed 10. It is both the exponent on the
                // angle terms and the split between them. At speed 0 the exponent is 0, so the
                // term is exp(-0.1) whatever the angle. At speed 5 the weight is 1 and each angle
                // term gets 0.2.
                double speedWeight = wrapper.speed <= 10 ? wrapper.speed / 5.0 : 2;
                double p2 = 0.4;
                possibility = p1 * possibility + p2 * (1 - speedWeight / 2) * Math.exp(-1 * Math.pow
                        ((angleDiff / 5), speedWeight) * 0.1) + p2 * (speedWeight / 2) *
                        Math.exp(-1 * Math.pow((angleDiff2 / 5), speedWeight) * 0.1);
                // The possibility is at most 0.6 + 0.4 = 1, so the stored cost is never below 0.
                wrapper.obsMatrix.put(linkId, (float) (-1 * Math.log(possibility)));
            }
            gpsList.set(index, wrapper);
        }
    }


    // 计算Transition的概率
    public static void calcTransProbability(List<GPSInternalWrapper> GPSBeautifyList, Map<String, VirtualLink>
            preLinkMap, Map<String, VirtualLink> linkMap, int i){
        // Adds transMatrix[prev][cur] for each pair not yet present on the point at i. Here outer
        // keys are previous links, the reverse of the layout used by calcViterbiWifi.
        if (i < GPSBeautifyList.size()) {
            GPSInternalWrapper wrapper = GPSBeautifyList.get(i);
            if (wrapper.transMatrix == null) {
                wrapper.transMatrix = new ConcurrentHashMap<>();
            }
            for (Map.Entry<String, VirtualLink> preLinkEntry : preLinkMap.entrySet()) {
                VirtualLink preVLink = preLinkEntry.getValue();
                if (!wrapper.transMatrix.containsKey(preLinkEntry.getKey())) {
                    wrapper.transMatrix.put(preLinkEntry.getKey(), new ConcurrentHashMap<String, Float>());
                }
                for (Map.Entry<String, VirtualLink> linkEntry : linkMap.entrySet()) {
                    if (wrapper.transMatrix.get(preLinkEntry.getKey()).containsKey(linkEntry.getKey()))      continue;
                    VirtualLink vlink = linkEntry.getValue();
                    Map<String, Float> nextProb = wrapper.transMatrix.get(preLinkEntry.getKey());
                    double possibility = 0;
                    if (linkEntry.getKey().equals(preLinkEntry.getKey())) {
                        possibility = 0;
                        nextProb.put(linkEntry.getKey(), (float)possibility);
                        wrapper.transMatrix.put(preLinkEntry.getKey(), nextProb);
                    }
                    // Both links are projected using the current point. dist is the gap between
                    // the two projections, and angleDiff is how differently each link aligns with
                    // locDirection.
                    double[] proj1 = CoordinateUtils.calcProjLine(preVLink.sNode.getLon(),
                            preVLink.sNode.getLat(), preVLink.eNode.getLon(),
                            preVLink.eNode.getLat(), wrapper.lon, wrapper.lat);
                    double[] proj2 = CoordinateUtils.calcProjLine(vlink.sNode.getLon(),
                            vlink.sNode.getLat(), vlink.eNode.getLon(),
                            vlink.eNode.getLat(), wrapper.lon, wrapper.lat);
                    double dist = CoordinateUtils.calcdistance(proj1[0], proj1[1], proj2[0], proj2[1]);
                    double angleDiff = CoordinateUtils.getAbsDiffAngle(wrapper.locDirection, preVLink.direction) -
                            CoordinateUtils.getAbsDiffAngle(wrapper.locDirection, vlink.direction);
                    angleDiff = Math.abs(angleDiff);
                    double p1 = 0.3;
                    double p2 = 0.2;
                    // Spatial part: 0.3·e^(-dist/100) + 0.2·e^(-angleDiff/80). For dist 100 and
                    // angleDiff 0 this is about 0.110 + 0.2 = 0.310.
                    possibility = p1 * Math.exp(-1 * dist / 100) + p2 * Math.exp(-1 * angleDiff / 80);
                    // Link times come from the start node when valid, else from the end node. A
                    // current link not older than the previous one adds 0.5. Going back in time
                    // decays the bonus: -3 adds 0.5·e^-1 ≈ 0.184. The total stays at most 1.
                    long preTS = preVLink.sNode.tsIsValid() ? preVLink.sNode.getTimeStamp() : preVLink.eNode.getTimeStamp();
                    long curTS = vlink.sNode.tsIsValid() ? vlink.sNode.getTimeStamp() : vlink.eNode.getTimeStamp();
                    long diffTS = curTS - preTS;
                    if (diffTS >= 0) possibility += 0.5;
                    else {
                        possibility += 0.5 * (float) Math.exp(diffTS / 3.0);
                    }
                    nextProb.put(linkEntry.getKey(), (float) (-1 * Math.log(possibility)));
                    wrapper.transMatrix.put(preLinkEntry.getKey(), nextProb);
                }
            }
            GPSBeautifyList.set(i, wrapper);
        }
    }

    // 计算viterbi概率
    public static void calcViterbi(List<GPSInternalWrapper> obsProbability, int index){
        // Builds viterbi for the point at index from its obsMatrix, its transMatrix and the
        // previous point's viterbi. A one-point list, or missing or empty transitions or previous
        // Viterbi, makes viterbi the obsMatrix instance itself.
        if (index < obsProbability.size()) {
            if (obsProbability.get(index).viterbi == null)
                obsProbability.get(index).viterbi = new ConcurrentHashMap<>();
            if (obsProbability.size() <= 1) {
                obsProbability.get(index).viterbi = obsProbability.get(index).obsMatrix;
            } else {
                if (obsProbability.get(index).transMatrix == null || obsProbability.get(index - 1).viterbi == null
                        || obsProbability.get(index).transMatrix.size() <= 0 || obsProbability.get(index - 1).viterbi.size() <= 0) {
                    obsProbability.get(index).viterbi = obsProbability.get(index).obsMatrix;
                } else {
                    // For each current link this takes the minimum over previous links p of
                    // viterbi[p] + trans[p][link] + obs[link], and skips links already present. A
                    // link with no scored transition is stored as Float.MAX_VALUE instead of being
                    // dropped.
                    for (Map.Entry<String, Float> nextEntry : obsProbability.get(index).obsMatrix.entrySet()) {
                        if (obsProbability.get(index).viterbi.containsKey(nextEntry.getKey())) continue;
                        float min_viterbi = Float.MAX_VALUE;
                        for (Map.Entry<String, Float> preEntry : obsProbability.get(index - 1).viterbi.entrySet()) {
                            if (obsProbability.get(index).transMatrix.containsKey(preEntry.getKey())) {
                                if (obsProbability.get(index).transMatrix.get(preEntry.getKey()).containsKey(nextEntry.getKey())) {
                                    min_viterbi = Math.min(min_viterbi, preEntry.getValue() +
                                            obsProbability.get(index).transMatrix.get(preEntry.getKey()).get(nextEntry.getKey())
                                            + nextEntry.getValue());
                                }
                            }
                        }
                        obsProbability.get(index).viterbi.put(nextEntry.getKey(), min_viterbi);
                    }
                }
            }
        }
    }
}
