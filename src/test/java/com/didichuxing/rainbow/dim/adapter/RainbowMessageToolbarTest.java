/*
 * Checks that RainbowMessageToolbar, once registered as the chat SDK's toolbar class, writes a
 * one-to-one peer's department path into the header. A team is signed in without starting an IM
 * server, and a p2p conversation whose peer carries department JSON is written to the personal
 * Realm. The toolbar obtained from AbsMessageToolbar's registry is then asked to createView for
 * that vchannel into a DIMMessageToolbarContainer.
 */
package com.didichuxing.rainbow.dim.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.DIM;
import com.didi.comlab.horcrux.chat.message.toolbar.AbsMessageToolbar;
import com.didi.comlab.horcrux.chat.message.toolbar.DIMDefaultMessageToolbar;
import com.didi.comlab.horcrux.chat.message.toolbar.DIMMessageToolbarContainer;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.data.personal.model.User;
import com.ralrevo.halo.ShadowHaloClient;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chat screen's header under the app's toolbar: a one-to-one chat names the peer's department under the title. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class RainbowMessageToolbarTest {
    /**
     * Kept so tearDown can destroy the signed-in team.
     */
    private TeamContext team;

    @After
    public void tearDown() {
        // The toolbar class is registered globally, so the default is put back for later tests.
        AbsMessageToolbar.Companion.set(DIMDefaultMessageToolbar.class);
        if (team != null) team.destroy(true);
    }

    @Test
    public void aOneToOneChatShowsThePeersDepartment() {
        Application app = RuntimeEnvironment.getApplication();
        team = TeamTestSupport.signIn(app, "http://127.0.0.1:9/");
        DIM.INSTANCE.setAssetsConfig(app, "config/dim-default-config.json");
        try (Realm realm = team.personalRealm(false)) {
            realm.executeTransaction(r -> {
                User bob = new User();
                bob.setId("1002");
                bob.setFullname("Bob Chen");
                // The department info is a JSON array of names, and the expected
                // "Engineering-Mobile" means the names are joined with "-" in array order.
                bob.setDepartmentInfo("[{\"name\":\"Engineering\"},{\"name\":\"Mobile\"}]");
                Conversation c = new Conversation();
                c.setVchannelId("20001");
                // The type "p2p" selects the one-to-one case, whose peer is the User attached on
                // the next line.
                c.setType("p2p");
                c.setUser(bob);
                r.copyToRealmOrUpdate(c);
            });
        }
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // The header container is made before the toolbar so createView has a parent to fill.
        DIMMessageToolbarContainer header = new DIMMessageToolbarContainer(chat);

        // The toolbar DimAdapterInitializer hands the chat SDK.
        AbsMessageToolbar.Companion.set(RainbowMessageToolbar.class);
        // The toolbar is fetched back from the registry and type-checked, so the test covers the
        // class the SDK would hand out.
        AbsMessageToolbar toolbar = AbsMessageToolbar.Companion.get();
        assertTrue(toolbar instanceof RainbowMessageToolbar);
        toolbar.createView(chat, "20001", header);

        // R.id.tv_dept is looked up in the header container, so the toolbar must have inflated its
        // layout into that container.
        assertEquals("Engineering-Mobile", ((TextView) header.findViewById(R.id.tv_dept)).getText().toString());
    }
}
