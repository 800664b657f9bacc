/*
 * Contract for anything that supplies a list of migration steps.
 */
package com.didi.comlab.horcrux.core.data.migration.factory

import com.didi.comlab.horcrux.core.data.migration.category.RealmMigrationCategory

interface RealmMigrationCategoryCreator {
    fun create(): List<RealmMigrationCategory>
}
