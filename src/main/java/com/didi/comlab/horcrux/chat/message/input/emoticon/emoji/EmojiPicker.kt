/*
 * Keeps two in-memory emoji collections for the chat input: a plain keyboard list built from a
 * fixed default set plus custom emojis, and sectioned reaction categories for a picker. Custom
 * emojis come from a realm via EmojiHelper and are stored as shortcodes wrapped in colons, so a
 * stored name "party" becomes ":party:". The keyboard list is filled lazily by getAllEmojis and
 * changed in place by the add, delete and clear methods. The reaction lists are rebuilt from
 * scratch on each loadReactionData call, on an IO thread, and handed to the main thread.
 */
package com.didi.comlab.horcrux.chat.message.input.emoticon.emoji

import com.chad.library.adapter.base.entity.SectionEntity
import com.didi.comlab.horcrux.base.emoji.EmojiDelegate
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.EmojiHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.realm.Realm

object EmojiPicker {
    enum class Category {
        Default,
        Recent,
        People,
        Nature,
        Foods,
        Activity,
        Objects,
        Symbols,
        Flags,
        Custom
    }

    /**
     * Picker entry: the two-argument constructor builds a section header row, and the
     * single-string constructor builds an emoji row holding its shortcode.
     */
    class EmojiSection : SectionEntity<String> {
        constructor(isHeader: Boolean, header: String) : super(isHeader, header)
        constructor(t: String) : super(t)

    }

    data class ReactionCategory(val type: String,
                                val iconId: Int,
                                val header: EmojiSection,
                                val emojis: ArrayList<EmojiSection>)

    /**
     * Keyboard category; emojis is a var so loadCustomEmojis can replace the whole list instead of
     * editing it.
     */
    data class BaseCategory(val type: String, var name: String, internal var iconId: Int, var emojis: ArrayList<String>)

    private val defaultEmojis = arrayListOf(
            ":smiley:", ":heart_eyes:", ":unamused:", ":flushed:", ":grin:",
            ":kissing_heart:", ":wink:", ":angry:", ":disappointed:", ":relieved:",
            ":sob:",
            ":stuck_out_tongue_closed_eyes:",
            ":rage:", ":persevere:", ":pensive:", ":smile:",
            ":mask:", ":kissing_closed_eyes:", ":sweat:", ":joy:",
            ":blush:", ":cry:", ":stuck_out_tongue_winking_eye:", ":fearful:",
            ":cold_sweat:", ":astonished:", ":smirk:", ":scream:",
            ":sleepy:", ":confounded:", ":satisfied:", ":imp:",
            ":ghost:", ":santa:", ":girl:", ":boy:",
            ":woman:", ":man:", ":dog:", ":cat:",
            ":+1:", ":-1:", ":punch:", ":fist:",
            ":v:", ":muscle:", ":clap:",
            ":point_left:", ":point_up_2:", ":point_right:", ":point_down:",
            ":ok_hand:",
            ":heart:", ":broken_heart:",
            ":pray:", ":sunny:", ":moon:",
            ":star2:", ":zap:", ":cloud:", ":umbrella:",
            ":maple_leaf:", ":sunflower:", ":leaves:", ":dress:",
            ":ribbon:", ":lips:", ":rose:",
            ":coffee:", ":birthday:", ":clock10:", ":beer:",
            ":mag:", ":iphone:", ":house:", ":car:",
            ":gift:", ":soccer:",
            ":bomb:", ":gem:")

    /**
     * Order matters: index 0 must stay the default entry and index 1 the custom entry, because
     * loadCustomEmojis and getAllEmojis address them by position.
     */
    private var Categories = arrayOf(BaseCategory(Category.Default.name, "default", R.drawable.ic_emoji_kb, defaultEmojis),
            BaseCategory(Category.Custom.name, "custom", R.drawable.ic_kb_custom, ArrayList()))

    /**
     * The custom entry must stay last, since loadDatasFromDataSource appends custom emojis at
     * lastIndex; Recent must stay first for the same reason.
     */
    private var reactionCategoryList = arrayListOf(
            ReactionCategory(Category.Recent.name, R.drawable.ic_reaction_history, EmojiSection(true, "recent"), ArrayList()),
            ReactionCategory(Category.People.name, R.drawable.ic_reaction_people, EmojiSection(true, "people"), ArrayList()),
            ReactionCategory(Category.Nature.name, R.drawable.ic_reaction_nature, EmojiSection(true, "nature"), ArrayList()),
            ReactionCategory(Category.Foods.name, R.drawable.ic_reaction_food, EmojiSection(true, "foods"), ArrayList()),
            ReactionCategory(Category.Activity.name, R.drawable.ic_reaction_sport, EmojiSection(true, "activity"), ArrayList()),
            ReactionCategory(Category.Objects.name, R.drawable.ic_reaction_objective, EmojiSection(true, "objects"), ArrayList()),
            ReactionCategory(Category.Symbols.name, R.drawable.ic_reaction_symbol, EmojiSection(true, "symbols"), ArrayList()),
            ReactionCategory(Category.Flags.name, R.drawable.ic_reaction_flag, EmojiSection(true, "flags"), ArrayList()),
            ReactionCategory(Category.Custom.name, R.drawable.ic_reaction_customer, EmojiSection(true, "custom"), ArrayList()))


    fun loadCustomEmojis(realm: Realm) {
        val emojis = EmojiHelper.findAllEmojis(realm)
        // When the realm holds no custom emojis, the current custom list is left as it is rather
        // than emptied.
        if (emojis.size > 0) {
            val cus = ArrayList<String>()
            emojis.forEach {
                cus.add(String.format(":%s:", it.name))
            }
            // Replaces the list object, so a reference to the earlier custom list is no longer
            // updated by later add or delete calls.
            Categories[1].emojis = cus
        }
    }

    /**
     * Returns custom emojis first, then the defaults, in a new list the caller may change freely.
     */
    fun getAllEmojis(realm: Realm?): List<String> {
        val list = ArrayList<String>()
        if (Categories[1].emojis != null) {
            // Loads custom emojis only while the list is empty and a realm is given; with a null
            // realm an empty custom part is simply left out.
            if (Categories[1].emojis.isEmpty() && realm != null) {
                loadCustomEmojis(realm)
            }
            list.addAll(Categories[1].emojis)
        }

        if (Categories[0].emojis != null) {
            list.addAll(Categories[0].emojis)
        }

        return list
    }

    /**
     * Only the custom emoji list is emptied; the default emoji list is kept.
     */
    fun clearCustomEmoji() {
        // Also empties every reaction category, so the picker shows nothing until loadReactionData
        // runs again.
        Categories.forEach {
            if (it.type == Category.Custom.name) it.emojis.clear()
        }
        reactionCategoryList.forEach {
            it.emojis.clear()
        }
    }

    fun addCustomEmoji(emoji: String) {
        // The lookup matches the category type, which is "Custom" for the custom entry.
        val baseCate = Categories.find {
            it.type == Category.Custom.name
        }
        baseCate?.apply {
            // No duplicate check: adding the same name twice stores it twice.
            emojis.add(":$emoji:")
        }
    }

    fun deleteCustomEmoji(emoji: String) {
        val baseCate = Categories.find {
            it.type == Category.Custom.name
        }
        baseCate?.apply {
            // removeAll drops every copy of the shortcode, so earlier duplicates from
            // addCustomEmoji go too.
            emojis.removeAll{it == ":$emoji:"}
        }
    }

    fun loadReactionData(): Single<ArrayList<ReactionCategory>> {
        return Single.create<ArrayList<ReactionCategory>> {
            if (loadDatasFromDataSource()) {
                // Emits the shared list itself, so a later rebuild or clearCustomEmoji changes
                // what the subscriber already holds.
                it.onSuccess(reactionCategoryList)
            } else {
                // The only failure is having no current TeamContext.
                it.onError(Throwable("load emoji error!"))
            }

        }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // Rebuilds all reaction categories: recent, built-in emojis by category, then custom emojis from the personal realm
    private fun loadDatasFromDataSource(): Boolean {
        val context = TeamContext.current()
        if (context != null) {

            // Clearing first keeps repeated loads from piling up duplicates across calls.
            reactionCategoryList.forEach {
                it.emojis.clear()
            }
            val recents = RecentEmojiHelper.getRecentEmojis().map {
                EmojiSection(it)
            }.distinct()
            reactionCategoryList[0].emojis.clear()
            reactionCategoryList[0].emojis.addAll(recents)
            EmojiDelegate.getAllEmojis().forEach { emoji ->
                val categoryString = emoji.category
                // Only the first short name is used, so each built-in emoji appears once under one
                // shortcode.
                val shortName = ":${emoji.shortNames[0]}:"
                reactionCategoryList.forEach {
                    // Category strings are matched against the enum names, for example "People";
                    // an emoji whose category matches no entry is skipped.
                    if (it.type == categoryString) {
                        it.emojis.add(EmojiSection(shortName))
                    }
                }
            }

            // use closes the personal realm once the custom emojis have been read.
            context.personalRealm().use {
                val emojis = EmojiHelper.findAllEmojis(it)
                if (emojis.size > 0) {
                    val emojiList = arrayListOf<EmojiSection>()
                    emojis.forEach {
                       emojiList.add(EmojiSection(":${it.name}:"))
                    }
                    reactionCategoryList[reactionCategoryList.lastIndex].emojis.addAll(emojiList)
                }

            }

            return true
        }
        return false
    }
}
