package com.didi.comlab.horcrux.base.emoji

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

/**
 * The emoji table (raw JSON resource of EmojiItem) behind the reaction panel and the ":name:"
 * codes in message text. It is read off the calling thread, so it may still be empty just after
 * initialize.
 */
object EmojiDelegate {

    private val PATTERN_CHEAT_SHEET = Pattern.compile(":[a-z0-9_+\\-]+:")

    private val cheatSheetToUnicode = ConcurrentHashMap<String, String>()

    @Volatile
    private var emojis: List<EmojiItem> = emptyList()

    fun initialize(context: Context, emojiResId: Int) {
        val appContext = context.applicationContext
        Thread {
            try {
                val json = appContext.resources.openRawResource(emojiResId).bufferedReader().use { it.readText() }
                val items: List<EmojiItem> = Gson().fromJson(json, object : TypeToken<List<EmojiItem>>() {}.type)
                for (item in items) {
                    for (shortName in item.shortNames) {
                        cheatSheetToUnicode[":$shortName:"] = item.unicode
                    }
                }
                emojis = items
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    fun getAllEmojis(): List<EmojiItem> = emojis

    /** Known ":name:" codes become their emoji; unknown ones stay as written. */
    fun replaceCheatSheetEmojis(input: String): String {
        val matcher = PATTERN_CHEAT_SHEET.matcher(input)
        val out = StringBuffer()
        while (matcher.find()) {
            val emoji = cheatSheetToUnicode[matcher.group()] ?: matcher.group()
            matcher.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(emoji))
        }
        matcher.appendTail(out)
        return out.toString()
    }
}
