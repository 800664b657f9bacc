package com.didi.comlab.voip.voip;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.global.model.Session;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.core.voip.VoIPHaloProvider;
import com.didi.comlab.quietus.call.Call;
import com.didi.comlab.quietus.comet.CometManager;
import com.didi.comlab.quietus.model.AddressComponent;
import com.didi.comlab.voip.R;
import com.didi.comlab.voip.voip.ui.IncallFragment;
import com.didi.comlab.voip.voip.ui.VoIPChatActivity;
import com.ralrevo.ICometCallback;
import com.ralrevo.halo.HaloClientProxy;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Alice, signed in through DIMCore, calls bob as the chat's call button does once the call checks
 * pass: his phone (his own long connection, answering with the quietus call) rings, and his answer
 * turns alice's call screen to the call in progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class VoIPOutgoingCallTest {
    private ImServer server;
    private TeamContext alice;
    private HaloClientProxy bobPhone;

    @After
    public void tearDown() throws Exception {
        if (bobPhone != null) bobPhone.destroy();
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void bobsPhoneRingsAndHisAnswerReachesAlicesCallScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ImServer.start(0, 0, null);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");

        // Bob's phone: his own long connection, the call signalling on the VoIP namespace.
        Session bob = DIMGlobalApi.INSTANCE.get().ssoLogin("client", "android", "android", "ticket-bob", "didi-dmgt", null, null)
                .blockingFirst().getResult();
        bobPhone = new HaloClientProxy(app, false);
        HaloMessengerClient bobMessenger = new HaloMessengerClient(bobPhone, () -> bob.getTcp().getKey());
        bobMessenger.register("messenger", "", new ICometCallback<HashMap<String, Object>>() {
            @Override
            public void onReceived(Map<String, String> meta, HashMap<String, Object> data) {
            }

            @Override
            public void onStateChanged(int oldState, int newState) {
            }
        });
        CometManager bobSignalling = new CometManager(bobPhone);
        bobSignalling.register(VoIPHaloProvider.NAMESPACE, "");
        bobSignalling.setUserInfo("1002", "bob-phone");
        List<Call.CallStatus> bobRings = new CopyOnWriteArrayList<>();
        Call bobCall = new Call(bobSignalling, bobRings::add);
        bobCall.setAddress(new AddressComponent("1002", "bob-phone", "1002"));
        String[] hostPort = bob.getTcp().getUrl().split(":");
        bobMessenger.connectIfNeed(hostPort[0], Integer.parseInt(hostPort[1]), false);
        assertNotNull(await(() -> bobMessenger.isAvailable() ? Boolean.TRUE : null));

        // What VoipCallHelper.startVoipCall hands on: bob's name and id.
        VoIPChatHelper.INSTANCE.inviteVoiceCall(app, "bob", "1002", null, null);
        Intent serviceIntent = await(() -> shadowOf(app).getNextStartedService());
        ServiceController<VoIPService> service = Robolectric.buildService(VoIPService.class, serviceIntent).create();
        service.startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoIPService.class),
                service.get().onBind(serviceIntent));
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(VoIPChatActivity.class.getName(), screen.getComponent().getClassName());
        VoIPChatActivity call = Robolectric.buildActivity(VoIPChatActivity.class, screen).setup().get();

        assertNotNull("bob's phone rings", await(() -> bobRings.contains(Call.CallStatus.RINGING) ? Boolean.TRUE : null));
        bobCall.accept("audio");
        assertNotNull("alice's screen shows the call in progress", await(() ->
                call.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) instanceof IncallFragment ? Boolean.TRUE : null));
    }
}
