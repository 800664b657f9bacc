/*
 * Holds one member's identity, names and avatar URL as a value.
 */
package com.didi.comlab.voip.network.model

data class DiQueryMember(val id: String, val name: String, val nickname: String?, val fullname: String?, val avatarUrl: String)
