/*
 * Serializable base for contact entries, holding their id, avatar and name.
 */
package com.didi.comlab.dim.common.contact.data.model

import java.io.Serializable

open class BaseContactModel(
        val id: String,
        /**头像*/
        val avatar: String,
        /**名称*/
        val name: String) : Serializable
