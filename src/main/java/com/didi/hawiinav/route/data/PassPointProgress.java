/*
 * Tracks the arrival state of each pass point and of the destination for the one Route that owns
 * it. Each PassPointStatus holds the remaining time in seconds and the remaining distance.
 * Integer.MIN_VALUE in either field marks the status as arrived, and its getters then report 0.
 * Route fills statuses through addPassPoint, advances currentIndex and calls the mark methods,
 * while reset restores the statuses past a given index. The first successful mark sets started,
 * and every successful mark stamps lastUpdateTime.
 */
package com.didi.hawiinav.route.data;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public final class PassPointProgress {
    private final Route route;

    /**
     * Index of the last pass point reached; -1 means none yet. It is volatile, so reads on other
     * threads see the latest write.
     */
    volatile int currentIndex = -1;

    @SuppressLint("UseSparseArrays")
    final Map<Integer, PassPointStatus> statuses = new HashMap<>();
    private final PassPointStatus destinationStatus;

    private boolean started;
    private long lastUpdateTime;

    PassPointProgress(Route route){
        this.route = route;
        // The destination starts with the whole route's totals: route.time is in minutes, so 20
        // becomes 1200 seconds. Index -1 marks this status as not belonging to a pass point.
        this.destinationStatus = new PassPointStatus(-1, route.time * 60, route.distance);
    }

    void reset(int currentIndex){
        started = false;
        this.currentIndex = currentIndex;
        for (Map.Entry<Integer, PassPointStatus> entry : statuses.entrySet()) {
            final PassPointStatus status = entry.getValue();
            if (status == null) continue;
            // Keys at or below the new index are marked arrived, and later keys get the
            // whole-route totals rather than their own values; for example, reset(1) marks keys 0
            // and 1 as arrived.
            if (entry.getKey() <= this.currentIndex){
                status.distanceToTarget = Integer.MIN_VALUE;
                status.timeToTarget = Integer.MIN_VALUE;
                continue;
            }
            status.reset(route.time * 60, route.distance);
        }
    }

    void resetDestination(){
        destinationStatus.reset(route.time * 60, route.distance);
    }

    boolean markPassPointArrived(int index, int time, int distance){
        final PassPointStatus status = statuses.get(index);
        // Returns false for an unknown index or for one already arrived, so a later call cannot
        // overwrite an arrival.
        if (status == null || status.isArrived()) return false;
        markUpdated();
        status.distanceToTarget = distance;
        status.timeToTarget = time;
        return true;
    }

    boolean markDestinationArrived(int time, int distance){
        // Once the destination is arrived, only resetDestination can clear it again.
        if (destinationStatus.isArrived()) return false;
        markUpdated();
        destinationStatus.timeToTarget = time;
        destinationStatus.distanceToTarget = distance;
        return true;
    }

    public PassPointStatus getDestinationStatus(){
        return destinationStatus;
    }

    public PassPointStatus getPassPointStatus(int indexInPassPoints){
        return statuses.get(indexInPassPoints);
    }

    private void markUpdated(){
        if(!started) started = true;
        lastUpdateTime = System.currentTimeMillis();
    }

    public static class PassPointStatus{
        private final int destinationIndex;
        private int timeToTarget, distanceToTarget;

        PassPointStatus(int destinationIndex, int time, int distance){
            this.destinationIndex = destinationIndex;
            this.timeToTarget = time;
            this.distanceToTarget = distance;
        }

        public void reset(int time, int distance){
            this.timeToTarget = time;
            this.distanceToTarget = distance;
        }

        public boolean isArrived(){
            // Either field at MIN_VALUE counts as arrived, which lets callers mark arrival by
            // setting both fields to MIN_VALUE.
            return timeToTarget == Integer.MIN_VALUE || distanceToTarget == Integer.MIN_VALUE;
        }

        public int getTimeToTarget(){
            // Hides the MIN_VALUE sentinel from callers by reporting 0 once the status is arrived.
            if(isArrived()) return 0;
            return timeToTarget;
        }

        public int getDistanceToTarget(){
            if(isArrived()) return 0;
            return distanceToTarget;
        }

        public int getDestinationIndex() {
            return destinationIndex;
        }
    }
}
