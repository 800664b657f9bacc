package com.didichuxing.map.maprouter.sdk.modules.bestview;

public interface BestViewListener {
    void onBestViewToggle(boolean isOverview);
}
