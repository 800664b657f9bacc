/*
 * At schema version 12, adds a Conversation list named conversations and a Boolean expanded to
 * Category, and an Int appsCount to Channel. Each field is added only when missing, so running the
 * step on a schema that already has them changes nothing.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm

class PersonalMigrationCategoryV201105 : RealmMigrationCategory {

    override fun migrate(realm: DynamicRealm) {
        realm.schema.run {
            val categorySchema = this["Category"]
            // categorySchema is fetched once for both checks, but each add looks Category up
            // again. When Category is absent, both additions are skipped.
            if (categorySchema != null && !categorySchema.hasField("conversations")) {
                val conversationSchema = this["Conversation"]
                this["Category"]?.addRealmListField("conversations", conversationSchema)
            }
            if (categorySchema != null && !categorySchema.hasField("expanded")) {
                this["Category"]?.addField("expanded", Boolean::class.java)
            }
            val channelSchema = this["Channel"]
            // Channel follows the same pattern: a null or already-present appsCount leaves Channel
            // unchanged.
            if (channelSchema != null && !channelSchema.hasField("appsCount")) {
                this["Channel"]?.addField("appsCount", Int::class.java)
            }
        }
    }

    override val schemaVersion: Long = 12L
}
