/*
 * Declares controls for an automatic best-view zoom loop: starting it for a point source, pausing,
 * resetting, recording interactions, and switching between two view modes.
 */
package com.didichuxing.map.maprouter.sdk.modules.bestview;

import com.didichuxing.map.maprouter.sdk.base.PoiSource;

public interface BestView {
    void setZoomEnabled(boolean show);

    void start(PoiSource poiSource);

    void reset();

    void pause();

    void autoZoomIfIdle();

    void markInteraction();

    void setMode(BestViewMode mode);

    BestViewMode getMode();

    void setListener(BestViewListener listener);

    void onZoomChanged();
}
