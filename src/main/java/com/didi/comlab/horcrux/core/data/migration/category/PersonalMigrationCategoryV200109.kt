/*
 * At schema version 3, creates the Interaction class with a single Boolean freeze field.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm

class PersonalMigrationCategoryV200109 : RealmMigrationCategory {

    override fun migrate(realm: DynamicRealm) {
        // create is called without a lookup or guard, so Interaction must not already exist.
        realm.schema.create("Interaction")
                .addField("freeze", Boolean::class.java)
    }

    override val schemaVersion: Long
        get() = 3L
}
