/*
 * Drops the conversations field from the Category schema when it exists, and reports schema
 * version 13 for this step.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm

class PersonalMigrationCategoryV201224: RealmMigrationCategory {
    override fun migrate(realm: DynamicRealm) {
        val schema = realm.schema
        // The check lets the step run on schemas that already lack the field, and the safe calls
        // skip it when Category is absent.
        if (schema.get("Category")?.hasField("conversations") == true) {
            schema.get("Category")?.removeField("conversations")
        }
    }

    override val schemaVersion: Long
        get() = 13
}
