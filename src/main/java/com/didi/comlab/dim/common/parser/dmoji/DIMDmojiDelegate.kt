/*
 * Turns ":name:" codes in text into pictures or emoji characters, and gives the emoji panel its
 * list of codes that have pictures. parse collects every match of one pattern, then handles them
 * from last to first. A code in the picture table gets an ImageSpan over its own text; any other
 * code, and every code in plain-text mode, is swapped for DIMEmojiDelegate's character when that
 * table has one.
 */
package com.didi.comlab.dim.common.parser.dmoji

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan

import com.didi.comlab.dim.common.parser.DIMDensityUtil
import com.didi.comlab.dim.common.parser.R

import java.util.Locale
import java.util.regex.Pattern

/**
 * The dmoji: the ":name:" emoji codes that the app draws with its own pictures, in the order the
 * emoji panel shows them. Codes without a picture fall back to the emoji character that
 * DIMEmojiDelegate loaded for them.
 */
object DIMDmojiDelegate {

    /**
     * Insertion order is kept, so keys come out in the order written here; each key is the whole
     * code with both colons, exactly as PATTERN_CODE captures it.
     */
    private val DMOJI = linkedMapOf(
        ":smiley:" to R.drawable.dim_dmoji_smiley,
        ":heart_eyes:" to R.drawable.dim_dmoji_heart_eyes,
        ":unamused:" to R.drawable.dim_dmoji_unamused,
        ":flushed:" to R.drawable.dim_dmoji_flushed,
        ":grin:" to R.drawable.dim_dmoji_grin,
        ":kissing_heart:" to R.drawable.dim_dmoji_kissing_heart,
        ":wink:" to R.drawable.dim_dmoji_wink,
        ":angry:" to R.drawable.dim_dmoji_angry,
        ":disappointed:" to R.drawable.dim_dmoji_disappointed,
        ":relieved:" to R.drawable.dim_dmoji_relieved,
        ":sob:" to R.drawable.dim_dmoji_sob,
        ":stuck_out_tongue_closed_eyes:" to R.drawable.dim_dmoji_stuck_out_tongue_closed_eyes,
        ":rage:" to R.drawable.dim_dmoji_rage,
        ":persevere:" to R.drawable.dim_dmoji_persevere,
        ":pensive:" to R.drawable.dim_dmoji_pensive,
        ":smile:" to R.drawable.dim_dmoji_smile,
        ":mask:" to R.drawable.dim_dmoji_mask,
        ":kissing_closed_eyes:" to R.drawable.dim_dmoji_kissing_closed_eyes,
        ":sweat:" to R.drawable.dim_dmoji_sweat,
        ":joy:" to R.drawable.dim_dmoji_joy,
        ":blush:" to R.drawable.dim_dmoji_blush,
        ":cry:" to R.drawable.dim_dmoji_cry,
        ":stuck_out_tongue_winking_eye:" to R.drawable.dim_dmoji_stuck_out_tongue_winking_eye,
        ":fearful:" to R.drawable.dim_dmoji_fearful,
        ":cold_sweat:" to R.drawable.dim_dmoji_cold_sweat,
        ":astonished:" to R.drawable.dim_dmoji_astonished,
        ":smirk:" to R.drawable.dim_dmoji_smirk,
        ":scream:" to R.drawable.dim_dmoji_scream,
        ":sleepy:" to R.drawable.dim_dmoji_sleepy,
        ":confounded:" to R.drawable.dim_dmoji_confounded,
        ":satisfied:" to R.drawable.dim_dmoji_satisfied,
        ":imp:" to R.drawable.dim_dmoji_imp,
        ":ghost:" to R.drawable.dim_dmoji_ghost,
        ":santa:" to R.drawable.dim_dmoji_santa,
        ":girl:" to R.drawable.dim_dmoji_girl,
        ":boy:" to R.drawable.dim_dmoji_boy,
        ":woman:" to R.drawable.dim_dmoji_woman,
        ":man:" to R.drawable.dim_dmoji_man,
        ":dog:" to R.drawable.dim_dmoji_dog,
        ":cat:" to R.drawable.dim_dmoji_cat,
        ":+1:" to R.drawable.dim_dmoji_plus1,
        ":-1:" to R.drawable.dim_dmoji_minus1,
        ":punch:" to R.drawable.dim_dmoji_punch,
        ":fist:" to R.drawable.dim_dmoji_fist,
        ":v:" to R.drawable.dim_dmoji_v,
        ":muscle:" to R.drawable.dim_dmoji_muscle,
        ":clap:" to R.drawable.dim_dmoji_clap,
        ":point_left:" to R.drawable.dim_dmoji_point_left,
        ":point_up_2:" to R.drawable.dim_dmoji_point_up_2,
        ":point_right:" to R.drawable.dim_dmoji_point_right,
        ":point_down:" to R.drawable.dim_dmoji_point_down,
        ":ok_hand:" to R.drawable.dim_dmoji_ok_hand,
        ":heart:" to R.drawable.dim_dmoji_heart,
        ":broken_heart:" to R.drawable.dim_dmoji_broken_heart,
        ":pray:" to R.drawable.dim_dmoji_pray,
        ":sunny:" to R.drawable.dim_dmoji_sunny,
        ":moon:" to R.drawable.dim_dmoji_moon,
        ":star2:" to R.drawable.dim_dmoji_star2,
        ":zap:" to R.drawable.dim_dmoji_zap,
        ":cloud:" to R.drawable.dim_dmoji_cloud,
        ":umbrella:" to R.drawable.dim_dmoji_umbrella,
        ":maple_leaf:" to R.drawable.dim_dmoji_maple_leaf,
        ":sunflower:" to R.drawable.dim_dmoji_sunflower,
        ":leaves:" to R.drawable.dim_dmoji_leaves,
        ":dress:" to R.drawable.dim_dmoji_dress,
        ":ribbon:" to R.drawable.dim_dmoji_ribbon,
        ":lips:" to R.drawable.dim_dmoji_lips,
        ":rose:" to R.drawable.dim_dmoji_rose,
        ":coffee:" to R.drawable.dim_dmoji_coffee,
        ":birthday:" to R.drawable.dim_dmoji_birthday,
        ":clock10:" to R.drawable.dim_dmoji_clock10,
        ":beer:" to R.drawable.dim_dmoji_beer,
        ":mag:" to R.drawable.dim_dmoji_mag,
        ":iphone:" to R.drawable.dim_dmoji_iphone,
        ":house:" to R.drawable.dim_dmoji_house,
        ":car:" to R.drawable.dim_dmoji_car,
        ":gift:" to R.drawable.dim_dmoji_gift,
        ":soccer:" to R.drawable.dim_dmoji_soccer,
        ":bomb:" to R.drawable.dim_dmoji_bomb,
        ":gem:" to R.drawable.dim_dmoji_gem
    )

    /**
     * A colon, then one or more lowercase letters, digits, underscores, plus or minus signs, then
     * a colon: ":+1:" matches, while ":Smile:" and "::" do not. ":smile::wink:" gives two codes,
     * because the second match starts at the next colon.
     */
    private val PATTERN_CODE = Pattern.compile(":[a-z0-9_+\\-]+:")
    /**
     * Any single character from this set counts: ASCII or full-width punctuation, a space, a
     * newline, a return or a tab.
     */
    private val PATTERN_SPECIAL_CHAR = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t")
    /**
     * Width and height of each picture in the text, in dp; it is turned into pixels once per
     * parse.
     */
    private const val DMOJI_SIZE_DP = 20f

    /** Every dmoji code that has a picture. */
    val vailDmojiKeys: List<String>
        get() = DMOJI.keys.toList()

    /**
     * Each call copies the table's keys into a new list, so a caller can change the list without
     * touching the table.
     */
    fun getAllDmojiKeys(): List<String> = vailDmojiKeys

    /** The picture of a dmoji code, or -1 when the code has none. */
    fun getDmojiItemResId(key: String): Int = DMOJI[key] ?: -1

    /** The tip shown over a dmoji in the panel: its code, in every language; null for no dmoji. */
    fun getDmojiItemTips(key: String, locale: Locale): String? = if (DMOJI.containsKey(key)) key else null

    /**
     * One such character anywhere is enough: "ab c" is true because of the space, while "abc" and
     * an empty string are false.
     */
    fun containsSpecialChar(str: String): Boolean = PATTERN_SPECIAL_CHAR.matcher(str).find()

    /** One code as its picture (for the input box). */
    fun parseTag(context: Context, input: String): CharSequence = parse(context, input, false)

    /**
     * Each dmoji code gets its picture (as plain text: its emoji character); other known codes
     * become their emoji character; unknown codes stay as written.
     */
    fun parse(context: Context, input: CharSequence, toPlainText: Boolean): CharSequence {
        val builder = SpannableStringBuilder(input)
        val matcher = PATTERN_CODE.matcher(input)
        val found = ArrayList<IntArray>()
        // All matches are collected before any edit, since replacements would shift the positions
        // of later matches.
        while (matcher.find()) {
            found.add(intArrayOf(matcher.start(), matcher.end()))
        }
        val size = DIMDensityUtil.dip2px(context, DMOJI_SIZE_DP)
        // From the end, so a replacement never moves a match still to come.
        for ((start, end) in found.asReversed().map { it[0] to it[1] }) {
            val code = input.subSequence(start, end).toString()
            val resId = DMOJI[code]
            // A picture is used only when the code has one and plain text is not asked for; in
            // plain-text mode, picture codes fall through to the emoji character.
            if (resId != null && !toPlainText) {
                val drawable = context.resources.getDrawable(resId, context.theme)
                // Square bounds at the computed size; a drawable without bounds would draw with
                // zero size.
                drawable.setBounds(0, 0, size, size)
                // The span covers the code's own text, so the length is unchanged and copying the
                // text yields the code; exclusive edges keep text typed next to it out of the
                // span.
                builder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                // A code with no entry is left as written; a replacement may change the text's
                // length, but that moves only text after the code.
                DIMEmojiDelegate.CHEAT_SHEET_TO_UNICODE[code]?.let { builder.replace(start, end, it) }
            }
        }
        // The result is a spannable builder even in plain-text mode, where it holds no image
        // spans.
        return builder
    }
}
