/*
 * Signs alice in to a freshly started IM server through DIMCore, then opens the member page with
 * "bob" as the name extra and waits for the name view to fill. The page is expected to show "Bob
 * Chen", the display name that the server's data gives bob. The server and team are kept in fields
 * so tearDown can sign out and stop the server even after a failed assertion.
 */
package com.didichuxing.rainbow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didichuxing.rainbow.App;
import com.didichuxing.rainbow.R;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The member's page: the member that the IM server knows under the name it is opened with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class UserInfoActivityTest {

    private ImServer server;
    private TeamContext team;

    @After
    public void tearDown() throws Exception {
        // The team stays null if sign-in threw, so sign-out runs only when there is one.
        if (team != null) {
            TeamTestSupport.signOut(team);
        }
        server.stop();
    }

    @Test
    public void showsTheMemberNamed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ImServer.start(0, 0, null);
        team = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        // The installed app's version, which its requests name (the manifest here names none).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";

        Intent open = new Intent(app, UserInfoActivity.class).putExtra("intent_key_name", "bob");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        TextView name = page.findViewById(R.id.tvName);
        // The name arrives after setup, so the lambda turns empty text into null and await keeps
        // waiting.
        assertNotNull(TeamTestSupport.await(() -> name.getText().length() > 0 ? name.getText() : null));
        assertEquals("Bob Chen", name.getText().toString());
    }
}
