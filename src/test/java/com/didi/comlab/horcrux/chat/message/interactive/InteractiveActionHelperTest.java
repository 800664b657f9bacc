/*
 * Robolectric tests of interactive cards. The first signs alice in, has bob send a card whose
 * content holds only a form_url, and reads that URL back from alice's stored copy. It then fetches
 * the form through InteractiveActionHelper and submits it, checking the second field's value each
 * time. The second packs a vchannel select into a layout, clicks it, answers the picker with one
 * channel, and checks that the listener's value shrinks to one item. Each test builds what it
 * needs itself, so tearDown null-checks every piece.
 */
package com.didi.comlab.horcrux.chat.message.interactive;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.comlab.dim.common.contact.ContactPicker;
import com.didi.comlab.dim.common.contact.core.PickerConfig;
import com.didi.comlab.dim.common.contact.data.model.Channel;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.interactive.action.ActionType;
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction;
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveActionHelper;
import com.didi.comlab.horcrux.chat.message.interactive.component.ComponentPacker;
import com.didi.comlab.horcrux.chat.message.interactive.component.base.OnComponentStateChangeListener;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.MessageHelper;
import com.didi.comlab.horcrux.core.data.json.MessageContentModel;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.core.network.comet.MessagePacker;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** An interactive card whose form comes from its form_url: the robot's form, and a submit's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class InteractiveActionHelperTest {
    private ImServer server;
    private HaloMessengerClient bob;

    @After
    public void tearDown() throws Exception {
        if (bob != null) bob.destroy();
        // alice is local to the test that signs her in, so the current team is looked up here to
        // sign it out.
        TeamContext team = TeamContext.Companion.current();
        if (team != null) TeamTestSupport.signOut(team);
        if (server != null) server.stop();
        // The picker's first config sticks for the JVM: the next app's start sets its own.
        ReflectionHelpers.setStaticField(ContactPicker.class, "pickerConfig", null);
    }

    @Test
    public void aCardsFormComesFromItsUrlAndASubmitAnswersWithTheValues() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        TeamContext alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", d -> { });
        // The build robot's card in general, its form at the robot's form_url.
        Message card = new Message();
        card.setVchannelId("10001");
        // Only the form URL is given, so the fields themselves have to come from the server's
        // form.
        card.setContent("{\"interaction\": {\"form_url\": \"/robots/3001/forms/build\"}}");
        AtomicReference<Map<?, ?>> sent = new AtomicReference<>();
        // The card is packed with MessagePacker and sent from bob's client, and the reply carries
        // the key the server gave it.
        bob.send(new HashMap<>(), new HashMap<>(MessagePacker.INSTANCE.packMessage(card, null)), (error, reply) -> {
            sent.set(reply);
            return Unit.INSTANCE;
        });
        String key = (String) await(sent::get).get("key");
        String url = await(() -> {
            try (Realm realm = alice.personalRealm(false)) {
                Message stored = MessageHelper.INSTANCE.fetchByKey(realm, key);
                // Yields null until alice's copy is stored; after that, the URL comes from the
                // parsed interaction block.
                return stored == null ? null : MessageContentModel.Companion.parse(stored).getInteraction().getUrl();
            }
        });

        // The field at index 1 is the branch input; with no submit, it holds "main".
        InteractiveAction.Input branch = (InteractiveAction.Input) form(app, key, url, null).get(1);
        assertEquals("main", branch.getValue());
        // The submit carries branch=release, and the form returned for it must show that value in
        // the same field.
        InteractiveFormRequest submit = new InteractiveFormRequest("run", Collections.singletonMap("branch", "release"), null, "2.0");
        assertEquals("release", ((InteractiveAction.Input) form(app, key, url, submit).get(1)).getValue());
    }

    @Test
    public void membersTakenOutInThePickerAreNoLongerChosen() throws Exception {
        // ContactPicker is given a config before the select opens it; tearDown clears the static
        // field again.
        ContactPicker.Companion.init(new PickerConfig.Builder().build());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout card = new LinearLayout(host);
        AtomicReference<Object> chosen = new AtomicReference<>();
        // Two items start chosen: a P2P item for bob and channel 10001 named general.
        List<InteractiveAction.VChannelSelect.Item> value = Arrays.asList(
                new InteractiveAction.VChannelSelect.Item(null, "1002", "bob", null, "Bob Chen", null, null, null, "P2P"),
                new InteractiveAction.VChannelSelect.Item("10001", null, null, null, null, null, null, "general", null));
        // pack lays the select into card and reports value changes through the listener, which
        // keeps only the last one.
        ComponentPacker.INSTANCE.pack(card, null, Collections.singletonList(new InteractiveAction.VChannelSelect(
                ActionType.VCHANNEL_SELECT.getType(), "conversation", "to", value, null, null, true, false, null, null, null, null)),
                new OnComponentStateChangeListener() {
                    @Override public void onDataChange(String key, Object data) { chosen.set(data); }
                    @Override public void onQuickReplyClick(String content, String json) { }
                });
        // The click starts the picker for a result, which Robolectric records instead of showing.
        card.findViewById(R.id.vchannel_select).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        // bob taken out, general kept.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putExtra("params_pick_dept_member", new ArrayList<>())
                .putExtra("params_pick_channel", new ArrayList<>(Collections.singletonList(new Channel("10001", "", "general", "")))));
        // Only general came back from the picker, so one of the two items is left.
        assertEquals(1, ((List<?>) chosen.get()).size());
    }

    /** The card's fields as the card lays them out after InteractiveActionHelper fetched (or submitted) its form. */
    private static List<InteractiveAction> form(Application app, String key, String url, InteractiveFormRequest submit)
            throws InterruptedException {
        AtomicReference<String> form = new AtomicReference<>();
        // The form arrives as a string through the callback, and the boolean passed is true
        // exactly when a submit is given.
        InteractiveActionHelper.INSTANCE.updateInteractionFormData(app, key, url, submit, submit != null, (k, f) -> {
            form.set(f);
            return Unit.INSTANCE;
        }, null);
        // The awaited form string is wrapped in FormData and converted into the actions the card
        // lays out.
        return InteractiveActionHelper.INSTANCE.convertJsonToInteractionAction(app, new InteractiveActionHelper.FormData(await(form::get)));
    }
}
