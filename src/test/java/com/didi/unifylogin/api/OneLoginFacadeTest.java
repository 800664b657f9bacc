/*
 * Tests the login SDK facade against a member data file whose path is given by the system property
 * rainbow.imserver.data. Before each test the facade is initialised and one listener is attached
 * that records success tokens and cancels. The test opens the sign-in screen through go2Login and
 * presses its button, then checks the stored uid, phone and token, and how refreshToken treats
 * stored tickets. tearDown detaches the listener and clears the property, so one test's file and
 * events do not reach the next.
 */
package com.didi.unifylogin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.view.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneLoginFacadeTest {

    /**
     * Gives each test a fresh directory for the data file, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    /**
     * Records events in order, and keeps the activity handed to onSuccess so it can be compared
     * with the sign-in screen.
     */
    private final LoginListeners.LoginListener listener = new LoginListeners.LoginListener() {
        @Override
        public void onSuccess(Activity activity, String token) {
            events.add("success " + token);
            signedInOn = activity;
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }
    };
    private Activity signedInOn;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        OneLoginFacade.init(app, new LoginInitParam(20009));
        OneLoginFacade.getFunction().addLoginListener(listener);
    }

    @After
    public void tearDown() {
        OneLoginFacade.getFunction().removeLoginListener(listener);
        System.clearProperty("rainbow.imserver.data");
    }

    /** go2Login from the application (no screen of the caller's) opens the SDK's sign-in screen. */
    private SignInActivity openSignInScreen() {
        OneLoginFacade.getAction().go2Login(app);
        // go2Login is given the application rather than an activity, so the started intent is read
        // from the application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from that very intent, so anything go2Login put in it reaches the
        // activity.
        return Robolectric.buildActivity(SignInActivity.class, next).setup().get();
    }

    private void serveData(String json) throws Exception {
        File data = folder.newFile("data.json");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Points the SDK at the file; without the property, as in the first half of the second
        // test, sign-in is refused.
        System.setProperty("rainbow.imserver.data", data.getPath());
    }

    @Test
    public void go2LoginSignsInTheDataFilesMemberAndRefreshKeepsTheAccount() throws Exception {
        // Two members; the sign-in is expected to pick the first, uid 1001 with ticket-alice.
        serveData("{\"members\":[{\"id\":\"1001\",\"phone\":\"13800000001\",\"ticket\":\"ticket-alice\"},"
                + "{\"id\":\"1002\",\"phone\":\"13800000002\",\"ticket\":\"ticket-bob\"}]}");

        SignInActivity screen = openSignInScreen();
        screen.findViewById(R.id.login_sdk_sign_in).performClick();

        LoginStoreApi store = OneLoginFacade.getStore();
        assertTrue(store.isLoginNow());
        assertEquals("1001", store.getUid());
        assertEquals("13800000001", store.getPhone());
        assertEquals("ticket-alice", store.getToken());
        // the listeners get the sign-in's screen, as the SDK hands its own on
        assertEquals(Arrays.asList("success ticket-alice"), events);
        assertSame(screen, signedInOn);

        // Refreshing while the issued ticket is still stored keeps the same uid and token.
        OneLoginFacade.getFunction().refreshToken(app);
        assertTrue(store.isLoginNow());
        assertEquals("ticket-alice", store.getToken());
        assertEquals("1001", store.getUid());

        // after a restart the service still knows the member's own ticket
        com.didi.unifylogin.store.LoginStore.getInstance().saveLoginInfo("ticket-bob", 1002, "13800000002");
        // With bob's ticket, uid and phone stored, refresh is expected to switch the account to
        // 1002 with ticket-bob.
        OneLoginFacade.getFunction().refreshToken(app);
        assertEquals("1002", store.getUid());
        assertEquals("ticket-bob", store.getToken());

        OneLoginFacade.getAction().loginOut(app);
        assertFalse(store.isLoginNow());
        // After logout the uid reads as the empty string rather than null.
        assertEquals("", store.getUid());
    }

    @Test
    public void signInWithoutAnAccountCancelsAndAForeignTokenSignsOut() throws Exception {
        SignInActivity screen = openSignInScreen();
        // No data property is set yet in this test, so there is no member to sign in.
        screen.findViewById(R.id.login_sdk_sign_in).performClick();
        // refused: the screen stays and tells why
        assertFalse(screen.isFinishing());
        assertFalse(((TextView) screen.findViewById(R.id.login_sdk_error)).getText().toString().isEmpty());
        assertFalse(OneLoginFacade.getStore().isLoginNow());
        // Backing out of the refused screen is what produces the single cancel event.
        screen.onBackPressed();
        assertEquals(Arrays.asList("cancel"), events);

        // This member has no ticket, and its id is a JSON number rather than a string.
        serveData("{\"members\":[{\"id\":1001,\"phone\":\"13800000001\"}]}");
        // "not-issued" matches no ticket in the data, so the refresh below is expected to sign the
        // user out.
        com.didi.unifylogin.store.LoginStore.getInstance().saveLoginInfo("not-issued", 1001, "13800000001");
        OneLoginFacade.getFunction().refreshToken(app);
        assertFalse(OneLoginFacade.getStore().isLoginNow());
    }
}
