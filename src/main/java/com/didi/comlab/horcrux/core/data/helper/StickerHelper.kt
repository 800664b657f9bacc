/*
 * Reads and edits stickers and sticker packs in Realm. Custom stickers are Sticker rows with pack
 * "custom" and type "sticker". System stickers are reached through a StickerPack's stickers list.
 * Each write joins an open transaction or runs its own.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import com.didi.comlab.horcrux.core.data.personal.model.StickerPack
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

object StickerHelper {

    fun findById(realm: Realm, id: String): Sticker? {
        return realm.where(Sticker::class.java).equalTo("id", id).findFirst()
    }

    fun findByUrl(realm: Realm, url: String): Sticker? {
        return realm.where(Sticker::class.java).equalTo("url", url).findFirst()
    }

    fun addCustomSticker(realm: Realm, sticker: Sticker) {
        if (realm.isInTransaction) {
            realm.copyToRealmOrUpdate(sticker)
        } else {
            realm.executeTransaction { realm.copyToRealmOrUpdate(sticker) }
        }
    }

    /**
     * An unknown id does nothing. The lookup sits inside the transaction, so the object is found
     * and deleted in the same write.
     */
    fun deleteCustomStickerById(realm: Realm, id: String) {
        if (realm.isInTransaction) {
            val sticker = findById(realm, id)
            sticker?.deleteFromRealm()
        } else {
            realm.executeTransaction {
                val sticker = findById(realm, id)
                sticker?.deleteFromRealm()
            }
        }
    }

    /**
     * Ordered by the sort field, highest first.
     */
    fun findCustomStickers(realm: Realm): RealmResults<Sticker> {
        return realm.where(Sticker::class.java)
            .equalTo("pack", "custom").and()
            .equalTo("type", "sticker")
            .sort("sort", Sort.DESCENDING)
            .findAll()
    }

    /**
     * Returns null when no pack has that name. Results cover only that pack's list, highest sort
     * first, while packs themselves are listed lowest first.
     */
    fun findSystemStickersByPack(realm: Realm, pack: String): RealmResults<Sticker>? {
        return realm.where(StickerPack::class.java).equalTo("pack", pack)
            .findFirst()?.stickers
            ?.where()
            ?.sort("sort", Sort.DESCENDING)
            ?.findAll()
    }

    fun findSystemStickerPacks(realm: Realm): RealmResults<StickerPack> {
        return realm.where(StickerPack::class.java).sort("sort", Sort.ASCENDING).findAll()
    }

    /**
     * Only ever sets newAdded to false. A missing pack is a no-op.
     */
    fun updateStickerPackNewAddedStatus(realm: Realm, pack: String) {
        val stickerPack = realm.where(StickerPack::class.java).equalTo("pack", pack).findFirst()
        stickerPack?.let { foundPack ->
            if (realm.isInTransaction) {
                foundPack.newAdded = false
            } else {
                realm.executeTransaction {
                    foundPack.newAdded = false
                }
            }
        }
    }
}
