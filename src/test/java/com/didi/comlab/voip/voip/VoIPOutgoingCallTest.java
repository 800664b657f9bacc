/*
 * Drives one outgoing voice call through the app's own screens under Robolectric, with a local IM
 * server and a second client that answers on the VoIP signalling namespace. The test builds the
 * splash, main, chat and call screens itself, each from the intent that the screen before it
 * started, and it builds the VoIP service the same way. The callee's side records every call
 * status in a shared list, and the awaits poll that list. The caller's side is checked through
 * views that the text and content-description searches at the bottom find in the window trees.
 * Order matters: the long-connection address and the core are set before sign-in, the callee is
 * connected before the call is placed, and the service is bound before the call screen is expected
 * to show progress.
 */
package com.didi.comlab.voip.voip;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher;
import com.didi.comlab.horcrux.chat.message.MessageActivity;
import com.didi.comlab.horcrux.core.DIMCore;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.connection.DIMConnectionService;
import com.didi.comlab.horcrux.core.data.global.model.Session;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.core.voip.VoIPAuthStatusHelper;
import com.didi.comlab.horcrux.core.voip.VoIPHaloProvider;
import com.didi.comlab.quietus.call.Call;
import com.didi.comlab.quietus.comet.CometManager;
import com.didi.comlab.quietus.model.AddressComponent;
import com.didi.comlab.voip.R;
import com.didi.comlab.voip.databinding.HorcruxVoipFragmentIncallBinding;
import com.didi.comlab.voip.voip.ui.IncallFragment;
import com.didi.comlab.voip.voip.ui.VoIPChatActivity;
import com.didichuxing.rainbow.App;
import com.didichuxing.rainbow.LoginScreenSignIn;
import com.didichuxing.rainbow.ui.activity.MainActivity;
import com.didichuxing.rainbow.ui.activity.SplashActivity;
import com.ralrevo.ICometCallback;
import com.ralrevo.halo.HaloClientProxy;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import appserver.AppServer;
import imserver.ImServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Alice, signed in from the start, calls bob from the toolbar of her chat with him: the call
 * checks pass (the company server's call status, her protected-call choice, the VoIP sign-in on
 * the long connection), his phone (his own long connection, answering with the quietus call)
 * rings, and his answer turns alice's call screen to the call in progress; her hang-up ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class VoIPOutgoingCallTest {
    /** The web launcher's server: App's start asks it for its config before a test's body runs. */
    private static ImServer webServer;
    /**
     * Created anew by each test run and stopped in tearDown; it serves both the long-connection
     * address and the HTTP base URL that the core is pointed at.
     */
    private ImServer server;
    /**
     * Returned by the sign-in helper and handed back to its stop call in tearDown.
     */
    private AppServer appServer;
    /**
     * The callee's long-connection client; it stays null until the test creates it, hence the null
     * check in tearDown.
     */
    private HaloClientProxy bobPhone;

    @BeforeClass
    public static void pointTheWebLauncherHere() throws Exception {
        webServer = TeamTestSupport.startWebLauncherServer();
    }

    @AfterClass
    public static void stopTheWebLauncherServer() throws Exception {
        TeamTestSupport.stopWebLauncherServer(webServer);
    }

    /**
     * Runs after each test, pass or fail: it stops the sign-in server, destroys the callee's
     * client if one was made, signs out any team context still current, then stops the IM server.
     */
    @After
    public void tearDown() throws Exception {
        LoginScreenSignIn.stop(appServer);
        if (bobPhone != null) bobPhone.destroy();
        if (TeamContext.Companion.current() != null) TeamTestSupport.signOut(TeamContext.Companion.current());
        server.stop();
    }

    @Test
    public void theToolbarsCallRingsBobsPhoneHisAnswerReachesAlicesCallScreenAndHerHangUpEndsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The VoIP sign-in's state is the process's: this test's sign-in sets it anew.
        VoIPAuthStatusHelper.INSTANCE.setAuthStatus(VoIPAuthStatusHelper.Status.UNLOGIN);
        server = ImServer.start(0, 0, null);
        DIMConnectionService.INSTANCE.setHaloUrl(server.getLongConnectionAddress());
        DIMCore.INSTANCE.initialize(app, "rainbow", server.getBaseUrl().replace("://", "://im.loopback.com@") + "/");
        appServer = LoginScreenSignIn.signIn(app, server);
        // Granted before any screen opens, so the call flow finds the microphone permission
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // Bob's phone: his own long connection, the call signalling on the VoIP namespace.
        Session bob = DIMGlobalApi.INSTANCE.get().ssoLogin("client", "android", "android", "ticket-bob", "didi-dmgt", null, null)
                .blockingFirst().getResult();
        bobPhone = new HaloClientProxy(app, false);
        // Each time the client asks for a key, the supplier reads it from the TCP info of the
        // callee's session.
        HaloMessengerClient bobMessenger = new HaloMessengerClient(bobPhone, () -> bob.getTcp().getKey());
        // These callbacks ignore messages and state changes; the test watches the connection
        // through isAvailable instead.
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
        // The number and name here match the address set on the call below.
        bobSignalling.setUserInfo("1002", "bob-phone");
        // Thread-safe because the call's status callback appends to it while the awaits below read
        // it with contains.
        List<Call.CallStatus> bobRings = new CopyOnWriteArrayList<>();
        // Every status the callee's call reports is appended here, so RINGING and later ENDED can
        // be awaited in order.
        Call bobCall = new Call(bobSignalling, bobRings::add);
        bobCall.setAddress(new AddressComponent("1002", "bob-phone", "1002"));
        String[] hostPort = bob.getTcp().getUrl().split(":");
        bobMessenger.connectIfNeed(hostPort[0], Integer.parseInt(hostPort[1]), false);
        // The await works on a non-null result, so the condition is mapped to TRUE or null; the
        // same pattern recurs below.
        assertNotNull(await(() -> bobMessenger.isAvailable() ? Boolean.TRUE : null));

        // The launcher opens the main screen, whose conversation tab signs alice in; her chat with bob.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs the main looper's tasks due within the next 2 s, which lets the splash screen start
        // the activity read on the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Robolectric records started activities without launching them, so the test builds the
        // main screen from the splash's intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(com.didichuxing.rainbow.R.id.main_tab_message).performClick();
        // The current team context becomes non-null once the sign-in completes, so it serves
        // directly as the await's supplier.
        assertNotNull(await(TeamContext.Companion::current));
        // A call needs alice's VoIP sign-in, which her sign-in starts (a tap before it ends shows a notice).
        assertNotNull(await(() -> VoIPAuthStatusHelper.INSTANCE.getAuthStatus() == VoIPAuthStatusHelper.Status.SUCCESS ? Boolean.TRUE : null));
        DIMMessageActivityLauncher.INSTANCE.createPrivateAndLaunch(main, "bob", false);
        // The start is awaited rather than read once, because it may come only after the private
        // chat has been created.
        Intent open = await(() -> shadowOf(main).getNextStartedActivity());
        assertNotNull(open);
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, open).setup().get();

        // The toolbar's call; alice may place protected calls, so the sheet offers a voice call.
        String voiceCall = app.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_voice_call);
        // Only shown views match, and the await repeats the search until the toolbar has put the
        // item in place.
        View callItem = await(() -> withDescription(chat.getWindow().getDecorView(), voiceCall));
        assertNotNull(callItem);
        callItem.performClick();
        // The options sheet, among the dialogs shown (the main screen's start may show one of its own).
        View item = await(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                View sheetView = shown.getWindow().getDecorView();
                layOut(sheetView);
                View found = shown.isShowing() ? withText(sheetView, voiceCall) : null;
                if (found != null) return found;
            }
            return null;
        });
        assertNotNull("the call options", item);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();

        // Robolectric records service starts without running them; the await waits until the app
        // has asked for the VoIP service.
        Intent serviceIntent = await(() -> shadowOf(app).getNextStartedService());
        assertNotNull("the VoIP service starts once the VoIP sign-in is answered", serviceIntent);
        ServiceController<VoIPService> service = Robolectric.buildService(VoIPService.class, serviceIntent).create();
        // Delivers the start intent with flags 0 and start id 1, as the system would after create.
        service.startCommand(0, 1);
        // Registers this instance's binder, so any bindService call the app makes for VoIPService
        // connects to the service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoIPService.class),
                service.get().onBind(serviceIntent));
        // Read without an await, because the call screen must already have been started by the
        // time the service is bound.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(VoIPChatActivity.class.getName(), screen.getComponent().getClassName());
        VoIPChatActivity call = Robolectric.buildActivity(VoIPChatActivity.class, screen).setup().get();

        assertNotNull("bob's phone rings", await(() -> bobRings.contains(Call.CallStatus.RINGING) ? Boolean.TRUE : null));
        // He answers once alice's screen shows his phone ringing (its 180 has come back).
        String waiting = app.getString(R.string.horcrux_voip_wait_voice_answer);
        assertNotNull(await(() -> withText(call.getWindow().getDecorView(), waiting)));
        bobCall.accept("audio");
        // The container holds another fragment until the answer arrives, so an IncallFragment
        // there marks the answered call.
        assertNotNull("alice's screen shows the call in progress", await(() ->
                call.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) instanceof IncallFragment ? Boolean.TRUE : null));

        // Her hang-up closes her screen and ends the call on bob's phone.
        IncallFragment incall = (IncallFragment) call.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        // Returns the data binding attached to the fragment's root view, which gives direct access
        // to its controls.
        HorcruxVoipFragmentIncallBinding controls = DataBindingUtil.getBinding(incall.getView());
        controls.ivOutgoingHandUp.performClick();
        // Checked right after the click with no looper idling, so the screen must begin finishing
        // inside the click handler.
        assertTrue(call.isFinishing());
        assertNotNull("bob's call ends", await(() -> bobRings.contains(Call.CallStatus.ENDED) ? Boolean.TRUE : null));
    }

    /**
     * Gives the view tree an exact width of 1080 and a height of at most 1920, then places it at
     * the top left with the height it measured.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    /**
     * Depth-first and pre-order, it returns the first match; contentEquals compares styled text
     * too, and visibility is not checked.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        return child(view, v -> withText(v, text));
    }

    /**
     * Unlike withText, it requires isShown. A view without a description yields the string "null"
     * and therefore fails to match.
     */
    private static View withDescription(View view, String description) {
        if (view.isShown() && description.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        return child(view, v -> withDescription(v, description));
    }

    /**
     * Tries the direct children in index order and returns the first non-null result; a leaf view
     * or an empty group gives null.
     */
    private static View child(View view, java.util.function.Function<View, View> find) {
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find.apply(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
