/*
 * Per-member display data, including whether and when that member replied.
 */
package com.didi.comlab.horcrux.chat.di.viewbean

data class DiMessageMemberViewBean(val id: String, val avatarUrl: String, val name: String, val displayName: String, val isReplied: Boolean, val repliedTime: String)
