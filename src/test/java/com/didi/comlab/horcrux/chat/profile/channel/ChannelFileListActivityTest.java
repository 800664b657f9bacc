/*
 * Drives two file-list screens for channel 10001 against an ImServer, with files that alice
 * uploads through the files API. The first test checks that, of a PDF and a PNG, only the PDF is
 * listed in ChannelFileListActivity, then deletes it through the sheet behind the row's more icon.
 * The second opens GroupFilesListActivity, stops the server, and checks that a load-more started
 * by a layout pass stops loading once it fails. layOut and labelled let the first test reach views
 * that exist only after layout and find a button by its visible text.
 */
package com.didi.comlab.horcrux.chat.profile.channel;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.DIM;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.mvvm.view.adapter.DefaultLoadMoreView;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A channel's file list against the IM server stand-in: of the files posted to it, the
 * documents are listed (the image is not), and their poster deletes one from its row's sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class ChannelFileListActivityTest {
    private ImServer server;
    private TeamContext alice;
    private ActivityController<?> screen;

    @Before
    public void signIn() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        DIM.INSTANCE.setAssetsConfig(app, "config/dim-default-config.json");
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    /**
     * Measures with EXACTLY specs and lays out at 480 by 800. A RecyclerView creates view holders
     * for its rows only after such a layout pass, and returns none before it.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Depth-first search, in child order, for the first TextView whose text equals the given text.
     * It returns null when nothing matches, including for a non-group view with other text.
     */
    private static View labelled(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void postedDocumentsAreListedAndTheirPosterDeletesOne() throws Exception {
        // Each upload is a form map posted to channel 10001. blockingFirst waits for the first
        // emission before the next upload, or the opening of the screen, goes ahead. The url
        // points at the server's own base address.
        for (String[] file : new String[][] {{"notes.pdf", "application/pdf"}, {"photo.png", "image/png"}}) {
            Map<String, Object> form = new HashMap<>();
            form.put("vchannel_id", "10001");
            form.put("name", file[0]);
            form.put("mime", file[1]);
            form.put("width", 2);
            form.put("height", 2);
            form.put("url", server.getBaseUrl() + "/files/" + file[0]);
            alice.filesApi().uploadFile(form, null, null).blockingFirst();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelFileListActivity.class)
                .putExtra("vchannel_id", "10001");
        screen = Robolectric.buildActivity(ChannelFileListActivity.class, intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        ChannelFileListRecyclerAdapter adapter = (ChannelFileListRecyclerAdapter) list.getAdapter();
        assertNotNull(await(() -> adapter.getData().isEmpty() ? null : Boolean.TRUE));
        // Two files were uploaded, and exactly one row is expected: the PDF.
        assertEquals(1, adapter.getData().size());
        assertEquals("notes.pdf", adapter.getData().get(0).getFile().getName());

        layOut(list);
        // The holder exists only because of the layOut call above. Clicking the more icon opens
        // the sheet, taken below as the newest dialog ShadowDialog has seen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_more).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layOut(sheet);
        View delete = labelled(sheet, screen.get().getString(R.string.horcrux_base_delete));
        while (!delete.hasOnClickListeners()) delete = (View) delete.getParent();
        delete.performClick();
        // Deleting the only document must leave the list empty.
        assertNotNull(await(() -> adapter.getData().isEmpty() ? Boolean.TRUE : null));
    }

    @Test
    public void aFailedLoadMoreOfTheGroupFilesEndsItsLoading() throws Exception {
        Map<String, Object> form = new HashMap<>();
        form.put("vchannel_id", "10001");
        form.put("name", "notes.pdf");
        form.put("mime", "application/pdf");
        // This upload carries no width or height, unlike those in the first test.
        form.put("url", server.getBaseUrl() + "/files/notes.pdf");
        alice.filesApi().uploadFile(form, null, null).blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupFilesListActivity.class)
                .putExtra("vchannel_id", "10001");
        screen = Robolectric.buildActivity(GroupFilesListActivity.class, intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        GroupFilesListRecyclerAdapter adapter = (GroupFilesListRecyclerAdapter) list.getAdapter();
        assertNotNull(await(() -> adapter.getData().isEmpty() ? null : Boolean.TRUE));
        // The library's default footer, which the adapter stand-in leaves unset.
        adapter.setLoadMoreView(new DefaultLoadMoreView());
        adapter.notifyDataSetChanged();
        // With the server stopped, the next request from the list must fail.
        server.stop();
        layOut(list);
        // The layout pass reaches the footer and starts a load-more, so loading is true right
        // after it. The wait then requires loading to turn false after the failed request.
        assertTrue(adapter.isLoading());
        assertNotNull("the footer stays loading", await(() -> adapter.isLoading() ? null : Boolean.TRUE));
    }
}
