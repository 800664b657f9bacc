/*
 * Drives the floating navigation buttons (zoom, report, quick setting, main/side road, bridge and
 * didipay) through the NavBottomButton instances that the IViewInternal hands out on each call, so
 * no button is kept here. Each button's mode is stored in its own button tag: zoom uses "back" or
 * "all", the road button "main" or "side", and the bridge button "onbridge" or "offbridge". The
 * theme, click and query methods read those tags back to pick an icon or the status sent to the
 * listener. Show/hide groups, night theming and click wiring are separate entry points, and
 * initButtons leaves every present button hidden with its day icon and default tag. Showing the
 * didipay button, or changing the bridge button's visibility, also reports an event through
 * MapSettingOmega.
 */
package com.didichuxing.map.maprouter.sdk.modules.buttons;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.sdk.keyreport.ReportEntry;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationManager2;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.log.AMapUtil;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.widget.NavBottomButton;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RouterButtonPresenter implements RouterButtonContract {

    /**
     * Source of every button and of the application context. When it is null, each accessor below
     * returns null, so the public methods do nothing or return their empty default (an empty Rect,
     * an empty string or false).
     */
    private IMapRouterContract.IViewInternal view;

    /**
     * The view is kept as given; a null view is tolerated by every accessor rather than rejected
     * here.
     */
    public RouterButtonPresenter(IMapRouterContract.IViewInternal view) {
        this.view = view;
    }

    /**
     * Each present button gets its default tag, is hidden and receives its day icon. For the zoom,
     * road and bridge buttons, the update call writes the tag again ("back", "main", "onbridge")
     * before picking the icon from it, so the bridge button starts with the on-bridge icon.
     */
    @Override
    public void initButtons() {
        if (reportButton() != null) {
            reportButton().setBtnTag("report");
            reportButton().hide();
            updateReportButtonTheme(false);
            // The report button's style is given as a dimension resource id, which
            // setReportButtonStyle passes straight to setStyle.
            setReportButtonStyle(R.dimen.map_router_shangbao_sctx_margin);
        }
        if (didipayButton() != null) {
            // 默认不显示
            didipayButton().setBtnTag("didipay");
            didipayButton().hide();
            updateDidipayButtonTheme(false);
        }

        if (zoomButton() != null) {
            zoomButton().setBtnTag("back");
            zoomButton().hide();
            updateZoomButton(false, true);
        }

        if (quickSettingButton() != null) {
            quickSettingButton().setBtnTag("setting");
            quickSettingButton().hide();
            updateQuickSettingButtonTheme(false);
        }

        if (mainAndSideRoadButton() != null) {
            mainAndSideRoadButton().setBtnTag("main");
            mainAndSideRoadButton().hide();
            updateMainRoadButton(false, true);
        }

        if (bridgeRoadButton() != null) {
            bridgeRoadButton().setBtnTag("onbridge");
            bridgeRoadButton().hide();
            updateBridgeButton(false, true);
        }
    }

    @Override
    public void resetReportButton() {
        if (reportButton() != null) {
            reportButton().hide();
        }
    }

    /**
     * Hides the quick setting, road and didipay buttons but leaves the report and zoom buttons as
     * they are.
     */
    @Override
    public void resetButtons() {
        if (quickSettingButton() != null) {
            quickSettingButton().hide();
        }
        if (mainAndSideRoadButton() != null) {
            mainAndSideRoadButton().hide();
        }
        // The bridge button is hidden through reportBridgeElevated, so if it was showing, a hide
        // event is also reported.
        if (bridgeRoadButton() != null) {
            reportBridgeElevated(false);
        }
        hideDidipayButton();
    }

    /**
     * 隐藏滴滴支付按钮
     */
    @Override
    public void hideDidipayButton() {
        if (didipayButton() != null) {
            didipayButton().hide();
        }
    }

    /**
     * Shows the button, stores linkId on it for getDidipayTag, then reports a show event with the
     * driver and order ids from OrderSession, the local time, the link id and the last known
     * speed. Nothing happens when the button is absent.
     */
    @Override
    public void showDidipayButton(String linkId) {
        if (didipayButton() != null) {
            didipayButton().show();
            setDidipayTag(linkId);
            // Timestamp formatted as year, month and day followed by 24-hour time, using the
            // default locale and time zone.
            String time = new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            LocationInfo info = LocationManager2.getInstance(view.getAppContext()).getLastKnownLocation();
            // Speed stays an empty string when no last known location is available; otherwise it
            // is the speed rendered by String.valueOf.
            String tag = "";
            if (info != null) {
                tag = String.valueOf(info.getSpeed());
            }
            MapSettingOmega.add("map_navigation_paymentbtn_show")
                    .add("driverid", OrderSession.getInstance().getDriverId())
                    .add("orderid", OrderSession.getInstance().getOrderId())
                    .add("showtime", time)
                    .add("linkid", linkId)
                    .add("showspeed", tag)
                    .report();
        }
    }

    /**
     * 获取放大按钮Rect
     */
    @Override
    public Rect getZoomButtonRect() {
        // An empty Rect (all sides 0) is returned when the button is absent; otherwise
        // getButtonRect fills it in.
        Rect rect = new Rect();
        if (zoomButton() != null) {
            zoomButton().getButtonRect(rect);
        }
        return rect;
    }

    /**
     * 获取上报按钮Rect
     */
    @Override
    public Rect getReportButtonRect() {
        Rect rect = new Rect();
        if (reportButton() != null) {
            reportButton().getButtonRect(rect);
        }
        return rect;
    }

    @Override
    public Rect getQuickSettingButtonRect() {
        Rect rect = new Rect();
        if (quickSettingButton() != null) {
            quickSettingButton().getButtonRect(rect);
        }
        return rect;
    }

    /**
     * 导航中设置：显示上报按钮，隐藏其余按钮
     */
    @Override
    public void hideNavigationButtons() {
        // The report button is shown only when ReportEntry.isApolloReady(true) holds;
        // AMapUtil.hideAuxiliaryButtons is not checked here, unlike in updateButtons. The zoom
        // button is left untouched.
        if (reportButton() != null && ReportEntry.isApolloReady(true)) {
            reportButton().show();
        }
        hideDidipayButton();
        if (quickSettingButton() != null) {
            quickSettingButton().hide();
        }
        if (mainAndSideRoadButton() != null) {
            mainAndSideRoadButton().hide();
        }
        if (bridgeRoadButton() != null) {
            reportBridgeElevated(false);
        }
    }

    @Override
    public void updateButtons(boolean roadTrafficOpen, boolean isOverpassRoad, boolean isAlipayReady) {
        // The report and quick setting buttons are only ever shown here, never hidden, and both
        // are skipped when AMapUtil.hideAuxiliaryButtons is set. The report button also needs
        // ReportEntry.isApolloReady(true).
        if (!AMapUtil.hideAuxiliaryButtons && reportButton() != null && ReportEntry.isApolloReady(true)) {
            reportButton().show();
        }
        // The zoom button is always shown when present, whatever the flags.
        if (zoomButton() != null) {
            zoomButton().show();
        }
        if (!AMapUtil.hideAuxiliaryButtons && quickSettingButton() != null) {
            quickSettingButton().show();
        }
        if (mainAndSideRoadButton() != null) {
            if (roadTrafficOpen) {
                mainAndSideRoadButton().show();
            } else {
                mainAndSideRoadButton().hide();
            }
        }
        // Bridge visibility follows isOverpassRoad through reportBridgeElevated, which reports
        // only when the visibility actually changes.
        if (bridgeRoadButton() != null) {
            reportBridgeElevated(isOverpassRoad);
        }
        // The didipay button is toggled here without setting its link tag or reporting anything,
        // unlike showDidipayButton.
        if (didipayButton() != null) {
            if (isAlipayReady) {
                didipayButton().show();
            } else {
                didipayButton().hide();
            }
        }
    }


    /**
     * Handles the report, zoom and quick setting buttons the same way as updateButtons, but leaves
     * the road and bridge buttons as they are; only the didipay button follows show.
     */
    @Override
    public void updateButtonsForOrder(boolean show){
        if (!AMapUtil.hideAuxiliaryButtons && reportButton() != null && ReportEntry.isApolloReady(true)) {
            reportButton().show();
        }
        if (zoomButton() != null) {
            zoomButton().show();
        }
        if (!AMapUtil.hideAuxiliaryButtons && quickSettingButton() != null) {
            quickSettingButton().show();
        }
        if (didipayButton() != null) {
            if (show) {
                didipayButton().show();
            } else {
                didipayButton().hide();
            }
        }
    }
    /**
     * 隐藏全部按钮
     *
     */
    @Override
    public void resetAllButtons() {
        if (reportButton() != null) {
            reportButton().hide();
        }
        hideNonReportButtons();
    }

    /**
     * Hides everything except the report button. The bridge button goes through
     * reportBridgeElevated(false), which itself returns early when the view or button is missing,
     * so no null check is needed here.
     */
    @Override
    public void hideNonReportButtons() {
        if (zoomButton() != null) {
            zoomButton().hide();
        }
        if (quickSettingButton() != null) {
            quickSettingButton().hide();
        }
        if (mainAndSideRoadButton() != null) {
            mainAndSideRoadButton().hide();
        }
        hideDidipayButton();
        reportBridgeElevated(false);
    }

    /**
     * 设置上报按钮样式
     *
     */
    @Override
    public void setReportButtonStyle(int stat) {
        // stat is passed straight to setStyle; initButtons supplies a dimension resource id.
        if (reportButton() != null) {
            reportButton().setStyle(stat);
        }
    }

    /**
     * 是否是打开全览模式
     */
    private boolean isZoomAll() {
        // Mode checks compare the stored button tag case-insensitively; a missing button counts as
        // false.
        return zoomButton() != null && zoomButton().getBtnTag().equalsIgnoreCase("all");
    }

    /**
     * 是否显示为主辅路
     */
    @Override
    public boolean isMainRoadSelected() {
        // Also read at click time by the road button's listener to build its status argument.
        return mainAndSideRoadButton() != null && mainAndSideRoadButton().getBtnTag().equalsIgnoreCase("main");
    }

    /**
     * 是否显示为高架
     */
    private boolean isOnBridge() {
        return bridgeRoadButton() != null && bridgeRoadButton().getBtnTag().equalsIgnoreCase("onbridge");
    }

    @Override
    public void updateZoomButton(boolean isNight, boolean isHigh) {
        // The tag must be written before the theme call, because updateZoomButtonTheme picks the
        // icon from the tag. For example, isHigh=false sets "all", so the zoomall icon for the
        // given day or night mode is loaded.
        updateZoomTag(isHigh);
        updateZoomButtonTheme(isNight);
    }

    /**
     * Only toggles visibility; the tag and icon stay as they were.
     */
    @Override
    public void setZoomExpanded(boolean expanded) {
        if (zoomButton() != null) {
            if (expanded) {
                zoomButton().show();
            } else {
                zoomButton().hide();
            }
        }
    }

    @Override
    public void updateMainRoadButton(boolean isNight, boolean isMain) {
        updateMainRoadTag(isMain);
        updateMainRoadButtonTheme(isNight);
    }

    @Override
    public void updateBridgeButton(boolean isNight, boolean onBridge) {
        updateBridgeTag(onBridge);
        updateBridgeButtonTheme(isNight);
    }

    /**
     * 根据标志更新（桥上和桥下之间）图标资源
     */
    public void updateBridgeButtonTheme(boolean isNight) {
        // The icon is chosen from the current tag: "onbridge" loads the onbridge drawable, and any
        // other tag loads the offbridge one.
        if (isOnBridge()) {
            updateOnBridgeIcon(isNight);
        } else {
            updateOffBridgeIcon(isNight);
        }
        if (bridgeRoadButton() != null) {
            bridgeRoadButton().setIsNight(isNight);
        }
    }

    /**
     * 显示或隐藏高架按钮，状态变化时上报埋点（status_id：桥上为2，否则为1）
     * @param  isOverpassRoad  是否显示高架按钮
     */
    @Override
    public void reportBridgeElevated(boolean isOverpassRoad) {
        // Returns without reporting when the view, bridge button or application context is
        // missing, because the location lookup needs the context.
        if (view == null || bridgeRoadButton() == null || view.getAppContext() == null) {
            return;
        }
        // Events fire only on a change. Showing an already visible button or hiding a hidden one
        // does nothing, so repeated calls with the same flag report once.
        if (isOverpassRoad) {
            if (!bridgeRoadButton().isShowing()) {
                // Coordinates stay 0 when no last known location exists.
                double latitude = 0;
                double longitude = 0;
                LocationInfo info = LocationManager2.getInstance(view.getAppContext()).getLastKnownLocation();
                if (info != null) {
                    longitude = info.getLongitude();
                    latitude = info.getLatitude();
                }

                // Show event. status_id is 2 when the button's tag is "onbridge" and 1 otherwise,
                // and link_id is the link id held by the bridge button, set via setLinkId2.
                MapSettingOmega.add("map_hmi_elevated_sw_a")
                        .add("order_id", OrderSession.getInstance().getOrderId())
                        .add("driver_id", OrderSession.getInstance().getDriverId())
                        .add("link_id", getLinkId2())
                        .add("longitude_id", longitude)
                        .add("latitude_id", latitude)
                        .add("status_id", isOnBridge() ? 2 : 1)
                        .report();
                // The button is shown only after the event has been built and reported.
                bridgeRoadButton().show();
            }
        } else {
            if (bridgeRoadButton().isShowing()) {
                double longitude = 0;
                double latitude = 0;
                LocationInfo info = LocationManager2.getInstance(view.getAppContext()).getLastKnownLocation();
                if (info != null) {
                    longitude = info.getLongitude();
                    latitude = info.getLatitude();
                }

                // Hide event with the same fields; status_id reflects the tag, which hiding does
                // not change.
                MapSettingOmega.add("map_hmi_elevated_dp_a")
                        .add("order_id", OrderSession.getInstance().getOrderId())
                        .add("driver_id", OrderSession.getInstance().getDriverId())
                        .add("link_id", getLinkId2())
                        .add("longitude_id", longitude)
                        .add("latitude_id", latitude)
                        .add("status_id", isOnBridge() ? 2 : 1)
                        .report();
                bridgeRoadButton().hide();
            }
        }
    }

    /**
     * 根据标志更新（全览和回车位之间）图标资源
     *
     * @param isNight：是否在切换夜间模式
     */
    public void updateZoomButtonTheme(boolean isNight) {
        // A zoom tag of "all" uses the zoomall icon; any other tag gets the zoomback icon.
        if (isZoomAll()) {
            updateZoomAllIcon(isNight);
        } else {
            updateZoomBackIcon(isNight);
        }
        if (zoomButton() != null) {
            zoomButton().setIsNight(isNight);
        }
    }

    /**
     * 根据标志更新（主路和辅路之间）图标资源
     *
     * @param isNight：是否在切换夜间模式
     */
    public void updateMainRoadButtonTheme(boolean isNight) {
        // Same tag-driven choice: "main" loads the mainroad icon, and anything else loads the
        // sideroad icon.
        if (isMainRoadSelected()) {
            updateMainRoadIcon(isNight);
        } else {
            updateSideRoadIcon(isNight);
        }
        if (mainAndSideRoadButton() != null) {
            mainAndSideRoadButton().setIsNight(isNight);
        }
    }

    /**
     * Re-themes all six buttons. The zoom, road and bridge buttons keep their current tag and only
     * switch between the day and night variants of the matching icon.
     */
    @Override
    public void setNightMode(boolean isNight) {
        updateReportButtonTheme(isNight);
        updateDidipayButtonTheme(isNight);
        updateQuickSettingButtonTheme(isNight);
        updateZoomButtonTheme(isNight);
        updateMainRoadButtonTheme(isNight);
        updateBridgeButtonTheme(isNight);
    }

    /**
     * 换肤
     */
    @Override
    public void onMapStyleChanged(boolean isNight) {
    }

    /**
     * 设置悬浮窗按钮点击事件
     *
     */
    @Override
    public void setButtonClickListener(final ButtonClickListener2 listener) {
        // A null listener clears the click handler of all six buttons, after which clicks reach no
        // callback.
        if (listener == null) {
            if (zoomButton() != null) {
                zoomButton().setOnBtnClickListener(null);
            }
            if (reportButton() != null) {
                reportButton().setOnBtnClickListener(null);
            }
            if (didipayButton() != null) {
                didipayButton().setOnBtnClickListener(null);
            }
            if (mainAndSideRoadButton() != null) {
                mainAndSideRoadButton().setOnBtnClickListener(null);
            }
            if (bridgeRoadButton() != null) {
                bridgeRoadButton().setOnBtnClickListener(null);
            }
            if (quickSettingButton() != null) {
                quickSettingButton().setOnBtnClickListener(null);
            }
            return;
        }

        // Type codes sent to the listener are 1 for zoom, 2 for report, 3 for quick setting, 4 for
        // the main/side road button, 5 for didipay and 6 for bridge.
        if (zoomButton() != null) {
            zoomButton().setOnBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isZoomAll is evaluated at click time, so the status reflects the tag at that
                    // moment, not when the listener was set.
                    listener.onButtonClick(1, isZoomAll());
                }
            });
        }
        if (reportButton() != null) {
            reportButton().setOnBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buttons without a mode always pass false as their status.
                    listener.onButtonClick(2, false);
                }
            });
        }
        if (didipayButton() != null) {
            didipayButton().setOnBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onButtonClick(5, false);
                }
            });
        }
        if (mainAndSideRoadButton() != null) {
            mainAndSideRoadButton().setOnBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onButtonClick(4, isMainRoadSelected());
                }
            });
        }
        if (bridgeRoadButton() != null) {
            bridgeRoadButton().setOnBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onButtonClick(6, isOnBridge());
                }
            });
        }
        if (quickSettingButton() != null) {
            quickSettingButton().setOnBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onButtonClick(3, false);
                }
            });
        }
    }

    /**
     * 更新放大按钮标签（回车位/全览）
     *
     * @param isHigh
     */
    private void updateZoomTag(boolean isHigh) {
        if (zoomButton() != null) {
            // isHigh true maps to "back", and false maps to "all".
            zoomButton().setBtnTag(isHigh ? "back" : "all");
        }
    }

    /**
     * 更新全览图标
     *
     * @param isNight
     */
    private void updateZoomAllIcon(boolean isNight) {
        if (zoomButton() != null) {
            int iconResId = isNight ? R.drawable.maprouter_btn_zoomall_night : R.drawable.maprouter_btn_zoomall_day;
            zoomButton().setBtnIcon(loadDrawable(iconResId));
        }
    }

    /**
     * 更新回车位图标
     *
     * @param isNight
     */
    private void updateZoomBackIcon(boolean isNight) {
        if (zoomButton() != null) {
            int iconResId = isNight ? R.drawable.maprouter_btn_zoomback_night : R.drawable.maprouter_btn_zoomback_day;
            zoomButton().setBtnIcon(loadDrawable(iconResId));
        }
    }

    private void updateMainRoadIcon(boolean isNight) {
        if (mainAndSideRoadButton() != null) {
            int iconResId = isNight ? R.drawable.maprouter_btn_mainroad_night : R.drawable.maprouter_btn_mainroad_day;
            mainAndSideRoadButton().setBtnIcon(loadDrawable(iconResId));
        }
    }

    private void updateSideRoadIcon(boolean isNight) {
        if (mainAndSideRoadButton() != null) {
            int iconResId = isNight ? R.drawable.maprouter_btn_sideroad_night : R.drawable.maprouter_btn_sideroad_day;
            mainAndSideRoadButton().setBtnIcon(loadDrawable(iconResId));
        }
    }

    private void updateMainRoadTag(boolean isMain) {
        if (mainAndSideRoadButton() != null) {
            // isMain true maps to "main", and false maps to "side".
            mainAndSideRoadButton().setBtnTag(isMain ? "main" : "side");
        }
    }

    private void updateBridgeTag(boolean onBridge) {
        if (bridgeRoadButton() != null) {
            // onBridge true maps to "onbridge", and false maps to "offbridge".
            bridgeRoadButton().setBtnTag(onBridge ? "onbridge" : "offbridge");
        }
    }

    private void updateOnBridgeIcon(boolean isNight) {
        if (bridgeRoadButton() != null) {
            int iconResId = isNight ? R.drawable.maprouter_btn_onbridge_night : R.drawable.maprouter_btn_onbridge_day;
            bridgeRoadButton().setBtnIcon(loadDrawable(iconResId));
        }
    }

    private void updateOffBridgeIcon(boolean isNight) {
        if (bridgeRoadButton() != null) {
            int iconResId = isNight ? R.drawable.maprouter_btn_offbridge_night : R.drawable.maprouter_btn_offbridge_day;
            bridgeRoadButton().setBtnIcon(loadDrawable(iconResId));
        }
    }

    /**
     * Toggles visibility only; the tag and icon are left alone, and no event is reported, unlike
     * the bridge button.
     */
    @Override
    public void setMainRoadExpanded(boolean isExpanded) {
        if (mainAndSideRoadButton() != null) {
            if (isExpanded) {
                mainAndSideRoadButton().show();
            } else {
                mainAndSideRoadButton().hide();
            }
        }
    }

    @Override
    public boolean isMainRoadExpanded() {
        // Reports visibility, not the main/side selection, which isMainRoadSelected gives.
        if (mainAndSideRoadButton() != null) {
            return mainAndSideRoadButton().isShowing();
        }
        return false;
    }

    /*
     * 设置上报图标
     *
     * @param isNight：是否夜间模式
     */
    public void updateReportButtonTheme(boolean isNight) {
        // The report icon has no mode, so only the day or night drawable is swapped.
        if (reportButton() != null) {
            reportButton().setBtnIcon(loadDrawable(getReportIconRes(isNight)));
            reportButton().setIsNight(isNight);
        }
    }

    public void updateDidipayButtonTheme(boolean isNight) {
        if (didipayButton() != null) {
            didipayButton().setBtnIcon(loadDrawable(getDidipayIconRes(isNight)));
            didipayButton().setIsNight(isNight);
        }
    }

    /*
     * 设置快捷设置图标
     *
     * @param isNight：是否夜间模式
     */
    public void updateQuickSettingButtonTheme(boolean isNight) {
        if (quickSettingButton() != null) {
            quickSettingButton().setBtnIcon(loadDrawable(getQuickSettingIconRes(isNight)));
            quickSettingButton().setIsNight(isNight);
        }
    }

    /**
     * 加载Drawable
     *
     * @param resId
     */
    private Drawable loadDrawable(int resId) {
        // Returns null without a context, in which case setBtnIcon receives null.
        if (appContext() != null) {
            return appContext().getResources().getDrawable(resId);
        }
        return null;
    }

    /**
     * 获取快捷设置图标
     *
     * @param isNight
     */
    private int getQuickSettingIconRes(boolean isNight) {
        int iconResId = isNight ? R.drawable.maprouter_btn_qsettings_night : R.drawable.maprouter_btn_qsettings_day;
        return iconResId;
    }

    /**
     * 获取上报图标
     *
     * @param isNight
     */
    private int getReportIconRes(boolean isNight) {
        int iconResId = isNight ? R.drawable.maprouter_btn_report_night : R.drawable.maprouter_btn_report_day;
        return iconResId;
    }

    private int getDidipayIconRes(boolean isNight) {
        return isNight ? R.drawable.maprouter_btn_didipay_night : R.drawable.maprouter_btn_didipay_day;
    }


    /**
     * Buttons are fetched from the view on every call rather than kept, so a button replaced in
     * the view is picked up at once.
     */
    private NavBottomButton zoomButton() {
        if (view != null) {
            return view.getZoomBtn();
        }
        return null;
    }

    private NavBottomButton reportButton() {
        if (view != null) {
            return view.getReportBtn();
        }
        return null;
    }

    private NavBottomButton didipayButton() {
        if (view != null) {
            return view.getDidipayBtn();
        }
        return null;
    }

    /**
     * linkId is kept with setTag on the button itself; getDidipayTag reads it back as a string.
     */
    private void setDidipayTag(String linkId) {
        if (view != null && view.getDidipayBtn() != null) {
            view.getDidipayBtn().setTag(linkId);
        }
    }

    @Override
    public String getDidipayTag() {
        // Returns an empty string when the view, button or tag is missing; otherwise it returns
        // the String.valueOf form of the tag.
        if (view != null && view.getDidipayBtn() != null) {
            Object obj = view.getDidipayBtn().getTag();
            if (obj != null) {
                return String.valueOf(obj);
            }
        }
        return "";
    }

    @Override
    public void setLinkId2(String linkId){
        // The link id is stored on the bridge button, where reportBridgeElevated reads it for its
        // events. Without the button it is dropped, and getLinkId2 returns an empty string.
        if (bridgeRoadButton() != null) {
            bridgeRoadButton().setLinkId(linkId);
        }
    }
    @Override
    public String getLinkId2() {
        if (bridgeRoadButton() != null) {
            return bridgeRoadButton().getLinkId();
        }
        return "";
    }

    private NavBottomButton quickSettingButton() {
        if (view != null) {
            return view.getQuickSettingBtn();
        }
        return null;
    }

    private NavBottomButton mainAndSideRoadButton() {
        if (view != null) {
            return view.getMainAndSideRoadBtn();
        }
        return null;
    }

    private NavBottomButton bridgeRoadButton() {
        if (view != null) {
            return view.getBridgeRoadBtn();
        }
        return null;
    }

    /**
     * Application context from the view, used to load icon drawables; the location lookups in this
     * class call view.getAppContext directly instead.
     */
    private Context appContext() {
        if (view != null) {
            return view.getAppContext();
        }
        return null;
    }
}
