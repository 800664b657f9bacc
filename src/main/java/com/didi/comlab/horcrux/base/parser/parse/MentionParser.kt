/*
 * Turns mention placeholders in message text into readable, often clickable text, and also turns
 * typed names back into placeholders. parseInfoText picks the info text for the configured or
 * device language and parses emoji. It then replaces user placeholders, then channel placeholders,
 * then markdown links, each step taking the previous step's spannable output and passing null
 * straight through. parseMessageMentions builds plain strings through replacer, while
 * formatGeneratedMention rewrites @names as uid placeholders. The single instance keeps no state
 * between calls.
 */
package com.didi.comlab.horcrux.base.parser.parse

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import com.cynolio.droid.d.LocaleManager as LanguageManager
import com.cynolio.droid.utils.SpUtils as ConfigPreferences
import com.didi.comlab.horcrux.base.parser.CustomizeRegular
import com.didi.comlab.horcrux.base.parser.HorcruxParser
import com.didi.comlab.horcrux.base.parser.spans.AtUserSpan
import com.didi.comlab.horcrux.base.parser.spans.CommonUrlSpan
import com.didi.comlab.horcrux.base.parser.spans.ShapeChannelSpan
import com.didi.comlab.horcrux.core.R
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.translateText
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageMentionModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.data.personal.model.MessageMention
import java.util.regex.Matcher
import java.util.regex.Pattern

class MentionParser private constructor() {

    companion object {
        private const val FLAG_AT_GROUP = "@<-channel->"
        private const val FLAG_AT_GROUP_ENG = "@All"
        private const val FLAG_AT_GROUP_CHN = "@所有人"

        /**
         * Created on first access; LazyThreadSafetyMode.NONE does no locking.
         */
        val instance by lazy(LazyThreadSafetyMode.NONE) {
            MentionParser()
        }
    }

    data class UserInfo(
            val id : String,
            val name : String,
            val fullName : String
    )

    /**
     * 在文本消息中渲染@成员
     */
    fun renderAtUserByName(input: Spannable, name: String, own: Boolean, listener: ((name: String) -> Unit)? = null) {
        /**
         * Every match gets its own AtUserSpan with the same name over exactly the matched range;
         * highlight is true for own messages and null otherwise.
         */
        val matcher = CustomizeRegular.PATTERN_AT_USERNAME.matcher(input)
        while (matcher.find()) {
            input.setSpan(AtUserSpan(
                    name = name,
                    highlight = if (own) true else null,
                    onUserClick = listener
            ), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 替换@all字样文本
     * @param allFormat 使用该文本替换@all文本
     */
    fun replaceAtAll(text: CharSequence, allFormat: String): CharSequence {
        val matcher = CustomizeRegular.PATTERN_AT_ALL.matcher(text)
        // Only the first match is replaced; any later ones stay as they are.
        return if (matcher.find()) {
            text.replaceRange(matcher.start(), matcher.end(), allFormat)
        } else {
            text
        }
    }

    /**
     *  消息文本合作消息占位符文本国际化
     *  @param message 非国际化的消息文本
     */
    fun parseInfoText(youFormat: String, message: Message, own: Boolean, mentionListener: ((id: String) -> Unit)? = null, linkListener: ((linkUrl: String) -> Unit)? = null): CharSequence? {
        var mentionInfo: CharSequence? = null
        val info = MessageContentModel.parse(message)?.info
        if (info != null) {
            var content: CharSequence? = null
            // Setting 1 takes the English text and 2 the Chinese text. Any other value follows the
            // current locale: a language of zh picks Chinese, and everything else picks English.
            when (ConfigPreferences.getInstance("", 0).getInt("config_language", 0)) {
                1 -> content = info.text?.en
                2 -> content = info.text?.zh
                else -> { // Auto
                    val languageManager = LanguageManager.getInstance()
                    val curLocale = languageManager.currentLocale
                    val language = curLocale.language
                    if ("zh" == language) {
                        content = info.text?.zh
                    }else {
                        content = info.text?.en
                    }
                }
            }

            // When the chosen language has no text, mentionInfo stays null and every later render
            // step returns null too.
            content?.let {
                mentionInfo = HorcruxParser.parseEmoji(it)
            }
            if (info.users != null) {
                val userList = arrayListOf<UserInfo>()
                // The info's users by id: the name and the full name (the name when it has none).
                info.users.values.forEach {
                    userList.add(UserInfo(it.id, it.name, it.fullname ?: it.name))
                }
                mentionInfo = renderUserById(youFormat, mentionInfo, own, userList, mentionListener)
            }

            if (info.channels != null) {
                val channelsMap = hashMapOf<String, String>()
                // The info's channels by id, with their names.
                info.channels.forEach { (id, channel) ->
                    channelsMap[id] = channel.name ?: ""
                }
                mentionInfo = renderChannelById(mentionInfo, own, channelsMap)
            }

            return renderLink(mentionInfo, own, linkListener)
        }
        // With no info at all, renderLink receives null and the method returns null.
        return renderLink(mentionInfo, own, linkListener)
    }

    /**
     * Render Markdown link
     */

    private fun renderLink(origin: CharSequence?, own: Boolean, linkListener: ((linkUrl: String) -> Unit)? = null): CharSequence? {
        var mentionInfo = origin ?: return null
        var spannableText = SpannableStringBuilder(mentionInfo)
        val matcher = CustomizeRegular.PATTERN_MARKDOWN_LINK.matcher(spannableText)
        var searchFrom = 0
        while (matcher.find(searchFrom)) {
            // The title gets a space on each side, so a group 1 of Doc becomes " Doc ", five
            // characters, and searchFrom moves to the match start plus 5.
            val name = " ${matcher.group(1)} "
            val link = matcher.group(2)
            // replace() changes the text under the matcher, so the next search restarts just
            // after the inserted title.
            spannableText = spannableText.replace(matcher.start(), matcher.end(), name)
            searchFrom = matcher.start() + name.length
            // Only own messages get a clickable CommonUrlSpan; for the rest, the link is still
            // replaced by its padded title.
            if (own) {
                spannableText.setSpan(CommonUrlSpan(name, true, { _, _, _ -> linkListener?.invoke(link) }),
                        matcher.start(), matcher.start() + name.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        mentionInfo = spannableText
        return mentionInfo
    }

    /**
     * Render AtUserSpan, replacing user ids with names
     */

    private fun renderUserById(youFormat: String, origin: CharSequence?, own: Boolean, transformedUsers: ArrayList<UserInfo>?, listener: ((name: String) -> Unit)? = null): CharSequence? {
        var mentionInfo = origin ?: return null
        val userList = transformedUsers ?: return origin

        var spannableText = SpannableStringBuilder(mentionInfo)
        // Each pass builds a fresh matcher on the edited text and replaces only the first
        // placeholder it finds, so at most size + 1 placeholders change. With 2 users, a third
        // placeholder is still replaced but a fourth stays.
        repeat(userList.size + 1) {
            val matcher = CustomizeRegular.PATTERN_AT_USER.matcher(spannableText)
            if (matcher.find()) {
                val userId = matcher.group(1)
                // The current user's id becomes youFormat as given, without the trailing space;
                // other ids become the full name plus a space.
                val name = if (userId != TeamContext.current()?.selfUid) {
                    "${userList.find { user -> userId == user.id }?.fullName} "
                } else {
                    youFormat
                }
                spannableText = spannableText.replace(matcher.start(), matcher.end(), name)
                // The span covers the inserted text; highlight is true only in own messages that
                // mention someone else.
                spannableText.setSpan(AtUserSpan(
                        name = userList.find { user -> userId == user.id }?.name,
                        highlight = if (own && !(userId == TeamContext.current()?.selfUid)) true else null,
                        onUserClick = listener
                ), matcher.start(), matcher.start() + name.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        mentionInfo = spannableText
        return mentionInfo
    }

    private fun renderChannelById(origin: CharSequence?, own: Boolean, transformedChannels: Map<String, String>?): CharSequence? {
        var mentionInfo = origin ?: return null
        val channelMap = transformedChannels ?: return origin

        var spannableText = SpannableStringBuilder(mentionInfo)

        // Same bound as for users: one pass per channel plus one, each replacing the first
        // remaining placeholder.
        repeat(channelMap.size + 1) {
            val matcher = CustomizeRegular.PATTERN_SHARP_FORMAT.matcher(spannableText)
            if (matcher.find()) {
                val channelId = matcher.group(1)
                // For example, id c1 mapped to general yields "#general ", nine characters, which
                // the span then covers.
                val name = "#${channelMap[channelId]} "
                spannableText = spannableText.replace(matcher.start(), matcher.end(), name)
                // The span carries the channel id taken from the placeholder.
                spannableText.setSpan(ShapeChannelSpan(channelId, own),
                        matcher.start(), matcher.start() + name.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        mentionInfo = spannableText
        return mentionInfo
    }

    /**
     * 处理消息文本提醒
     */
    fun parseMessageMentions(context: Context, message: Message): String {
        // A message without translateText is treated as empty text, and mentions come from the
        // parsed content model.
        return parseMentionsText(
                context, message.translateText ?: "",
                MessageContentModel.parse(message)?.mentions
        )
    }

    /**
     * 将提醒替换为文本
     */
    fun transferMentionToText(context: Context, mention: MessageMention): String {
        return StringBuilder().apply {
            // The result is either the localized all-members string or "@" plus the full name,
            // with one space after it.
            if (mention.all) {
                append(context.getString(R.string.hc_at_all))
            } else {
                append("@")
                append(mention.fullname)
            }
        }.append(" ").toString()
    }

    fun formatGeneratedMention(origin: String?, mentions: List<MessageMention>?): String? {
        if (origin == null) return null
        if (mentions == null || mentions.isEmpty()) return origin
        var temp: String = origin
        // 替换@所有人提醒
        temp = temp.replace(FLAG_AT_GROUP_CHN, FLAG_AT_GROUP)
                .replace(Regex(Regex.escape(FLAG_AT_GROUP_ENG) + "(?!\\w)"), FLAG_AT_GROUP)
        // 将名字替换回uid
        mentions.distinctBy { it.uid }.forEach {
            // distinctBy keeps the first mention per uid, and mentions without a uid are skipped.
            // The nickname is tried before the full name.
            it.uid?.let { uid ->
                temp = replaceNameToUid(temp, it.nickname, uid)
                temp = replaceNameToUid(temp, it.fullname, uid)
            }
        }
        return temp
    }

    private fun replaceNameToUid(origin: String, name: String?, uid: String): String {
        return when {
            name == null || name.isEmpty() -> origin
            // Once the text holds this uid's placeholder, checked case-insensitively, nothing more
            // changes. So only the first @name per uid is replaced, and the full name is skipped
            // after a nickname hit.
            origin.contains("@<=$uid=>", true) -> origin
            else -> origin.replaceFirst("@$name", "@<=$uid=>", false)
        }
    }

    fun replacer(input: String, pattern: Pattern, callback: (Matcher) -> String): String {
        val sb = StringBuffer()
        val matcher = pattern.matcher(input)
        while (matcher.find()) {
            // quoteReplacement makes dollar signs and backslashes in the callback result literal
            // rather than group references.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(callback(matcher)))
        }
        // appendTail adds the text after the last match, so with no matches the whole input comes
        // back.
        matcher.appendTail(sb)
        return sb.toString()
    }

    private fun parseMentionsText(
        context: Context,
        text: String,
        mentions: List<MessageMentionModel>?
    ): String {
        // Null mentions return the text unchanged, which skips the all-members pass as well.
        val mentionList = mentions ?: return text
        return replacer(replacer(text, CustomizeRegular.PATTERN_AT_USER) { matcher ->
            val userId = matcher.group(1)
            // A placeholder whose uid is not in the list keeps its original matched text.
            mentionList.find { it.uid == userId }?.let {
                "@${it.displayName()}"
            } ?: matcher.group()
        }, CustomizeRegular.PATTERN_AT_GROUP) {
            context.getString(R.string.hc_at_all)
        }
    }
}
