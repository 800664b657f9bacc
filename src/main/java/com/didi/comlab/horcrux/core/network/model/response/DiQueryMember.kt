/*
 * Holds one member's id, names and avatar URL returned by a query.
 */
package com.didi.comlab.horcrux.core.network.model.response

data class DiQueryMember(
        val id: String,
        val name: String,
        val nickname: String?,
        val fullname: String?,
        val avatarUrl: String)
