/*
 * Waits for the framework's STARTED event and then sets up event tracking and trace logging from
 * services already registered in the framework. On that event it reads the Application service
 * from the launcher's bundle context and configures the OmegaSDK callbacks. It then reads privacy
 * and switch parameters from the ToggleService and passes them to TraceLogManager, whose events
 * are sent through OmegaSDK.trackEvent. All other event types are ignored.
 */
package com.didi.comlab.horcrux.chat.swarm;

import android.app.Application;
import android.util.Log;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.swarm.ToggleService;
import com.didichuxing.ep.im.tracelog.TraceLogManager;
import com.didichuxing.omega.sdk.common.OmegaCallback;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.swarm.launcher.SwarmLauncher;

import java.util.ArrayList;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.ServiceReference;

public class FrameworkListenerImpl implements FrameworkListener {

    @Override
    public void frameworkEvent(FrameworkEvent event) {
        switch (event.getType()) {
            case FrameworkEvent.STARTED:
                BundleContext context = SwarmLauncher.getInstance().getFramework().getBundleContext();
                ServiceReference<Application> appReference = context.getServiceReference(Application.class);
                // An Application service must already be registered when STARTED fires, since both
                // init steps use it.
                Application application = context.getService(appReference);
                initOmegaSDK(application);
                initTraceLog(application, context);
                break;
            default:
                break;
        }
    }

    private void initTraceLog(Application application, BundleContext context) {
        ServiceReference<ToggleService> apolloReference = context.getServiceReference(ToggleService.class);
        ToggleService apollo = context.getService(apolloReference);
        // An absent parameter yields the empty-string default passed here.
        String privacyRules = apollo.getToggle("privacy-rules").getExperiment().getParam("field_white_list", "");
        ApolloExperiment androidSwitch = apollo.getToggle("Android-switch").getExperiment();
        String disableBefore = androidSwitch.getParam("disable_before", "");
        String disable = androidSwitch.getParam("disable", "");
        // Each trace log event is forwarded as a tracking event with its params map; the remaining
        // literal arguments are passed as given.
        TraceLogManager.initialize(application,
                params -> OmegaSDK.trackEvent("omega_rainbow_log_v2", params), true, true, "2.0.1");
        // The collection from that call is copied into a new ArrayList before it is passed.
        TraceLogManager.setApolloProfile(privacyRules, new ArrayList<>(com.cynolio
                .droid.net.b.a_2.a()), disableBefore, disable);
    }

    private void initOmegaSDK(Application application) {
        OmegaSDK.setGetUid(new OmegaConfig.IGetUid() {
            @Override
            public String getDidiPassengerUid() {
                // The uid and phone providers both answer with an empty string.
                return "";
            }
        }); // user id provider
        OmegaSDK.setGetPhone(new OmegaConfig.IGetPhone() {
            @Override
            public String getPhone() {
                return "";
            }
        }); // phone number provider
        OmegaSDK.setPrintLogListener(new OmegaCallback.PrintLogListener() {
            @Override
            public void printLog(int level, String message, Throwable throwable) {

                // Only the message is logged at info level; the level and throwable are dropped.
                Log.i("FrameworkListener", message);
            }
        }); // set log printing listener
        // The async init callback does nothing.
        OmegaSDK.setAsyncInit(new OmegaCallback.AsyncInit() {
            @Override
            public void init() {
            }
        });
    }
}
