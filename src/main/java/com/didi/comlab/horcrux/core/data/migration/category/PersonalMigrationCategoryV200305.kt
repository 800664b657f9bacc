/*
 * At schema version 5, replaces object links on MessageCard, MessageInfo, MessageLink and
 * MessageContent with String fields and drops several message-related classes. It also creates
 * MessageAuthor and links it from MessageContent and BearyFile. Removing a field and re-adding it
 * under the same name with a new type discards the values stored in that field. Lookups through
 * get use ?., so an absent class skips its edits.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm
import io.realm.FieldAttribute

class PersonalMigrationCategoryV200305 : RealmMigrationCategory {

    /**
     * Runs for any database stored below version 5, after both version-4 personal and global
     * categories.
     */
    override val schemaVersion: Long =5L

    /**
     * MessageAuthor has to be created before MessageContent and BearyFile receive author fields,
     * because addRealmObjectField takes its schema object.
     */
    override fun migrate(realm: DynamicRealm) {
        // Every edit below goes through this one schema handle. MessageAuthor uses a required
        // String id as its primary key, requires type and name, and leaves its other fields
        // optional.
        val schema = realm.schema

        //改-ServiceInfo增加翻译字段
        schema["ServiceInfo"]
                ?.addField("translation",String::class.java)


        //改-MessageCard channel 改为 String  user改为String
        schema["MessageCard"]
                ?.removeField("channel")
                ?.addField("channel", String::class.java)
                ?.removeField("user")
                ?.addField("user", String::class.java)

        //删除-MessageCardChannel
        schema.remove("MessageCardChannel")

        //删除-MessageCardUser
        schema.remove("MessageCardUser")

        //改-MessageInfo
        schema["MessageInfo"]
                ?.removeField("text")
                ?.addField("text", String::class.java)
                ?.removeField("transformedText")
                ?.removeField("transformedUsers")
                ?.removeField("transformedChannels")
                ?.addField("users", String::class.java)
                ?.addField("channels", String::class.java)

        //移除TextInternational
        schema.remove("TextInternational")

        //修改MessageLink
        schema["MessageLink"]
                ?.removeField("source")
                ?.addField("source",String::class.java)

        //移除MessageLinkSource
        schema.remove("MessageLinkSource")

        //新增MessageAuthor
        val messageAuthorSchema=schema.create("MessageAuthor")
                .addField("id", String::class.java, FieldAttribute.REQUIRED)
                .addPrimaryKey("id")
                .addField("type", String::class.java, FieldAttribute.REQUIRED)
                .addField("name", String::class.java, FieldAttribute.REQUIRED)
                .addField("nickname", String::class.java)
                .addField("fullname", String::class.java)
                .addField("avatarUrl", String::class.java)
                .addField("userFlag", String::class.java)
                .addField("lastModified", Long::class.java)

        //为MessageContent新增作者字段
        schema["MessageContent"]
                ?.addRealmObjectField("author",messageAuthorSchema)

        //BearyFile更改作者类型
        schema["BearyFile"]
                ?.removeField("author")
                ?.addRealmObjectField("author",messageAuthorSchema)

        //MessageContent更新news字段
        schema["MessageContent"]
                ?.removeField("news")
                ?.addField("news",String::class.java)

        //删除MessageNews
        schema.remove("MessageNews")

    }
}
