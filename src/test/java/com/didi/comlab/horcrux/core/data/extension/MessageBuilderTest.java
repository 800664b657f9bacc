/*
 * Builds messages with MessageBuilder inside a team signed in by TeamTestSupport and checks what
 * each result carries. One test stores a text message through MessageHelper. Another parses a file
 * message's content back through MessageContentModel. A third reads the avatar flags from a
 * message's config. setUp stores conversation v1 so the builder's necessary step has a channel to
 * refer to.
 */
package com.didi.comlab.horcrux.core.data.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.MessageHelper;
import com.didi.comlab.horcrux.core.data.json.MessageContentModel;
import com.didi.comlab.horcrux.core.data.json.MessageFileModel;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.ralrevo.halo.ShadowHaloClient;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A message the user sends is built by MessageBuilder and stored by MessageHelper as a local,
 * sending message of the signed-in author.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class MessageBuilderTest {

    private TeamContext team;

    @Before
    public void setUp() {
        team = TeamTestSupport.signIn(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/");
        TeamTestSupport.storeConversation(team, "v1", 0L);
    }

    @After
    public void tearDown() {
        team.destroy(false);
    }

    @Test
    public void aSentTextIsStoredAsALocalSendingMessageOfTheSelf() {
        try (Realm realm = team.personalRealm(false)) {
            // necessary supplies the team, Realm, channel v1 and subtype; the built message is
            // handed to createOrUpdateByUniqueId, which returns the stored instance.
            Message built = new MessageBuilder().necessary(team, realm, "v1", "normal", 1).text("hi").build();
            Message stored = MessageHelper.INSTANCE.createOrUpdateByUniqueId(realm, built);

            assertNotNull(stored);
            // The message is looked up again by its key rather than through the returned object,
            // which shows it can be found by the key it was given; copyFromRealm detaches it for
            // plain reads.
            Message m = realm.copyFromRealm(MessageHelper.INSTANCE.fetchByKey(realm, stored.getKey()));
            assertEquals("hi", m.getText());
            assertEquals(TeamTestSupport.SELF, m.getUid());
            assertEquals(1, m.getState());
            // Together these describe a freshly sent message: local, in a channel, authored by
            // SELF and therefore outgoing.
            assertTrue(MessageExtensionKt.isLocal(m));
            assertTrue(m.isChannel());
            assertEquals(TeamTestSupport.SELF, MessageExtensionKt.fetchAuthor(m).getId());
            assertTrue(MessageExtensionKt.outgoing(m));
        }
    }

    @Test
    public void aFileMessageCarriesTheFileIdAsResourceKeyAndTheCategoryOfItsAlias() {
        try (Realm realm = team.personalRealm(false)) {
            // The file JSON has both id f1 and key res-1; the test expects the id, not the key, to
            // become the message's resource key.
            MessageFileModel file = MessageContentModel.Companion.parseJson(
                    "{\"file\":{\"id\":\"f1\",\"key\":\"res-1\",\"name\":\"a.png\"}}").getFile();
            // The alias passed with the file ends in image, which is the category the stored file
            // is expected to carry.
            Message m = new MessageBuilder().necessary(team, realm, "v1", "file", 1)
                    .text("[image]").file(file, "message.file.:image").build();

            assertEquals("f1", m.getResourceKey());
            MessageFileModel stored = MessageContentModel.Companion.parse(m).getFile();
            assertEquals("image", stored.getCategory());
            // Content parsed from the built message also records SELF as the author.
            assertEquals(TeamTestSupport.SELF, MessageContentModel.Companion.parse(m).getAuthor().getId());
        }
    }

    @Test
    public void configTwoDisablesAvatarClicksAndKeepsTheAvatar() {
        // No Realm is involved here: both flags are read from the content JSON of an unmanaged
        // Message, and joining them into one string reports both values when the assertion fails.
        Message m = new Message();
        m.setContent("{\"config\":2}");
        assertEquals("hide=false click=true", "hide=" + MessageExtensionKt.hideAvatar(m)
                + " click=" + MessageExtensionKt.disableClickAvatar(m));
    }
}
