/*
 * Handles the SDK's dynamic-route callbacks. When a dynamic route is found, it puts the shared
 * NavConfig into tracking mode, hides the non-report buttons and shows or updates the countdown
 * bubble. When the user picks a route, it undoes those changes and reports the choice. The
 * tracking flag pairs the two callbacks, so each step runs once per found route and once per
 * choice.
 */
package com.didichuxing.map.maprouter.sdk.navi.business;

import com.didi.common.navigation.callback.navi.IDynamicRouteListener;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.report.ReportManager;
import com.didichuxing.map.maprouter.sdk.navi.dispatch.NaviView;

/**
 * SDK 动态路线回调接口
 */
public class DynamicRouteHandler extends NaviBusinessBase implements IDynamicRouteListener {

    public DynamicRouteHandler(NaviView controller) {
        super(controller);
    }

    /**
     * 发现动态路线回调
     */
    @Override
    public void OnDynamicRouteFound(long timeLeft, int diffRidge, int diffTime) {
        Logger2.log("DynamicRouteCallback", "OnDynamicRouteFound time: " + timeLeft + " type: " + diffRidge, new Object[0]);
        // Everything is skipped while the map settings window is shown. The check needs an app
        // context, so with no context the handler carries on.
        if (getAppContext2() != null && MapSettingManager.getInstance(getAppContext2()).getNavWindowShow()) {
            Logger2.log("DynamicRouteCallback", "OnDynamicRouteFound return: setingWIndow show", new Object[0]);
            return;
        }
        // A true mute flag also ends the callback. getStateHolder is not null-checked because it
        // returns the NavConfig singleton.
        if (getStateHolder().getMute()) {
            Logger2.log("DynamicRouteCallback", "OnDynamicRouteFound return: isBigMode", new Object[0]);
            return;
        }

        // Only the first found route since the last choice changes the buttons and the speedometer
        // view. Repeated callbacks go straight to refreshing the bubble.
        if (!getStateHolder().getTracking()) {
            getStateHolder().setTracking(true);
            getStateHolder().setZoomLevel(diffRidge);

            if (getButtonManagerHolder() != null) {
                getButtonManagerHolder().hideNonReportButtons();
            }

            if (getRoadYawView2() != null) {
                getRoadYawView2().reset();
            }
        }

        if (ReportManager.getInstance().isEventVoteShowing()) {
            ReportManager.getInstance().hideEventVote(false);
        }

        // 显示动态路线气泡
        if (getDynamicView2() != null) {
            // getOnlyRoute, which DayNightModeHandler sets from the night flag, chooses between
            // updating the countdown and showing it anew.
            if (getStateHolder().getOnlyRoute()) {
                getDynamicView2().updateCountdown(timeLeft, diffRidge, diffTime);
            } else {
                getDynamicView2().showCountdown(timeLeft, diffRidge, diffTime);
            }
        }

        // Traffic stays hidden while the bubble is up; onRouteChoosed turns it back on.
        if (controller != null)
            controller.setTrafficVisible(false);
    }

    /**
     * 手动路线选择回调
     */
    @Override
    public void onRouteChoosed(int chooseRoute, int chooseType) {
        Logger2.log("DynamicRouteCallback",
                "onRouteChoose the type is:%d, the choose type is:%d ", new Object[]{chooseRoute, chooseType});
        // This acts only while tracking is on, so a second choice, or a choice with no pending
        // dynamic route, changes and reports nothing.
        if (getStateHolder().getTracking()) {
            getStateHolder().setTracking(false);
            getStateHolder().setZoomLevel(chooseType);

            if (getButtonManagerHolder() != null) {
                // The buttons are rebuilt from the current auto-zoom, night-mode and reroute
                // state.
                getButtonManagerHolder().updateButtons(getStateHolder().getAutoZoom(),
                        getStateHolder().getNightMode(), getStateHolder().getReroute());
            }
            if (getDynamicView2() != null) {
                getDynamicView2().stop();
            }
            if (controller != null)
                controller.setTrafficVisible(true);

            reportManualSwitch(chooseRoute, chooseType);
        }
    }

    /**
     * 导航中拿到动态路线回调
     */
    @Override
    public void dynamicRouteSearch(int type) {
        Logger2.log("DynamicRouteCallback", "dynamicRouteSearch type is " + type, new Object[0]);
        reportInformSwitch();
    }

    private void reportManualSwitch(int chooseRoute, int chooseType) {
        // ab_test_id is A when chooseRoute is 0 and B for any other value, so 1 gives B.
        MapSettingOmega.add("map_switchroute_manual_ck")
                .add("driver_ID", OrderSession.getInstance().getDriverId())
                .add("order_status", OrderSession.getInstance().getOrderStatus())
                .add("order_ID", OrderSession.getInstance().getOrderId())
                .add("ab_test_id", chooseRoute == 0 ? "A" : "B")
                .add("swtich_method", getSwitchMethod(chooseType))
                .report();
    }

    private String getSwitchMethod(int chooseType) {
        // For example, 2 gives click_bubble, 5 gives click_button and 3 gives unknown.
        switch (chooseType) {
            case 2:
                return "click_bubble";
            case 1:
                return "click_road";
            case 4:
            case 5:
                return "click_button";
            default:
                return "unknown";
        }
    }

    private void reportInformSwitch() {
        // phenomenon is the controller's title, or unknown when there is no controller.
        MapSettingOmega.add("map_switchroute_inform_sw")
                .add("driver_id", OrderSession.getInstance().getDriverId())
                .add("phenomenon", controller == null ? "unknown" : controller.getTitle())
                .add("order_id", OrderSession.getInstance().getOrderId())
                .report();
    }

}
