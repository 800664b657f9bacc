/*
 * Supplies the upload settings the uploader reads, including server address, team and an optional
 * token.
 */
package com.didi.comlab.dim.ability.uploader.core.config

interface DIMUploadConfig {
    val isSingleThreadTransfer: Boolean

    fun enableMultipart(): Boolean

    fun serverUrl(): String

    fun teamId(): String

    fun serverToken(): String?

}
