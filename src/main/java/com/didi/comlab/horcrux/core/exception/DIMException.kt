package com.didi.comlab.horcrux.core.exception

/**
 * The code travels with the throwable so callers can branch on it, not on message text.
 */
class DIMException(val code: Int, message: String?, cause: Throwable?): Throwable(message, cause) {
    constructor(code: Int): this(code, null)

    constructor(code: Int, message: String?): this(code, message, null)

    /**
     * Wrapping keeps the cause's message and stack, with the code set to UNKNOWN.
     */
    constructor(cause: Throwable): this(UNKNOWN, cause.message, cause)

    companion object {
        /** unknown error **/
        const val UNKNOWN = -1
        /** field is required, but null **/
        const val FIELD_REQUIRED_IS_NULL = 1
        /** list is required, but empty **/
        const val LIST_REQUIRED_IS_EMPTY = 2
        /** field has an invalid format **/
        const val FIELD_FORMAT_ERROR = 3
        /** occurs when state is invalid**/
        const val ILLEGAL_STATE_ERROR = 4
        // Returns an existing DIMException unchanged, so repeated wrapping never nests it.
        fun wrapper(t: Throwable): DIMException {
            return if (t is DIMException) t else DIMException(t)
        }
    }
}
