/*
 * Drives the CC component "ComponentIM" through CC.obtainBuilder calls against a local ImServer,
 * with alice signed in before each test. The tests cover five paths. A show-activity call opens
 * MessageActivity for a channel, get-data 109 returns the latest contacts with avatars, and
 * get-data 137 and a locale change made while signed out both succeed. A second call made while
 * the first call's registration holds the component's "map" also succeeds, and the app's notify
 * logout clears TeamContext.current.
 */
package com.didi.comlab.horcrux.chat;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.cynolio.droid.component.ImController;
import com.didi.comlab.horcrux.chat.message.MessageActivity;
import com.didi.comlab.horcrux.chat.processor.MemberEntity;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.service.DIMConversationService;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The CC component "ComponentIM" as the app calls it: a push routed by DispatcherActivity opens the
 * channel's message screen, another component gets the latest contacts, and the app's logout
 * (ComponentNotify) signs the IM account out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class ComponentIMTest {
    /**
     * All three are set up fresh in signIn and released in tearDown.
     */
    private ImServer server;
    private TeamContext alice;
    private Application app;

    @Before
    public void signIn() throws Exception {
        server = ImServer.start(0, 0, null);
        app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
    }

    @After
    public void tearDown() throws Exception {
        // Tests that sign out on their own set alice to null, so tearDown does not sign out a
        // second time.
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void aPushForAChannelOpensItsMessageScreen() throws Exception {
        // DispatcherActivity's call for a "rainbow://im" push, which sets no context
        CC.obtainBuilder("ComponentIM")
                .setActionName("action_show_activity")
                .addParam("param_show_activity", 104)
                .addParam("param_vchannel_id", "10001")
                .addParam("param_msg_key", "")
                .build()
                .callAsync();
        // callAsync returns at once, so the started activity is polled for rather than read right
        // away.
        Intent started = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        // The param_vchannel_id value "10001" must reach MessageActivity as its KEY_VCHANNEL_ID
        // extra.
        assertEquals("10001", started.getStringExtra(HorcruxChatActivityNavigator.KEY_VCHANNEL_ID));
    }

    @Test
    public void theLatestContactsComeWithTheirAvatars() throws Exception {
        // A chat with bob, then another component asks for the latest contacts (get-data 109).
        AtomicReference<Object> made = new AtomicReference<>();
        // Both the success and the error callbacks store into made, so the wait ends either way.
        // The assert message shows the error when the result is not a Conversation.
        DIMConversationService.INSTANCE.createPrivateObservable("bob").subscribe(made::set, made::set);
        assertTrue(String.valueOf(await(made::get)), made.get() instanceof Conversation);
        // call() is synchronous, so the answer is complete when it returns.
        CCResult answer = CC.obtainBuilder("ComponentIM")
                .setActionName("action_get_data")
                .addParam("param_get_data", 109)
                .build()
                .call();
        assertTrue(answer.toString(), answer.isSuccess());
        // Bob is at index 0, since the private chat with him is the only conversation this test
        // creates.
        List<MemberEntity> contacts = answer.getDataItem("KEY_IM_LATEST_CONTACTS");
        assertEquals("bob", contacts.get(0).getLdap());
        assertEquals(server.getBaseUrl() + "/files/avatar-bob", contacts.get(0).getAvatar());
    }

    @Test
    public void anotherComponentsCountUpdateIsAnswered() throws Exception {
        // Another component asks IM to update the unread and mention counts (get-data 137).
        CCResult answer = CC.obtainBuilder("ComponentIM")
                .setActionName("action_get_data")
                .addParam("param_get_data", 137)
                .setTimeout(5000)
                .build()
                .call();
        assertTrue(answer.toString(), answer.isSuccess());
    }

    @Test
    public void aLocaleChangeWhileSignedOutIsAnswered() throws Exception {
        // Signing out first makes the locale change run with no signed-in account.
        TeamTestSupport.signOut(alice);
        alice = null;
        CCResult answer = CC.obtainBuilder("ComponentIM")
                .setActionName("action_cmpt_im_locale_change")
                .addParam("param_locale_language", "en")
                .build()
                .call();
        assertTrue(answer.toString(), answer.isSuccess());
    }

    /** A call that comes while the first call still registers the processors waits for them. */
    @Test
    public void aCallDuringTheFirstCallsSetUpIsAnswered() throws Exception {
        TeamTestSupport.signOut(alice);
        alice = null;
        // A separately made and registered instance lets the test reach its private "map" field by
        // reflection.
        ComponentIM im = new ComponentIM();
        CC.registerComponent(im);
        Supplier<CCResult> locale = () -> CC.obtainBuilder("ComponentIM").setActionName("action_cmpt_im_locale_change")
                .addParam("param_locale_language", "en").build().call();
        AtomicReference<CCResult> second = new AtomicReference<>();
        Thread first = new Thread(locale::get), next = new Thread(() -> second.set(locale.get()));
        // Holding map's monitor stalls the first call's registration. The loop waits until the
        // first thread is BLOCKED on that monitor. The second call then starts and gets up to 500
        // ms while the lock is still held.
        synchronized (ReflectionHelpers.getField(im, "map")) { // the first call's registration still runs
            first.start();
            while (first.getState() != Thread.State.BLOCKED) Thread.sleep(10);
            next.start();
            next.join(500);
        }
        // Once the monitor is released, this join waits without a limit for the second call to
        // finish.
        next.join();
        // Only the second call's result is asserted; the first thread's result is never read.
        assertTrue(String.valueOf(second.get()), second.get().isSuccess());
    }

    @Test
    public void theAppsLogoutSignsTheImAccountOut() throws Exception {
        AtomicReference<Boolean> answered = new AtomicReference<>();
        // The callback must already have run by the time logout returns, since answered is read
        // straight after. Clearing the current TeamContext may take longer, so that is polled for.
        ImController.PART_TO_IM.actionNotify().logout(answered::set);
        assertTrue(answered.get());
        assertEquals(Boolean.TRUE, await(() -> TeamContext.Companion.current() == null ? Boolean.TRUE : null));
    }
}
