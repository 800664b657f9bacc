/*
 * At schema version 6, leaves the schema unchanged, so crossing version 6 applies no edits.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm

class PersonalMigrationCategoryV200320 : RealmMigrationCategory {

    override val schemaVersion: Long = 6L

    override fun migrate(realm: DynamicRealm) {

    }
}
