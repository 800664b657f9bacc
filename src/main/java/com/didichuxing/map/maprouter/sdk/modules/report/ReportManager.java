/*
 * Keeps one shared report UI entry (ReportEntry) and uses it to open the report dialog and the
 * event-vote bottom view for the current Activity. An OrderInfoProvider must be set before any
 * show call; without one the show methods only log. The entry is built lazily and rebuilt only
 * when the Activity changes or after release. Its RealTimeInfo reads the provider and this
 * manager's orderStatus and currentPageId at call time, so setters take effect without a rebuild.
 * The GPS position is captured once, when the entry is built.
 */
package com.didichuxing.map.maprouter.sdk.modules.report;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.navigation.data.GpsLocation;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupWindow;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;
import com.didichuxing.map.maprouter.sdk.log.GeoUtils;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationUpdater;

public class ReportManager {

    /**
     * Reused across show calls while the Activity stays the same; null before the first show and
     * after release.
     */
    private ReportEntry reportEntry;
    private Activity currentActivity;
    private OrderInfoProvider infoProvider;
    public static ReportManager instance;
    /**
     * Read through getCurrentPageId on each query, so a change reaches an existing entry at once.
     */
    private int currentPageId = 3;
    private int orderStatus = 1;
    private boolean lightNavi = true;

    /**
     * Lazy creation, checked twice so the class lock is taken only while no instance exists yet.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }
    public void setLightNavi(boolean lightNavi) {
        this.lightNavi = lightNavi;
    }

    public void setInfoProvider(OrderInfoProvider infoProvider) {
        this.infoProvider = infoProvider;
    }

    /**
     * Builds or reuses the entry, applies night mode to its FixInfo on every call, then opens the
     * report dialog.
     */
    public void showReport(Activity activity, boolean isNightMode, boolean isClearOption) {
        if (infoProvider != null) {
            Logger2.log("ReportManager"," call report!");
            // A new Activity or a released manager forces a new entry, which re-reads location and
            // FixInfo.
            if (currentActivity != activity || reportEntry == null) {
                currentActivity = activity;
                reportEntry = createReportEntry(currentActivity);
            }

            // FixInfo is fixed when the entry is built, so a null here persists until the Activity
            // changes or release is called.
            if (reportEntry.getFixInfo() == null) {
                Logger2.log("ReportManager","report, mReportEntry.getFixInfo() == null");
                return;
            }
            reportEntry.getFixInfo().setNightMode(isNightMode);
            reportEntry.showReportDialog(ApolloControl.isShowCustomStatusBar(), isClearOption);
        } else {
            Logger2.log("ReportManager","mListener is null when call report!");
        }
    }

    public void resetCountdown() {
        if (reportEntry != null) {
            reportEntry.resetCountdownTime();
        }
    }

    /**
     * Shares the entry logic of showReport but opens the vote view instead. The event id is sent
     * as decimal text, so 42 becomes "42".
     */
    public void showEventVote(Activity activity, View parentView, boolean isClearOption, int voteType, final long eventId, BottomPopupWindow.OnEventVoteViewChangedListener listener, boolean isNightMode) {
        if (infoProvider != null) {
            Logger2.log("ReportManager"," call report!");
            if (currentActivity != activity || reportEntry == null) {
                currentActivity = activity;
                reportEntry = createReportEntry(currentActivity);
            }
            EventVoteParams eventVoteParams = new EventVoteParams();
            eventVoteParams.eventId = eventId + "";
            eventVoteParams.type = voteType;
            eventVoteParams.isCloseTouchOutside = isClearOption;
            eventVoteParams.listener = listener;
            // The vote parameters are built first but dropped when FixInfo is missing.
            if (reportEntry.getFixInfo() == null) {
                Logger2.log("ReportManager","reportPopupShow, mReportEntry.getFixInfo() == null");
                return;
            }
            reportEntry.getFixInfo().setNightMode(isNightMode);
            reportEntry.showEventVoteBottomView(parentView, eventVoteParams);
        } else {
            Logger2.log("ReportManager","mListener is null when call report!");
        }
    }

    public boolean isReportShowing() {
        // False when no entry exists yet, so no Activity is needed to ask.
        if (reportEntry != null && reportEntry.isReportEntryShow()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isEventVoteShowing() {
        if (reportEntry != null && reportEntry.isEventVoteBottomViewOpen()) {
            return true;
        } else {
            return false;
        }
    }

    public void hideEventVote(boolean isMyVote) {
        if (reportEntry != null) {
            reportEntry.hideEventVoteBottomView(isMyVote);
        }
    }

    /**
     * Force-finishes with the provider's finish info before dropping the entry. Without a provider
     * the entry is dropped unfinished. The next show builds a new one.
     */
    public void release() {
        if (infoProvider != null && reportEntry != null) {
            reportEntry.forceFinishReport(infoProvider.getFinishInfo());
        }
        reportEntry = null;
        currentActivity = null;
    }

    private ReportEntry createReportEntry(Activity activity) {
        // The location is read once here. All later coordinate getters return this snapshot.
        final GpsLocation gpsLocation = GeoUtils.toGpsLocation(LocationUpdater.getLocationInfo(activity));

        FixInfo fixInfo = infoProvider == null? null:infoProvider.getFixInfo();

        // Changes the FixInfo object the provider returned, adding the current lightNavi flag and
        // an SDK version string.
        if (fixInfo != null) {
            fixInfo.setLightNavi(lightNavi);
            fixInfo.setSdkver("1.0.1785");
        }


        // The anonymous RealTimeInfo holds a reference to this manager, so its getters see the
        // current provider and fields, not values copied at build time.
        ReportEntry reportEntry = new ReportEntry(activity, fixInfo, new RealTimeInfo() {
            @Override
            public String getCityCode() {
                return infoProvider == null? null: infoProvider.getCityCode();
            }

            @Override
            public String getRouteID() {
                return OrderSession.getInstance().getRouteId();
            }
            @Override
            public String getOrderID() {
                String orderId;
                if (infoProvider == null) {
                    // A missing provider or an empty id both give the four-letter text "null",
                    // never a null reference.
                    orderId = "null";
                } else if (TextUtils.isEmpty(infoProvider.getOrderId())) {
                    orderId = "null";
                } else {
                    orderId = infoProvider.getOrderId();
                }
                return orderId;
            }
            @Override
            public String getTravelID() {
                return infoProvider == null? null: infoProvider.getTravelId();
            }
            @Override
            public String getLongitude() {
                // With no location the literal "0.0" is used. Otherwise the double is turned to
                // text, e.g. 116.4 gives "116.4".
                String longitude = String.valueOf(gpsLocation == null ? "0.0" : gpsLocation.longitude);
                return longitude;
            }
            @Override
            public String getLatitude() {
                String latitude = String.valueOf(gpsLocation == null ? "0.0" : gpsLocation.latitude);
                return latitude;
            }
            @Override
            public String getDirection() {
                String direction = String.valueOf(gpsLocation == null ? "0.0" : gpsLocation.direction);
                return direction;
            }
            @Override
            public String getOrderAddressStart() {
                return infoProvider == null? null: infoProvider.getStartAddress();
            }
            @Override
            public String getOrderAddressEnd() {
                return infoProvider == null? null: infoProvider.getEndAddress();
            }
            @Override
            public String getOrderType() {
                String type;
                if (infoProvider == null) {
                    // Without a provider the type is "0". Otherwise the provider's value is turned
                    // to text.
                    type = "0";
                } else {
                    type = String.valueOf(infoProvider.getOrderType());
                }
                return type;
            }
            @Override
            public String getOrderStatus() {
                return String.valueOf(orderStatus);
            }

            @Override
            public String carpoolType() {
                // "1" only when the provider has a non-empty travel id, otherwise "0".
                String isCarpool = "0";
                if (infoProvider != null && !TextUtils.isEmpty(infoProvider.getTravelId())) {
                    isCarpool = "1";
                }
                return isCarpool;
            }

            @Override
            public String getCurrentPageId() {
                return String.valueOf(currentPageId);
            }
        });
        return reportEntry;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderStatus2() {
        return orderStatus;
    }

    public int getCurrentPageId2() {
        return currentPageId;
    }

    public void setCurrentPageId(int currentPageId) {
        this.currentPageId = currentPageId;
    }

}
