/*
 * Contract for one schema migration step and its version.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm

interface RealmMigrationCategory {
    fun migrate(realm: DynamicRealm)

    val schemaVersion: Long
}
