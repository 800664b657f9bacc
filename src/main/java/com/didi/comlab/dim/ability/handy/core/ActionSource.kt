/*
 * Origins an action can come from; converters are filtered by matching source.
 */
package com.didi.comlab.dim.ability.handy.core

enum class ActionSource {
    COMMAND,
    SCHEME,
    JSBRIDGE
}
