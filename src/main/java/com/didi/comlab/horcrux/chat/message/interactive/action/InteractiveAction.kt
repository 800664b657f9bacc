/*
 * Defines the sealed family of element models for interactive messages, each holding its type tag.
 * Display-only elements carry content, while subclasses of InteractiveDynamicAction also carry a
 * form field name and a required flag. SerializedName maps snake_case keys onto properties, and
 * some fields are var so that values can change after the object is built.
 */
package com.didi.comlab.horcrux.chat.message.interactive.action

import com.google.gson.annotations.SerializedName

/**
 * Each subclass passes its type string straight through, except Unsupported, which fixes it to the
 * enum's "unsupported" tag.
 */
sealed class InteractiveAction(val type: String) {
    class Section(type: String, val text: List<Text>?) : InteractiveAction(type) {
        class Text(val markdown: Boolean?, val value: String)
    }

    class Context(type: String, val elements: List<Element>) : InteractiveAction(type) {
        class Element(val text: String, val markdown: Boolean, val type: String)
    }

    class Image(type: String, val title: String, val url: String) : InteractiveAction(type)

    class Divider(type: String) : InteractiveAction(type)

    /**
     * Base for elements that give a named value to a form; required is nullable, so null must be
     * handled apart from false.
     */
    open class InteractiveDynamicAction(type: String, val name: String, val required: Boolean?) : InteractiveAction(type)

    class NameCard(type: String, val avatar: String, val name: String, val description: String) : InteractiveAction(type)

    class QuickReply(type: String,
                     name: String,
                     required: Boolean?,
                     val children: List<Children>?) : InteractiveDynamicAction(type, name, required) {
        class Children(val text: String, val color: String?)
    }

    class ImageText(type: String,
                    @SerializedName("has_banner") val banner: Boolean,
                    val items: List<ImageTextItem>?) : InteractiveAction(type) {
        /**
         * Every field is a nullable var, so an item may be only partly filled and can be edited in
         * place.
         */
        class ImageTextItem(
                var title: String?,
                var image: String?,
                var url: String?,
                var description: String?,
                var source: Source?)
        class Source(val name: String?, val icon: String?, var url: String?)
    }

    /**
     * value is the only mutable property, so the current entry can be replaced while the other
     * settings stay fixed.
     */
    class Input(type: String,
                name: String,
                required: Boolean?,
                val readonly: Boolean?,
                var value: String?,
                val label: String?,
                val cate: String?,
                val placeholder: String?,
                val max: Int?,
                val hidden: Boolean?,
                val min: Int?) : InteractiveDynamicAction(type, name, required)

    /**
     * value is a mutable nullable array of untyped entries, and Option.value is also Any, so
     * selections are not limited to strings.
     */
    class Select(type: String,
                 name: String,
                 required: Boolean?,
                 val readonly: Boolean?,
                 val options: List<Option>,
                 val label: String?,
                 val placeholder: String?,
                 val filterable: Boolean?,
                 val min: Int?,
                 val max: Int?,
                 var value: Array<Any?>?) : InteractiveDynamicAction(type, name, required) {
        class Option(val label: String, val value: Any)
    }

    class DateTime(type: String,
                   name: String,
                   required: Boolean?,
                   val readonly: Boolean?,
                   val cate: String?,
                   val label: String?,
                   val placeholder: String?,
                   val value: Long?
    ) : InteractiveDynamicAction(type, name, required)

    class Submit(type: String, name: String, required: Boolean?, val children: List<Children>?)
        : InteractiveDynamicAction(type, name, required) {
        /**
         * verify defaults to true when a Kotlin caller leaves it out.
         */
        class Children(val name: String, val text: String, val kind: String?, val verify: Boolean = true)
    }

    /**
     * Extends InteractiveAction directly rather than InteractiveDynamicAction, so it declares its
     * own name and a non-null requird flag that defaults to true.
     */
    class VChannelSelect(
            type: String,
            val cate: String,
            val name: String,
            val value: List<Item>?,
            val label: String? = null,
            val placeholder: String? = null,
            val requird: Boolean = true,
            val readonly: Boolean = false,
            val max: Int? = null,
            val min: Int? = null,
            @SerializedName("selected_all") val selectedAll: Boolean?,
            var vchannelId: String? = null
    ) : InteractiveAction(type) {
        class Item(
                @SerializedName("vchannel_id") val vchannelId: String?,
                val uid: String?,
                val name: String?,
                @SerializedName("avatar_url") val avatarUrl: String?,
                val fullname: String?,
                val job: String?,
                @SerializedName("members_count") val memberCount: Int?,
                @SerializedName("channel_name") val channelName: String?,
                val type: String?
        ) {
            /**
             * True when type is exactly "P2P" or uid is non-null and non-empty; for example, a
             * null type with uid "" gives false, and with uid "a" gives true.
             */
            fun isMember() = type == "P2P" || (uid?.isNotEmpty() == true)
        }

    }

    class Unsupported : InteractiveAction(ActionType.UNSUPPORTED.type)
    }
