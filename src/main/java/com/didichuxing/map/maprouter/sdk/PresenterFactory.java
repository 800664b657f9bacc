/*
 * Acts as the navigation presenter itself; create builds one around an IViewInternal, along with a
 * BusinessDispatcher and a MutiRouteConfig. Visibility goes to the dispatcher, driver details and
 * tips go to the OrderSession singleton, and window-focus FlagHolder events change the Activity's
 * fullscreen and system UI state. reset tears down in order: it releases ReportManager, stops the
 * dispatcher and unregisters from EventBus, then destroys the dispatcher and clears the field.
 * After that, calls that null-check businessDispatcher do nothing.
 */
package com.didichuxing.map.maprouter.sdk;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.didi.common.navigation.data.DriverProperty;
import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didichuxing.map.maprouter.sdk.base.NavViewContract;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.state.FlagHolder;
import com.didichuxing.map.maprouter.sdk.business.BusinessDispatcher;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.mutiroute.config.MutiRouteConfig;
import com.didichuxing.map.maprouter.sdk.modules.report.ReportManager;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

public class PresenterFactory implements NavViewContract.Presenter {
    private boolean fullScreenMode;
    /**
     * Set only when the view's context is an Activity; onWindowFocusEvent needs it non-null to
     * change the window.
     */
    private Activity activity;
    private IMapRouterContract.IViewInternal view;
    private BusinessDispatcher businessDispatcher;
    private MutiRouteConfig multiRouteManager;

    private PresenterFactory(IMapRouterContract.IViewInternal view) {
        this.view = view;
        // A null view leaves activity unset, yet BusinessDispatcher is still built with that null
        // view.
        if (this.view != null && this.view.getAppContext() instanceof Activity) {
            this.activity = (Activity) view.getAppContext();
        }
        this.businessDispatcher = new BusinessDispatcher(view);
        Logger2.log("MapRouterPresenter", "life mBusinessDispatcher init " + this.businessDispatcher.hashCode(), new Object[0]);
        this.multiRouteManager = new MutiRouteConfig();
        Logger2.log("MapRouterPresenter", "maprouter ver 1.0.1785", new Object[0]);
    }

    public static NavViewContract.Presenter create(IMapRouterContract.IViewInternal view) {
        return new PresenterFactory(view);
    }

    @Override
    public void reset() {
        Logger2.log("MapRouterPresenter", "Presenter onDestroy start", new Object[0]);
        ReportManager.getInstance().release();
        // Stopping before destroy, with no callback, also unregisters this object from EventBus so
        // no focus events arrive after teardown.
        this.stopDispatcher((PlanCallback) null);
        if (this.businessDispatcher != null) {
            this.businessDispatcher.destroy();
            Logger2.log("MapRouterPresenter", "life mBusinessDispatcher onDestroy " + this.businessDispatcher.hashCode(), new Object[0]);
            // Clearing the field makes setVisible and stopDispatcher skip the dispatcher instead
            // of touching a destroyed one.
            this.businessDispatcher = null;
        }

        Logger2.log("MapRouterPresenter", "Presenter onDestroy", new Object[0]);
    }

    @Override
    public void setVisible(boolean visible) {
        if (this.businessDispatcher != null) {
            // The flag is passed straight through as the paused argument, so visible=true calls
            // setPaused(true).
            this.businessDispatcher.setPaused(visible);
        }
    }

    @Override
    public void setDriverProperty(DriverProperty property) {
        // The property is stored even when null. Only a non-empty phone number triggers the log
        // and map setup below.
        OrderSession.getInstance().setDriverProperty(property);
        if (property != null && !TextUtils.isEmpty(property.driverPhoneNumber)) {
            String useid = property.driverPhoneNumber;
            Logger2.setUserId(useid);
            File dir = Environment.getExternalStorageDirectory();
            // Logs go to a hidden .WL folder under the external storage root.
            Logger2.setLogPath(dir.toString() + "/.WL/");
            // Each link is null-checked, so a view without a map still gets the log user id and
            // path set.
            if (this.view != null && this.view.getMapView() != null && this.view.getMapView().getMap() != null) {
                this.view.getMapView().getMap().setUserPhoneNum(useid);
            }

        }
    }

    @Override
    public void setTips(String tips) {
        OrderSession.getInstance().setTips(tips);
    }

    public void stopDispatcher(final PlanCallback planCallback) {
        try {
            // Any exception from unregister is ignored so the dispatcher below is still stopped.
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
        }

        if (this.businessDispatcher != null) {
            Logger2.log("MapRouterPresenter", "life mBusinessDispatcher stop " + this.businessDispatcher.hashCode(), new Object[0]);
            this.businessDispatcher.stop(planCallback);
        }

    }

    /**
     * Runs on the main thread because it changes window and decor view flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWindowFocusEvent(FlagHolder flag) {
        // Only enabled flags act. With fullScreenMode false, ApolloControl decides between opening
        // the custom fullscreen mode and setting the fixed system UI flags directly.
        if (flag != null && flag.isEnabled()) {
            if (this.fullScreenMode) {
                FullscreenUtils.exitFullScreenModel(this.activity);
            } else if (ApolloControl.isShowCustomStatusBar()) {
                FullscreenUtils.openFullScreenModel(this.activity, true);
            } else {
                this.activity.getWindow().getDecorView().setSystemUiVisibility(2050);
            }
        }

    }
}
