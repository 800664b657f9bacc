/*
 * Builds the JSON body of a message query, with Gson's @SerializedName fixing every wire field
 * name. The body holds one Query under "query". Each private wrapper nests its parameter object
 * under a mode key ("window", "since" or "latest"), so the serialized shape is {"query":
 * {"<mode>": {...}}}. Because the wrappers and parameter classes are private, callers can only
 * build a body through the companion factories, and each factory pairs one parameter class with
 * its matching wrapper.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class QueryMessagesRequestBody(

    @SerializedName("query") val query: Query

) {

    /**
     * Declares no members, so the serialized content comes entirely from the runtime class of the
     * implementing wrapper that Gson writes for the query field.
     */
    interface Query

    /**
     * Window wrappers share the "window" key and since wrappers share the "since" key, so two
     * wrappers with the same key differ on the wire only by which fields their payload carries.
     */
    private data class WindowForKeyQuery(

        @SerializedName("window") val query: WindowForKey

    ) : Query

    private data class WindowBackwardForKeyQuery(

        @SerializedName("window") val query: WindowBackwardForKey

    ) : Query

    private data class WindowForTsQuery(

        @SerializedName("window") val query: WindowForTs

    ) : Query

    private data class SinceBackwardForKeyQuery(

        @SerializedName("since") val query: SinceBackwardForKey

    ) : Query

    private data class SinceForwardForKeyQuery(

        @SerializedName("since") val query: SinceForwardForKey

    ) : Query

    private data class SinceRangeForKeyQuery(

        @SerializedName("since") val query: SinceRangeForKey

    ) : Query

    private data class SinceForTsQuery(

        @SerializedName("since") val query: SinceForTs

    ) : Query

    private data class LatestQuery(

        @SerializedName("latest") val query: Latest

    ) : Query

    /**
     * Bounded by two message keys and asks for both a forward and a backward count, with no
     * include_key flag.
     */
    private data class WindowForKey(

        @SerializedName("from_key") val fromKey: String,

        @SerializedName("to_key") val toKey: String,

        @SerializedName("forward") val forward: Int,

        @SerializedName("backward") val backward: Int

    )

    /**
     * Like WindowForKey but with only a backward count, plus include_key.
     */
    private data class WindowBackwardForKey(

        @SerializedName("from_key") val fromKey: String,

        @SerializedName("to_key") val toKey: String,

        @SerializedName("backward") val backward: Int,

        @SerializedName("include_key") val includeKey: Boolean

    )

    /**
     * Same fields as WindowForKey, but the bounds are Long timestamps rather than string keys.
     */
    private data class WindowForTs(

        @SerializedName("from_ts") val fromTs: Long,

        @SerializedName("to_ts") val toTs: Long,

        @SerializedName("forward") val forward: Int,

        @SerializedName("backward") val backward: Int

    )

    /**
     * Anchored on a single key, not a pair; include_key is sent as given.
     */
    private data class SinceBackwardForKey(

        @SerializedName("key") val key: String,

        @SerializedName("backward") val backward: Int,

        @SerializedName("include_key") val includeKey: Boolean

    )

    private data class SinceForwardForKey(

        @SerializedName("key") val key: String,

        @SerializedName("forward") val forward: Int,

        @SerializedName("include_key") val includeKey: Boolean

    )

    /**
     * Carries both counts around one key, so it covers what SinceBackwardForKey and
     * SinceForwardForKey each cover on one side.
     */
    private data class SinceRangeForKey(

        @SerializedName("key") val key: String,

        @SerializedName("backward") val backward: Int,

        @SerializedName("forward") val forward: Int,

        @SerializedName("include_key") val includeKey: Boolean

    )

    /**
     * Anchored on a timestamp but still sends include_key.
     */
    private data class SinceForTs(

        @SerializedName("ts") val ts: Long,

        @SerializedName("forward") val forward: Int,

        @SerializedName("backward") val backward: Int,

        @SerializedName("include_key") val includeKey: Boolean

    )

    private data class Latest(

        @SerializedName("limit") val limit: Int

    )

    companion object {

        // Every factory passes its arguments through unchanged, with no checks on empty keys,
        // negative counts or the order of from and to.
        fun createWindowBackwardForKeyQuery(
            fromKey: String,
            toKey: String,
            backward: Int,
            includeKey: Boolean
        ): QueryMessagesRequestBody = QueryMessagesRequestBody(
            WindowBackwardForKeyQuery(
                WindowBackwardForKey(
                    fromKey = fromKey,
                    toKey = toKey,
                    backward = backward,
                    includeKey = includeKey
                )
            )
        )

        fun createWindowForKeyQuery(
            fromKey: String,
            toKey: String,
            forward: Int,
            backward: Int
        ): QueryMessagesRequestBody = QueryMessagesRequestBody(
            WindowForKeyQuery(
                WindowForKey(
                    fromKey = fromKey,
                    toKey = toKey,
                    forward = forward,
                    backward = backward
                )
            )
        )

        // Takes forward before backward, the reverse of createSinceRangeForKeyQuery. Swapping two
        // positional Int arguments compiles silently, so named arguments avoid mixing them up.
        fun createWindowForTsQuery(
            fromTs: Long,
            toTs: Long,
            forward: Int,
            backward: Int
        ): QueryMessagesRequestBody = QueryMessagesRequestBody(
            WindowForTsQuery(
                WindowForTs(
                    fromTs = fromTs,
                    toTs = toTs,
                    forward = forward,
                    backward = backward
                )
            )
        )

        fun createSinceBackwardForKeyQuery(
            key: String,
            backward: Int,
            includeKey: Boolean
        ): QueryMessagesRequestBody = QueryMessagesRequestBody(
            SinceBackwardForKeyQuery(
                SinceBackwardForKey(
                    key = key,
                    backward = backward,
                    includeKey = includeKey
                )
            )
        )

        fun createSinceForwardForKeyQuery(
            key: String,
            forward: Int,
            includeKey: Boolean
        ): QueryMessagesRequestBody = QueryMessagesRequestBody(
            SinceForwardForKeyQuery(
                SinceForwardForKey(
                    key = key,
                    forward = forward,
                    includeKey = includeKey
                )
            )
        )

        // For example, createSinceRangeForKeyQuery("k", 10, 5, true) serializes to
        // {"query":{"since":{"key":"k","backward":10,"forward":5,"include_key":true}}}.
        fun createSinceRangeForKeyQuery(
            key: String,
            backward: Int,
            forward: Int,
            includeKey: Boolean
        ): QueryMessagesRequestBody = QueryMessagesRequestBody(
            SinceRangeForKeyQuery(
                SinceRangeForKey(
                    key = key,
                    backward = backward,
                    forward = forward,
                    includeKey = includeKey
                )
            )
        )

        // Takes forward then backward, unlike createSinceRangeForKeyQuery, even though the two
        // payloads carry the same count fields.
        fun createSinceForTsQuery(
            ts: Long,
            forward: Int,
            backward: Int,
            includeKey: Boolean
        ): QueryMessagesRequestBody = QueryMessagesRequestBody(
            SinceForTsQuery(
                SinceForTs(
                    ts = ts,
                    forward = forward,
                    backward = backward,
                    includeKey = includeKey
                )
            )
        )

        // With no argument the limit is 20, giving {"query":{"latest":{"limit":20}}}. This is the
        // only factory that needs no key or timestamp.
        fun createLatestQuery(
            limit: Int = 20
        ): QueryMessagesRequestBody = QueryMessagesRequestBody(
            LatestQuery(
                Latest(
                    limit = limit
                )
            )
        )

    }
}
