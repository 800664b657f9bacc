package com.didichuxing.map.maprouter.sdk.navi.business;

import com.didi.common.navigation.callback.navi.IDayNightModeChangeCallback;
import com.didichuxing.map.maprouter.sdk.navi.dispatch.NaviView;

/**
 * 白天黑夜模式切换事件的回调接口
 */
public class DayNightModeHandler extends NaviBusinessBase implements IDayNightModeChangeCallback {

    /**
     * Applies one day/night change to the shared state, each view and the controller.
     */
    public DayNightModeHandler(NaviView controller) {
        super(controller);
    }

    /**
     * 日夜模式变化回调
     *
     * @param isNightMode true 夜间模式
     */
    @Override
    public void onDayNightModeChanged(boolean isNightMode) {
        // The state holder is a singleton, so this flag is shared by every handler using
        // NavConfig.
        if (getStateHolder() != null) {
            getStateHolder().setOnlyRoute(isNightMode);
        }

        if (getDynamicView2() != null) {
            getDynamicView2().setNightMode(isNightMode);
        }

        if (getNaviFullView2() != null) {
            getNaviFullView2().setNightMode(isNightMode);
        }
        if (getCustomStatusBarView() != null) {
            getCustomStatusBarView().setNightMode(isNightMode);
        }

        if (getButtonManagerHolder() != null) {
            getButtonManagerHolder().setNightMode(isNightMode);
        }

        // Despite their names, reset lets the presenter re-apply its own button limits after the
        // buttons took the new theme, and setMuted repaints the passenger markers for it.
        if (controller != null) {
            controller.reset();
            controller.setMuted(isNightMode);
        }
        if (getRoadConditionsHolder() != null) {
            getRoadConditionsHolder().setVisible(isNightMode);
        }
    }
}
