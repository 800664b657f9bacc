/*
 * Holds HorcruxCore's settings, assembled through the nested Builder: an optional logger, a
 * required SnitchConfig and a debug flag that defaults to false.
 */
package com.didi.comlab.horcrux.core

import com.didi.comlab.horcrux.core.log.ILogger
import com.didi.comlab.horcrux.core.network.snitch.SnitchConfig

class HorcruxConfig private constructor(val logger: ILogger?,
                                       val snitchConfig: SnitchConfig,
                                       val debug: Boolean) {

    override fun toString() = "HorcruxConfig[$logger/$snitchConfig/$debug]"

    class Builder {

        private var logger: ILogger? = null
        private var snitchConfig: SnitchConfig? = null
        private var debug: Boolean = false

        fun logger(logger: ILogger): Builder {
            this.logger = logger
            return this
        }

        fun snitchConfig(snitchConfig: SnitchConfig): Builder {
            this.snitchConfig = snitchConfig
            return this
        }

        fun debug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        /**
         * Only the SnitchConfig is required, and build throws without it. A missing logger stays
         * null, and HorcruxCore then falls back to DefaultLogger.
         */
        fun build(): HorcruxConfig = HorcruxConfig(logger,
                snitchConfig ?: throw RuntimeException("Must provider SnitchConfig to build HorcruxConfig"),
                debug)
    }
}
