/*
 * Sets up an ImServer and points AbilityNetworkHelper's host property at its base url before each
 * test, then initialises DIMWebLauncher; after each test it clears the property and stops the
 * server. The property is set before init, so anything init reads from it already sees this
 * server. The test registers the chat SDK's share picker and launches a share-enabled page through
 * the launcher builder. It then builds DIMAbilityWebActivity from the intent that was recorded,
 * waits until the web view has a url, taps the end button and checks that ForwardPickerActivity is
 * the next screen started.
 */
package com.didi.comlab.horcrux.openability.unite;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.didi.comlab.horcrux.chat.action.js.WebSharePickerProvider;
import com.didi.comlab.horcrux.chat.message.forward.ForwardPickerActivity;
import com.didi.comlab.horcrux.openability.R;
import com.didi.comlab.horcrux.openability.network.AbilityNetworkHelper;
import com.didi.comlab.horcrux.openability.unite.base.AbilityWebUiParams;

import imserver.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The web screen's share action against the IM server stand-in, the web launcher's setting
 * pointing at it: the server finds the data file's handbook page for the open address and allows
 * sharing it, so the share picker (the conversation picker) opens for the page.
 */
@RunWith(RobolectricTestRunner.class)
public class DIMAbilityWebActivityTest {
    private ImServer server;
    private ActivityController<DIMAbilityWebActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = ImServer.start(0, 0, null);
        System.setProperty(AbilityNetworkHelper.HOST_PROPERTY, server.getBaseUrl());
        DIMWebLauncher.init(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() throws Exception {
        // screen stays null when a test fails before the activity is built, and the guard keeps
        // tearDown from throwing over that.
        if (screen != null) screen.pause().stop().destroy();
        // Cleared so a later test in the same JVM does not read the address of a server that is
        // already stopped.
        System.clearProperty(AbilityNetworkHelper.HOST_PROPERTY);
        server.stop();
    }

    @Test
    public void sharingAPageTheServerAllowsOpensTheSharePicker() throws Exception {
        // The chat SDK's picker, as DIM registers it.
        DIMWebLauncher.registerShareProvider(new WebSharePickerProvider());
        Application app = RuntimeEnvironment.getApplication();
        String url = "https://h5.team.example/handbook/leave?lang=en";
        AbilityWebUiParams ui = new AbilityWebUiParams();
        ui.setEnableShare(true);
        new DIMWebLauncher.Builder().withUiParams(ui).launch(app, url, false);
        // Launching with the Application only records the start intent here; the screen is then
        // built from that same intent, so the url and the UI params reach it.
        Intent started = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(DIMAbilityWebActivity.class, started).setup();
        WebView web = (WebView) ((ViewGroup) screen.get().findViewById(R.id.webContainer)).getChildAt(0);
        // The supplier returns null until the web view has a url, so this waits for the page to
        // start loading.
        assertNotNull(await(web::getUrl));

        // btnEnd is the share action enabled by setEnableShare(true); the picker opens only after
        // the server answers, so the next started activity is awaited rather than read at once.
        screen.get().findViewById(R.id.btnEnd).performClick();
        Intent picker = await(() -> shadowOf(screen.get()).getNextStartedActivity());
        assertNotNull(picker);
        assertEquals(ForwardPickerActivity.class.getName(), picker.getComponent().getClassName());
    }
}
