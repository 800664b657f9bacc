/*
 * Checks that DeviceSessionHelper's desktopOnline flag follows the member's desktop session. Alice
 * signs in on the phone through DIMCore against an ImServer, and the flag starts off false. A
 * desktop ssoLogin with her ticket should turn the flag on, and revokeSession through her general
 * API should turn it off again. Both changes arrive asynchronously, so each is polled with await.
 */
package com.didi.comlab.horcrux.core.data.helper;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The phone hears of the member's desktop sign-in (the conversation headers then show the desktop
 * online) and signs the desktop out again as the session page does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class DesktopSessionTest {
    private ImServer server;
    private TeamContext alice;

    @After
    public void tearDown() throws Exception {
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void aDesktopSignInIsSeenOnThePhoneAndTheDesktopIsSignedOut() throws Exception {
        server = ImServer.start(0, 0, null);
        alice = TeamTestSupport.signInThroughDIMCore(RuntimeEnvironment.getApplication(), server, "ticket-alice");
        assertFalse(DeviceSessionHelper.INSTANCE.getDesktopOnline());

        // The desktop login reuses alice's ticket; the session it returns is discarded because
        // only the phone's view of it is checked.
        DIMGlobalApi.INSTANCE.get().ssoLogin("client", "desktop", "mac", "ticket-alice", "didi-dmgt", null, null).blockingFirst();
        assertNotNull(await(() -> DeviceSessionHelper.INSTANCE.getDesktopOnline() ? Boolean.TRUE : null));

        alice.generalApi().revokeSession().blockingFirst();
        // The condition is inverted here so await keeps waiting until the flag reads false.
        assertNotNull(await(() -> DeviceSessionHelper.INSTANCE.getDesktopOnline() ? null : Boolean.TRUE));
    }
}
