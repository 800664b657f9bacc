/*
 * Work-status request body of four strings, each empty by default.
 */
package com.didi.comlab.horcrux.core.network.model.request

data class WorkStatus(
        val emoji: String = "",
        val mode: String = "",
        val status: String = "",
        val text: String = ""
)
