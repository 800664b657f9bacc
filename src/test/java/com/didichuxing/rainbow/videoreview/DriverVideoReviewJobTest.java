package com.didichuxing.rainbow.videoreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.it.vc.Ayra.consts.Constants;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.rainbow.App;
import com.didichuxing.rainbow.LoginScreenSignIn;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.videoreview.ui.DriverVideoReviewActivity;
import com.ralrevo.halo.ShadowHaloClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import reviewdesk.ReviewDesk;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The driver's video review: a driver with an interview (the data file's bob) signs in, the video call
 * SDK connects to the review desk's hub (stubs/reviewdesk), the desk's call-in opens the review screen,
 * and the call goes on from the answer to the call's view until the driver hangs up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class DriverVideoReviewJobTest {

    private ReviewDesk desk;
    private AppServer appServer;

    @Before
    public void startTheDesk() throws Exception {
        LoginScreenSignIn.forgetTheVideoReview();
        desk = ReviewDesk.start(0);
        System.setProperty(Constants.MQTT_HUB_PROPERTY, desk.getHub());
        // The IoT SDK connects to the hub's own host, not to addresses from its HTTP DNS (not here).
        System.setProperty("didi.iot.connsrv.hostonly.enable", "true");
    }

    @After
    public void stopTheDesk() throws Exception {
        LoginScreenSignIn.forgetTheVideoReview();
        System.clearProperty(Constants.MQTT_HUB_PROPERTY);
        System.clearProperty("didi.iot.connsrv.hostonly.enable");
        LoginScreenSignIn.stop(appServer);
        desk.stop();
    }

    @Test
    public void aDriverWhoSignsInTakesTheDesksCallInToTheCallAndHangsUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The last account's phone is bob's, a driver with an interview.
        LoginStore.getInstance().saveLoginInfo("", 0, "10000001002");
        appServer = LoginScreenSignIn.signIn(app, null);

        Intent call = TeamTestSupport.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && DriverVideoReviewActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        assertNotNull(call);
        DriverVideoReviewActivity screen = Robolectric.buildActivity(DriverVideoReviewActivity.class, call).setup().get();

        // Answered: the desk hears it and sends its offer, the phone answers it, and once the desk's first frame
        // is drawn the screen shows the call (hang-up, switch camera).
        screen.findViewById(R.id.review_tv_right).performClick();
        TextView hangUp = screen.findViewById(R.id.review_tv_middle);
        assertNotNull(TeamTestSupport.await(() -> app.getString(R.string.video_review_hangup).contentEquals(hangUp.getText()) ? Boolean.TRUE : null));
        assertEquals(app.getString(R.string.video_review_switch_camera), ((TextView) screen.findViewById(R.id.review_tv_right)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.frame_call_in_tips).getVisibility());

        // Hung up and confirmed: the desk hears it and the screen closes.
        hangUp.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        assertTrue(screen.isFinishing());
        assertNotNull(TeamTestSupport.await(() -> desk.heard("driver-1002").contains("HangUp true") ? Boolean.TRUE : null));
        assertEquals(List.of("connected", "Answer true", "JSEP answer", "HangUp true"), desk.heard("driver-1002").stream()
                .filter(m -> !m.equals("keepalive")).collect(Collectors.toList()));
    }

    @Test
    public void theCallScreenOpensOnAPhoneWithoutBluetooth() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        DriverVideoReviewActivity screen = Robolectric.buildActivity(DriverVideoReviewActivity.class).setup().get();
        assertEquals(app.getString(R.string.video_review_answer), ((TextView) screen.findViewById(R.id.review_tv_right)).getText().toString());
    }

    @Test
    public void theDesksHangUpClosesTheScreenWithItsOpenQuestion() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ActivityController<DriverVideoReviewActivity> controller = Robolectric.buildActivity(DriverVideoReviewActivity.class).setup();
        controller.get().findViewById(R.id.review_tv_middle).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("ON_HANGUP_BY_REMOTE"));
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertFalse(question.isShowing());
    }
}
