/*
 * Routes logging for the process: each level call turns a description, an optional message and an
 * action into a field map and passes it to the sink given to init. The map is built before the
 * sink check, so message fields are read even when no sink is set.
 */
package com.didi.comlab.quietus.log

import android.util.Log
import com.didi.comlab.quietus.model.Message
import com.didi.comlab.quietus.util.GsonSingle
import java.util.HashMap

object QuietusLogger {
    private const val TAG = "QuietusLogger"
    private const val error = "Cannot do log, logger is null"

    /**
     * Null until init; a later init replaces the sink.
     */
    private var mLogger: IQuietusLogger? = null

    fun init(logger: IQuietusLogger) {
        mLogger = logger
    }

    /**
     * With both defaults left null, the map holds only the description.
     */
    fun v(description: String, message: Message? = null, action: String? = null) {
        val map = convertMessageToMap(description, message, action)
        if (mLogger != null) {
            mLogger?.v(description, map)
        } else {
            // Without a sink the map is dropped and only the description reaches Android's Log, at
            // error level whatever level was asked.
            Log.e(TAG, "$error:$description")
        }
    }

    fun d(description: String, message: Message? = null, action: String? = null) {
        val map = convertMessageToMap(description, message, action)
        if (mLogger != null) {
            mLogger?.d(description, map)
        } else {
            Log.e(TAG, "$error:$description")
        }
    }

    fun i(description: String, message: Message? = null, action: String? = null) {
        val map = convertMessageToMap(description, message, action)
        if (mLogger != null) {
            mLogger?.i(description, map)
        } else {
            Log.e(TAG, "$error:$description")
        }
    }

    fun w (description: String, message: Message? = null, action: String? = null) {
        val map = convertMessageToMap(description, message, action)
        if (mLogger != null) {
            mLogger?.w(description, map)
        } else {
            Log.e(TAG, "$error:$description")
        }
    }

    fun e (description: String, message: Message? = null, action: String? = null) {
        val map = convertMessageToMap(description, message, action)
        if (mLogger != null) {
            mLogger?.e(description, map)
        } else {
            Log.e(TAG, "$error:$description")
        }
    }

    /**
     * Always holds description; a message adds its header fields and a full copy, an action adds
     * one key.
     */
    private fun convertMessageToMap(description: String, message: Message?, action: String?): Map<String, Any?> {
        val map = HashMap<String, Any?>()
        map["description"] = description
        message?.let {
            map["call_id"] = it.callId
            map["from_uri"] = it.fromUri
            map["to_uri"] = it.toUri
            map["resource_key"] = it.resourceKey
            map["method"] = it.method
            map["cseq_method"] = it.cseqMethod
            map["code"] = it.code
            // Round-trips the message through JSON to get a plain nested map of its serialized
            // fields.
            map["message"] = GsonSingle.get().fromJson(GsonSingle.get().toJson(it), Map::class.java)
        }
        action?.let {
            map["action"] = it
        }
        return map
    }
}
