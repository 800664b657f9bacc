package com.didi.comlab.horcrux.chat.message.input.emoticon.emoji

import com.didi.comlab.horcrux.core.TeamContext

/**
 * Keeps a comma-joined list of recently used emoji names in the team preferences.
 */
object RecentEmojiHelper {

    private const val RECENT_EMOJIS = "recent_use_emojis"
    private const val DEFAULT_EMOJIS = ":smile:,:neutral_face:,:+1:,:-1:,:tada:,:heart:"

    fun getRecentEmojis(): List<String> {
        // With no current team, the list is empty.
        val teamContext = TeamContext.current() ?: return emptyList()
        return teamContext.preference.getString(RECENT_EMOJIS, DEFAULT_EMOJIS)?.split(",") ?:
                DEFAULT_EMOJIS.split(",")
    }

    /**
     * Counts replacements once the list is full. It cycles through 6..13 and lives only in
     * memory, so it restarts at 6 each process.
     */
    private var last_out_date_position = 6
    fun insertRecentEmojis(content: String) {
        val teamContext = TeamContext.current() ?: return
        val recentEmoji = getRecentEmojis()
        // Relies on String.split returning an ArrayList. Any other list type would make this cast
        // throw.
        val mutableList = recentEmoji as ArrayList<String>
        // A duplicate is ignored and its position stays unchanged.
        if (mutableList.contains(content)) {
            return
        }
        // Fourteen is the cap. With six defaults, the first eight inserts append and later ones
        // rotate.
        if (mutableList.size >= 14) {
            // Once full, entries from index 6 on are replaced in rotation; the first six stay
            if (last_out_date_position < 14) {
                // Removing and then appending shifts later entries left, so the rotation is not a
                // simple overwrite in place.
                mutableList.removeAt(6)
                last_out_date_position++
                mutableList.add(mutableList.size,content)
                if (last_out_date_position == 14) {
                    last_out_date_position = 6
                }
                teamContext.preference.putString(RECENT_EMOJIS, convertListToStr(mutableList))
                return
            }
        }
        mutableList.add(mutableList.size,content)
        teamContext.preference.putString(RECENT_EMOJIS, convertListToStr(mutableList))
    }

    /**
     * Joins with commas and no trailing comma, matching the split in getRecentEmojis.
     */
    private fun convertListToStr(recentEmoji: MutableList<String>): String {
        val sb = StringBuilder()
        recentEmoji.forEachIndexed { index, s ->
            if (index == recentEmoji.size- 1) {
                sb.append(s)
            } else {
                sb.append("$s,")
            }
        }
       return sb.toString()
    }


}
