/*
 * Exercises StickerHelper against a named Realm of its own, opened in setUp and deleted in
 * tearDown so each test starts empty. The sticker helper builds unmanaged stickers with an id,
 * sort, pack, type and a url derived from the id. custom fixes the pack to custom and the type to
 * sticker. ids reduces a result list to its ids in order, so whole orderings can be compared.
 */
package com.didi.comlab.horcrux.core.data.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.didi.comlab.horcrux.core.data.personal.model.Sticker;
import com.didi.comlab.horcrux.core.data.personal.model.StickerPack;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stickers kept in the personal Realm and read back through StickerHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerHelperTest {

    /**
     * The configuration doesn't come from a TeamContext, so no sign-in is needed to open it.
     */
    private final RealmConfiguration config = new RealmConfiguration.Builder().name("sticker-helper-test").build();
    private final StickerHelper helper = StickerHelper.INSTANCE;
    private Realm realm;

    @Before
    public void setUp() {
        // Realm.init must run before getInstance and takes the application Robolectric provides.
        Realm.init(RuntimeEnvironment.getApplication());
        realm = Realm.getInstance(config);
    }

    @After
    public void tearDown() {
        realm.close();
        // close comes before deleteRealm, which refuses to delete a Realm that still has open
        // instances.
        Realm.deleteRealm(config);
    }

    private static Sticker sticker(String id, long sort, String pack, String type) {
        Sticker s = new Sticker();
        s.setId(id);
        s.setSort(sort);
        s.setPack(pack);
        s.setType(type);
        // The url embeds the id, which is what lets findByUrl locate sticker c below.
        s.setUrl("https://stickers.test/" + id + ".png");
        return s;
    }

    private static Sticker custom(String id, long sort) {
        return sticker(id, sort, "custom", "sticker");
    }

    private static List<String> ids(List<Sticker> stickers) {
        List<String> out = new ArrayList<>();
        for (Sticker s : stickers) {
            out.add(s.getId());
        }
        return out;
    }

    @Test
    public void customStickersAreStoredAndListedHighestSortFirst() {
        // Three custom stickers go in out of sort order, plus one from the system pack and one of
        // type emoji; only the three custom stickers of type sticker are listed, by descending
        // sort: b (3), c (2), a (1).
        helper.addCustomSticker(realm, custom("a", 1));
        helper.addCustomSticker(realm, custom("b", 3));
        helper.addCustomSticker(realm, custom("c", 2));
        helper.addCustomSticker(realm, sticker("sys", 9, "system", "sticker"));
        helper.addCustomSticker(realm, sticker("emoji", 8, "custom", "emoji"));

        assertEquals(Arrays.asList("b", "c", "a"), ids(helper.findCustomStickers(realm)));
        assertEquals("c", helper.findByUrl(realm, "https://stickers.test/c.png").getId());

        // After deleting c the rest keep their order, and a lookup of c by id gives null.
        helper.deleteCustomStickerById(realm, "c");
        assertEquals(Arrays.asList("b", "a"), ids(helper.findCustomStickers(realm)));
        assertNull(helper.findById(realm, "c"));
    }

    @Test
    public void addingAStickerAgainUpdatesTheStoredOne() {
        // Adding id a again replaces the stored sticker instead of adding a second one, so one
        // entry remains, with sort 5 and the new name.
        helper.addCustomSticker(realm, custom("a", 1));
        Sticker renamed = custom("a", 5);
        renamed.setName("renamed");
        helper.addCustomSticker(realm, renamed);

        RealmResults<Sticker> stored = helper.findCustomStickers(realm);
        assertEquals(1, stored.size());
        assertEquals(5L, stored.get(0).getSort());
        assertEquals("renamed", stored.get(0).getName());
    }

    @Test
    public void systemStickersComeFromTheirPackInSortOrder() {
        // Storing the pack with copyToRealmOrUpdate stores its stickers too;
        // findSystemStickersByPack lists them by descending sort, c2 then c1, and gives null
        // rather than an empty list for an unknown pack.
        StickerPack pack = new StickerPack();
        pack.setSort(1);
        pack.setPack("cats");
        pack.setCover("cover.png");
        pack.setNewAdded(true);
        pack.setStickers(new RealmList<>(sticker("c1", 1, "cats", "sticker"), sticker("c2", 2, "cats", "sticker")));
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(pack));

        assertEquals(Arrays.asList("c2", "c1"), ids(helper.findSystemStickersByPack(realm, "cats")));
        assertNull(helper.findSystemStickersByPack(realm, "dogs"));
        // The pack's stickers are stored objects of their own.
        assertNotNull(helper.findById(realm, "c1"));

        // Clearing the new-added mark of cats leaves newAdded false on the only stored pack.
        helper.updateStickerPackNewAddedStatus(realm, "cats");
        assertFalse(helper.findSystemStickerPacks(realm).get(0).getNewAdded());
    }
}
