/*
 * At schema version 9, adds a Boolean applicationOwnerApproval field to ChannelMode, and skips it
 * when ChannelMode is absent.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm

class PersonalMigrationCategoryV200421 : RealmMigrationCategory {

    override val schemaVersion: Long = 9L

    override fun migrate(realm: DynamicRealm) {
        realm.schema["ChannelMode"]?.addField("applicationOwnerApproval", Boolean::class.java)
    }

}
