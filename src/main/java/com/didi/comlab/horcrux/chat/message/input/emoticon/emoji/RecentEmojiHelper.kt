/*
 * Keeps a per-team list of recently used emoji codes as one comma-joined string in the team
 * preferences, seeded with six defaults. Reading splits that string. Inserting appends a new code,
 * trims the list to at most 14 and writes it back. Without a current team context, reads return an
 * empty list and inserts do nothing.
 */
package com.didi.comlab.horcrux.chat.message.input.emoticon.emoji

import com.didi.comlab.horcrux.core.TeamContext

object RecentEmojiHelper {

    private const val RECENT_EMOJIS = "recent_use_emojis"
    private const val DEFAULT_EMOJIS = ":smile:,:neutral_face:,:+1:,:-1:,:tada:,:heart:"

    fun getRecentEmojis(): List<String> {
        val teamContext = TeamContext.current() ?: return emptyList()
        // The default is used both when the key is missing and when the stored value comes back
        // null.
        return teamContext.preference.getString(RECENT_EMOJIS, DEFAULT_EMOJIS)?.split(",") ?:
                DEFAULT_EMOJIS.split(",")
    }

    fun insertRecentEmojis(content: String) {
        val teamContext = TeamContext.current() ?: return
        val recentEmoji = getRecentEmojis()
        val mutableList = recentEmoji as ArrayList<String>
        // A code that is already present stays where it is, so reusing it does not move it.
        if (mutableList.contains(content)) {
            return
        }
        // Trimming before appending keeps the list at 14: with 14 entries, one is removed and one
        // is added.
        if (mutableList.size >= 14) {
            // Once full, the oldest entry from index 6 on is removed; the first six stay. Removing
            // and then appending shifts later entries left.
            mutableList.removeAt(6)
        }
        mutableList.add(mutableList.size,content)
        teamContext.preference.putString(RECENT_EMOJIS, convertListToStr(mutableList))
    }

    /**
     * Joins with commas and no trailing comma, so [a, b, c] becomes "a,b,c", which matches the
     * split in getRecentEmojis.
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
