/*
 * Holds an Int support value and a url that can be null.
 */
package com.didi.comlab.horcrux.core.network.model.response

data class PreviewFileResponseBody(val support: Int,
                                   val url: String?)
