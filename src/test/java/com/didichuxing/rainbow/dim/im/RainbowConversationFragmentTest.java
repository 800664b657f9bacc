package com.didichuxing.rainbow.dim.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.comlab.dim.component.task.ui.TodoTaskListActivity;
import com.didi.comlab.horcrux.chat.DIM;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The app's conversation page (the main screen's chat tab): its toolbar's todo entry opens the member's todo list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class RainbowConversationFragmentTest {
    private ImServer server;
    private TeamContext alice;

    @After
    public void tearDown() throws Exception {
        // Sign-in may not have been reached, so alice is checked before signing out.
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void theChatTabsTodoEntryOpensTheTodoList() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        DIM.INSTANCE.setAssetsConfig(app, "config/dim-default-config.json");
        // The flag is set on the object DIM.getConfig() returns, after the config has been loaded
        // from the assets.
        DIM.getConfig().getMisc().setMessageToTaskEnable(true);

        // A connected Wi-Fi network as a device reports it, with its type name (the status row names it).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // None of the factory's arguments carries a type name, so "WIFI" is written straight into
        // NetworkInfo's own field.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // setup() takes the host through create, start and resume, so it can take a fragment at
        // once.
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new RainbowConversationFragment()).commitNow();
        View todo = main.findViewById(R.id.todo_task);
        assertEquals(View.VISIBLE, todo.getVisibility());
        todo.performClick();

        // getNextStartedActivity gives null when nothing was started, which the next assert
        // catches.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertNotNull(list);
        assertEquals(TodoTaskListActivity.class.getName(), list.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check; 1001 is the owner id the test
        // expects for the signed-in member.
        assertEquals(1001L, list.getLongExtra(TodoTaskListActivity.KEY_OWNER_ID, 0));
    }
}
