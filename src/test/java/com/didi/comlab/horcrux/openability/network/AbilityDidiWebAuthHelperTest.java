package com.didi.comlab.horcrux.openability.network;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;

import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.openability.network.response.WebJumpBean;
import com.didi.comlab.horcrux.openability.unite.DIMWebLauncher;

import imserver.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web launcher's lookup of a page in the jump config that it fetched at start (the data file's handbook prefix). */
@RunWith(RobolectricTestRunner.class)
public class AbilityDidiWebAuthHelperTest {
    private ImServer web;

    @After
    public void tearDown() throws Exception {
        if (web != null) TeamTestSupport.stopWebLauncherServer(web);
    }

    /** Once the config has come, two pages under one configured prefix are both found in it, each with its own url. */
    @Test
    public void secondPageUnderAConfiguredPrefixIsFoundInTheConfig() throws Exception {
        web = TeamTestSupport.startWebLauncherServer();
        DIMWebLauncher.init(RuntimeEnvironment.getApplication(), false);
        await(() -> AbilityDidiWebAuthHelper.isAuthHost("h5.team.example") ? Boolean.TRUE : null);

        WebJumpBean leave = AbilityDidiWebAuthHelper.fetchJumpInfoByUrl("https://h5.team.example/handbook/leave").blockingFirst();
        assertEquals("https://h5.team.example/handbook/leave", leave.getUrl());
        // The jump service is gone from here on: only the fetched config can answer.
        TeamTestSupport.stopWebLauncherServer(web);
        web = null;

        WebJumpBean travel = AbilityDidiWebAuthHelper.fetchJumpInfoByUrl("https://h5.team.example/handbook/travel").blockingFirst();
        assertEquals(1, travel.getType());
        assertEquals(5001, travel.getAppId());
        assertEquals("https://h5.team.example/handbook/travel", travel.getUrl());
        assertEquals("https://h5.team.example/handbook/leave", leave.getUrl());
    }
}
