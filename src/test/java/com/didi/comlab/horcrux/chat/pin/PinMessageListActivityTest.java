/*
 * Pins a message over the network and then opens PinMessageListActivity to check the row it shows.
 * The test itself starts the server, signs alice in and connects bob as a second member. bob sends
 * a message to channel 10001, and alice pins it by its key. Teardown destroys bob's client, signs
 * out whichever team is current (the sign-in result is not kept), and then stops the server.
 */
package com.didi.comlab.horcrux.chat.pin;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pin list of a conversation lists each pinned message with the pin's time. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class PinMessageListActivityTest {
    private ImServer server;
    private HaloMessengerClient bob;

    @After
    public void tearDown() throws Exception {
        if (bob != null) bob.destroy();
        TeamContext team = TeamContext.Companion.current();
        if (team != null) TeamTestSupport.signOut(team);
        server.stop();
    }

    @Test
    public void aPinnedMessageIsListedWithThePinsTime() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", d -> { });
        // sendFromDevice returns the sent message's key, which is used both to pin the message and
        // to check the listed row.
        String key = TeamTestSupport.sendFromDevice(bob, "10001", "pin me");
        AtomicReference<Object> pinned = new AtomicReference<>();
        // Both the success and the error callback store into pinned, so the wait below ends on
        // either outcome.
        MessageActionOperateHelper.INSTANCE.pinOrNot("10001", key, null).subscribe(pinned::set, pinned::set);
        assertNotNull(await(pinned::get));

        PinMessageListActivity list = Robolectric.buildActivity(PinMessageListActivity.class,
                new Intent(app, PinMessageListActivity.class).putExtra("vchannel_id", "10001")).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_message);
        PinMessageListAdapter adapter = (PinMessageListAdapter) rows.getAdapter();
        // Waits until the list has at least one row; row 0 must carry the sent message's key.
        assertNotNull(await(() -> adapter.getData().isEmpty() ? null : Boolean.TRUE));
        assertEquals(key, adapter.getData().get(0).getMessage().getKey());
        // The time the row shows (PinMessageListAdapter: DateUtil.prettyDatetime of it): pinned just now.
        assertTrue(Math.abs(System.currentTimeMillis() - adapter.getData().get(0).getUpdateAt().getTime()) < 60_000);
    }
}
