/*
 * Converts chat text between stored mention placeholders and readable, clickable text. The render
 * path in parseInfoText runs emoji parsing, then parseMentionUsers, parseMentionRobots and
 * parseMentionChannels, then renderLink. Each of these steps copies its input into a
 * SpannableStringBuilder, swaps each placeholder for a display string and spans the new range.
 * formatGeneratedMention goes the other way, turning typed "@name" tokens back into placeholders
 * through replaceRegexToMentionContent and replace. The plain-text functions (parseMentionsText,
 * parseTextWithMentions) and the composer functions (parseMentionEdit*) resolve the same
 * placeholders, without or with edit spans; the object's only shared members are its compiled
 * patterns.
 */
package com.didi.comlab.horcrux.chat.parser

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener
import com.didi.comlab.dim.common.parser.DIMParser
import com.didi.comlab.dim.common.parser.parser.DIMDmojiParser
import com.didi.comlab.dim.common.parser.spans.DIMCommonUrlSpan
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.helper.LanguageManager
import com.didi.comlab.horcrux.chat.message.input.editer.edit.MentionEditSpan
import com.didi.comlab.horcrux.chat.parser.span.DIMMessageMentionSpan
import com.didi.comlab.horcrux.chat.parser.span.ShapeChannelSpan
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.translateText
import com.didi.comlab.horcrux.core.data.json.ChannelModel
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageMentionModel
import com.didi.comlab.horcrux.core.data.json.UserModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

object MentionParser {
    private val mLogger = DIMLogger.getLogger(MentionParser::class.java)
    /**
     * Matches any of the three placeholder kinds: group 2 holds a user id, group 3 the
     * whole-channel token and group 4 a robot id.
     */
    val PATTERN_AT = Pattern.compile("(@<=(\\w+)=>)|(@<-channel->)|(@<=#(\\w+)=>)")

    /**
     * Needs a host with at least one dot; the optional tail must end on a char outside ".,@:", so
     * trailing punctuation such as a final period stays out of the match.
     */
    val PATTERN_URL = Pattern.compile("https?://[A-Za-z0-9_\\-]+(\\.[A-Za-z0-9_\\-]+)+([A-Za-z0-9_\\-.,@?^=%&:/~+#()!$]*[A-Za-z0-9_\\-?^=%&/~+#()!$])?")
    private val PATTERN_AT_ALL = Pattern.compile("@All")

    /**
     * "\w" excludes '#', so this never matches the robot form "@<=#id=>"; the user and robot
     * patterns cannot claim each other's placeholders.
     */
    private val PATTERN_AT_USER = Pattern.compile("@<=(\\w+)=>")
    private val PATTERN_AT_ROBOT = Pattern.compile("@<=#(\\w+)=>")
    /**
     * The match includes the single whitespace char after the name, so a name at the very end of
     * the text with no trailing space is not matched.
     */
    private val PATTERN_AT_USERNAME = Pattern.compile("@[\\S]+\\s")
    /**
     * Both groups are lazy, so "[a](x) [b](y)" yields two matches instead of one spanning both
     * links; group 1 is the title and group 2 the url.
     */
    private val PATTERN_MARKDOWN_LINK = Pattern.compile("\\[(.*?)\\]\\((.*?)\\)")
    /**
     * Channel placeholder; group 1 is the channel id looked up in parseMentionChannels.
     */
    private val PATTERN_SHARP_FORMAT = Pattern.compile("#<-(\\w+)->")

    private const val FLAG_AT_GROUP = "@<-channel->"
    private val PATTERN_AT_GROUP = Pattern.compile(FLAG_AT_GROUP)

    private const val FLAG_AT_GROUP_ENG = "@All"
    private const val FLAG_AT_GROUP_CHN = "@所有人"

    fun renderAtUserByName(input: Spannable, name: String, highlight: Boolean, listener: DIMOnClickUserListener? = null) {
        val matcher = PATTERN_AT_USERNAME.matcher(input)
        while (matcher.find()) {
            input.setSpan(DIMMessageMentionSpan(name, if (highlight) true else null, listener),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun replaceAtAll(text: CharSequence, allFormat: String): CharSequence {
        val matcher = PATTERN_AT_ALL.matcher(text)
        return matcher.takeIf { it.find() }?.let {
            text.replaceRange(it.start(), it.end(), allFormat)
        } ?: text
    }

    /**
     * A team locale equal to Locale.SIMPLIFIED_CHINESE picks text.zh and one equal to
     * Locale.ENGLISH picks text.en. Any other locale, such as en_US, which is not equal to the
     * country-less Locale.ENGLISH, falls back to the system language: "zh" picks zh and anything
     * else picks en. Returns null when the message has no info block or the chosen text is null.
     */
    fun parseInfoText(context: Context, message: Message, highlight: Boolean, listener: DIMOnClickUserListener? = null, function: ((String) -> Unit)? = null): CharSequence? {
        MessageContentModel.parse(message)?.info?.run {
            val locale = LanguageManager.getLanguageLocaleFromTeamContext()
            val infoText: CharSequence? = when {
                locale == Locale.SIMPLIFIED_CHINESE -> text?.zh
                locale == Locale.ENGLISH -> text?.en
                else -> {
                    val language = LanguageManager.getSystemLanguageLocale().language
                    if (language == "zh")
                        text?.zh else text?.en
                }
            }
            val content = if (infoText != null) {
                // The emoji parser is loaded into DIMParser before each parse call.
                DIMParser.load(DIMDmojiParser())
                DIMParser.parse(context, infoText)
            } else null
            return content?.let {
                parseMentionUsers(context, it, highlight, users, listener)
            }?.let {
                parseMentionRobots(it, highlight, robots)
            }?.let {
                parseMentionChannels(it, highlight, channels)
            }.let {
                renderLink(it, highlight, function)
            }
        }
        return null
    }

    /**
     * Rewrites each markdown link "[title](url)" as " title " with spaces added, e.g. "see
     * [doc](u)" becomes "see  doc ". With withSpan, the new range gets a DIMCommonUrlSpan whose
     * click reports the url from the markdown, not the url argument handed to onClick. A failed
     * search ends the loop, and the text built so far is returned.
     */
    private fun renderLink(sequence: CharSequence?, withSpan: Boolean, onLinkClick: ((String) -> Unit)? = null): CharSequence? {
        if (sequence == null) {
            return null
        }
        var textInput = SpannableStringBuilder(sequence)
        val matcher = PATTERN_MARKDOWN_LINK.matcher(textInput)
        var searchFrom = 0
        while (true) {
            var title = ""
            var url: String? = ""
            var result: SpannableStringBuilder? = null
            try {
                // find(searchFrom) resets the matcher and scans from that index, so it sees the
                // text as already rewritten by earlier passes.
                if (matcher.find(searchFrom)) {
                    title = " ${matcher.group(1)} "
                    url = matcher.group(2)
                    val start = matcher.start()
                    val end = matcher.end()
                    // replace string
                    if (start <= end) {
                        result = textInput.replace(start, end, title)
                        // replace() changes the text under the matcher, so the next search
                        // restarts just after the inserted title.
                        searchFrom = start + title.length
                    }
                } else {
                    break
                }
            } catch (e: Exception) {
                Herodotus.e("can not parse link for input:$sequence")
            }
            if (result == null) {
                break
            }
            // Without span rendering the text is still rewritten, and the next find() resumes
            // just after the inserted title.
            if (!withSpan) {
                textInput = result
                continue
            }
            try {
                // Copied into a val so the click listener captures a fixed value.
                val link = url
                // set span
                result.setSpan(DIMCommonUrlSpan(title, true, object : DIMOnClickLinkListener {
                    override fun onClick(view: View, type: Int, url: String) {
                        onLinkClick?.invoke(link!!)
                    }
                }), matcher.start(), matcher.start() + title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                textInput = result
            } catch (e: Exception) {
                textInput = result
                Herodotus.e("can not parse link for input:$sequence")
                break
            }
        }
        return textInput
    }

    /**
     * Replaces each "@<=uid=>" with the user's fullname from map, or with the localized "you"
     * string when uid equals the current team's selfUid. The inserted text gets a
     * DIMMessageMentionSpan named by the map entry's name. A null text or map returns the input
     * unchanged. Example: "hi @<=u1=>" with u1's fullname "Ann Lee" becomes "hi Ann Lee", with the
     * span over "Ann Lee".
     */
    private fun parseMentionUsers(context: Context, sequence: CharSequence?, highlight: Boolean, map: Map<String, UserModel>?, listener: DIMOnClickUserListener? = null): CharSequence? {
        if (sequence == null || map == null) {
            return sequence
        }
        var textInput = SpannableStringBuilder(sequence)
        val matcher = PATTERN_AT_USER.matcher(textInput)

        while (true) {
            var userName: String? = ""
            var uid: String? = ""
            var result: SpannableStringBuilder? = null
            var isSelf = false
            try {
                if (matcher.find()) {
                    uid = matcher.group(1)
                    // The self mention never gets the highlight flag; other users get it only when
                    // highlight is set. A uid missing from map is replaced by an empty string.
                    val replacement = if (uid == TeamContext.current()?.selfUid) {
                        isSelf = false
                        context.getString(R.string.hc_you)
                    } else {
                        isSelf = highlight
                        map[uid]?.fullname ?: ""
                    }
                    result = textInput.replace(matcher.start(), matcher.end(), replacement)
                    userName = replacement
                } else {
                    break
                }
            } catch (e: Exception) {
                mLogger.e("Parse mention user error: $sequence with mentions: $map")
            }
            if (result == null) {
                break
            }
            try {
                result.setSpan(DIMMessageMentionSpan(map[uid]?.name, if (isSelf) true else null, listener),
                        matcher.start(), matcher.start() + userName!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // reset() rescans from the start of the rewritten text; placeholders already
                // replaced no longer match, so each pass handles the next remaining one.
                matcher.reset(result)
                textInput = result
            } catch (e: Exception) {
                mLogger.e("Parse mention user error: $sequence with mentions: $map")
                break
            }
        }
        return textInput
    }

    /**
     * Same loop as parseMentionUsers, but for "@<=#uid=>": the robot's name, not its fullname,
     * replaces the placeholder. The highlight flag applies to every match, and no click listener
     * is set.
     */
    private fun parseMentionRobots(sequence: CharSequence?, highlight: Boolean, map: Map<String, UserModel>?): CharSequence? {
        if (sequence == null || map == null) {
            return sequence
        }
        var textInput = SpannableStringBuilder(sequence)
        val matcher = try {
            PATTERN_AT_ROBOT.matcher(textInput)
        } catch (e: Exception) {
            mLogger.e("Parse mention robot error: $sequence with mentions: $map")
            return textInput
        }
        while (true) {
            var text: String? = ""
            var uid: String? = ""
            var result: SpannableStringBuilder? = null
            try {
                if (matcher.find()) {
                    uid = matcher.group(1)
                    text = map[uid]?.name ?: ""
                    result = textInput.replace(matcher.start(), matcher.end(), text)
                } else {
                    break
                }
            } catch (e: Exception) {
                mLogger.e("Parse mention robot error: $sequence with mentions: $map")
            }
            if (result == null) {
                break
            }
            try {
                result.setSpan(DIMMessageMentionSpan(map[uid]?.name, if (highlight) true else null, null),
                        matcher.start(), matcher.start() + text!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                matcher.reset(result)
                textInput = result
            } catch (e: Exception) {
                mLogger.e("Parse mention robot error: $sequence with mentions: $map")
                break
            }
        }
        return textInput
    }

    /**
     * Turns "#<-id->" into "#" plus the channel name plus one space, e.g. "#<-c1->" with name
     * "dev" becomes "#dev ", and spans that whole range including the trailing space.
     */
    private fun parseMentionChannels(sequence: CharSequence?, highlight: Boolean, map: Map<String, ChannelModel>?): CharSequence? {
        if (sequence == null || map == null) {
            return sequence
        }
        var textInput = SpannableStringBuilder(sequence)
        val matcher = try {
            PATTERN_SHARP_FORMAT.matcher(textInput)
        } catch (e: Exception) {
            mLogger.e("Parse mention channel error:" + sequence + " with mentions: " + map)
            return textInput
        }
        while (true) {
            var channel: String? = ""
            var channelId: String? = null
            var result: SpannableStringBuilder? = null
            try {
                if (matcher.find()) {
                    channelId = matcher.group(1)
                    channel = "#" + map[matcher.group(1)]?.name + " "
                    result = textInput.replace(matcher.start(), matcher.end(), channel)
                } else {
                    break
                }
            } catch (e: Exception) {
                mLogger.e("Parse mention channel error:" + sequence + " with mentions: " + map)
            }
            if (result == null) {
                break
            }
            try {
                // The span carries the channel id taken from the placeholder.
                result.setSpan(ShapeChannelSpan(channelId, highlight),
                        matcher.start(), matcher.start() + channel!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                matcher.reset(result)
                textInput = result
            } catch (e: Exception) {
                mLogger.e("Parse mention channel error:" + sequence + " with mentions: " + map)
                break
            }
        }
        return textInput
    }

    /**
     * The all-members case uses the localized string; other mentions become "@" followed by
     * fullname.
     */
    fun transferMentionToText(context: Context, mention: MessageMentionModel): String {
        return if (mention.all) context.getString(R.string.hc_at_all) else "@" + mention.fullname
    }

    fun formatGeneratedMention(text: String?, list: List<MessageMentionModel>?): String? {
        if (text == null) {
            return null
        }
        if (list.isNullOrEmpty()) {
            return text
        }
        var generationText: String? = text
        // remove repeat mention
        val set = HashSet<String?>()
        val mentionList = ArrayList<MessageMentionModel>()
        // Keeps the first mention seen for each uid; a null uid counts as one key, so only one
        // mention with a null uid is kept.
        for (mention in list) {
            if (set.add(mention.uid)) {
                mentionList.add(mention)
            }
        }
        // Longer names are replaced first, so "@Ann Lee" is converted before "@Ann" can claim its
        // prefix; ties keep list order.
        val sortMentionList = mentionList.sortedByDescending { it.fullname?.length ?: 0 }
        val pattern = "@<=#"
        //format user
        for (mention in sortMentionList) {
            // Mentions with a null uid or an empty fullname are skipped.
            mention.uid?.run {
                val userPattern = if (mention.userType == "User") "@<=" else pattern
                val uidFormat = userPattern + this + "=>"
                if (!mention.fullname.isNullOrEmpty()) {
                    generationText = replaceRegexToMentionContent(generationText, "@" + mention.fullname, uidFormat)
                }
            }
        }
        //format all
        generationText = replaceRegexToMentionContent(generationText, FLAG_AT_GROUP_CHN, FLAG_AT_GROUP)
        //english all
        generationText = replaceRegexToMentionContent(generationText, "@All", FLAG_AT_GROUP)
        return generationText
    }

    private fun replaceRegexToMentionContent(input: String?, regex: String?, target: String): String? {
        if (input.isNullOrEmpty()) {
            return input
        }
        if (regex.isNullOrEmpty()) {
            return input
        }
        return try {
            replace(input, regex) { start, end ->
                // pad the replacement with spaces when the neighbouring chars are not blank
                var result = target
                // A space is added before the token when the preceding char is neither a space nor
                // a newline. The check after it looks at end, the exclusive match end.
                if (start - 1 >= 0 && input[start - 1] != ' ' && input[start - 1] != '\n') {
                    result = " $result"
                }
                if (end < input.length && input[end] != ' ' && input[end] != '\n') {
                    result = "$result "
                }
                result
            }
        } catch (e: Exception) {
            mLogger.w("can not replace regex:$regex for input:$input")
            input
        }
    }

    /**
     * Finds non-overlapping literal occurrences of regex from left to right and lets transform
     * build each replacement from the match's start and exclusive end in the original input. Text
     * between matches is copied unchanged. regex must be non-empty, since with an empty one the
     * cursor would never advance; replaceRegexToMentionContent checks this. Input shorter than
     * regex is returned unchanged as a string.
     */
    fun replace(input: CharSequence, regex: String, transform: (startIndex: Int, endIndex: Int) -> String): String {
        if (input.length < regex.length) return input.toString()

        val result = StringBuilder()
        var cursor = 0
        val regexLength = regex.length
        var matchIndex = input.indexOf(regex)

        while (matchIndex >= 0) {
            result.append(input.subSequence(cursor, matchIndex).toString())
            cursor = matchIndex + regexLength
            result.append(transform(matchIndex, cursor))
            matchIndex = input.indexOf(regex, startIndex = cursor)
        }

        return result.append(input.subSequence(cursor, input.length).toString()).toString()
    }

    /**
     * The callback receives the live matcher, so it can read group() and group(1) of the current
     * match.
     */
    fun replacer(input: CharSequence, pattern: Pattern, callback: (matcher: Matcher) -> String): String {
        val buffer = StringBuffer()
        val matcher = pattern.matcher(input)
        try {
            while (matcher.find()) {
                // The callback result is quoted before appendReplacement, so any '$' or '\\' in a
                // display name is kept literally.
                // A failure stops further replacements, and appendTail keeps the remaining text
                // unchanged.
                matcher.appendReplacement(buffer, Matcher.quoteReplacement(callback(matcher)))
            }
        } catch (e: Exception) {
            mLogger.e("Replacer error:$e with input: $input")
        }
        matcher.appendTail(buffer)
        return buffer.toString()
    }

    /**
     * Resolves the placeholders in the message's translateText, or in "" when that is null, using
     * the mentions of its parsed content; when the content cannot be parsed, the raw text is
     * returned.
     */
    fun parseMessageMentions(context: Context, message: Message): String {
        var text = message.translateText ?: ""
        MessageContentModel.parse(message)?.let {
            text = parseMentionsText(context, text, it.mentions)
        }?.let { return text }
        return text
    }

    /**
     * Makes three passes over input: user placeholders become "@" plus displayName(), robot
     * placeholders become "@" plus name, and "@<-channel->" becomes the localized all-members
     * string. An id not found in list keeps its original placeholder text. A null or empty list
     * returns input unchanged.
     */
    fun parseMentionsText(context: Context, input: String, list: List<MessageMentionModel>?): String {
        if (list.isNullOrEmpty()) return input

        var result = replacer(input, PATTERN_AT_USER) { matcher ->
            list.find { it.uid == matcher.group(1) }?.let { "@${it.displayName()}" } ?: matcher.group()
        }

        result = replacer(result, PATTERN_AT_ROBOT) { matcher ->
            list.find { it.uid == matcher.group(1) }?.let { "@${it.name}" } ?: matcher.group()
        }

        result = replacer(result, PATTERN_AT_GROUP) {
            context.getString(R.string.hc_at_all)
        }

        return result
    }

    fun parseTextWithMentions(text: String?, list: List<MessageMentionModel>?): String? {
        if (list == null || text == null) return text
        var result = text
        list.forEach { mention ->
            PATTERN_AT_USER.matcher(result).run {
                if (find()) {
                    val id = group(1)
                    result = result?.replaceRange(start(), end(), "@${list.find { it.uid == id }?.displayName()}")
                }
            }

            PATTERN_AT_ROBOT.matcher(result).run {
                if (find()) {
                    val id = group(1)
                    result = result?.replaceRange(start(), end(), "@${list.find { it.uid == id }?.displayName()}")
                }
            }

            PATTERN_AT_GROUP.matcher(result).run {
                if (find() && mention.all) {
                    result = result?.replaceRange(start(), end(), FLAG_AT_GROUP_ENG)
                }
            }
        }
        return result
    }

    /**
     * Composer variant: each "@<=uid=>" in input is rewritten in place as "@" plus fullname, or
     * plus nickname when fullname is null. A MentionEditSpan covers the new text only when the uid
     * is found in mentions. Any throwable ends the loop and leaves later placeholders as they are.
     */
    fun parseMentionEditUser(input: SpannableStringBuilder, mentions: List<MessageMentionModel>) {
        MentionParser.PATTERN_AT_USER.matcher(input).run {
            while (find()) {
                var mention: MessageMentionModel? = null
                var start = -1
                var end = -1
                try {
                    mention = mentions.find { it.uid == group(1) }
                    // The position comes from indexOf on the whole builder, which is the first
                    // occurrence of the same placeholder text, not from the matcher.
                    start = input.indexOf(group())
                    end = start + group().length
                    val text = "@" + (mention?.fullname ?: mention?.nickname)
                    input.replace(start, end, text)
                    end = start + text.length
                    if (mention != null) {
                        input.setSpan(MentionEditSpan(text), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                } catch (e: Throwable) {
                    Herodotus.w("parse mention user failure:${e.message}")
                    break
                }
            }
        }
    }

    /**
     * Same steps as parseMentionEditUser, applied to "@<=#uid=>" robot placeholders.
     */
    fun parseMentionEditRobot(input: SpannableStringBuilder, mentions: List<MessageMentionModel>) {
        MentionParser.PATTERN_AT_ROBOT.matcher(input).run {
            while (find()) {
                var mention: MessageMentionModel? = null
                var start = -1
                var end = -1
                try {
                    mention = mentions.find { it.uid == group(1) }
                    start = input.indexOf(group())
                    end = start + group().length
                    val text = "@" + (mention?.fullname ?: mention?.nickname)
                    input.replace(start, end, text)
                    end = start + text.length
                    if (mention != null) {
                        input.setSpan(MentionEditSpan(text), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                } catch (e: Throwable) {
                    Herodotus.w("parse mention robot failure:${e.message}")
                    break
                }
            }
        }
    }

    /**
     * Each "@<-channel->" becomes the localized all-members string and is always spanned, since it
     * needs no lookup in a mention list.
     */
    fun parseMentionEditGroup(context: Context, input: SpannableStringBuilder) {
        MentionParser.PATTERN_AT_GROUP.matcher(input).run {
            while (find()) {
                var start = -1
                var end = -1
                try {
                    start = input.indexOf(group())
                    end = start + group().length
                    val text = context.getString(R.string.hc_at_all)
                    input.replace(start, end, text)
                    end = start + text.length
                    input.setSpan(MentionEditSpan(text), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Throwable) {
                    Herodotus.w("parse mention all failure:${e.message}")
                    break
                }
            }
        }
    }
}
