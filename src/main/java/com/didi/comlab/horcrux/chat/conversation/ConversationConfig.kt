/*
 * An immutable, serializable set of conversation options built through the nested Builder. Each
 * setter returns the builder for chaining, and build() copies the four values into the private
 * constructor.
 */
package com.didi.comlab.horcrux.chat.conversation

import java.io.Serializable

class ConversationConfig private constructor(
    val ticket: String?,
    val type: String?,
    val pullDown: Boolean,
    val cityId: String?
) : Serializable {

    /**
     * cityId is left out of this string form.
     */
    override fun toString(): String = "ConversationConfig[ticket:$ticket, type:$type, pullDown:$pullDown]"

    class Builder {
        private var ticket: String? = null
        private var type: String? = null
        /**
         * Unset values default to false for pullDown and null for the rest.
         */
        private var pullDown: Boolean = false
        private var cityId: String? = null

        fun ticket(ticket: String?): Builder {
            this.ticket = ticket
            return this
        }

        fun type(type: String?): Builder {
            this.type = type
            return this
        }

        fun pullDown(pullDown: Boolean): Builder {
            this.pullDown = pullDown
            return this
        }

        fun cityId(cityId: String?): Builder {
            this.cityId = cityId
            return this
        }

        fun build(): ConversationConfig = ConversationConfig(ticket, type, pullDown, cityId)
    }
}
