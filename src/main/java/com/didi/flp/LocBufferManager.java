/*
 * Keeps up to ten recent network locations and rejects a new one as a jump only when it is more
 * than DISTOUT from every buffered point.
 */
package com.didi.flp;

import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.utils.CoordinateUtils;

import java.util.LinkedList;

public class LocBufferManager {

    private LinkedList<NetLocation> locBuffer = new LinkedList<>();
    private long lastAddTs = 0;

    private final long TIMEOUT = 60 * 1000;//60s
    private final long DISTOUT = 10 * 1000;//10km
    private final long MAXLEN = 10;

    public LocBufferManager() {
        locBuffer.clear();
        lastAddTs = 0;
    }

    public void clear() {
        locBuffer.clear();
        lastAddTs = 0;
    }

    /**
     * Null counts as a jump, while an empty or stale buffer accepts the point.
     */
    public boolean isJumpPoint(NetLocation netLocation) {
        if (null == netLocation) {
            return true;
        }
        if (locBuffer.size() <= 0) {
            locBuffer.add(netLocation);
            lastAddTs = System.currentTimeMillis();
            return false;
        }
        long curTs = System.currentTimeMillis();
        // More than 60 s since the last accepted point: the history is dropped and this point
        // starts it again.
        if (curTs - lastAddTs > TIMEOUT) {
            locBuffer.clear();
            locBuffer.add(netLocation);
            lastAddTs = curTs;
            return false;
        }
        int num = 0;
        for (NetLocation loc : locBuffer) {
            if (CoordinateUtils.calcdistance(loc.getLon(), loc.getLat(), netLocation.getLon(), netLocation.getLat()) > DISTOUT) {
                num++;
            }
        }
        // Close to every buffered point: append it and trim oldest first, so at most ten remain.
        if (num <= 0) {
            locBuffer.add(netLocation);
            while (locBuffer.size() > MAXLEN) locBuffer.removeFirst();
            lastAddTs = curTs;
            return false;
        }
        // A jump leaves the buffer and lastAddTs unchanged, so once 60 s have passed since the
        // last accepted point, the next point is accepted by the timeout reset.
        if (num == locBuffer.size()) {
            return true;
        }
        // Some points near and some far: the buffer restarts from this point alone.
        locBuffer.clear();
        locBuffer.add(netLocation);
        lastAddTs = curTs;

        return false;
    }
}
