/*
 * Keeps the user's recently used emoji codes as one comma-joined string in the current team's
 * preferences, seeded with six defaults.
 */
package com.didi.comlab.horcrux.chat.message.reaction

import com.didi.comlab.horcrux.core.TeamContext

object RecentEmojiHelper{

    private val RECENT_EMOJIS = "recent_use_emojis"

    private val DEFAULT_EMOJIS = ":smile:,:neutral_face:,:+1:,:-1:,:tada:,:heart:"

    fun getRecentEmojis(): List<String>{
        // With no current team the list is empty; with nothing stored it falls back to the
        // defaults.
        val list: List<String> = TeamContext.current()?.let {
            val recent_emojis = it.preference.getString(RECENT_EMOJIS, DEFAULT_EMOJIS)
            recent_emojis?.split(",") ?: DEFAULT_EMOJIS.split(",")
        }?: emptyList()
        return list
    }

    fun insertRecentEmojis(content: String){
        TeamContext.current()?.let {
            val list = getRecentEmojis() as ArrayList<String>
            if (list.contains(content)) return
            // The list is capped at 14 entries; below that a new code is appended, and a duplicate
            // is ignored and keeps its place.
            if (list.size < 14){
                list.add(list.size, content)
            }else{
                // once full, the oldest entry from position 6 on is replaced
                list.removeAt(6)
                // After index 6 is dropped, appending keeps the size at 14 while the first six
                // entries never move.
                list.add(list.size, content)
            }
            it.preference.putString(RECENT_EMOJIS, convertListToStr(list))
        }
    }

    private fun convertListToStr(list: List<String>): String {
        var str_result = ""
        list.forEach {
            str_result += "${it},"
        }
        // Drops the trailing comma; an empty list yields an empty string.
        if (str_result.isNotEmpty()) str_result = str_result.substring(0, str_result.length - 1)
        return str_result
    }

}
