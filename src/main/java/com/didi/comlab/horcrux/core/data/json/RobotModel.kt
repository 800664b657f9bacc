/*
 * Immutable robot record pairing an id with a name, compared by value.
 */
package com.didi.comlab.horcrux.core.data.json

data class RobotModel(
        val id: String,
        val name: String
)
