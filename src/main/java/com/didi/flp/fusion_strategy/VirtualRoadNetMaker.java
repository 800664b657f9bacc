/*
 * Builds a map of virtual links from a stream of network position fixes. Each makeLinks call drops
 * stale clusters, adds the new fix to a distance cluster that lives across calls, and reduces
 * every cluster to a centroid. It then fills the map in order: links between neighbouring
 * centroids, corner links at detected turns, and forward extensions from the last two centroids.
 * The length of those extensions shrinks with the time offset to nearby GPS fixes. The map is
 * cleared at the start of every call, while the cluster list carries state from one call to the
 * next.
 */
package com.didi.flp.fusion_strategy;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.VirtualLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.didi.flp.utils.CoordinateUtils.calcdistance;
import static com.didi.flp.utils.CoordinateUtils.computeLocAngle;
import static com.didi.flp.utils.CoordinateUtils.getAbsDiffAngle;
import static com.didi.flp.utils.CoordinateUtils.getRelativeDiffAngle;
import static com.didi.flp.utils.CoordinateUtils.xy2Lonlat;

public class VirtualRoadNetMaker {

	/**
	 * Links keyed by linkId; rebuilt on every makeLinks call and returned live by
	 * getVirtualRoadNet.
	 */
	private Map<String, VirtualLink> mVirtualRoadNet = null;
	/**
	 * One centroid per cluster, in cluster creation order; replaced by a new list on each
	 * makeLinks call.
	 */
	private List<NetLocation> mNewWifiPointBuffer = null;
	/**
	 * Clusters of raw fixes kept across calls; clusters are only grown or dropped, never merged
	 * with each other.
	 */
	private List<List<NetLocation>> mLastNearWifis = null;

	public VirtualRoadNetMaker() {
		this.mVirtualRoadNet = new ConcurrentHashMap<String, VirtualLink>();
		this.mNewWifiPointBuffer = new CopyOnWriteArrayList<NetLocation>();
		this.mLastNearWifis = new CopyOnWriteArrayList<List<NetLocation>>();
	}

	public void makeLinks(NetLocation p, List<GPSInternalWrapper> gpsBuffer) {
		// Clearing first means no link from the previous call survives; pruning before clustering
		// keeps p from joining a cluster that is about to be dropped.
		mVirtualRoadNet.clear();
		removeOutTSPoint(p.getTimeStamp());
		// Centroids follow cluster creation order, not time order: a fix joining an old cluster
		// leaves that centroid in its earlier slot, so the last centroid belongs to the newest
		// cluster.
		this.mNewWifiPointBuffer = nearWifis2NewWifiPointBuffer(polymeric(p));
		connectWifiPoint(mNewWifiPointBuffer);
		// For two or more points there is one state per centroid, so processTurn can use the same
		// index for points and states.
		List<Integer> checkTurnResultBuffer = checkTurn(mNewWifiPointBuffer);
		processTurn(mNewWifiPointBuffer, checkTurnResultBuffer);
		long tmpDelayTime = getWifiDelayTime(p, gpsBuffer);
		processCurrentPoint(mNewWifiPointBuffer, tmpDelayTime);
	}

	// Drops clusters whose newest point is more than 300 time units older than the given timestamp.
	private void removeOutTSPoint(long tmpTimeStamp) {
		if (mLastNearWifis != null && mLastNearWifis.size() > 0) {
			
			List<List<NetLocation>> tmpRemoveBufferTS = new ArrayList<List<NetLocation>>();
			for (List<NetLocation> tmpNearWiFisOne : mLastNearWifis) {
				long tmpMaxTimeStamp  = Long.MIN_VALUE;
				for (NetLocation tmp : tmpNearWiFisOne) {
					if (tmp.getTimeStamp() > tmpMaxTimeStamp) {
						tmpMaxTimeStamp = tmp.getTimeStamp();
					}
				}
				// Example: with p at 1000, a cluster whose newest fix is at 650 (gap 350) is
				// dropped, while one at 700 (gap 300) stays.
				if (tmpTimeStamp - tmpMaxTimeStamp > 300) {
					tmpRemoveBufferTS.add(tmpNearWiFisOne);
				}
			}
			this.mLastNearWifis.removeAll(tmpRemoveBufferTS);
		}
	}

	public Map<String, VirtualLink> getVirtualRoadNet() {

		return mVirtualRoadNet;
	}

	public List<NetLocation> getNewWifiPointBuffer() {
		return mNewWifiPointBuffer;
	}

	// Marks each point as a turn (1) or not (0); the first two entries are -1.
	private List<Integer> checkTurn(List<NetLocation> points) {

		List<Double> angleBuffer = new ArrayList<Double>();
		List<Double> diffAngleBuffer = new ArrayList<Double>();
		List<Integer> turnStateBuffer = new ArrayList<Integer>();
		turnStateBuffer.add(-1);
		turnStateBuffer.add(-1);
		// Heading k is for segment k to k+1, so n points give n-1 headings and n-2 differences.
		for (int i = 1; i < points.size(); i++) {
			angleBuffer.add(computeLocAngle(points.get(i - 1).getLon(), points.get(i - 1).getLat(),
					points.get(i).getLon(), points.get(i).getLat()));
		}
		// Difference i-1 is the bend at point i, so each state added here lands at its point's
		// index.
		for (int i = 1; i < angleBuffer.size(); i++) {
			double diffAngle = getRelativeDiffAngle(angleBuffer.get(i - 1), angleBuffer.get(i));
			diffAngleBuffer.add(diffAngle);
			if (Math.abs(diffAngleBuffer.get(diffAngleBuffer.size() - 1)) >= 20) {
                turnStateBuffer.add(1);
			} else {
				if (diffAngleBuffer.size() < 2) {
                    turnStateBuffer.add(0);
				} else {
					// A bend below 20 can still count if it and the previous bend sum to 45 or
					// more, but not right after a marked point; e.g. bends 30 then 18 give states
					// 1 then 0.
					if (Math.abs(diffAngleBuffer.get(diffAngleBuffer.size() - 1)
							+ diffAngleBuffer.get(diffAngleBuffer.size() - 2)) >= 45) {
						if (turnStateBuffer.get(turnStateBuffer.size() - 1) == 0) {
                            turnStateBuffer.add(1);
						} else {
                            turnStateBuffer.add(0);
						}
					} else {
                        turnStateBuffer.add(0);
					}
				}
			}
		}

		return turnStateBuffer;
	}

	// Adds the point to the first cluster holding a point closer than 20, or starts a new cluster.
	private List<List<NetLocation>> polymeric(NetLocation p) {
		if (this.mLastNearWifis == null) {
			this.mLastNearWifis = new CopyOnWriteArrayList<List<NetLocation>>();
		}
		if (this.mLastNearWifis.size() == 0) {
            List<NetLocation> oneWiFi = new ArrayList<NetLocation>();
            oneWiFi.add(p);
            this.mLastNearWifis.add(oneWiFi);
			return this.mLastNearWifis;
		} else {
			// Clusters are scanned in creation order, and the first one holding any fix within 20
			// of p wins, even if a later cluster is closer.
			for (int i = 0; i < this.mLastNearWifis.size(); i++) {
				for (NetLocation tmp : this.mLastNearWifis.get(i)) {
					double tmpDis = calcdistance(tmp.getLon(), tmp.getLat(), p.getLon(), p.getLat());
					if (tmpDis < 20) {
						this.mLastNearWifis.get(i).add(p);
						return this.mLastNearWifis;
					}
				}
			}
			List<NetLocation> tmpPolyList = new ArrayList<NetLocation>();
			tmpPolyList.add(p);
			this.mLastNearWifis.add(tmpPolyList);
			return this.mLastNearWifis;
		}
	}

	private List<NetLocation> nearWifis2NewWifiPointBuffer(List<List<NetLocation>> nearWiFisPoints) {
		List<NetLocation> tmpReturnList = new ArrayList<NetLocation>();
		for (List<NetLocation> tmpNearWiFisOne : nearWiFisPoints) {
            double tmpLonAvg = 0;
            double tmpLatAvg = 0;
            // Starting at 0, the centroid takes the newest fix time, or 0 if every fix time is
            // negative.
            long tmpTimeStamp = 0;
			for (NetLocation tmp : tmpNearWiFisOne) {
				tmpLonAvg = tmpLonAvg + tmp.getLon();
				tmpLatAvg = tmpLatAvg + tmp.getLat();
				if (tmp.getTimeStamp() > tmpTimeStamp) {
					tmpTimeStamp = tmp.getTimeStamp();
				}
			}
			NetLocation tmpTmpLL = new NetLocation();
			// Plain mean of the cluster's coordinates; e.g. fixes at lon 10 and 11 give 10.5.
			tmpTmpLL.setLon(tmpLonAvg * 1.0 / tmpNearWiFisOne.size());
			tmpTmpLL.setLat(tmpLatAvg * 1.0 / tmpNearWiFisOne.size());
            tmpTmpLL.setTimeStamp(tmpTimeStamp);
			tmpReturnList.add(tmpTmpLL);
		}
		return tmpReturnList;
	}

	private VirtualLink getVirtualLink(NetLocation p, NetLocation q) {

		VirtualLink vl = new VirtualLink();
		vl.sNode = p;
		vl.eNode = q;
		// Heading from p to q, rounded to three decimals; because it forms part of the id, links
		// with the same timestamp and rounded heading share a key and the later put replaces the
		// earlier.
		vl.direction = (float) (Math
				.round(computeLocAngle(p.getLon(), p.getLat(), q.getLon(), q.getLat()) * 1000) /
				1000.0);
        vl.timeStamp = p.tsIsValid() ? p.getTimeStamp() : q.getTimeStamp();
		// E.g. timestamp 1000 and direction 45.123 give 1000_45.123000_c; the _c suffix keeps
		// these apart from _d extension links.
		vl.linkId = String.format("%d_%f_c", vl.timeStamp, vl.direction);
		
		return vl;
	}

	private VirtualLink getVLPointDirection(NetLocation mNetLocation, double mDirection, double mDiffDistance) {
		double tmpNormDir = (Math.round(mDirection * 1000) / 1000.0);
        // Sin feeds the longitude offset and cos the latitude offset, so heading 0 moves only in
        // latitude and 90 only in longitude; e.g. heading 90 and distance 500 give offsets of
        // about (500, 0).
        double diffLon = mDiffDistance * Math.sin(Math.toRadians(tmpNormDir));
        double diffLat = mDiffDistance * Math.cos(Math.toRadians(tmpNormDir));
		double[] tmpDouble = xy2Lonlat(mNetLocation.getLon(), mNetLocation.getLat(), diffLon, diffLat);
		NetLocation tmpPoint = new NetLocation();
		// The projected end point is rounded to five decimals before the link is built.
		tmpPoint.setLon(Math.round(tmpDouble[0] * 100000) / 100000.0);
		tmpPoint.setLat(Math.round(tmpDouble[1] * 100000) / 100000.0);

		VirtualLink tmpVL = getVirtualLink(mNetLocation, tmpPoint);
        tmpVL.timeStamp = mNetLocation.tsIsValid() ? mNetLocation.getTimeStamp() : tmpPoint.getTimeStamp();
		// Same id scheme as getVirtualLink but with the _d suffix, so an extension does not take
		// the key of a centroid link.
		tmpVL.linkId = String.format("%d_%f_d", tmpVL.timeStamp, tmpVL.direction);
		
		return tmpVL;
	}

	private void connectWifiPoint(List<NetLocation> points) {
		// Only interior points are visited, each linked backward to its previous neighbour and
		// forward to its next one when that gap is at most 1000; with fewer than three points the
		// loop does not run.
		for (int i = 1; i < points.size() - 1; i++) {
			if (calcdistance(points.get(i - 1).getLon(), points.get(i - 1).getLat(), points.get(i).getLon(),
					points.get(i).getLat()) <= 1000) {
				VirtualLink tmpVirtLinkO = getVirtualLink(points.get(i), points.get(i - 1));
                if (tmpVirtLinkO.direction >= 0) {
                    mVirtualRoadNet.put(tmpVirtLinkO.linkId, tmpVirtLinkO);
			}
			}
			if (calcdistance(points.get(i).getLon(), points.get(i).getLat(), points.get(i + 1).getLon(),
					points.get(i + 1).getLat()) <= 1000) {
				VirtualLink tmpVirtLinkT = getVirtualLink(points.get(i), points.get(i + 1));
                if (tmpVirtLinkT.direction >= 0) {
                    mVirtualRoadNet.put(tmpVirtLinkT.linkId, tmpVirtLinkT);
			}
			}
		}
        // Chord links skip one centroid and have no distance limit: three points add 0 to 2, and
        // four points add 1 to 3 and 0 to 2.
        if (points.size() >= 3) {
            VirtualLink tmpVirtLinkThree = getVirtualLink(points.get(points.size() - 3), points.get(points.size() - 1));
            if (tmpVirtLinkThree.direction >= 0) {
                mVirtualRoadNet.put(tmpVirtLinkThree.linkId, tmpVirtLinkThree);
		}
        }
        if (points.size() >= 4) {
            VirtualLink tmpVirtLinkFour = getVirtualLink(points.get(points.size() - 4), points.get(points.size() - 2));
            if (tmpVirtLinkFour.direction >= 0) {
                mVirtualRoadNet.put(tmpVirtLinkFour.linkId, tmpVirtLinkFour);
		}
		}
	}

	// For each turn point, inserts a corner point projected along the previous heading and links through it.
	private void processTurn(List<NetLocation> points, List<Integer> processTurnResultBuffer) {
		for (int i = 0; i < processTurnResultBuffer.size(); i++) {
			// Only state 1 reaches here, and checkTurn sets it only from index 2 on, so i-2 is a
			// valid point.
			if (processTurnResultBuffer.get(i) != 0 && processTurnResultBuffer.get(i) != -1) {
				// Turns whose incoming segment is longer than 500 get no corner links.
				if (calcdistance(points.get(i - 1).getLon(), points.get(i - 1).getLat(), points.get(i).getLon(),
						points.get(i).getLat()) > 500) {
				} else {
					double tmpAngleStartU = computeLocAngle(points.get(i - 2).getLon(), points.get(i - 2).getLat(),
							points.get(i - 1).getLon(), points.get(i - 1).getLat());
					double tmpAngleEndU = computeLocAngle(points.get(i - 1).getLon(), points.get(i - 1).getLat(),
							points.get(i).getLon(), points.get(i).getLat());
					// Projects the outgoing leg onto the incoming heading; e.g. a leg of 100 with
					// a 60 degree bend gives 50, so the corner lies 50 past point i-1 along the
					// incoming heading.
					double tmpDouDisU = calcdistance(points.get(i - 1).getLon(), points.get(i - 1).getLat(),
							points.get(i).getLon(), points.get(i).getLat())
							* Math.cos(Math.toRadians(getAbsDiffAngle(tmpAngleStartU, tmpAngleEndU)));
					double[] tmpVuPoint = xy2Lonlat(points.get(i - 1).getLon(), points.get(i - 1).getLat(),
                            tmpDouDisU * Math.sin(Math.toRadians(tmpAngleStartU)),
                            tmpDouDisU * Math.cos(Math.toRadians(tmpAngleStartU)));
					NetLocation tmpPuPoint = new NetLocation();
					tmpPuPoint.setLon(tmpVuPoint[0]);
					tmpPuPoint.setLat(tmpVuPoint[1]);
					// The corner point is added only to the link map, not to points, so later
					// steps do not see it as a centroid.
					VirtualLink tmpUp = getVirtualLink(points.get(i - 1), tmpPuPoint);
                    VirtualLink tmpPu = getVirtualLink(tmpPuPoint, points.get(i));
                    // Only links with a non-negative timestamp are stored.
                    if (tmpUp.timeStamp >= 0) {
                        mVirtualRoadNet.put(tmpUp.linkId, tmpUp);
					}
                    if (tmpPu.timeStamp >= 0) {
                        mVirtualRoadNet.put(tmpPu.linkId, tmpPu);
                    }
				}
			}
		}
	}

	// Time offset to the nearest GPS fix within the last 60 time units; 40 when there are no fixes.
	private long getWifiDelayTime(NetLocation currentPoint, List<GPSInternalWrapper> nearBLEPoints) {

        if (nearBLEPoints != null && nearBLEPoints.size() > 0) {
		// Picks the fix nearest by distance among those at most 60 time units older than
		// currentPoint, and newer fixes also pass; scanning from the end with a strict comparison
		// keeps the later fix on ties, and the result is 0 when none qualify.
		double minDis = Float.MAX_VALUE;
		long delayTime = 0;
            if (nearBLEPoints.size() > 0) {
                for (int i = nearBLEPoints.size() - 1; i >= 0; i--) {
                    if (currentPoint.getTimeStamp() - nearBLEPoints.get(i).timeStamp <= 60) {
                        double dis = calcdistance(currentPoint.getLon(), currentPoint.getLat(), nearBLEPoints.get(i).lon, nearBLEPoints.get(i).lat);
				if (dis < minDis) {
                            minDis = dis;
                            delayTime = currentPoint.getTimeStamp() - nearBLEPoints.get(i).timeStamp;
				}
			}
		}
            }
		return delayTime;
        } else {
            return 40;
        }
	}

	private void buildVirtualLink(NetLocation currentPoint, double diffDis) {
		List<VirtualLink> tmpAddRoadNetBuffer = new ArrayList<VirtualLink>();
        for (Map.Entry<String, VirtualLink> entry : mVirtualRoadNet.entrySet()) {
			VirtualLink mVirtualLink = entry.getValue();
			// Reference comparison: this matches only because links are built from the same
			// centroid instances held in mNewWifiPointBuffer.
			if (mVirtualLink.eNode == currentPoint) {
				// Each extension continues the matched link's own heading past currentPoint.
				tmpAddRoadNetBuffer.add(getVLPointDirection(currentPoint, mVirtualLink.direction, diffDis));
			}
		}
		// Extensions are added after the scan, so the map does not change while it is being
		// iterated.
		for (VirtualLink tmpVL : tmpAddRoadNetBuffer) {
            mVirtualRoadNet.put(tmpVL.linkId, tmpVL);
		}
	}

	private void processCurrentPoint(List<NetLocation> points, long delayTime) {
		// Extensions are built only when there are at least three centroids.
		if (points.size() > 2) {
			// E.g. delay 40 (no GPS fixes) gives 500, delay 0 gives 700, and delay 140 gives 0.
			double diffDis = 700 - delayTime * 5.0;
			buildVirtualLink(points.get(points.size() - 1), diffDis);
			// The second-last centroid is extended as well, using the same length.
			buildVirtualLink(points.get(points.size() - 2), diffDis);
		}
	}

}
