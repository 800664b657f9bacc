package com.didi.comlab.horcrux.search.core

import java.io.Serializable

/**
 * Search launch options; Serializable so it can travel in an Intent extra.
 */
class SearchParam private constructor(builder: Builder) : Serializable {

    val isDChat: Boolean = builder.isDChat

    class Builder {

        /**
         * Defaults to true when setIsDChat is never called.
         */
        var isDChat = true
            private set

        fun setIsDChat(isDChat: Boolean): Builder {
            this.isDChat = isDChat
            return this
        }

        fun build(): SearchParam {
            return SearchParam(this)
        }

    }
}
