package com.didi.comlab.horcrux.chat.message.interactive;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction;
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveActionHelper;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An interactive card whose form comes from its form_url: the robot's form, and a submit's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class InteractiveActionHelperTest {
    private ImServer server;
    private HaloMessengerClient bob;

    @After
    public void tearDown() throws Exception {
        if (bob != null) bob.destroy();
        TeamContext team = TeamContext.Companion.current();
        if (team != null) TeamTestSupport.signOut(team);
        server.stop();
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
        card.setContent("{\"interaction\": {\"form_url\": \"/robots/3001/forms/build\"}}");
        AtomicReference<Map<?, ?>> sent = new AtomicReference<>();
        bob.send(new HashMap<>(), new HashMap<>(MessagePacker.INSTANCE.packMessage(card, null)), (error, reply) -> {
            sent.set(reply);
            return Unit.INSTANCE;
        });
        String key = (String) await(sent::get).get("key");
        String url = await(() -> {
            try (Realm realm = alice.personalRealm(false)) {
                Message stored = MessageHelper.INSTANCE.fetchByKey(realm, key);
                return stored == null ? null : MessageContentModel.Companion.parse(stored).getInteraction().getUrl();
            }
        });

        InteractiveAction.Input branch = (InteractiveAction.Input) form(app, key, url, null).get(1);
        assertEquals("main", branch.getValue());
        InteractiveFormRequest submit = new InteractiveFormRequest("run", Collections.singletonMap("branch", "release"), null, "2.0");
        assertEquals("release", ((InteractiveAction.Input) form(app, key, url, submit).get(1)).getValue());
    }

    /** The card's fields as the card lays them out after InteractiveActionHelper fetched (or submitted) its form. */
    private static List<InteractiveAction> form(Application app, String key, String url, InteractiveFormRequest submit)
            throws InterruptedException {
        AtomicReference<String> form = new AtomicReference<>();
        InteractiveActionHelper.INSTANCE.updateInteractionFormData(app, key, url, submit, submit != null, (k, f) -> {
            form.set(f);
            return Unit.INSTANCE;
        }, null);
        return InteractiveActionHelper.INSTANCE.convertJsonToInteractionAction(app, new InteractiveActionHelper.FormData(await(form::get)));
    }
}
