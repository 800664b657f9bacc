/*
 * At schema version 4, adds a String profile field to Account, and does nothing if Account is
 * absent.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm

class GlobalMigrationCategoryV20201129 : RealmMigrationCategory {

    override fun migrate(realm: DynamicRealm) {
        realm.schema["Account"]?.addField("profile", String::class.java)
    }

    override val schemaVersion: Long = 4L
}
