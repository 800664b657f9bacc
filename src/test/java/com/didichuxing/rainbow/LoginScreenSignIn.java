package com.didichuxing.rainbow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.RealmFactory;
import com.didi.it.vc.Ayra.sdk.AyraSDK;
import com.didichuxing.rainbow.api.RetrofitWrapper;
import com.didichuxing.rainbow.api.RetrofitWrapperCross;
import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.ui.activity.LoginActivity;
import com.didichuxing.rainbow.ui.activity.LoginEmptyActivity;
import com.didichuxing.rainbow.videoreview.manager.VideoReviewManager;

import appserver.AppServer;
import imserver.ImServer;
import io.realm.Realm;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The sign-in of AppStartTest's start, on the login screen: the company server's stand-in (beside
 * the IM server) trades the sign-in's ticket for the app's token.
 */
public final class LoginScreenSignIn {
    private LoginScreenSignIn() {
    }

    /**
     * Signs the login stand-in's member (the first of the IM server's shipped data file, alice) in
     * on a device on Wi-Fi; the company server's stand-in, to stop after the test.
     */
    public static AppServer signIn(Application app, ImServer server) throws Exception {
        File data = File.createTempFile("data", ".json");
        data.deleteOnExit();
        try (InputStream in = ImServer.class.getResourceAsStream("/imserver/data.json")) {
            Files.copy(in, data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("rainbow.imserver.data", data.getPath());
        AppStartTest.connectWifi(app);
        AppServer appServer = startTheCompanyServer(server);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginFacade.login(LoginFacade.LoginSource.PASSPORT, login);
        LoginEmptyActivity waiting = Robolectric.buildActivity(LoginEmptyActivity.class,
                AppStartTest.signInOnTheLoginSdk(app)).setup().get();
        TeamTestSupport.await(() -> shadowOf(waiting).getNextStartedActivity());
        LoginFacade.init();
        if (!LoginFacade.isLoggedIn()) throw new AssertionError("not signed in");
        emptyTheMembersImData();
        return appServer;
    }

    /**
     * The company server's stand-in beside [im], for the app's clients: they are made once a process
     * (the test JVM runs many apps), so anew for this server.
     */
    public static AppServer startTheCompanyServer(ImServer im) throws Exception {
        AppServer appServer = AppServer.start(0, null, im);
        System.setProperty(RetrofitWrapper.BASE_URL_PROPERTY, appServer.getBaseUrl());
        for (Class<?> c : new Class<?>[]{RetrofitWrapper.class, RetrofitWrapperNode.class, RetrofitWrapperCross.class}) {
            ReflectionHelpers.setStaticField(c, "INSTANCE", null);
        }
        return appServer;
    }

    /**
     * The Realm stand-in's store outlives a test (a device keeps it in the app's own folder): the
     * signed-in member's IM data starts empty, as the test's IM server does.
     */
    static void emptyTheMembersImData() {
        try (Realm realm = RealmFactory.INSTANCE.getPersonalRealmInstance(LoginFacade.getUid(), false)) {
            realm.executeTransaction(Realm::deleteAll);
        }
    }

    /**
     * A driver with an interview (the data file's bob) starts the video review at the sign-in: its SDK, its hub
     * connection and its manager are kept for the process, so they are closed and made anew for this test's app.
     */
    public static void forgetTheVideoReview() throws Exception {
        if (AyraSDK.getInstance().isInitialized()) VideoReviewManager.getInstance().release();
        Object connection = ReflectionHelpers.getField(AyraSDK.getInstance(), "devMonitorServer");
        if (connection != null) ReflectionHelpers.callInstanceMethod(connection, "ServerDisconnect");
        ReflectionHelpers.setStaticField(AyraSDK.class, "instance", null);
        ReflectionHelpers.setStaticField(AyraSDK.class, "isInitialized", false);
        ReflectionHelpers.setStaticField(VideoReviewManager.class, "status", VideoReviewManager.SdkStatus.NONE);
        ReflectionHelpers.setStaticField(Class.forName(VideoReviewManager.class.getName() + "$VideoReviewManagerHolder"),
                "instance", ReflectionHelpers.callConstructor(VideoReviewManager.class));
    }

    public static void stop(AppServer appServer) {
        System.clearProperty("rainbow.imserver.data");
        System.clearProperty(RetrofitWrapper.BASE_URL_PROPERTY);
        if (appServer != null) appServer.stop();
    }
}
