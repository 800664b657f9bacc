package com.didichuxing.rainbow.dim.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.search.viewbean.ChatRecord;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.dim.net.HttpHelper;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The global search's data source, as the app configures it, against the signed-in team's IM server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class SearchDataSourceImplTest {
    private ImServer server;
    private TeamContext alice;
    private HaloMessengerClient bob;

    @After
    public void tearDown() throws Exception {
        if (bob != null) bob.destroy();
        ReflectionHelpers.setStaticField(RainbowAppDelegate.class, "sApplication", null);
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    /** The chat-record tab's query (type vchannel) finds the conversation that holds the word, with its matching message. */
    @Test
    public void theChatRecordTabFindsTheConversationsHoldingTheWord() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", d -> { });
        TeamTestSupport.sendFromDevice(bob, "10001", "the release plan");
        TeamTestSupport.sendFromDevice(bob, "10001", "lunch?");
        // What App's start hands the delegate (the requests' common parameters read the app's version) and the client it makes.
        ReflectionHelpers.setStaticField(RainbowAppDelegate.class, "sApplication", app);
        HttpHelper.init(true);

        List<ChatRecord> records = new SearchDataSourceImpl().getGlobalSearchData("vchannel", "plan", "", "", false,
                "", "", 0, 10, "", "", null).blockingFirst().getVchannels().getItems();
        assertEquals(1, records.size());
        assertEquals("10001", records.get(0).getVchannelId());
        assertEquals("general", records.get(0).getName());
        assertEquals(1, records.get(0).getMatchCount());
        assertEquals("the release plan", records.get(0).getMatchMessages().get(0).getText());
    }
}
