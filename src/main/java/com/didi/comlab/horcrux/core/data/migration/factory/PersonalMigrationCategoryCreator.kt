/*
 * Supplies the personal migration steps as a fresh list on each call, in the written order, ending
 * with the step that removes Category conversations.
 */
package com.didi.comlab.horcrux.core.data.migration.factory

import com.didi.comlab.horcrux.core.data.migration.category.PersonalMigrationCategoryV200109
import com.didi.comlab.horcrux.core.data.migration.category.PersonalMigrationCategoryV200222
import com.didi.comlab.horcrux.core.data.migration.category.PersonalMigrationCategoryV200305
import com.didi.comlab.horcrux.core.data.migration.category.PersonalMigrationCategoryV200320
import com.didi.comlab.horcrux.core.data.migration.category.PersonalMigrationCategoryV200326
import com.didi.comlab.horcrux.core.data.migration.category.PersonalMigrationCategoryV200407
import com.didi.comlab.horcrux.core.data.migration.category.PersonalMigrationCategoryV200421
import com.didi.comlab.horcrux.core.data.migration.category.PersonalMigrationCategoryV200514
import com.didi.comlab.horcrux.core.data.migration.category.PersonalMigrationCategoryV200604
import com.didi.comlab.horcrux.core.data.migration.category.PersonalMigrationCategoryV201105
import com.didi.comlab.horcrux.core.data.migration.category.PersonalMigrationCategoryV201224
import com.didi.comlab.horcrux.core.data.migration.category.RealmMigrationCategory

class PersonalMigrationCategoryCreator: RealmMigrationCategoryCreator {
    /**
     * Steps are listed with the dates in their names rising, and the last one, V201224, reports
     * schema version 13. Adding new steps at the end keeps that order for anything that reads the
     * list in sequence. Each call creates new objects, so calls share no state.
     */
    override fun create(): List<RealmMigrationCategory> = listOf(
            PersonalMigrationCategoryV200109(),
            PersonalMigrationCategoryV200222(),
            PersonalMigrationCategoryV200305(),
            PersonalMigrationCategoryV200320(),
            PersonalMigrationCategoryV200326(),
            PersonalMigrationCategoryV200407(),
            PersonalMigrationCategoryV200421(),
            PersonalMigrationCategoryV200514(),
            PersonalMigrationCategoryV200604(),
        PersonalMigrationCategoryV201105(),
        PersonalMigrationCategoryV201224()
    )
}
