package com.didichuxing.rainbow.dim.adapter;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.openability.R;
import com.didi.comlab.horcrux.openability.network.AbilityNetworkHelper;
import com.didi.comlab.horcrux.openability.unite.DIMAbilityWebActivity;
import com.didi.comlab.horcrux.openability.unite.DIMWebLauncher;

import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * The web launcher opens an H5 app's page (the data file's handbook pages, type 1) with the
 * signed-in member's token, and a sub-system's page (ops pages, type 2, sso redirect) with a
 * one-time ticket that the member's token buys; the app's provider hands it the token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class RainbowWebMiscProviderTest {
    private ImServer server;
    private TeamContext alice;
    private ActivityController<DIMAbilityWebActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        System.setProperty(AbilityNetworkHelper.HOST_PROPERTY, server.getBaseUrl());
        // As DimAdapterInitializer.init does, whose SDK start needs the app's own Application.
        DIMWebLauncher.init(app, false);
        DIMWebLauncher.registerWebMiscProvider(new RainbowWebMiscProvider());
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        System.clearProperty(AbilityNetworkHelper.HOST_PROPERTY);
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void anH5AppPageOpensWithTheMembersToken() throws Exception {
        assertEquals("https://h5.team.example/handbook/leave?_o=A&_t=" + alice.getSession().getOauth().getAccessToken(),
                open("https://h5.team.example/handbook/leave"));
    }

    @Test
    public void aSubSystemPageOpensWithTheMembersOneTimeTicket() throws Exception {
        // The sign-in exchange at the IM server goes with the member's token from the provider.
        String loaded = open("https://ops.team.example/leave");
        assertTrue(loaded, loaded.startsWith("https://ops.team.example/leave?ticket="));
    }

    /** Launches the page as the program does, and answers the address that the web view loads. */
    private String open(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher looks the address up at the jump service first.
        new DIMWebLauncher.Builder().launch(app, url, true);
        Intent started = await(() -> shadowOf(app).getNextStartedActivity());
        screen = Robolectric.buildActivity(DIMAbilityWebActivity.class, started).setup();
        WebView web = (WebView) ((ViewGroup) screen.get().findViewById(R.id.webContainer)).getChildAt(0);
        return await(web::getUrl);
    }
}
