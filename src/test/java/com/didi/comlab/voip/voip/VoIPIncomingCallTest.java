/*
 * Runs an incoming voice call end to end through HorcruxVoIP and VoIPManager over a
 * NetworkProvider that records every outgoing message. After setup, with the app marked as in the
 * foreground, an INVITE from 1001 is fed into the network. The test finds the resulting broadcast
 * aimed at VoIPBroadcastReceiver and delivers it by calling onReceive. It then waits for the
 * service start that the receiver asks for and builds VoIPService from that intent, because
 * Robolectric only records started services. It checks the RINGING state and the call screen
 * intent, and that a 200 reply goes out only after the service's accept.
 */
package com.didi.comlab.voip.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.comlab.quietus.java.DIMVoIPCore;
import com.didi.comlab.quietus.java.signalling.message.AddressComponent;
import com.didi.comlab.quietus.java.signalling.message.Body;
import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.signalling.message.MessageFactory;
import com.didi.comlab.quietus.java.signalling.network.NetworkProvider;
import com.didi.comlab.voip.HorcruxVoIP;
import com.didi.comlab.voip.util.NotificationConfig;
import com.didi.comlab.voip.util.VoIPActivityManager;
import com.didi.comlab.voip.util.VoIPConfig;
import com.didi.comlab.voip.voip.ui.VoIPChatActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A voice call comes in over the signalling that the program hands to VoIPManager: the invite
 * broadcast reaches VoIPBroadcastReceiver, which starts VoIPService; the service puts the call
 * state machine into RINGING and opens the call screen, and accepting through the service answers
 * the call with audio.
 */
@RunWith(RobolectricTestRunner.class)
public class VoIPIncomingCallTest {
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

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round, and
     * returns the first started-service intent or null if none appears.
     */
    private Intent waitForStartedService(Application app) throws InterruptedException {
        // ServiceHelper checks the running services on a thread of its own before it starts one.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void incomingVoiceCallRingsOpensTheCallScreenAndIsAccepted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkProvider network = new NetworkProvider() {
            @Override
            protected void send(HashMap<String, String> headers, String text, SendCallback callback) {
                // Parsed back so the asserts can read each message's code and body; the callback
                // is left uncalled.
                sent.add(gson.fromJson(text, Message.class));
            }
        };
        HorcruxVoIP.Companion.initialize(app, false, new VoIPConfig.Builder()
                .protocol("http").host("127.0.0.1").subdomain("voip").haloHost("127.0.0.1").haloPort("0")
                .agoraAppId("agora-app").trctAppId("1400000000")
                .notificationConfig(new NotificationConfig.Builder().build())
                .build());
        // Runs after HorcruxVoIP is initialised and hands over the network that the INVITE is
        // later fed through.
        VoIPManager.INSTANCE.initVoIP(app, "token-2002", "2002", "tag-callee", network);
        VoIPManager.INSTANCE.registerUserInfo("2002");
        // Marked as in the foreground so the call screen opens, which the asserts below check.
        VoIPActivityManager.INSTANCE.setRunningForeground(true);

        Message invite = MessageFactory.createInviteRequest("call-1", new Body(Arrays.asList("agora"), "audio"),
                new AddressComponent("1001", "tag-caller"), new AddressComponent("2002", null), 1);
        network.received(new HashMap<>(), gson.toJson(invite));

        Intent broadcast = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (VoIPBroadcastReceiver.VOIP_INCOMING_ACTION.equals(intent.getAction())) {
                broadcast = intent;
            }
        }
        assertNotNull("the invite is broadcast", broadcast);
        // The broadcast is addressed to the receiver class, and it is delivered below by calling
        // onReceive directly.
        assertEquals(VoIPBroadcastReceiver.class.getName(), broadcast.getComponent().getClassName());
        new VoIPBroadcastReceiver().onReceive(app, broadcast);
        // The receiver sets the chat status on receipt, before any service has run.
        assertEquals(VoIPChatHelper.CHAT_STATUS_ACCEPT, VoIPChatHelper.currentChatStatus);

        Intent serviceIntent = waitForStartedService(app);
        assertNotNull("the receiver starts the call service", serviceIntent);
        assertEquals(VoIPService.class.getName(), serviceIntent.getComponent().getClassName());

        // create then startCommand with flags 0 and start id 1, as for a first start of the
        // service.
        ServiceController<VoIPService> service = Robolectric.buildService(VoIPService.class, serviceIntent).create();
        service.startCommand(0, 1);
        assertEquals(VoIPCallStatusManager.CallStatus.RINGING, VoIPCallStatusManager.callStatus.get());

        // The call screen's intent is recorded on the application.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertNotNull("the call screen opens in the foreground", screen);
        assertEquals(VoIPChatActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("1001", screen.getStringExtra("user_id"));
        // The default true would be returned if the extra were missing, so false shows the extra
        // was set.
        assertFalse(screen.getBooleanExtra("invite", true));

        // Ringing alone must not answer the call; no 200 exists before accept.
        assertNull(sentWithCode(200));
        service.get().accept();
        Message ok = sentWithCode(200);
        assertNotNull("accepting answers the call", ok);
        assertEquals("audio", ok.body.media);
        // The call info keeps the caller from the INVITE, 1001.
        assertEquals("1001", DIMVoIPCore.get().currentCallAction.getCallInfo().callerId);
    }
}
