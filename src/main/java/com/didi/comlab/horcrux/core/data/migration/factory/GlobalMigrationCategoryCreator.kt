/*
 * Supplies the global migration steps as a list, with V200604 before V201208; each call builds new
 * step instances.
 */
package com.didi.comlab.horcrux.core.data.migration.factory

import com.didi.comlab.horcrux.core.data.migration.category.GlobalMigrationCategoryV200604
import com.didi.comlab.horcrux.core.data.migration.category.GlobalMigrationCategoryV201208
import com.didi.comlab.horcrux.core.data.migration.category.RealmMigrationCategory

class GlobalMigrationCategoryCreator: RealmMigrationCategoryCreator {
    override fun create(): List<RealmMigrationCategory> = listOf(
        GlobalMigrationCategoryV200604(),
        GlobalMigrationCategoryV201208()
    )
}
