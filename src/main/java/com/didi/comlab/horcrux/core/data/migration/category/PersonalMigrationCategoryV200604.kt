/*
 * At schema version 11, adds a String workStatus field to User, and does nothing when User is
 * absent.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm

class PersonalMigrationCategoryV200604 : RealmMigrationCategory {

    override fun migrate(realm: DynamicRealm) {
        realm.schema["User"]?.addField("workStatus", String::class.java)
    }

    override val schemaVersion: Long = 11L
}
