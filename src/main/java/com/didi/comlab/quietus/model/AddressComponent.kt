/*
 * Value holder pairing a uri with its tag and name.
 */
package com.didi.comlab.quietus.model

data class AddressComponent(val uri: String, val tag: String, val name: String)
