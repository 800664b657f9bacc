/*
 * Migrates a Realm by running, in ascending schemaVersion order, each category newer than the
 * stored version. Categories are fetched and sorted once at construction. latestSchemaVersion
 * reads the highest version from that list, and migrate walks through it.
 */
package com.didi.comlab.horcrux.core.data.migration

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.data.migration.category.RealmMigrationCategory
import com.didi.comlab.horcrux.core.data.migration.factory.RealmMigrationCategoryCreator
import io.realm.DynamicRealm
import io.realm.RealmMigration

class HorcruxRealmMigration(creator: RealmMigrationCategoryCreator) : RealmMigration {

    private val logger = DIMLogger.getLogger(javaClass)
    /**
     * The sort is stable, so categories with equal schemaVersion values keep the creator's order,
     * and all of them run in the same upgrade.
     */
    private val migrationCategoryList: List<RealmMigrationCategory> = creator.create().sortedBy { it.schemaVersion }

    val latestSchemaVersion: Long
        get() {
            // An empty list reports 2.
            return if (migrationCategoryList.isNotEmpty()) migrationCategoryList.last().schemaVersion else 2L
        }

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        migrationCategoryList.forEach {
            val schemaVersion = it.schemaVersion
            // The comparison is strict: upgrading from 3 skips the version-3 categories and runs
            // every category at 4 and above. newVersion is only logged.
            if (schemaVersion > oldVersion) {
                logger.i("Realm Migrate(${it.javaClass.simpleName}) from $oldVersion to $newVersion, schema version:$schemaVersion")
                it.migrate(realm)
            }
        }
    }
}
