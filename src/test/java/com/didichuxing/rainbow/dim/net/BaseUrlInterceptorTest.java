package com.didichuxing.rainbow.dim.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didichuxing.rainbow.api.DichatService;
import com.didichuxing.rainbow.dim.model.ContactsBean;
import com.didichuxing.rainbow.dim.model.DeptMember;
import com.didichuxing.rainbow.dim.model.UserInformation;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's contact calls (DichatService, marked url_name:diChat) go, through BaseUrlInterceptor,
 * to the IM server that the team signed in to, with the member's token: a department's members as
 * the contact picker lists them, and a user found by email as the user page asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class BaseUrlInterceptorTest {
    private ImServer server;
    private TeamContext alice;

    @After
    public void tearDown() throws Exception {
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void diChatCallsReachTheSignedInTeamsServer() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        // As HttpHelper builds its client: the named host, rewritten by the interceptor.
        DichatService service = new Retrofit.Builder().baseUrl("https://chat.example/")
                .client(new OkHttpClient.Builder().addInterceptor(new BaseUrlInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(DichatService.class);

        ContactsBean engineering = service.getDeptList("d1", "10001").blockingFirst().result;
        assertEquals("Engineering", engineering.departmentInfo.get(0).name);
        assertEquals(2, engineering.departMemberInfo.size());
        for (DeptMember m : engineering.departMemberInfo) assertTrue(m.isMember());

        UserInformation carol = service.getUserDetail("", "carol@team.example").blockingFirst().result;
        assertEquals("carol", carol.ldap);
        assertEquals("Carol Wu", carol.cnName);
    }
}
