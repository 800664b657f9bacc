/*
 * Shows or hides the locator's guide line toward a destination on a DidiMapExt. The visible flag
 * persists between calls, so a destination set later re-shows the line only if it is currently
 * visible. Before a DidiMapExt is attached, only the flag changes.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;

public final class GuideLineController {

    private boolean visible = false;
    private DidiMapExt map;

    public void attach(LatLng destination, DidiMap map) {
        // A map that is not a DidiMapExt is ignored, and any previously attached map stays in use.
        if (map instanceof DidiMapExt) {
            this.map = (DidiMapExt) map;
        }
        if (this.map == null)
            return;

        setDestination2(destination);
    }

    public void stop() {
        if (map != null) {
            map.getLocator().showGuideLine(false);
            visible = false;
        }
    }

    public void setDestination2(LatLng latLng) {
        if (map != null) {
            map.getLocator().setDestination(latLng);
            // After the destination changes, the line is redrawn only when it is already meant to
            // be visible.
            if (visible) {
                map.getLocator().showGuideLine(true);
            }
        }
    }

    public void setVisible(boolean visible) {
        // Repeating the current value does nothing, so the locator is called only on a real
        // change.
        if (this.visible == visible)
            return;

        this.visible = visible;
        if (map != null)
            map.getLocator().showGuideLine(visible);
    }
}
