/*
 * Runs a map screen's trip logic. start2 stores the trip source, binds gesture, button,
 * traffic-icon and margin listeners to the view's map, registers a local broadcast receiver for
 * report events, starts high-frequency location updates and, when allowed, a passenger-location
 * poller, then records the chosen navigation type. Location fixes create or move the car marker.
 * Passenger lists are stored, drawn as markers and sent as tracking events. Camera fitting is
 * handed to a BestView controller, whose toggle callbacks drive the zoom-back button state. The
 * flags mIsStopped, mapIsVisable, mPause and mIsInCameraChangeApi gate most redraws, and stop
 * undoes what start2 set up.
 */
package com.didichuxing.map.maprouter.sdk.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapAnnotation;
import com.didi.common.map.model.MapTrafficIcon;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupWindow;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.MapGestureListener2;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.base.NavigationController;
import com.didichuxing.map.maprouter.sdk.base.NavigationDelegate;
import com.didichuxing.map.maprouter.sdk.base.PassengerLocation;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.PoiAware;
import com.didichuxing.map.maprouter.sdk.base.PoiInfo;
import com.didichuxing.map.maprouter.sdk.base.PoiReceiver;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.base.RoutePlanView;
import com.didichuxing.map.maprouter.sdk.base.StagedTrip;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;
import com.didichuxing.map.maprouter.sdk.log.AMapUtil;
import com.didichuxing.map.maprouter.sdk.log.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.log.GeoUtils;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.log.ToastUtil;
import com.didichuxing.map.maprouter.sdk.modules.Lifecycle2;
import com.didichuxing.map.maprouter.sdk.modules.animation.AnimationManager;
import com.didichuxing.map.maprouter.sdk.modules.bestview.BestView;
import com.didichuxing.map.maprouter.sdk.modules.bestview.BestViewImpl;
import com.didichuxing.map.maprouter.sdk.modules.bestview.BestViewListener;
import com.didichuxing.map.maprouter.sdk.modules.buttons.RouterButtonContract;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationUpdater;
import com.didichuxing.map.maprouter.sdk.modules.marker.MarkerManager;
import com.didichuxing.map.maprouter.sdk.modules.marker.MarkerSet;
import com.didichuxing.map.maprouter.sdk.modules.psglocation.PassengerLocationManager;
import com.didichuxing.map.maprouter.sdk.modules.psglocation.PassengerLocationService;
import com.didichuxing.map.maprouter.sdk.modules.report.ReportManager;
import com.didichuxing.map.maprouter.sdk.modules.tracking.TrackUtil2;
import com.didichuxing.map.maprouter.sdk.navi.LoadingDialogHelper;
import com.didichuxing.map.maprouter.sdk.navi.business.NavConfig;
import com.didichuxing.map.maprouter.sdk.navi.dispatch.NavDispatcher;
import com.didichuxing.map.maprouter.sdk.navi.callback.TripDataSource;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Receives location fixes as a LocationListener and best-view toggles as a BestViewListener, and
 * exposes empty hooks (onBusinessReady, onReportIdReceived) for subclasses to override.
 */
public class BaseBusinessImpl implements LocationListener, Business, BestViewListener {
    private static final String TAG = "BaseBusinessImpl:";
    /**
     * Marker type ids passed to MarkerManager: PASSENGER_MARKER_TYPE for passenger markers and
     * CAR_MARKER_TYPE for the car marker. They are static and not final, so assigning one changes
     * it for every instance.
     */
    public static int PASSENGER_MARKER_TYPE = 97;
    protected static int ROUTE_MARKER_TYPE = 99;
    protected static int STOP_MARKER_TYPE = 98;
    protected static int CAR_MARKER_TYPE = 95;
    protected static int DEFAULT_MARKER_TYPE = 95;
    protected NavDispatcher navDispatcher;
    /**
     * Last accepted fix. It is seeded in the constructor from LocationUpdater's last known
     * location, replaced in onLocationChanged only when a new fix is over 1.0 away, and nulled in
     * stop.
     */
    protected LocationInfo location;
    /**
     * Set in start2. Its runtime type (PoiAware, NavigationController, PoiReceiver, RoutePlanView,
     * TripDataSource, StagedTrip) selects the zoom mode, the button set, the tracking labels and
     * the dynamic-route flag.
     */
    protected PoiSource trip;
    protected PoiInfo startPoint;
    protected PoiInfo endPoint;
    protected Map map;
    protected IMapRouterContract.IViewInternal view;
    protected Context context;
    protected long updateInterval = 10000;
    protected long updateIntervalLong = 15000;

    /**
     * Last margins received. setPadding always replaces it, the traffic-icon popup reapplies it
     * when its layout changes, and destroy nulls it.
     */
    protected MapPadding padding;
    /**
     * Every use in this class null-checks it, so marker drawing is skipped while it is null.
     */
    protected MarkerManager markerManager;



    /**
     * Built in the constructor with this object as its listener. It is reset when the map is
     * hidden, when listeners are unbound and in destroy, where it is also nulled, which turns
     * refreshBestView into a no-op.
     */
    protected BestView bestViewController;
    /**
     * Written only by setPaused, which stores its argument here. While false, passenger markers,
     * car marker updates and best-view refreshes are skipped.
     */
    protected boolean mapIsVisable = true;
    /**
     * Starts true and is false only between start2 and stop. setPaused, setPadding,
     * refreshBestView and the marker updates do nothing while it is true.
     */
    protected boolean mIsStopped = true;
    /**
     * When true, gesture end and passenger updates do not refresh the best view. setPaused and
     * bindMapListeners reset it to false.
     */
    protected boolean mIsInCameraChangeApi = false;
    protected boolean mIsGesturing = false;
    /**
     * When true, report broadcasts are ignored, and car and passenger markers plus best-view
     * refreshes are skipped.
     */
    protected boolean mPause = false;
    /**
     * Gates car marker drawing in onLocationChanged. The fix itself is still stored when this is
     * false.
     */
    protected boolean mIsAutoZoom = true;
    /**
     * onBestViewToggle passes the negation of this value as the display argument of the zoom-back
     * methods.
     */
    protected boolean enableZoomBack = true;
    protected boolean mIsMoved = true;
    /**
     * zoomBackInner sets this to 1 and zoomBackAllInner sets it to 0, but only when it is already
     * 0 or 1. Starting from 2, neither method changes it or updates the button.
     */
    protected int zoomBackState = 2;
    protected AnimationManager animationManager;
    /**
     * Cleared at the end of start2.
     */
    protected boolean mZoombackPending = false;
    /**
     * Tracks whether a map gesture is in progress. When a gesture ends, the best view is refreshed
     * only if the map is visible, no camera API call is flagged, the trip is started and the
     * handler exists.
     */
    protected Lifecycle2 mapStateListener = new Lifecycle2() {
        @Override
        public void onBegin() {
            mIsGesturing = true;
        }

        @Override
        public void onEnd() {
            mIsGesturing = false;
            if (mapIsVisable && !mIsInCameraChangeApi && !mIsStopped && handler != null) {
                refreshBestView(100L, false);
            }
        }
    };
    /**
     * Taken from the view in the constructor. Every use null-checks it, because buttons are
     * optional.
     */
    protected RouterButtonContract buttonManager;
    /**
     * Bound to the main looper. Here it is only checked for non-null before the gesture-end
     * refresh.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * -1 means no limit has been set. onStart refuses passenger polling when the trip has a
     * positive maximum and this value is -1 or exceeds that maximum.
     */
    protected int passengerCountLimit = -1;
    /**
     * Latest non-empty passenger list. Empty or null updates leave it unchanged, and stop clears
     * it.
     */
    private List<PassengerLocation> passengers;

    /**
     * Created lazily by startGetPassenger. It is stopped but kept by stopGetPassenger, and
     * destroyed and nulled by destroyGetPassenger, which stop calls.
     */
    protected PassengerLocationService passengerLocator;
    protected boolean mReportPending = false;

    /**
     * Registered on the map in bindMapListeners and removed in unbindMapListeners. Each handler
     * returns false or the default result, so the map still processes every event.
     */
    protected MapGestureListener2 mapGestureListener = new MapGestureListener2() {

        //触摸事件
        @Override
        public boolean onDown(float x, float y) {
            // A touch-down pauses the best-view controller before the map handles the drag.
            if (bestViewController != null) {
                bestViewController.pause();
            }
            return false;
        }

        //地图发生变化的事件
        @Override
        public void onMapStable() {
            // Once the map settles, the controller may auto-zoom if it considers itself idle.
            if (bestViewController != null) {
                bestViewController.autoZoomIfIdle();
            }
        }

        //地图滑动的事件
        @Override
        public boolean onUp(float x, float y) {
            // Lifting a finger marks user interaction for the controller and hides any open report
            // panel.
            if (bestViewController != null) {
                bestViewController.markInteraction();
            }
            if (ReportManager.getInstance().isShowing()) {
                ReportManager.getInstance().hide();
            }
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            // A tap on the map while the report panel is open logs a blank-space-close event and
            // closes the panel with true, then falls through to the default tap handling.
            if (ReportManager.getInstance().isShowing()) {
                MapSettingOmega.add("map_report_blankspaceclose_ck").report();
                ReportManager.getInstance().close(true);
            }
            return super.onSingleTap(x, y);
        }
    };


    /**
     * Forwards the poller's lists straight to onPassengersChanged. This skips the Apollo check
     * that updatePassengers applies to pushed lists.
     */
    protected final PassengerLocationService.PassengerListCallback passengerListener =
            new PassengerLocationService.PassengerListCallback() {
                @Override
                public void onPassengerListUpdated(List<PassengerLocation> list) {
                    onPassengersChanged(list);
                }
            };
    /**
     * Location and type of the last report item clicked. They are logged when the report result
     * arrives, and reset to null and 0 in both start2 and stop.
     */
    protected LatLng reportLatLng;
    protected int reportType;
    /**
     * Registered with LocalBroadcastManager in start2 and unregistered in stop. It handles a click
     * action, which captures the report details, and a notify action, which carries the server
     * result.
     */
    private BroadcastReceiver reportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While the screen is paused, report broadcasts are dropped entirely and their data is
            // lost.
            if (mPause) {
                return;
            }
            if (intent != null) {
                String action = intent.getAction();
                switch (action) {
                    case "one_key_report_click_action":
                        ReportItem reportItem = (ReportItem) intent.getSerializableExtra("one_key_report_item_data");
                        if (reportItem != null) {
                            // A missing showInfo gives type 0. Otherwise report_type is parsed
                            // with Integer.valueOf, so it must be a decimal integer string.
                            if (reportItem.showInfo == null) {
                                reportType = Integer.valueOf("0");
                            } else {
                                reportType = Integer.valueOf(reportItem.showInfo.report_type);
                            }
                            // A missing mapParameter, a null field, or the literal "null" in any
                            // case becomes "0". For example, latitude "NULL" with longitude
                            // "116.4" yields LatLng(0.0, 116.4).
                            String latitude = reportItem.mapParameter != null && reportItem.mapParameter.latitude != null && !reportItem.mapParameter.latitude.equalsIgnoreCase("null")
                                    ? reportItem.mapParameter.latitude : "0";
                            String longitude = reportItem.mapParameter != null && reportItem.mapParameter.longitude != null && !reportItem.mapParameter.longitude.equalsIgnoreCase("null")
                                    ? reportItem.mapParameter.longitude : "0";
                            reportLatLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                        }
                        break;
                    case "one_key_report_notify_action":
                        ReportResult result = (ReportResult) intent.getSerializableExtra("one_key_report_notify_result");
                        // A result with errno 0 yields its report_id as a string. A null result or
                        // any other errno, for example errno 5, yields "0". Subclasses receive
                        // this string through onReportIdReceived.
                        String reportId = String.valueOf(result != null && result.errno == 0 ? result.report_id : 0);
                        onReportIdReceived(reportId);
                        // The log prints the result's own report_id even when errno is nonzero,
                        // together with the stored click type and location.
                        Logger2.log(TAG, "ReportID: " + (result == null ? "null" : result.report_id)
                                + " reportType: " + reportType + " " +
                                "reportLatLng : " + (reportLatLng != null ? reportLatLng.toString() : "null"));
                        break;
                    default:

                }
            }
        }
    };

    /**
     * view must be non-null, because it is dereferenced in the first statements. The constructor
     * pulls the context, map, last location and animation manager from it and wires the new
     * BestViewImpl to call back into this object.
     */
    public BaseBusinessImpl(IMapRouterContract.IViewInternal view) {
        this.view = view;
        this.context = this.view.getAppContext();
        this.map = this.view.getMapView().getMap();
        this.padding = new MapPadding();
        this.location = LocationUpdater.getLastLocation(this.view.getAppContext());
        this.animationManager = this.view.getAnimationManger();
        this.bestViewController = new BestViewImpl(this.view);
        this.bestViewController.setListener(this);
        if (this.view != null) {
            this.buttonManager = this.view.getButtonManager();
        }
    }

    /**
     * Tells the controller the zoom changed first. true sends a reset tracking event and goes to
     * zoomBackInner (state 1). false goes to zoomBackAllInner (state 0). The button listener
     * passes !isZoombackView, and closing the traffic popup passes true.
     */
    public void onZoomBackClicked(boolean isZoomBackAll) {
        Logger2.log(TAG, "onZoomBackClicked: isBack:" + isZoomBackAll);
        if (bestViewController != null) {
            bestViewController.onZoomChanged();
        }
        if (isZoomBackAll) {
            TrackUtil2.trackEvent("com_map_reset_ck", TrackUtil2.KEY_DRIVER_ID);
            zoomBackInner(true);
        } else {
            zoomBackAllInner(true);
        }
    }

    /**
     * The padding is always stored so it can be used later, but it is applied to the map only
     * while started. Only top and bottom reach the map; left and right are forced to 0 here. A
     * best-view refresh follows.
     */
    public void setPadding(MapPadding padding) {
        this.padding = padding;
        if (this.mIsStopped || this.map == null) {
            return;
        }
        android.util.Log.e("kzt", "setPadding:" + padding.toString());
        this.map.setPadding(0, padding.top, 0, padding.bottom);
        this.refreshBestView(100L, false);
    }

    /**
     * The order matters. trip is set before bindMapListeners reads it to choose buttons.
     * mIsStopped is cleared before binding so that the 500 ms refreshBestView inside
     * bindMapListeners is not rejected. Passenger polling starts after trip is set, because its
     * Apollo checks read the trip.
     */
    @Override
    public void start2(PoiSource trip) {
        Logger2.log(TAG, "BaseBusinessImpl--start");
        // With no view nothing is started, and mIsStopped stays true.
        if (this.view == null) {
            Logger2.log(TAG, "BaseBusinessImpl--start return");
            return;
        }
        this.trip = trip;
        if (this.trip instanceof PoiAware) {
            // PoiAware trips turn off the controller's zoom. All other trip types turn it on.
            this.bestViewController.setZoomEnabled(false);
        } else {
            this.bestViewController.setZoomEnabled(true);
        }
        NavConfig.getInstance().resetAll();

        this.mIsStopped = false;
        this.bindMapListeners();
        LocationUpdater.startLocationUpdates(this.view.getAppContext(), DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, this);
        this.startPoint = trip.getOriginPoi();
        this.endPoint = trip.getDestPoi();
        if (this.startPoint != null) {
            Logger2.log(TAG, "mStartPoint:" + this.startPoint.toString());
        }
        if (this.endPoint != null) {
            Logger2.log(TAG, "mEndPoint:" + this.endPoint.toString());
        }
        // Dynamic routing is turned on for every trip type except RoutePlanView.
        NavigationGlobal.setDynamicRouteOpen(!(trip instanceof RoutePlanView));
        IntentFilter reportIntentFilter = new IntentFilter();
        reportIntentFilter.addAction("one_key_report_click_action");
        reportIntentFilter.addAction("one_key_report_notify_action");
        // A receiver is registered on every start2. stop is where it is unregistered, so start2
        // and stop are expected to alternate.
        LocalBroadcastManager.getInstance(context).registerReceiver(reportReceiver, reportIntentFilter);
        Logger2.log(TAG, "--start ok");
        if (this.map != null) {
            // Clears traffic icons left on the map from earlier use.
            this.map.clearRealTrafficIcon();
        }
        this.reportLatLng = null;
        this.reportType = 0;
        startGetPassenger();
        // Despite its name, this step records the navigation type chosen in settings and sends the
        // related tracking events.
        onStop();
        this.mZoombackPending = false;
    }

    /**
     * The dialog dismissal, receiver removal, report reset and passenger-locator teardown happen
     * whether or not view is present. Listener unbinding, location stop, state clearing and the
     * callback run only when view is non-null.
     */
    @Override
    public void stop(PlanCallback callback) {
        Logger2.log(TAG, "BaseBusinessImpl--stop");
        LoadingDialogHelper.getInstance(this.context).dismiss();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(reportReceiver);
        this.reportLatLng = null;
        this.reportType = 0;
        if (this.view != null) {
            this.unbindMapListeners();
            // Set only after unbinding, which also resets the best-view controller.
            this.mIsStopped = true;
            LocationUpdater.stopLocationUpdates(this.view.getAppContext(), this);
            this.startPoint = null;
            this.endPoint = null;
            this.location = null;
            // Dropping the list means a later start2 shows no passenger markers until a new list
            // arrives.
            this.passengers = null;
            Logger2.log(TAG, "--stop ing");
            if (callback != null) {
                Logger2.log(TAG, "--stop calback");
                callback.onChanged();
            }
        }

        destroyGetPassenger();
    }

    /**
     * Location errors are ignored. The last good fix stays in place.
     */
    @Override
    public void onLocationError(int errorCode, LocationError msg) {
    }

    @Override
    public void onStatusUpdate(String provider, int status, String msg) {
    }

    /**
     * The argument is stored into mapIsVisable, so true means the map is shown. Becoming shown
     * (outside mPause) redraws passenger markers and refreshes the best view, and becoming hidden
     * resets the controller. The dispatcher is told on every call while started, even when nothing
     * changed.
     */
    @Override
    public void setPaused(boolean isPause) {
        if (this.mIsStopped) {
            return;
        }
        if (this.mapIsVisable != isPause) {
            this.mapIsVisable = isPause;
            // Clears a stale camera-API flag so that later refreshes are not blocked.
            this.mIsInCameraChangeApi = false;
            if (isPause && !this.mPause) {
                this.updatePassengerMarkers();
                this.refreshBestView(100L, false);
            } else if (this.bestViewController != null) {
                this.bestViewController.reset();
            }
        }
        if (this.navDispatcher != null) {
            this.navDispatcher.onMapVisibilityChanged(isPause);
        }
    }

    /**
     * Used for pushed lists. When Apollo enables passenger location for this trip, the poller
     * feeds lists through passengerListener instead, and pushed lists are ignored.
     */
    public void updatePassengers(List<PassengerLocation> list) {
        if (ApolloUtils.isPassengerLocationEnabled(trip)) {
            return;
        }
        this.onPassengersChanged(list);
    }

    /**
     * Null or empty lists return at once, so earlier markers and data are kept. The trip type sets
     * the label: NavigationController gives "pickup", PoiReceiver gives "wait", RoutePlanView
     * gives "wait" only for status 1. With no label, for example RoutePlanView status 0, the list
     * is still stored and its locations reported, but no markers are drawn and no get or show
     * events are sent.
     */
    private void onPassengersChanged(List<PassengerLocation> psgInfos) {
        if (psgInfos != null && psgInfos.size() > 0) {
            Iterator i = psgInfos.iterator();
            while (i.hasNext()) {
                Logger2.log(TAG, "," + "start : " + ((PassengerLocation) i.next()).toString());
            }
            this.passengers = psgInfos;
            String tripType = null;
            if (this.trip instanceof NavigationController) {
                tripType = "pickup";
            } else if (this.trip instanceof PoiReceiver) {
                tripType = "wait";
            } else if (this.trip instanceof RoutePlanView) {
                RoutePlanView tm = (RoutePlanView) this.trip;
                switch (tm.getOrderStatus()) {
                    case 0:
                        break;
                    case 1:
                        tripType = "wait";
                        break;
                    default:
                }
            }
            // Marker redraw and the show event need a visible, started, unpaused map. A flagged
            // camera-API call suppresses only the best-view refresh.
            if (tripType != null) {
                Logger2.log(TAG, "onPassengersChanged, tripType:" + tripType);
                ApolloUtils.reportPassengerGet(this.trip, tripType);
                if (this.mapIsVisable && !this.mIsStopped && !this.mPause) {
                    this.updatePassengerMarkers();
                    ApolloUtils.reportPassengerShow(this.trip, tripType);
                    if (!this.mIsInCameraChangeApi) {
                        this.refreshBestView(100L, false);
                    }
                }
            }
            // Runs for every non-empty list, whatever the trip type.
            this.updatePassengerLocation(psgInfos);
        }
    }

    /**
     * 乘客位置上报
     */
    protected void updatePassengerLocation(List<PassengerLocation> psgInfos) {
        // Sends one "psg_loc" event per passenger when the toggle allows it. drvid is omitted
        // without driver info, and lon, lat and accuracy are omitted when a passenger has no
        // location. if_carpool is 1 only for RoutePlanView trips.
        boolean apolloReport = ApolloManager.getToggle("dp_loc_report").isAllowed();
        if (apolloReport) {
            for (PassengerLocation psginfo : psgInfos) {
                java.util.Map<String, Object> params = new HashMap<>();
                params.put("psgid", psginfo.getPassengerId());
                if (OrderSession.getInstance().getDriverInfo() != null) {
                    params.put("drvid", OrderSession.getInstance().getDriverInfo().driverId);
                }
                params.put("orderid", OrderSession.getInstance().getOrderId());
                if (psginfo.getLocation() != null) {
                    params.put("lon", psginfo.getLocation().longitude);
                    params.put("lat", psginfo.getLocation().latitude);
                    params.put("accuracy", psginfo.getLocation().accuracy);
                }

                if (trip instanceof RoutePlanView) {
                    params.put("if_carpool", 1);
                } else {
                    params.put("if_carpool", 0);
                }

                OmegaSDK.trackEvent("psg_loc", "", params);
            }
            Logger2.log(TAG, "updatePassengerLocation Apollo allow");
        } else {
            Logger2.log(TAG, "updatePassengerLocation Apollo not allow");
        }

    }

    /**
     * The local broadcast is sent first, while the context is still set. The references are then
     * nulled, so any later call that needs view, map or the controller returns early or does
     * nothing.
     */
    @Override
    public void destroy() {
        android.util.Log.i(TAG, "BaseBusinessImpl destroy start");
        if (this.context != null && LocalBroadcastManager.getInstance(context) != null) {
            Intent intent = new Intent("android.intent.action.SettingWindowBroadcastReceiver");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        this.view = null;
        this.markerManager = null;
        this.padding = null;
        this.context = null;
        this.map = null;
        this.animationManager = null;
        this.tagBuilder = null;
        this.traceBuilder = null;
        if (this.navDispatcher != null) {
            Logger2.log(TAG, "mNavDispatcher stopNav");
            // Navigation is stopped before the dispatcher reference is dropped.
            this.navDispatcher.stopNav();
            this.navDispatcher = null;
        }
        if (this.bestViewController != null) {
            this.bestViewController.reset();
            this.bestViewController = null;
        }
        if (this.navDispatcher != null) {
            this.navDispatcher.destroy();
        }
        Logger2.log(TAG, "BaseBusinessImpl destroy ok");
    }

    /**
     * Returns without binding anything if the view, context, map view or map is missing.
     * getNaviCardView and getTitleBarView are used without checks, so they must be non-null when
     * the map exists.
     */
    protected void bindMapListeners() {
        if (this.view == null || this.view.getAppContext() == null || this.view.getMapView() == null || this.view.getMapView().getMap() == null) {
            return;
        }
        this.view.getNaviCardView().setNavBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rapid repeat taps are dropped.
                if (Logger2.isFastClick()) {
                    return;
                }

                //功能唯一性，不可以同时点击
                if (ReportManager.getInstance().isShowing()) {
                    // Closes the report panel with false before the subclass hook runs, so the two
                    // features are never open together.
                    ReportManager.getInstance().close(false);
                }

                onBusinessReady();
            }
        });

        if (buttonManager != null) {
            buttonManager.setCompact(false);
            // PoiAware trips get the limited button set. All others get the default set.
            if (this.trip instanceof PoiAware) {
                buttonManager.showLimitedButtons();
            } else {
                buttonManager.showDefaultButtons();
            }
            buttonManager.setReportMargin(R.dimen.map_router_shangbao_sctx_margin);
            //button listener
            buttonManager.setButtonClickListener(new RouterButtonContract.ButtonClickListener2() {
                @Override
                public void onButtonClick(int resId, boolean isZoombackView) {
                    // Button id 1 is zoom-back, with the flag inverted before it is passed on. Id
                    // 2 opens the report list, after the same fast-click guard.
                    switch (resId) {
                        case 1:
                            BaseBusinessImpl.this.onZoomBackClicked(!isZoombackView);
                            break;
                        case 2:
                            if (Logger2.isFastClick()) {
                                return;
                            }
                            Logger2.showReportList(true, view.getAppContext(), false, true);
                            break;
                    }
                }
            });
        }
        this.view.getMapView().getMap().addOnMapGestureListener(mapGestureListener);
        this.view.getMapView().getMap().setMapElementClickListener(new Map.OnMapElementClickListener() {
            @Override
            public void onTrafficIconClick(final MapTrafficIcon icon) {

                // The map is read again from the view at click time, not from the cached field.
                final Map currentMap = BaseBusinessImpl.this.view.getMapView().getMap();
                if (currentMap == null || icon == null) {
                    return;
                }
                MapSettingOmega.add("map_report_icon_ck").add("page_status", getPageStatus()).add("navi_status", "1").report();

                Logger2.log(TAG, "onTrafficIconClick id :" + icon.getId());

                // Icons whose state flag is false show a toast and open nothing.
                if (!icon.ismState()) {
                    //弹出toast提示
                    ToastUtil.show(BaseBusinessImpl.this.context, R.string.maprouter_toast_icon_reviewing);
                    return;
                }

                //功能唯一性，不可以同时点击
                if (ReportManager.getInstance().isShowing()) {
                    ReportManager.getInstance().close(true);
                } else {
                    // Hides the tapped icon on the map while its popup is open. It is shown again
                    // when the popup's height returns to 0.
                    currentMap.updateTrafficItemShowState(icon.getId(), icon.getSubId(), false);
                    if (buttonManager != null) {
                        buttonManager.hideButtons();
                    }

                    // The cast requires the view's getAppContext to return an Activity here.
                    ReportManager.getInstance().show((Activity) BaseBusinessImpl.this.view.getAppContext(), BaseBusinessImpl.this.view.getMapView(), false, icon.getType(), icon.getId(), new BottomPopupWindow.OnEventVoteViewChangedListener() {

                        @Override
                        public void onLayoutChanged(String id, int height) {

                            Log.i(TAG, "onLayoutChanged id:" + id + " height :" + height);
                            if (padding == null) {
                                return;
                            }
                            // A height of 0 means the popup has closed. Buttons, padding and the
                            // icon are restored, the temporary marker is removed, and zoom-back
                            // runs with true. Any other height centers the camera on the icon and
                            // marks it.
                            if (height == 0) {
                                if (buttonManager != null) {
                                    buttonManager.showDefaultButtons();
                                }
                                currentMap.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                                if (markerManager != null) {
                                    markerManager.removeTrafficIconMarker();
                                }
                                // The popup id must be a decimal long string, because it is parsed
                                // with Long.valueOf.
                                currentMap.updateTrafficItemShowState(Long.valueOf(id), icon.getSubId(), true);

                                onZoomBackClicked(true);
                            } else {
                                currentMap.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                                CameraUpdate.CameraUpdateParams cameraUpdateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CENTER_ZOOM);
                                cameraUpdateParams.latLng = icon.getLatLng();
                                CameraUpdate cameraUpdate = new CameraUpdate(cameraUpdateParams);
                                currentMap.animateCamera(cameraUpdate);
                                if (markerManager != null) {
                                    markerManager.addTrafficIconMarker(icon.getLatLng(), icon.getType());
                                }
                            }
                        }
                    }, false);
                }
            }

            @Override
            public void onAnnoClick(MapAnnotation mapAnnotation) {
            }
        });
        // Margin changes from the view go through setPadding, so they reach the map only while
        // started.
        this.view.setMarginChangeListener(new IMapRouterContract.IViewInternal.INewMarginChangeListener() {
            @Override
            public void onMarginChanged(MapPadding padding) {
                setPadding(padding);
            }
        });
        this.view.getTitleBarView().setVisibility(View.VISIBLE);
        this.mIsInCameraChangeApi = false;
        // Uses a 500 ms delay argument, compared with 100 ms elsewhere. refreshBestView does not
        // use the value.
        this.refreshBestView(500L, false);
    }

    /**
     * view must be non-null. After destroy this dereference would fail.
     */
    protected void refreshStatusBar() {
        if (view.getMapNavCustomStatusBarView() != null) {
            view.getMapNavCustomStatusBarView().updateLockState(NavConfig.getInstance().getMapLock());
        }
    }

    //获取打点状态
    private String getPageStatus() {
        if (trip != null) {
            if (trip instanceof NavigationController || trip instanceof PoiReceiver) {
                return "wait_service";
            }
            if (trip instanceof TripDataSource) {
                if (((TripDataSource) trip).getOrderStatus() == 0 || ((TripDataSource) trip).getOrderStatus() == 1) {
                    return "wait_service";
                } else {
                    return "in_service";
                }
            }
            if (trip instanceof StagedTrip) {
                if (((StagedTrip) trip).getOrderStatus() == 0 || ((StagedTrip) trip).getOrderStatus() == 1) {
                    return "wait_service";
                } else {
                    return "in_service";
                }
            }
            if (trip instanceof NavigationDelegate) {
                return "in_service";
            }
            return "unknown";
        }
        return "unknown";
    }


    /**
     * Mirrors bindMapListeners. It removes every listener it set, hides the buttons and title bar,
     * and resets the controller so no automatic camera moves continue.
     */
    protected void unbindMapListeners() {
        if (this.view == null || this.view.getMapView() == null || this.view.getMapView().getMap() == null) {
            return;
        }
        this.view.getNaviCardView().setNavBtnClickListener(null);
        if (buttonManager != null) {
            buttonManager.setButtonClickListener(null);
            buttonManager.hideButtons();
        }
        this.view.setMarginChangeListener(null);
        this.view.getMapView().getMap().removeOnMapGestureListener(mapGestureListener);
        this.view.getMapView().getMap().setMapElementClickListener(null);
        this.view.getTitleBarView().setVisibility(View.GONE);
        if (this.bestViewController != null ) {
            this.bestViewController.reset();
        }

    }

    /**
     * Moves the state to 1 and updates the button with (false, false), only when the state is
     * already 0 or 1.
     */
    protected void zoomBackInner(boolean display) {
        Logger2.log(TAG, "/zoomBackInner");
        if (view == null) {
            return;
        }

        if (zoomBackState == 0 || zoomBackState == 1) {
            zoomBackState = 1;
            if (buttonManager != null) {
                buttonManager.updateZoomBackButton(false, false);
            }
        }
    }

    /**
     * Moves the state to 0 and updates the button with (false, true), under the same 0-or-1
     * precondition as zoomBackInner.
     */
    protected void zoomBackAllInner(boolean display) {
        Logger2.log(TAG, "/zoomBackAllInner");
        if (view == null) {
            return;
        }

        if (zoomBackState == 0 || zoomBackState == 1) {
            zoomBackState = 0;
            if (buttonManager != null) {
                buttonManager.updateZoomBackButton(false, true);
            }
        }
    }

    @Override
    public void onLocationChanged(LocationInfo location) {
        // Fixes that GeoUtils rejects are dropped before any state changes.
        if (!GeoUtils.isValidLocation(location)) {
            return;
        }
        Logger2.log(TAG, "onLocationChanged" + location.toString());
        // Fixes within 1.0 of the stored one are ignored, so jitter does not move the marker. For
        // example, a 0.6 move keeps the old fix, while a 3.2 move replaces it.
        if (this.location == null || Math.abs(LocationInfo.distanceBetween(this.location, location)) > 1.0D) {
            this.location = location;
            if (!this.mIsStopped && !this.mPause && this.mapIsVisable && this.mIsAutoZoom) {
                if (this.markerManager != null) {
                    // Marker key 2 holds the car. It is created on the first accepted fix and
                    // animated to each later fix.
                    if (this.markerManager.getMarker(2) == null) {
                        Logger2.log(TAG, "onLocationChanged draw car");
                        this.markerManager.addMarker(2, GeoUtils.toLatLng(this.location), CAR_MARKER_TYPE);
                    } else {
                        Logger2.log(TAG, "onLocationChanged animate car");
                        this.markerManager.moveCarMarker(GeoUtils.toLatLng(this.location));
                    }
                }

            }
        }
    }

    /**
     * Restarts the controller for the current trip only while visible and started. deltaTime and
     * forceZoom do not affect the result.
     */
    protected void refreshBestView(long deltaTime, boolean forceZoom) {
        if (this.bestViewController != null && this.mapIsVisable && !this.mIsStopped) {
            this.bestViewController.start(this.trip);
        }
    }

    /**
     * Stops the locator but keeps it for reuse. Clearing the flag lets the next startGetPassenger
     * call start again.
     */
    private void stopGetPassenger() {
        if (passengerLocator != null) {
            passengerLocator.stop();
            Logger2.log(TAG, "stopGetPassenger ok");
        }
        mStartedPsg = false;
    }

    /**
     * Releases the locator. The next startGetPassenger builds a fresh one with the current session
     * passengers and interval.
     */
    private void destroyGetPassenger() {
        if (passengerLocator != null) {
            passengerLocator.destroy();
            passengerLocator = null;
            Logger2.log(TAG, "destroyGetPassenger ok");
        }
        mStartedPsg = false;
    }

    /**
     * Pause and resume only forward to an existing locator, and are no-ops otherwise.
     */
    protected void pausePassengerLocation() {
        if (passengerLocator != null) {
            passengerLocator.pause();
        }
    }

    protected void resumePassengerLocation() {
        if (passengerLocator != null) {
            passengerLocator.resume();
        }
    }

    /**
     * Guards against calling start twice on the locator while it is already running.
     */
    private boolean mStartedPsg = false;

    /**
     * Polling requires both the Apollo switch for this trip and the count check in onStart. When
     * either fails, the locator is stopped, not destroyed. Passengers, interval and callback are
     * set only when the locator is created, so a reused locator keeps the values it was built
     * with.
     */
    protected void startGetPassenger() {

        if (ApolloUtils.isPassengerLocationEnabled(trip) && onStart()) {
            if (!mStartedPsg) {
                Logger2.log(TAG, " startGetPassenger");
                if (passengerLocator == null) {
                    passengerLocator = new PassengerLocationManager(this.context);
                    passengerLocator.setPassengers(OrderSession.getInstance().getPassengers());
                    passengerLocator.setInterval(ApolloUtils.getPassengerInterval(trip));
                    passengerLocator.setCallback(passengerListener);
                }
                passengerLocator.start();
                mStartedPsg = true;
            }
        } else {
            stopGetPassenger();
        }
    }

    // false when the trip caps the passenger count and the limit is unset or exceeded
    private boolean onStart() {
        int psgCount = ApolloUtils.getMaxPassengerCount(trip);
        if (psgCount > 0) {
            if (passengerCountLimit == -1) {
                return false;
            }
            if (passengerCountLimit > psgCount) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws passengers only when a trip is set, the screen is started and visible, a non-empty
     * list exists and a marker manager is present.
     */
    protected void updatePassengerMarkers() {
        Logger2.log(TAG, "updatePassengerMarkers ,mMapVisible=" + this.mapIsVisable + ",mIsStopped=" + this.mIsStopped);
        if (this.trip != null && !this.mIsStopped && this.mapIsVisable) {
            if (this.passengers != null && !this.passengers.isEmpty()) {
                if (this.markerManager != null) {
                    this.markerManager.updatePassengers(this.passengers, PASSENGER_MARKER_TYPE, false, false);
                }
            }
        }
    }

    /**
     * For each passenger marker set it takes the main marker's position, or the arrow marker's if
     * there is no main marker. It keeps a point only if a start point exists and
     * LocationInfo.distance to it is under 1000.0. It returns null without a manager or without
     * sets, and an empty list when every point is filtered out, as happens whenever startPoint is
     * null.
     */
    protected List<LatLng> getPassengerPositionsToZoomback() {
        if (this.markerManager != null) {
            List<MarkerSet> list = this.markerManager.getPassengerMarkerSets();
            if (list != null && list.size() > 0) {
                List<LatLng> points = new ArrayList<>();
                Iterator i = list.iterator();
                while (true) {
                    MarkerSet set;
                    LatLng latLng;
                    do {
                        do {
                            if (!i.hasNext()) {
                                return points;
                            }
                            set = (MarkerSet) i.next();
                            latLng = null;
                            if (set.marker != null) {
                                latLng = set.marker.getPosition();
                            } else if (set.arrowMarker != null) {
                                latLng = set.arrowMarker.getPosition();
                            }
                        } while (latLng == null);
                    } while (this.startPoint == null || this.startPoint.position == null || LocationInfo.distance((double) this.startPoint.position.longitude, (double) this.startPoint.position.latitude, (double) latLng.longitude, (double) latLng.latitude) >= 1000.0D);
                    Logger2.log(TAG, "getPsgPositionsToZoomback:" + latLng.toString());
                    points.add(latLng);
                }
            }
        }
        return null;
    }


    /**
     * Maps the settings' selected navigation path to an index, then to a navigation type stored in
     * OrderSession. An unknown path leaves the index at -1 and the stored type unchanged.
     * getNavSelectedPath must not return null, because a string switch needs a value.
     */
    private void onStop() {
        int mapCurrent = -1;
        String pkg = MapSettingManager.getInstance(context)
                .getNavSelectedPath();
        switch (pkg) {
            case "com.baidu.navi":
                mapCurrent = 3;
                break;
            case "com.autonavi.xmgd.navigator":
                mapCurrent = 1;
                break;
            case "local":
                mapCurrent = 4;
                break;
            case "com.baidu.BaiduMap":
                mapCurrent = 2;
                break;
            case "com.autonavi.minimap":
                mapCurrent = 0;
                break;
            default:
                break;
        }
        switch (mapCurrent) {
            case 0:
                OrderSession.getInstance().setNaviType("gaodemap");
                break;
            case 1:
                OrderSession.getInstance().setNaviType("gaodenavi");
                break;
            case 2:
                OrderSession.getInstance().setNaviType("baidumap");
                break;
            case 3:
                OrderSession.getInstance().setNaviType("baidunavi");
                break;
            case 4:
                // For the local choice, the map type picks "didi" or "soso" and must be non-null.
                // Because && binds tighter than ||, evaluationGroup 1 alone forces "amap", while
                // -1 also needs AMapUtil.amapAvailable.
                if (OrderSession.getInstance().getMapType()
                        .equals("didi")) {
                    OrderSession.getInstance().setNaviType("didi");
                } else if (OrderSession.getInstance().getMapType()
                        .equals("soso")) {
                    OrderSession.getInstance().setNaviType("soso");
                }
                if (ApolloControl.evaluationGroup == 1 || ApolloControl.evaluationGroup == -1
                        && AMapUtil.amapAvailable) {
                    OrderSession.getInstance().setNaviType("amap");
                }
                break;
            default:
                break;
        }

        TrackUtil2.trackEvent("map_d_localnavi_navitype_choice", TrackUtil2.KEY_DRIVER_ID, TrackUtil2.KEY_NAVI_TYPE);
        // switch_type is "1" only when the business id is 102, and navi_autoopen mirrors the
        // open-navigation setting.
        MapSettingOmega
                .add("map_d_localnavi_autoopen_choice")
                .add("driver_id", OrderSession.getInstance().getDriverId())
                .add("navi_autoopen",
                        MapSettingManager.getInstance(context)
                                .getOpenNavigationStatus() ? "1" : "0")
                .add("switch_type",
                        MapSettingManager.getInstance(context)
                                .getBusinessID() == 102 ? "1" : "0").report();
    }

    @Override
    public void onBestViewToggle(boolean isBack) {
        long time1 = System.currentTimeMillis();
        Logger2.log(TAG, "--onBestView time one ===" + time1);
        if (isBack) {
            zoomBackAllInner(!this.enableZoomBack);
        } else {
            zoomBackInner(!this.enableZoomBack);
        }
        long time2 = System.currentTimeMillis();
        Logger2.log(TAG, "--onBestView time two ===" + time2);
        Logger2.log(TAG, "--onBestView total time ===" + (time2 - time1));
    }

    private int zoombackTryIndex = 0;
    private long mLastOffTime = 0;
    /**
     * Nulled in destroy along with the other references.
     */
    private StringBuilder tagBuilder = new StringBuilder();
    private int lastPassengerCount = 0;
    private long lastUpdateTime = 0;
    private StringBuilder traceBuilder = new StringBuilder();

    /**
     * Empty hook, run by the navigation button after any open report panel is closed. Subclasses
     * override it.
     */
    public void onBusinessReady() {
    }

    /**
     * Empty hook that receives the report id string, which is "0" when the report failed or the
     * result was missing.
     */
    protected void onReportIdReceived(String id) {
    }

    /**
     * The callback is neither stored nor called here.
     */
    @Override
    public void setTrafficListener(ITrafficForPushListener callback) {

    }
}
