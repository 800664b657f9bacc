/*
 * At schema version 3, adds an Int teamId and a String workStatus to Account, and does nothing
 * when Account is absent.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm

class GlobalMigrationCategoryV200604 : RealmMigrationCategory {

    override fun migrate(realm: DynamicRealm) {
        realm.schema["Account"]
                ?.addField("teamId", Int::class.java)
                ?.addField("workStatus", String::class.java)
    }

    override val schemaVersion: Long = 3L
}
