package com.didi.map.sdk.sharetrack.callback;

public interface SctxPsgRoutePersonalCallback {
    /**
     * Matches the type argument of onRoutePersonalResult.
     */
    int Type_Personal = 1;
    int Type_Dynamic = 2;
    /**
     * 自定义的路线
     * @param type 1-自定化的样式路线，2-动态转化的样式路线
     * @param json 自定义样式的路线
     */
    void onRoutePersonalResult(int type,String json);
}
