/*
 * Base contact shape holding non-null id, avatar and name strings, serializable.
 */
package com.didichuxing.contactcore.data.model

import java.io.Serializable

open class BaseContactModel(val id: String, val avatar: String, val name: String) : Serializable
