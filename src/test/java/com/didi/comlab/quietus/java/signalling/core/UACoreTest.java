/*
 * Drives one incoming call through DIMVoIPCore over a NetworkProvider whose send records each
 * outgoing message, parsed back from JSON. The test registers user 2002 on that network, feeds a
 * serialized INVITE from 1001 into it through received, and checks that an InviteReceiver
 * broadcast carries the caller id and the p2p call type and that a 180 reply went out. It then
 * accepts through the core's currentCallAction with an audio profile and checks the 200 reply's
 * media and vendor. Initialization and registration run before the INVITE arrives, since the
 * network reaches the core only through registerUserInfo.
 */
package com.didi.comlab.quietus.java.signalling.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.comlab.quietus.java.DIMVoIPCore;
import com.didi.comlab.quietus.java.action.CallAction;
import com.didi.comlab.quietus.java.media.SupplierAppId;
import com.didi.comlab.quietus.java.profile.MediaProfile;
import com.didi.comlab.quietus.java.utils.InviteReceiver;
import com.didi.comlab.quietus.java.profile.MediaType;
import com.didi.comlab.quietus.java.signalling.message.AddressComponent;
import com.didi.comlab.quietus.java.signalling.message.Body;
import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.signalling.message.MessageFactory;
import com.didi.comlab.quietus.java.signalling.message.UserInfo;
import com.didi.comlab.quietus.java.signalling.network.NetworkProvider;
import com.didi.comlab.quietus.java.signalling.network.SignalProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A call comes in: the user agent takes the INVITE, rings back, and accepts with the media asked
 * for, over the network that the program hands in.
 */
@RunWith(RobolectricTestRunner.class)
public class UACoreTest {
    private final Gson gson = new Gson();
    private final List<Message> sent = new ArrayList<>();
    /**
     * Returns the first recorded message with this code, or null; messages whose code is null are
     * skipped.
     */
    private Message sentWithCode(int code) {
        for (Message m : sent) {
            if (m.code != null && m.code == code) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void incomingCallRingsAndIsAccepted() {
        NetworkProvider network = new NetworkProvider() {
            @Override
            protected void send(HashMap<String, String> headers, String text, SendCallback callback) {
                // Parsed back into a Message so the asserts can read code and body; the callback
                // is left uncalled.
                sent.add(gson.fromJson(text, Message.class));
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        // The receiver class passed here is the one whose action the broadcast check below looks
        // for.
        DIMVoIPCore.initialize(app, new SupplierAppId("agora-app", "1400000000"), InviteReceiver.class);
        DIMVoIPCore.get().registerUserInfo(new UserInfo("2002", "tag-callee"), network);

        // Asks for audio with 'agora' as the only vendor; the callee's address has no tag yet.
        Message invite = MessageFactory.createInviteRequest("call-1", new Body(Arrays.asList("agora"), "audio"),
                new AddressComponent("1001", "tag-caller"), new AddressComponent("2002", null), 1);
        // Feeding the JSON into received takes the same path as a message arriving from the
        // network.
        network.received(new HashMap<>(), gson.toJson(invite));

        Intent incoming = null;
        // If several broadcasts match, the last one is kept.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (InviteReceiver.INVITE_RECEIVER_ACTION.equals(intent.getAction())) {
                incoming = intent;
            }
        }
        assertNotNull("the incoming call is broadcast", incoming);
        assertEquals("1001", incoming.getStringExtra(InviteReceiver.CALLER_ID));
        assertEquals("p2p", incoming.getStringExtra(InviteReceiver.CALL_TYPE));
        // 180 is the ringing reply, sent before anything is accepted.
        assertNotNull("ringing is sent back", sentWithCode(180));

        CallAction action = DIMVoIPCore.get().currentCallAction;
        // The profile asks for audio; the 200 reply should carry that media together with the
        // vendor from the INVITE.
        action.acceptCall(new MediaProfile.MediaProfileBuilder().setMediaType(MediaType.AUDIO).build());
        Message ok = sentWithCode(200);
        assertNotNull("the acceptance is sent", ok);
        assertEquals("audio", ok.body.media);
        assertEquals("agora", ok.body.preferedVendor);
        // The caller id comes from the INVITE's from address, 1001.
        assertEquals("1001", action.getCallInfo().callerId);
    }
}
