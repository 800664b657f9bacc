/*
 * Contract the off-route callback uses to drive the navigation page: toasts and speech by resource
 * id, route handoff, searching and loading state, voice check, and a Context for reporting.
 */
package com.didichuxing.map.maprouter.sdk.navi.business.offroute;

import android.content.Context;

import com.didi.common.navigation.data.NaviRoute;

/**
 * 偏航算路主页
 */
public interface OffRouteView {

    /**
     * 展示提示toast
     * @param resId
     */
    void showToast(int resId);

   void  setRoute(NaviRoute naviRoute);

   void showRecommendMsg(String msg);

    void setSearchingOffRoute(boolean offRoute);

    void hideOffRouteLoading();

    void speakRes(int textResId);

    boolean isVoiceEnabled();

    Context getContext();
}
