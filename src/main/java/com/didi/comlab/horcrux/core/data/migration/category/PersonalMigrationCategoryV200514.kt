/*
 * At schema version 10, creates a ChannelAttributes class holding an Int memberThresholdCount and
 * links it from Channel as attributes. It also adds stickerVersion to ServiceInfo and adds
 * newAdded and packName to StickerPack.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm
import io.realm.FieldAttribute

class PersonalMigrationCategoryV200514 : RealmMigrationCategory {
    override val schemaVersion = 10L

    override fun migrate(realm: DynamicRealm) {
        // Inside run, create and this[...] act on the schema. ChannelAttributes is created without
        // a guard before the Channel link that needs it. newAdded is marked REQUIRED, so it is
        // non-null and existing rows read false.
        realm.schema.run {
            //添加ChannelAttributes
            val channelAttributesSchema = create("ChannelAttributes")
                    .addField("memberThresholdCount", Int::class.java)
            //Channel添加attributes
            this["Channel"]?.addRealmObjectField("attributes", channelAttributesSchema)
            //ServiceInfo添加stickerVersion
            this["ServiceInfo"]?.addField("stickerVersion", String::class.java)
            //StickerPack添加newAdd 和 packName
            this["StickerPack"]?.apply {
                //添加newAdd字段，默认为false
                addField("newAdded", Boolean::class.java, FieldAttribute.REQUIRED)
                //添加packName字段，可能为空
                addField("packName", String::class.java)

            }

        }
    }
}
