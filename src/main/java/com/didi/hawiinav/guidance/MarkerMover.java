/*
 * Feeds each reported position and direction to a MarkerAnimator as a single point, so the marker
 * glides from one fix to the next. When a fix lies more than 2000 from the previous one, the
 * queued steps are dropped and the next step jumps instead of animating.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MarkerMover {
    private MarkerAnimator animator = null;

    private LatLng lastPosition = null;

    public MarkerMover(Marker marker) {
        animator = new MarkerAnimator(marker);
    }

    /**
     * Synchronized so that concurrent updates append in call order; a null position is ignored and
     * leaves lastPosition unchanged.
     */
    public synchronized void updatePosition(LatLng position, float direction) {
        if (position == null) {
            return;
        }
        List<AnglePoint> points = new ArrayList<AnglePoint>();
        if (lastPosition != null) {
            double distance = TransformUtil.distanceBetween(lastPosition.latitude, lastPosition.longitude,
                    position.latitude, position.longitude);
            if ((float) distance > 2000) {
                animator.clearSteps();
            }
        }

        AnglePoint newPoint = new AnglePoint();
        newPoint.point = position;
        newPoint.angle = direction;
        points.add(newPoint);

        animator.appendSteps(points);
        lastPosition = position;
    }
}
