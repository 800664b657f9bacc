package com.didichuxing.upgrade.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.ui.UpgradeDialog;

import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UpgradeManagerTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** A due update found by the check (switch server, then update server) reaches the dialog. */
    @Test
    public void updateCheckShowsTheServersOfferInTheDialog() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/cube?")) {
                    return new MockResponse().setBody("{\"err_no\":0,\"data\":{\"update\":true,\"interval\":0}}");
                }
                if (request.getPath().startsWith("/update?") && request.getPath().contains("os_type=android")) {
                    return new MockResponse().setBody("{\"err_no\":0,\"data\":{\"need_update\":true,"
                            + "\"update_url\":\"http://127.0.0.1:8082/app.apk\",\"package_md5\":\"0123\","
                            + "\"version\":\"9.9.9\",\"abn_title\":\"New version\",\"abn_content\":\"Faster chats\","
                            + "\"abn_update\":\"Get it\",\"is_force\":false,\"task_id\":3,\"version_id\":4}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 8082);
        // The manager is one for the process: a check that another test's main screen began must
        // not hold this one back.
        ReflectionHelpers.setStaticField(UpgradeManager.class, "instance", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UpgradeManager.getInstance().initDelayed(activity, 0L);

        Dialog dialog = null;
        for (int i = 0; i < 200 && !(dialog instanceof UpgradeDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(50);
        }
        assertTrue(dialog instanceof UpgradeDialog);
        assertTrue(dialog.isShowing());
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.upgrade_title)).getText().toString());
        assertEquals("9.9.9", ((TextView) dialog.findViewById(R.id.upgrade_version)).getText().toString());
        assertEquals("Faster chats", ((TextView) dialog.findViewById(R.id.upgrade_content)).getText().toString());
        assertEquals("Get it", ((TextView) dialog.findViewById(R.id.upgrade_confirm)).getText().toString());
    }
}
