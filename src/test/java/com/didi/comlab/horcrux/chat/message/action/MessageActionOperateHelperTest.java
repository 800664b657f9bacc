/*
 * Robolectric test in which bob, a bare HaloMessengerClient, sends a message to channel 10001 and
 * alice stars it through MessageActionOperateHelper.starCombineMessages. The test then checks that
 * her stored copy carries a star id and that StarMessageListActivity lists one item. Both members
 * connect to the same ImServer in signIn, and tearDown destroys bob's client, signs alice out and
 * stops the server. stored() reads a message by key from alice's personal Realm and returns a
 * detached copy, or null until it has arrived.
 */
package com.didi.comlab.horcrux.chat.message.action;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.star.StarMessageListActivity;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.MessageHelper;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.framework.view.adapter.DataOperator;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import io.realm.Realm;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starring through MessageActionOperateHelper.starCombineMessages against the IM server stand-in:
 * a message bob sent to the general channel is put into alice's stars, her devices mark it and her
 * star list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class MessageActionOperateHelperTest {
    private ImServer server;
    private TeamContext alice;
    private HaloMessengerClient bob;

    @Before
    public void signIn() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        // Bob's pushes are dropped by the empty handler; only alice's store and screens are
        // checked in this test.
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", push -> { });
    }

    @After
    public void tearDown() throws Exception {
        if (bob != null) bob.destroy();
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    private Message stored(String key) {
        try (Realm realm = alice.personalRealm(false)) {
            Message m = MessageHelper.INSTANCE.fetchByKey(realm, key);
            return m == null ? null : realm.copyFromRealm(m);
        }
    }

    @Test
    public void aStarredMessageIsMarkedOnTheMembersDevices() throws Exception {
        String key = TeamTestSupport.sendFromDevice(bob, "10001", "the release notes");
        // Starring needs the message in alice's store, so this wait keeps starCombineMessages from
        // running before bob's message reaches her.
        assertNotNull(await(() -> stored(key)));

        // A bare set-up Activity serves as the context argument the helper takes.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean done = new AtomicBoolean();
        // The completion is a Kotlin function returning Unit, hence Unit.INSTANCE. It only flips
        // done, which the next line polls.
        MessageActionOperateHelper.INSTANCE.starCombineMessages(activity, "10001", Collections.singletonList(key), () -> {
            done.set(true);
            return Unit.INSTANCE;
        });
        assertNotNull(await(() -> done.get() ? Boolean.TRUE : null));
        // done shows only that the call ended. The stored copy is re-read until it carries a
        // non-null star id, proving the star was written to alice's store.
        assertNotNull(await(() -> stored(key).getStarId()));

        // The star list shows it.
        StarMessageListActivity stars = Robolectric.buildActivity(StarMessageListActivity.class).setup().get();
        RecyclerView list = stars.findViewById(R.id.rv_message);
        // The adapter is cast to DataOperator to read its item count. Polling allows the list to
        // fill after setup returns, and a count of 1 is the single starred message.
        assertNotNull(await(() -> ((DataOperator<?>) list.getAdapter()).getDataCount() == 1 ? Boolean.TRUE : null));
    }
}
