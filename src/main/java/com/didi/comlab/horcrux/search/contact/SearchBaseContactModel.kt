/*
 * Serializable base holding the id, avatar and name that the contact kinds share.
 */
package com.didi.comlab.horcrux.search.contact

import java.io.Serializable

open class SearchBaseContactModel(
    val id: String,
    val avatar: String,
    val name: String
) : Serializable
