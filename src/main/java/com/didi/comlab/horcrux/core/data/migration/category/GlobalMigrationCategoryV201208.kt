/*
 * At schema version 4, adds two Boolean flags to AccountPreference, checking for each field first
 * so that a schema that already has them is left as it is.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm

class GlobalMigrationCategoryV201208 : RealmMigrationCategory {

    override fun migrate(realm: DynamicRealm) {
        // If AccountPreference is absent, let is skipped and nothing changes.
        realm.schema["AccountPreference"]?.let { schema ->
            if (!schema.hasField("categoryExtendOnNewTab"))
                schema.addField("categoryExtendOnNewTab", Boolean::class.java)
            if (!schema.hasField("categoryRedotExpose"))
                schema.addField("categoryRedotExpose", Boolean::class.java)
        }
    }

    override val schemaVersion: Long = 4L
}
