/*
 * Hands a trace-log attribute map to one background thread, which enriches it, masks values
 * against the profile's allow and block lists, turns nested values into JSON text and passes the
 * result to the configured sender. post checks TraceLogProfile.checkVersion and whether a sender
 * is set, then queues a PostRunnable. The executor has a single thread, so maps are processed and
 * sent one at a time, in the order they were submitted. The runnable edits the caller's map in
 * place, so a caller must not reuse a map after posting it.
 */
package com.didichuxing.ep.im.tracelog

import android.os.SystemClock
import android.util.Log
import com.didichuxing.ep.im.tracelog.TraceLogProfile.checkVersion
import com.didichuxing.ep.im.tracelog.TraceLogProfile.checkWhiteList
import com.didichuxing.ep.im.tracelog.TraceLogProfile.diffTime
import com.didichuxing.ep.im.tracelog.TraceLogProfile.globalParams
import com.didichuxing.ep.im.tracelog.TraceLogProfile.outputLocalLog
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors

internal class TraceLogPost {

    internal class PostRunnable constructor(private val sender: TraceLogSender, private val attrs: HashMap<String, Any?>) : Runnable {

        /**
         * Collected per runnable, so resource keys from one log never appear in another.
         */
        private val resourceKeys = ArrayList<String>()

        override fun run() {
            // Global params overwrite caller values under the same key; after the merge the map
            // must hold a Long under logTime, or the cast in calibrateLogTime throws.
            attrs.putAll(globalParams)
            calibrateLogTime(attrs)
            val filterTimeBegin = SystemClock.elapsedRealtime()
            // attrs is a non-empty map, so this reaches filterMapV2, which edits attrs in place
            // and makes the return value unneeded; an empty map counts as a leaf and is left
            // untouched.
            filterV2(attrs)
            if (resourceKeys.size > 0) {
                // Added after filtering, so this field escapes masking; anyToJson then turns the
                // list into JSON text.
                attrs["resourceKey"] = resourceKeys
            }
            anyToJson()
            val filterTime = SystemClock.elapsedRealtime() - filterTimeBegin
            if (outputLocalLog) {
                val buffer = StringBuilder(" ")
                buffer.append("\n")
                buffer.append("filter time:$filterTime")
                buffer.append("\n")
                buffer.append("---------------- " + attrs["uri"] + " ----------------")
                buffer.append("\n")
                val attrsEntry = attrs.entries.iterator()
                while (attrsEntry.hasNext()) {
                    val next = attrsEntry.next()
                    var nextValue = next.value
                    if (nextValue is String) {
                        // Only the local log text is cut to 1024 characters; the map that is sent
                        // keeps the full string.
                        if (nextValue.length > 1024) {
                            nextValue = nextValue.substring(0, 1024)
                        }
                    }
                    buffer.append("| ").append(next.key).append(" = ").append(nextValue).append("\n")
                }
                val threadId = Thread.currentThread().id
                buffer.append("-----------------------$threadId---------------------------")
                Log.d(TAG, buffer.toString())
            }
            sender.send(attrs)
        }

        private fun anyToJson() {
            val attrsEntry = attrs.entries.iterator()
            while (attrsEntry.hasNext()) {
                val next = attrsEntry.next()
                // Strings, numbers and booleans stay as they are; everything else becomes JSON text
                if (next.value is Map<*, *> || next.value is List<*> || !(next.value is String || next.value is Number || next.value is Boolean)) {
                    next.setValue(gson.toJson(next.value))
                }
            }
        }

        private fun calibrateLogTime(map: HashMap<String, Any?>) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.getDefault())
            format.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            // The profile's clock offset is added before formatting: with diffTime 500, the
            // printed time is 500 ms later than the raw value.
            val logTime = map["logTime"] as Long
            val time = logTime + diffTime
            map["logTime"] = format.format(time)
        }

        private fun isLeafNode(value: Any?): Boolean {
            return if (value == null) {
                true
            } else if (value is String) {
                // Text counts as nested only when it is bracketed at both ends exactly as given,
                // so leading or trailing spaces make it a leaf that is masked as plain text
                // instead of being parsed.
                !((value.startsWith("{") && value.endsWith("}")) || (value.startsWith("[") && value.endsWith("]")))
            } else if (value is Map<*, *>) {
                // An empty map is a leaf, so under a key that is not allowed it becomes "*"; lists
                // and other objects are never leaves.
                value.isEmpty()
            } else value is Boolean || value is Number
        }

        private fun filterV2(value: Any?): Any? {
            return if (isLeafNode(value)) {
                value
            } else if (value is Map<*, *>) {
                filterMapV2(value as MutableMap<String, Any?>)
            } else if (value is List<*>) {
                filterListV2(value)
            } else if (value is String) {
                filterStringV2(value)
            } else {
                // Other objects go through Gson into a plain map, so their fields are filtered by
                // name like any JSON object.
                val map = gson.fromJson(gson.toJson(value), Map::class.java) as MutableMap<String, Any?>
                filterMapV2(map)
            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun filterMapV2(map: MutableMap<String, Any?>): MutableMap<String, Any?> {
            val entrySet = map.entries
            for (entry in entrySet) {
                val value = entry.value
                val key = entry.key
                // Resource keys are collected at every depth and before masking, so they are
                // recorded even when the field itself becomes "*".
                if ((key == "resource_key" || key == "resourceKey") && value is String) {
                    resourceKeys.add(value)
                }
                if (isLeafNode(value)) {
                    if (!checkWhiteList(entry.key)) {
                        entry.setValue("*")
                    }
                } else if (value is List<*>) {
                    // Passing the key lets the list's own key decide whether its leaf elements are
                    // masked.
                    entry.setValue(filterListV2(value, key))
                } else {
                    val filtered = filterV2(value)
                    // Example: a key that is not allowed, holding the text "[1,2]", is parsed;
                    // filterListV2 keeps both numbers because it gets no key, and the List branch
                    // then turns them into ["*","*"]. Under an allowed key the parsed list is
                    // kept, and nested maps are kept because their entries were already masked by
                    // their own keys.
                    entry.setValue(when {
                        checkWhiteList(key) -> filtered
                        // Text that parsed to an array, or did not parse, is masked like a real
                        // list or leaf under this key.
                        filtered is List<*> -> filtered.map { if (isLeafNode(it)) "*" else it }
                        filtered is String -> "*"
                        else -> filtered
                    })
                }
            }
            return map
        }

        private fun filterListV2(list: List<Any?>, key: String? = null): List<Any?> {
            val newList = ArrayList<Any?>()
            for (value in list) {
                // Without a key, as for lists reached through filterV2 or parsed text, leaves pass
                // through and the caller does the masking.
                if (key != null && isLeafNode(value)) {
                    if (!checkWhiteList(key)) {
                        newList.add("*")
                    } else {
                        newList.add(filterV2(value))
                    }
                } else {
                    newList.add(filterV2(value))
                }
            }
            return newList
        }

        @Suppress("UNCHECKED_CAST")
        private fun filterStringV2(value: String?): Any? {
            return if (value.isNullOrBlank()) {
                value
            } else {
                val trim = value.trim()
                try {
                    if (trim.startsWith("{") && trim.endsWith("}")) {
                        val map = gson.fromJson(trim, Map::class.java) as MutableMap<String, Any?>
                        return filterMapV2(map)
                    } else if (trim.startsWith("[") && trim.endsWith("]")) {
                        val list = gson.fromJson(trim, List::class.java) as List<Any?>
                        return filterListV2(list)
                    }
                } catch (e: Throwable) {
                    // not valid JSON: fall back to the trimmed text
                }
                // Text that is not bracketed or fails to parse comes back trimmed, and filterMapV2
                // then masks it unless its key is allowed.
                return trim
            }
        }

    }

    companion object {

        private const val TAG = "TraceLogPost"
        internal val gson: Gson = TraceLogUtil.gson
        private val executor = Executors.newSingleThreadExecutor()

        fun post(attrs: HashMap<String, Any?>) {
            // Logs are dropped, not queued, when the version check fails or no sender is set; both
            // are read at the time of the post call.
            if (!checkVersion()) {
                Log.w(TAG, "this version not output log")
                return
            }
            val sender = TraceLogProfile.sender
            if (null != sender) {
                executor.submit(PostRunnable(sender, attrs))
            } else {
                Log.w(TAG, "sender is null")
            }
        }

    }
}
