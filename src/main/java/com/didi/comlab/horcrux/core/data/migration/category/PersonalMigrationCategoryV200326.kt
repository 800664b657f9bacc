/*
 * At schema version 7, adds fields such as key, needUpdate, sort and robot tags to several
 * classes. It then rewrites object fields on Message, MessageContent, Conversation, MessageRewrite
 * and User as String columns, and finally removes a long list of message-related classes. Removing
 * a field and re-adding it with a new type discards its stored values. Field edits run first and
 * class removals come last, so the User fields that name MemberDepartment and MemberLocation are
 * rewritten before those classes go.
 */
package com.didi.comlab.horcrux.core.data.migration.category

import io.realm.DynamicRealm
import io.realm.FieldAttribute

class PersonalMigrationCategoryV200326 : RealmMigrationCategory {

    /**
     * Runs for any database stored below version 7.
     */
    override val schemaVersion = 7L

    override fun migrate(realm: DynamicRealm) {
        // it is the RealmSchema. Edits looked up through it with ?. are skipped for absent
        // classes, while the class removals at the end call realm.schema.remove directly.
        realm.schema.let {
            //beary_file添加key
            it["BearyFile"]?.addField("key", String::class.java)
            //Message 添加非后台属性 needUpdate
            it["Message"]?.addField("needUpdate", Boolean::class.java)


            //Channel添加属性needUpdate
            it["Channel"]?.addField("needUpdate", Boolean::class.java)

            //Sticker添加sort 字段
            it["Sticker"]?.addField("sort", Long::class.java, FieldAttribute.REQUIRED)

            //MessageAuthor 添加robotTag、robotType
            it["MessageAuthor"]
                    ?.addField("robotTag", String::class.java)
                    ?.addField("robotType", String::class.java)

            //MessageMention修改属性userType
            it["MessageMention"]
                    ?.addField("userType", String::class.java, FieldAttribute.REQUIRED)

            //MessageInfo添加字段robots
            it["MessageInfo"]
                    ?.addField("robots", String::class.java)

            //SendMenuConfiguration 添加moreInfos
            it["SendMenuConfiguration"]
                    ?.addField("moreInfos", String::class.java)

            // takeIf passes the schema on only when it still lacks moreInfos; otherwise the chain
            // yields null and nothing is added.
            it["SendMenuConfiguration"]
                    ?.takeIf { schema -> !schema.hasField("moreInfos") }
                    ?.addField("moreInfos", String::class.java)

            //MessageContent 处理mentions->mentionsJson
            it["MessageContent"]
                    ?.addField("mentionsJson", String::class.java)
                    ?.removeField("mentions")
                    ?.addField("mentions", String::class.java)
                    ?.transform { row-> row["mentions"] = row.getString("mentionsJson") }
                    ?.removeField("mentionsJson")

            //删除MessageMention
            realm.schema.remove("MessageMention")

            //draftMentions类型  draftReply类型
            it["Conversation"]
                    ?.removeField("draftMentions")
                    ?.addField("draftMentions", String::class.java)
                    ?.removeField("draftReply")
                    ?.addField("draftReply", String::class.java)


            //MessageRewrite mentions reply字段调整
            it["MessageRewrite"]
                    ?.removeField("mentions")
                    ?.addField("mentions", String::class.java)
                    ?.removeField("replay")
                    ?.addField("reply", String::class.java)


            //删除realm字段
            it["Message"]
                    ?.removeField("mustReply")
                    ?.addField("mustReply", String::class.java)
                    ?.removeField("content")
                    ?.addField("content", String::class.java)
                    ?.removeField("receipts")
                    ?.addField("receipts", String::class.java)
                    ?.removeField("reactions")
                    ?.addField("reactions", String::class.java)

            //覆盖改了字段的表结构
            it["User"]
                    ?.removeField("departmentInfo")
                    ?.addField("departmentInfo", String::class.java)
                    ?.removeField("location")
                    ?.addField("location", String::class.java)

            //删除相关无用表
            realm.schema.remove("MessageInfo")
            realm.schema.remove("MessageMetaData")
            // MessageMention was already removed earlier in this step, so the contains check keeps
            // this second removal from acting on a class that is gone.
            if (realm.schema.contains("MessageMention")) realm.schema.remove("MessageMention")
            // Unlike the MessageMention removal, this call and every one after it has no contains
            // check and runs in the listed order.
            realm.schema.remove("MessageReply")
            realm.schema.remove("MessageLanguage")
            realm.schema.remove("MessageRepost")
            realm.schema.remove("MessageNotification")
            realm.schema.remove("MessageLink")
            realm.schema.remove("MessageVoip")
            realm.schema.remove("MessageDi")
            realm.schema.remove("MessageCombine")
            realm.schema.remove("MessageCard")
            realm.schema.remove("Attachment")
            realm.schema.remove("BearyImage")
            realm.schema.remove("MessageFile")
            realm.schema.remove("MessageRecallData")
            // BearyFile, whose author field links to MessageAuthor, is removed before
            // MessageAuthor.
            realm.schema.remove("BearyFile")
            realm.schema.remove("Interaction")
            realm.schema.remove("RedEnvelope")
            realm.schema.remove("MessageTextTranslationPair")
            realm.schema.remove("MessageVoiceConversion")
            realm.schema.remove("MessageTranslation")
            // MessageContent, whose author field links to MessageAuthor, is also removed before
            // MessageAuthor.
            realm.schema.remove("MessageContent")
            realm.schema.remove("MessageAuthor")
            realm.schema.remove("MessageReceipt")
            realm.schema.remove("MessageReactionAuthor")
            realm.schema.remove("MessageReaction")
            realm.schema.remove("FileComment")
            // MemberDepartment and MemberLocation are removed after User's departmentInfo and
            // location were turned into Strings above.
            realm.schema.remove("MemberDepartment")
            realm.schema.remove("MemberLocation")

        }
    }
}
