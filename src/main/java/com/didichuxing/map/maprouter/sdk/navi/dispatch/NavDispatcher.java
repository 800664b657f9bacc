/*
 * Routes navigation calls from the host to one presenter, chosen by the listener type passed to
 * startNav, and wires view, button and map callbacks to that presenter. startNav builds the
 * presenter. Location, sound and visibility calls and most registered listeners then forward to
 * whatever presenter is current, and do nothing while it is null. registerMapViewListener attaches
 * listeners to the full view, buttons, map elements, margins, countdown and speedometer views, and
 * unRegisterMapViewListener detaches some of them. Many user actions also report an analytics
 * event carrying the order or user id from OrderSession.
 */
package com.didichuxing.map.maprouter.sdk.navi.dispatch;

import android.app.Activity;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapAnnotation;
import com.didi.common.map.model.MapTrafficIcon;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupWindow;
import com.didichuxing.bigdata.dp.locsdk.OrderLocationTracker;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.log.ToastUtil;
import com.didichuxing.map.maprouter.sdk.modules.buttons.RouterButtonContract;
import com.didichuxing.map.maprouter.sdk.modules.marker.MarkerManager;
import com.didichuxing.map.maprouter.sdk.modules.report.ReportManager;
import com.didichuxing.map.maprouter.sdk.modules.tracking.TrackUtil2;
import com.didichuxing.map.maprouter.sdk.navi.business.NavConfig;
import com.didichuxing.map.maprouter.sdk.navi.config.YawConfig;
import com.didichuxing.map.maprouter.sdk.navi.callback.DriverPositionSource;
import com.didichuxing.map.maprouter.sdk.navi.callback.NavPointSource;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;
import com.didichuxing.map.maprouter.sdk.navi.callback.RouteDriverSource;
import com.didichuxing.map.maprouter.sdk.navi.callback.TripDataSource;
import com.didichuxing.map.maprouter.sdk.navi.view.NavCountdownView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavSpeedometerView;

public class NavDispatcher {

    private final static String TAG = "NavDispatcher";
    /**
     * Presenter built by startNav; it is null before the first start, after an unmatched contract
     * type, and after destroy.
     */
    private NaviPresenter mPresenter;
    private IMapRouterContract.IViewInternal mViewInternal;

    /**
     * Kept only so getPageStatus can read its navi id when a traffic icon is clicked.
     */
    private NaviBaseListener mContract;
    /**
     * Set only when the view has an AMapNaviView; without one, every registerMapViewListener call
     * installs its listeners again.
     */
    private boolean mMapViewListenerRegistered;
    /**
     * Created lazily on the first accepted traffic-icon click and reused for later clicks.
     */
    private MarkerManager mTrafficIconHelper;
    private RouterButtonContract mButtonManager;
    /**
     * Set by a TripDataSource contract and not cleared in this class; reported as carpool 1/0 in
     * the main/side road event.
     */
    private boolean mBridgeMode;
    /**
     * Sent as navi_type in the speedometer event; starts at 3 until setNaviType overwrites it.
     */
    private int mNaviType = 3;
    /**
     * Starts true and is cleared only for a DriverPositionSource contract; passed to
     * showOptionPanel and showQuickSetting.
     */
    private boolean mSettingFlag = true;

    /**
     * The button manager is captured once here, so a null viewInternal leaves every button step in
     * registerMapViewListener skipped for the life of this object.
     */
    public NavDispatcher(IMapRouterContract.IViewInternal viewInternal) {
        this.mViewInternal = viewInternal;
        if (null != mViewInternal) {
            mButtonManager = mViewInternal.getButtonManager();
        }
    }

    public void startNav(NaviBaseListener contract) {
        if (null == contract) {
            Logger2.log(TAG, "NavDispatcher: start nav and contract is null");
            return;
        }
        // Clearing first means an unmatched contract leaves no presenter from an earlier start,
        // although mContract is still replaced.
        mPresenter = null;
        mContract = contract;

        // The checks run in this order, so a contract implementing several source interfaces gets
        // the presenter of the first match.
        if (contract instanceof RouteDriverSource) {
            mPresenter = new NavSctxPresenter(mViewInternal);
            // Only route-driver and trip-data contracts start order location tracking here.
            OrderLocationTracker.getInstance().startOrder(OrderSession.getInstance().getOrderId());

        } else if (contract instanceof DriverPositionSource) {
            mPresenter = new NavSePresenter(mViewInternal);
            ReportManager.getInstance().setStatus(3);
            mSettingFlag = false;

        } else if (contract instanceof NavPointSource) {
            mPresenter = new MapNaviPresenter(mViewInternal);

        } else if (contract instanceof TripDataSource) {
            mPresenter = new CarpoolNaviPresenter(mViewInternal);
            mBridgeMode = true;
            OrderLocationTracker.getInstance().startOrder(OrderSession.getInstance().getOrderId());

        } else {
            // An unmatched contract type returns silently, without logging or attaching the
            // listener.
            return;
        }

        Logger2.log(TAG, "NavDispatcher: start nav and mNavPresenter start nav the contract is " + contract + " and " +
                "nav mNavPresenter is " + mPresenter);
        // The listener is attached only after the presenter for this contract is built.
        mPresenter.setNaviListener(contract);
    }

    /**
     * 导航结束
     */
    public void stopNav() {
        // The presenter is told status 4 but stays set, so later calls still reach it; stopOrder
        // runs for any presenter, including types whose start did not call startOrder.
        Logger2.log(TAG, "NavDispatcher: stopNav to destroy + " + mPresenter);
        if (mPresenter != null) {
            mPresenter.onStatusChanged(4);
            OrderLocationTracker.getInstance().stopOrder(OrderSession.getInstance().getOrderId());
        }
    }

    /**
     * 更新地点信息
     */
    public void updateLocation(LatLng position) {
        if (mPresenter != null) {
            mPresenter.onLocationChanged(position);
        }
    }

    /**
     * Turns presenter sound on; zoomOut below turns it off.
     */
    public void zoomIn() {
        if (mPresenter != null) {
            mPresenter.setSoundEnabled(true);
        }
    }

    public void zoomOut() {
        if (mPresenter != null) {
            mPresenter.setSoundEnabled(false);
        }
    }

    /**
     * 更新地点信息
     */
    public void updateCarPosition(LatLng position) {
        // The position is forwarded to onDestinationChanged.
        if (mPresenter != null) {
            mPresenter.onDestinationChanged(position);
        }
    }

    /**
     * After this, mViewInternal is null, so onQuickSettingClick skips the settings window;
     * listeners installed earlier still hold the viewInternal they were registered with.
     */
    public void destroy() {
        Logger2.log(TAG, "NavDispatcher: destroy ");
        if (mPresenter != null) {
            mPresenter = null;
        }
        if (null != mViewInternal) {
            if (null != mViewInternal.getNaviFullView()) {
                mViewInternal.getNaviFullView().release();
            }
            mViewInternal = null;
        }
    }

    public void registerMapViewListener(final IMapRouterContract.IViewInternal viewInternal) {
        // Nothing is registered unless the view, its map view and its map all exist.
        if (null == viewInternal || viewInternal.getMapView() == null || viewInternal.getMapView().getMap() == null) {
            return;
        }

        // The duplicate guard applies only when an AMapNaviView is present.
        if (null != viewInternal.getAMapNaviView()) {
            if (mMapViewListenerRegistered) {
                return;
            } else {
                mMapViewListenerRegistered = true;
            }
        }

        Logger2.log(TAG, "NavDispatcher: registerMapViewListener ");
        // On close, onNaviStart and the end-tracking event run only with a presenter, while the
        // page-click event with module 4 is reported in every case.
        viewInternal.getNaviFullView().setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log(TAG, "NavDispatcher: onCloseNaviButtonClicked ");
                if (mPresenter != null) {
                    mPresenter.onNaviStart();
                    TrackUtil2.trackEvent("map_d_localnavi_end_ck", TrackUtil2.KEY_ORDER_ID);
                }
                String userId = OrderSession.getInstance().getUserId();
                MapSettingOmega.add("map_navigation_page_click")
                        .add("userid", userId)
                        .add("time", String.valueOf(System.currentTimeMillis()))
                        .add("module_id", "4")
                        .report();
            }
        });

        //普通--大图点击事件
        viewInternal.getNaviFullView().setNormalViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log(TAG, "NavDispatcher: setNormalViewClickListener ");
                if (mPresenter != null) {
                    mPresenter.onNaviStop();
                }
            }
        });

        //大图--普通点击事件
        viewInternal.getNaviFullView().setBigViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log(TAG, "NavDispatcher: setBigViewClickListener ");
                if (mPresenter != null) {
                    mPresenter.onPageShow();
                }
                String userId = OrderSession.getInstance().getUserId();
                MapSettingOmega.add("map_navigation_page_click")
                        .add("userid", userId)
                        .add("time", String.valueOf(System.currentTimeMillis()))
                        .add("module_id", "5")
                        .report();
            }
        });

        if (null != mButtonManager) {
            // Buttons are reset and the report-button margin set before the click listener is
            // installed.
            mButtonManager.updateButtons(false, false, false);
            mButtonManager.setReportButtonStyle(R.dimen.map_router_shangbao_nav_normal_margin);

            mButtonManager.setButtonClickListener(new RouterButtonContract.ButtonClickListener2() {
                @Override
                public void onButtonClick(int type, boolean status) {
                    Logger2.log(TAG, "NavDispatcher: button click  type :" + type + " status :" + status);

                    if (null == viewInternal) {
                        Logger2.log(TAG, "NavDispatcher: button click  type :" + type + " status :" + status + ", " +
                                "mMainView == null");
                        return;
                    }

                    // Types 1 to 6 map to zoom, option panel, quick setting, main/side road, tag
                    // panel and bridge road; others are ignored. Type 1 inverts status, so status
                    // true ends in setSoundEnabled(false).
                    switch (type) {
                        case 1:
                            onZoomBtnClick(!status);
                            break;
                        case 2:
                            // Types 2, 3 and 5 ignore a tap that Logger2.isFastClick reports as
                            // too quick.
                            if (Logger2.isFastClick()) {
                                return;
                            }
                            Logger2.showOptionPanel(false, viewInternal.getAppContext(),
                                    NavConfig.getInstance().getOnlyRoute(), mSettingFlag);
                            // Resetting the road yaw view after opening a panel; only types 2 and
                            // 5 do this.
                            if (viewInternal.getRoadYawView() != null) {
                                viewInternal.getRoadYawView().reset();
                            }
                            break;
                        case 3:
                            if (Logger2.isFastClick()) {
                                return;
                            }
                            onQuickSettingClick();
                            break;
                        case 4:
                            onMainAndSideRoadClick(status);
                            break;
                        case 5:
                            if (Logger2.isFastClick()) {
                                return;
                            }
                            Logger2.showTagPanel(viewInternal.getAppContext(),
                                    mButtonManager == null ? "" : mButtonManager.getDidipayTag());
                            if (viewInternal.getRoadYawView() != null) {
                                viewInternal.getRoadYawView().reset();
                            }
                            break;
                        case 6:
                            onBridgeRoadClick(status);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        viewInternal.getMapView().getMap().setMapElementClickListener(new Map.OnMapElementClickListener() {
            @Override
            public void onTrafficIconClick(final MapTrafficIcon trafficIcon) {
                // Icon clicks are ignored entirely while tracking or mute is set in NavConfig.
                if (NavConfig.getInstance().getTracking()
                        || NavConfig.getInstance().getMute()) {
                    return;
                }
                final Map naviMap = viewInternal.getMapView().getMap();
                if (naviMap == null || trafficIcon == null) {
                    return;
                }
                MapSettingOmega.add("map_report_icon_ck")
                        .add("page_status", getPageStatus())
                        .add("navi_status", "2")
                        .report();
                Logger2.log(TAG, "onTrafficIconClick id :" + trafficIcon.getId());
                // An icon whose state flag is false only shows the reviewing toast.
                if (!trafficIcon.ismState()) {
                    ToastUtil.show(naviMap.getContext(), R.string.maprouter_toast_icon_reviewing);
                    return;
                }
                // A click while the vote popup is open dismisses it rather than opening a second
                // one.
                if (ReportManager.getInstance().isShowing()) {
                    ReportManager.getInstance().dismiss(true);
                    return;
                }
                if (null == mTrafficIconHelper) {
                    mTrafficIconHelper = new MarkerManager(naviMap, viewInternal.getAppContext());
                }
                // The clicked map icon is hidden, a marker drawn in its place and the button style
                // switched; onLayoutChanged reverses all three when the popup height drops to 0.
                naviMap.updateTrafficItemShowState(trafficIcon.getId(), trafficIcon.getSubId(), false);
                mTrafficIconHelper.addTrafficIconMarker(trafficIcon.getLatLng(), trafficIcon.getType());
                if (null != mButtonManager) {
                    mButtonManager.onMapStyleChanged(true);
                }
                // getAppContext must return an Activity here, or the cast throws
                // ClassCastException.
                ReportManager.getInstance()
                        .showVotePopup((Activity) viewInternal.getAppContext(), viewInternal.getMapView(),
                                true, trafficIcon.getType(),
                                trafficIcon.getId(),
                                new BottomPopupWindow.OnEventVoteViewChangedListener() {

                                    @Override
                                    public void onLayoutChanged(String id, int measuredHeight) {
                                        Logger2.log(TAG, "onLayoutChanged id:" + id + " height :" + measuredHeight);
                                        if (measuredHeight == 0) {
                                            if (null != mButtonManager) {
                                                mButtonManager.onMapStyleChanged(false);
                                            }
                                            if (null != mTrafficIconHelper) {
                                                mTrafficIconHelper.removeTrafficIconMarker();
                                            }
                                            // The icon is restored using the id string reported by
                                            // the popup, converted to long, together with the
                                            // subId of the originally clicked icon.
                                            naviMap.updateTrafficItemShowState(Long.valueOf(id), trafficIcon.getSubId(),
                                                    true);
                                        }
                                    }
                                }, NavConfig.getInstance().getOnlyRoute());
            }

            @Override
            public void onAnnoClick(MapAnnotation mapAnnotation) {

            }
        });

        // New margins go to the current presenter, so one registration serves any presenter
        // started later.
        viewInternal.setMarginChangeListener(new IMapRouterContract.IViewInternal.INewMarginChangeListener() {
            @Override
            public void onMarginChanged(MapPadding newMargins) {
                Logger2.log(TAG, "NavDispatcher: newMarginChange margins =" + newMargins.toString());
                if (mPresenter != null) {
                    mPresenter.updateMargins(newMargins);
                }
            }
        });


        // Countdown shown calls onPageHide and reports module 6_2; hidden calls onResume and
        // reports 6_3; nothing is reported without a presenter.
        viewInternal.getDynamicView().setVisibilityListener(new NavCountdownView.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (mPresenter != null) {
                    if (isVisible) {
                        mPresenter.onPageHide();
                        String userId = OrderSession.getInstance().getUserId();
                        MapSettingOmega.add("map_navigation_page_click")
                                .add("userid", userId)
                                .add("time", String.valueOf(System.currentTimeMillis()))
                                .add("module_id", "6_2")
                                .report();

                    } else {
                        mPresenter.onResume();
                        String userId = OrderSession.getInstance().getUserId();
                        MapSettingOmega.add("map_navigation_page_click")
                                .add("userid", userId)
                                .add("time", String.valueOf(System.currentTimeMillis()))
                                .add("module_id", "6_3")
                                .report();
                    }
                }
            }
        });

        viewInternal.getRoadYawView().setSpeedListener(new NavSpeedometerView.SpeedListener() {

            @Override
            public void onSpeedChanged(float valid, boolean isPause, boolean isSharing) {
                if (mPresenter != null) {
                    // Paused speed calls onPause; otherwise onRefresh2.
                    if (isPause) {
                        mPresenter.onPause();
                    } else {
                        mPresenter.onRefresh2();
                    }
                    if (mPresenter instanceof NavSePresenter) {
                        ((NavSePresenter) mPresenter).getFastSettingTag();
                    }

                    YawConfig yawConfig = ApolloControl.getYawConfig();
                    // type_click is 0 when paused, else 1 when not sharing and 2 when sharing; for
                    // example, isPause false with isSharing true gives 2. route_id and trace_id
                    // come from the presenter title and subtitle.
                    MapSettingOmega.add("map_navi_yaw_maintoside")
                            .add("orderid", OrderSession.getInstance()
                                    .getOrderId()).add("confidence", valid + "")
                            .add("type", String.valueOf(2))
                            .add("type_click", String.valueOf(isPause ? 0 : !isSharing ? 1 : 2))
                            .add("navi_type", mNaviType)
                            .add("dia_version", yawConfig.diaVersion)
                            .add("route_id", mPresenter.getTitle())
                            .add("trace_id", mPresenter.getSubtitle())
                            .report();
                }
            }
        });

        // Map listeners are bound only if startNav has already built a MapNaviPresenter, so
        // startNav must run before registration for this step to happen.
        if (mPresenter instanceof MapNaviPresenter) {
            ((MapNaviPresenter) mPresenter).bindMapListeners();
        }
    }

    /**
     * Receives the already inverted button status and reports module 10_1 whether or not a
     * presenter exists.
     */
    private void onZoomBtnClick(boolean status) {

        Logger2.log(TAG, "NavDispatcher: ZoomBtn  clicked status: " + status);
        if (mPresenter != null) {
            mPresenter.setSoundEnabled(status);
        }
        MapSettingOmega.add("map_navigation_page_click")
                .add("userid", OrderSession.getInstance().getUserId())
                .add("time", String.valueOf(System.currentTimeMillis()))
                .add("module_id", "10_1")
                .report();
    }

    /**
     * 快速设置 按钮
     */
    private void onQuickSettingClick() {
        Logger2.log(TAG, "NavDispatcher: QuickSettingBtn  clicked:");
        // The settings window flag is set only while mViewInternal has not been cleared by
        // destroy.
        if (null != mViewInternal && mViewInternal.getAppContext() != null) {
            MapSettingManager.getInstance(mViewInternal.getAppContext()).setWindowShow(true);
        }
        if (mPresenter != null) {
            mPresenter.showQuickSetting(mSettingFlag);
        }
    }

    /**
     * status true is reported as type 1 and false as type 2, with carpool 1 when mBridgeMode is
     * set.
     */
    private void onMainAndSideRoadClick(boolean status) {
        Logger2.log(TAG, "NavDispatcher getMainAndSideRoadBtn clicked status :" + status);
        if (mPresenter != null) {
            mPresenter.setCompassEnabled(status);
        }

        MapSettingOmega.add("map_change_zhufu_route_ck")
                .add("type", status ? "1" : "2")
                .add("order_id", OrderSession.getInstance().getOrderId())
                .add("carpool", mBridgeMode ? 1 : 0)
                .report();

        MapSettingOmega.add("map_navigation_page_click")
                .add("userid", OrderSession.getInstance().getUserId())
                .add("time", String.valueOf(System.currentTimeMillis()))
                .add("module_id", "10_3")
                .report();
    }

    private void onBridgeRoadClick(boolean status) {
        Logger2.log(TAG, "NavDispatcher dealBridgeRoadClick clicked status :" + status);

        if (mPresenter != null) {
            mPresenter.switchBridgeRoad(status);
        }
    }

    /**
     * Maps the navi id: send_off gives in_service, pick_up gives wait_service, heat stays heat,
     * and any other id or no contract gives unknown. Switching on a string throws
     * NullPointerException if getNaviId returns null.
     */
    private String getPageStatus() {
        if (null != mContract) {
            String naviId = mContract.getNaviId();
            switch (naviId) {
                case "send_off":
                    return "in_service";
                case "pick_up":
                    return "wait_service";
                case "heat":
                    return "heat";
            }
            return "unknown";
        }
        return "unknown";
    }

    public void unRegisterMapViewListener(IMapRouterContract.IViewInternal viewInternal) {
        if (null == viewInternal || viewInternal.getMapView() == null || viewInternal.getMapView().getMap() == null) {
            return;
        }

        // The flag is cleared under the same AMapNaviView condition that set it, so a later
        // register runs again.
        if (null != viewInternal.getAMapNaviView()) {
            mMapViewListenerRegistered = false;
        }
        Logger2.log(TAG, "NavDispatcher: unRegisterMapViewListener ");

        if (null != mButtonManager) {
            // Buttons are reset and their listener dropped, so button clicks no longer reach the
            // presenter.
            mButtonManager.resetAllButtons();
            mButtonManager.setButtonClickListener(null);
        }

        // Only the button, map element and MapNaviPresenter map listeners are removed here; the
        // full view, margin, countdown and speed listeners stay in place until they are replaced.
        viewInternal.getMapView().getMap().setMapElementClickListener(null);

        // Mirrors the bind step in registerMapViewListener for the same presenter type.
        if (mPresenter instanceof MapNaviPresenter) {
            ((MapNaviPresenter) mPresenter).unbindMapListeners();
        }
    }

    /**
     * Map visibility is forwarded as the traffic layer visibility.
     */
    public void onMapVisibilityChanged(boolean isShow) {
        Logger2.log(TAG, "NavDispatcher: onMapVisibility + " + isShow);
        if (mPresenter != null) {
            mPresenter.setTrafficVisible(isShow);
        }
    }

    public void setNaviType(int naviType) {
        mNaviType = naviType;
    }

    /**
     * Returns null before startNav, after an unmatched contract, or after destroy.
     */
    public LatLng getCurrentPosition() {
        return mPresenter != null ? mPresenter.getCurrentLocation() : null;
    }
}
