/*
 * Tracks how much of a distance budget, taken from a type-7 CameraInfo, remains as matched
 * positions move along the route, and keeps a running speed for dead reckoning. update arms
 * tracking from that camera info and otherwise calls advance. advance walks route vertices from
 * the last seen index, subtracting segment lengths until the budget runs out, then resets and
 * stops inertia. startInertial runs an InertialLocator over the same route points and feeds its
 * positions back through advance, and any later update stops it first.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;

public class MapMatchTracker {
    private boolean active;
    private int lastPointIndex;
    private float remainDistance;
    private float avgSpeed;
    private float speed;
    private Route route;
    private LatLng lastPoint;
    private InertialLocator inertial;
    private boolean inertialRunning;

    public interface MatchedPointProvider {
        MatchedPoint toMatched(LocationResult location);
    }

    public void setRoute(Route route) {
        reset();
        this.route = route;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isInertial() {
        return inertialRunning;
    }

    public void update(MatchedPoint matched, CameraInfo cameraInfo) {
        // A real match supersedes dead reckoning, so the locator thread is stopped before the new
        // point is used.
        if (isInertial()) {
            stopInertial();
        }

        if (active && matched != null) {
            // speed keeps the average from before this update. While under 0.5 the average jumps
            // straight to the velocity; otherwise it moves halfway toward it, so 10 and 14 give
            // 12, and velocities of 0.5 or less leave it unchanged.
            speed = avgSpeed;
            if (speed < 0.5) {
                avgSpeed = matched.velocity;
            } else if (matched.velocity > 0.5f) {
                //当前未在惯性导航，计算平均速度用作后续惯性导航
                if (!inertialRunning) {
                    avgSpeed = (avgSpeed + matched.velocity) / 2;
                }
            }
        }

        if (cameraInfo != null && cameraInfo.type == 7) {
            if (matched != null && matched.isValidAttach) {
                active = true;
                // The budget is the camera distance plus its flag value, counted from the attached
                // point; a camera without a valid attach leaves all state untouched.
                remainDistance = cameraInfo.distance + cameraInfo.cameraFlag;
                lastPointIndex = matched.prePointIndex;
                lastPoint = matched.attached;
            }
        } else if (active) {
            advance(matched);
        }
    }

    public void startInertial(final MatchedPoint matchedPoint, final MatchedPointProvider provider) {
        if (matchedPoint == null) {
            return;
        }

        inertialRunning = true;
        InertialLocator.InertialDataSource source = new InertialLocator.InertialDataSource() {
            @Override
            public int getSpeed() {
                // Never below 5: a stored speed of 5 or less falls back to the average, floored at
                // 5.
                if (speed <= 5) {
                    return Math.max(5, (int) avgSpeed);
                }
                return (int)speed;
            }

            @Override
            public LatLng getPoint(int index) {
                LatLng point = null;

                // Returning null once the budget is spent or tracking is reset makes the locator
                // stop.
                if (!active || remainDistance <= 0) {
                    return null;
                }

                if (route == null) {
                    return null;
                }

                ArrayList<LatLng> points = route.points;
                // Skips null entries forward from index; an index out of range yields null.
                while (point == null
                        && points != null && points.size() > 0
                        && index >= 0 && index < points.size()) {
                    point = points.get(index++);
                }
                return point;
            }

            @Override
            public LatLng getStartPoint() {
                return matchedPoint.attached;
            }

            @Override
            public int getStartIndex() {
                return matchedPoint.prePointIndex < 0 ? 0 : matchedPoint.prePointIndex;
            }

            @Override
            public long getTimeStamp() {
                return matchedPoint.timeStamp;
            }
        };
        InertialLocator.LocationCallback callback = new InertialLocator.LocationCallback() {
            @Override
            public void onLocation(LocationResult location) {
                if (provider == null)   return;

                // Runs on the locator's thread; each position is stamped with the wall clock and
                // matched by the provider before advancing.
                location.timestamp = System.currentTimeMillis();
                MatchedPoint matched = provider.toMatched(location);
                if (active) {
                    advance(matched);
                }
            }
        };
        inertial = new InertialLocator(source, callback);
    }

    /**
     * This keeps route, so advance() continues with later updates.
     */
    public void stopInertial() {
        inertialRunning = false;
        if (inertial != null) {
            inertial.destroy();
            inertial = null;
        }
    }

    private void reset() {
        remainDistance = 0;
        avgSpeed = 0;
        active = false;
    }
    private void advance(MatchedPoint matched) {
        // A match behind the last seen vertex is ignored, so progress only moves forward.
        if (matched == null || matched.prePointIndex < lastPointIndex || route == null) {
            return;
        }

        ArrayList<LatLng> points = route.points;
        while (lastPointIndex < matched.prePointIndex) {
            LatLng cato2 = null;
            LatLng last = null;
            lastPointIndex++;
            if (points == null || lastPointIndex < 0 || lastPointIndex >= points.size()) {
                break;
            }
            cato2 = points.get(lastPointIndex);
            last = lastPoint;
            if (last != null) {
                remainDistance -= TransformUtil.distanceBetweenPoints(last, cato2);
            }
            // Written as not-greater-than so that a NaN remainder also ends tracking.
            if (!(remainDistance > 0)) {
                reset();
                stopInertial();
                return;
            }
            lastPoint = cato2;
        }

        if (lastPoint != null) {
            // Example: with 100 left, segments of 40 and 50, then 15 to the attached point, the
            // remainder is -5 and tracking resets.
            remainDistance -= TransformUtil.distanceBetweenPoints(lastPoint, matched.attached);
        }
        if (remainDistance > 0) {
            lastPoint = matched.attached;
        } else {
            reset();
            stopInertial();
        }
    }
}
