/*
 * Raises the Realm schema to version 3 by adding an int teamId and a string workStatus field to
 * Account, skipped when Account is absent.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm

class GlobalMigrationCategoryV20200604 : RealmMigrationCategory {

    override val schemaVersion: Long
        get() = 3

    override fun migrate(realm: DynamicRealm) {
        realm.schema["Account"]
                ?.addField("teamId", Int::class.java)
                ?.addField("workStatus", String::class.java)
    }

}
