/*
 * At schema version 4, adds a String cover field to StickerPack and three String info fields to
 * SendMenuConfiguration.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm

class PersonalMigrationCategoryV200222 : RealmMigrationCategory {

    override val schemaVersion: Long
        get() = 4L

    override fun migrate(realm: DynamicRealm) {
        // StickerPack is reused when present and created otherwise, so cover is added in both
        // cases.
        val stickerPackSchema = realm.schema["StickerPack"] ?: realm.schema.create("StickerPack")
        stickerPackSchema.addField("cover",String::class.java)

        // The chained ?. calls skip all three fields when SendMenuConfiguration is absent.
        realm.schema["SendMenuConfiguration"]
                ?.addField("messageInfos", String::class.java)
                ?.addField("multiMessageInfos", String::class.java)
                ?.addField("operationInfos", String::class.java)
    }
}
