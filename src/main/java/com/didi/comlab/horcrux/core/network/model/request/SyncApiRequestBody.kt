/*
 * Groups two bodies: Init holds page and size, and Sync holds since.
 */
package com.didi.comlab.horcrux.core.network.model.request

object SyncApiRequestBody {
    data class Init(
            val page: Int,
            val size: Int
    )

    data class Sync(
            val since: Long
    )
}
