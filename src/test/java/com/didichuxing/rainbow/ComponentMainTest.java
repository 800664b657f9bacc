/*
 * Runs the real App under Robolectric with a shadowed Halo client, a local IM server whose data
 * comes from a copy of the bundled file, and a member signed in through the login SDK and DIMCore.
 * It then hands a member to the contact picker's common-config click handler. It checks that this
 * starts UserInfoActivity and that the page's name view fills in from the server. The web launcher
 * server is shared by the class; the IM server and signed-in team belong to one test and are
 * released in tearDown.
 */
package com.didichuxing.rainbow;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.comlab.dim.common.contact.ContactPicker;
import com.didi.comlab.dim.common.contact.data.model.Member;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.ui.activity.UserInfoActivity;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's CC component "ComponentMain" as the contact picker calls it: a member tapped in the
 * picker (RainbowContactConfig, as the program's start sets it) opens that member's page, which
 * shows the member as the IM server knows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class ComponentMainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started once before the class's tests and stopped once after them, so every test shares it.
     */
    private static ImServer webServer;
    private ImServer server;
    /**
     * Set only after sign-in returns, so tearDown signs out only a team that was signed in.
     */
    private TeamContext alice;

    @BeforeClass
    public static void pointTheWebLauncherHere() throws Exception {
        webServer = TeamTestSupport.startWebLauncherServer();
    }

    @AfterClass
    public static void stopTheWebLauncherServer() throws Exception {
        TeamTestSupport.stopWebLauncherServer(webServer);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so a later test does not pick up this test's temporary file path.
        System.clearProperty(ImServer.DATA_PROPERTY);
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void aMemberTappedInTheContactPickerOpensThatMembersPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ImServer.start(0, 0, null);
        File data = folder.newFile("data.json");
        // The bundled data is copied into the rule's folder, which JUnit deletes after the test,
        // and its path is published through DATA_PROPERTY.
        try (InputStream in = ImServer.class.getResourceAsStream("/imserver/data.json")) {
            Files.copy(in, data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty(ImServer.DATA_PROPERTY, data.getPath());
        // Sign-in runs in order: login opens the SDK screen, the SDK screen signs in, then DIMCore
        // signs in with the ticket.
        LoginFacade.login(LoginFacade.LoginSource.PASSPORT, app);
        AppStartTest.signInOnTheLoginSdk(app);
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");

        // A member row as the picker's data source makes it from the server: its id is the name.
        Member bob = new Member("bob", "", "bob", "", "", "bob@team.example", "Engineering", "", false, true, "1002",
                false, false, false);
        AppCompatActivity picker = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Calls the picker's click handler directly with a plain activity as its context, instead
        // of driving the picker's UI.
        ContactPicker.Companion.getPickerConfig().getCommonConfig().onClickDeptMember(picker, bob);

        // await polls until an activity start has been recorded.
        Intent page = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(UserInfoActivity.class.getName(), page.getComponent().getClassName());
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class, page).setup().get();
        TextView name = screen.findViewById(R.id.tvName);
        // The name view starts empty and fills in later, so await polls until it has text. The
        // expected display name comes from the server's data and differs from the member's id
        // "bob".
        assertEquals("Bob Chen", await(() -> name.getText().length() > 0 ? name.getText().toString() : null));
    }
}
