/*
 * Sets up EmojiCompat with its bundled font, then reads a JSON raw resource on a background
 * thread. Gson parses that text into DIMEmojiItem objects. Each item's short names are entered
 * into a colon-wrapped lookup map, and a DIMEmojiTrie is built from the whole list. initialize
 * returns before loading ends, so early lookups can miss.
 */
package com.didi.comlab.dim.common.parser.dmoji

import android.annotation.SuppressLint
import android.content.Context

import androidx.emoji.bundled.BundledEmojiCompatConfig
import androidx.emoji.text.EmojiCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap

object DIMEmojiDelegate {

    /**
     * Keys look like ":smile:" for short name "smile". If two items share a short name, the later
     * item's unicode overwrites the earlier one.
     */
    val CHEAT_SHEET_TO_UNICODE = ConcurrentHashMap<String, String>()

    private var emojiTrie: DIMEmojiTrie ? = null

    fun initialize(context: Context, resId: Int) {
        EmojiCompat.init(BundledEmojiCompatConfig(context.applicationContext))
        val applicationContext = context.applicationContext
        loadEmojiMap(applicationContext, resId)
    }

    @SuppressLint("CheckResult")
    private fun loadEmojiMap(context: Context, resId: Int) {
        // Any read or parse failure is only printed. The map then stays empty or partly filled,
        // and the trie is never set.
        Thread(object : Runnable {
            override fun run() {
                try {
                    val emojiString = readEmojiJsonFileFromRaw(context, resId)
                    convertJsonStringToMap(emojiString)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }).start()
   }

    /**
     * Line breaks are dropped while joining. On an IOException, whatever was read before it is
     * returned, which may be an empty string.
     */
    internal fun readEmojiJsonFileFromRaw(context: Context, resId: Int): String {
        var csvFile : InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        val builder = StringBuilder()

        var input: String?

        try{
            csvFile = InputStreamReader(context.resources.openRawResource(resId))
            bufferedReader = BufferedReader(csvFile)
            input = bufferedReader.readLine()
            while (input != null) {
                builder.append(input)
                input = bufferedReader.readLine()
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        } finally {
            try {
                csvFile?.close()
                bufferedReader?.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
        return builder.toString()
    }

    internal fun convertJsonStringToMap(emojiJson: String) {
        val gson = Gson()
        val emojiListType = object : TypeToken<List<DIMEmojiItem>>() { }.type
        // Malformed JSON throws here, and the exception is caught in loadEmojiMap.
        val emojiItems : List<DIMEmojiItem> = gson.fromJson(emojiJson, emojiListType)

        for (item in emojiItems) {
            parseEmojiItem(item)
        }
        // The trie is assigned only after every map entry is written.
        emojiTrie = DIMEmojiTrie(emojiItems)
   }

    private fun parseEmojiItem(emojiItem: DIMEmojiItem) {
        for (shortName in emojiItem.shortNames) {
            CHEAT_SHEET_TO_UNICODE[":$shortName:"] = emojiItem.unicode
        }
    }
}
