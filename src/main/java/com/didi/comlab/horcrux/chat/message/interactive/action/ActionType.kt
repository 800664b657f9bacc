/*
 * Maps the string type tags of interactive message elements to enum constants, and then to the
 * InteractiveAction subclass that models each tag. Lookup is exact and case-sensitive, and any
 * unmatched string yields null rather than UNSUPPORTED.
 */
package com.didi.comlab.horcrux.chat.message.interactive.action

enum class ActionType(val type: String) {
    SECTION("section"),
    CONTEXT("context"),
    IMAGE("image"),
    DIVIDER("divider"),
    INPUT("input"),
    SELECT("select"),
    VCHANNEL_SELECT("vchannel-select"),
    DATE_TIME("datetime"),
    SUBMIT("submit"),
    NAME_CARD("name-card"),
    QUICK_REPLY("quick-reply"),
    IMAGE_TEXT("image-text"),
    UNSUPPORTED("unsupported");

    companion object {
        fun getActionType(type: String): ActionType? {
            // Rebuilds the tag-to-constant map on every call; for example "datetime" gives
            // DATE_TIME, while "DateTime" gives null.
            return ActionType.values().associateBy(ActionType::type)[type]
        }

        fun getActionClass(type: String): Class<out InteractiveAction>? {
            // A null from getActionType falls to the else branch, so only the literal
            // "unsupported" tag resolves to Unsupported; every other constant has its own branch.
            return when (getActionType(type)) {
                SECTION -> InteractiveAction.Section::class.java
                CONTEXT -> InteractiveAction.Context::class.java
                IMAGE -> InteractiveAction.Image::class.java
                DIVIDER -> InteractiveAction.Divider::class.java
                INPUT -> InteractiveAction.Input::class.java
                SELECT -> InteractiveAction.Select::class.java
                DATE_TIME -> InteractiveAction.DateTime::class.java
                SUBMIT -> InteractiveAction.Submit::class.java
                NAME_CARD -> InteractiveAction.NameCard::class.java
                QUICK_REPLY -> InteractiveAction.QuickReply::class.java
                IMAGE_TEXT -> InteractiveAction.ImageText::class.java
                VCHANNEL_SELECT -> InteractiveAction.VChannelSelect::class.java
                UNSUPPORTED -> InteractiveAction.Unsupported::class.java
                else -> null
            }
        }
    }
}
