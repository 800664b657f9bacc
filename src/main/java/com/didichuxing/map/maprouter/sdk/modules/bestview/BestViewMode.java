package com.didichuxing.map.maprouter.sdk.modules.bestview;

public enum BestViewMode {
    OVERVIEW,
    BESTVIEW
}
