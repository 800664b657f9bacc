/*
 * At schema version 8, clears the category value on every Conversation row and adds a String type
 * field to Category.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm

class PersonalMigrationCategoryV200407 : RealmMigrationCategory {

    override val schemaVersion: Long = 8L

    override fun migrate(realm: DynamicRealm) {
        val realmSchema = realm.schema

        // transform visits each existing Conversation object, and writing null through setString
        // requires category to be a nullable String field.
        realmSchema["Conversation"]?.transform { obj ->
            obj.setString("category", null)
        }

        realmSchema["Category"]
                ?.addField("type", String::class.java)
    }

}
