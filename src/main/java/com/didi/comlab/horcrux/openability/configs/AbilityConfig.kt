/*
 * Holds the data source and optional common config, fixed at build time. A Builder collects them
 * and starts with DefaultAbilityDataSource. build() copies the builder's current values into a new
 * AbilityConfig whose properties are read-only.
 */
package com.didi.comlab.horcrux.openability.configs

import com.didi.comlab.horcrux.openability.interfaces.AbilityCommonConfig
import com.didi.comlab.horcrux.openability.interfaces.AbilityDataSource

class AbilityConfig(builder : AbilityConfig.Builder) {

    val dataSource: AbilityDataSource
    val commonConfig: AbilityCommonConfig?

    init {
        // Values are read once here, so later setter calls on the same builder don't change
        // configs already built.
        dataSource = builder.getDataSource()
        commonConfig = builder.getCommonConfig()
    }

    class Builder() {
        /**
         * Used when setDataSource is never called.
         */
        private var dataSource: AbilityDataSource = DefaultAbilityDataSource()
        private var commonConfig: AbilityCommonConfig? = null

        fun getDataSource(): AbilityDataSource {
            return dataSource
        }

        fun setDataSource(dataSource: AbilityDataSource): Builder {
            this.dataSource = dataSource
            return this
        }

        fun getCommonConfig(): AbilityCommonConfig? {
            return commonConfig
        }

        fun setCommonConfig(commonConfig: AbilityCommonConfig): Builder {
            this.commonConfig = commonConfig
            return this
        }


        fun build(): AbilityConfig {
            return AbilityConfig(this)
        }
    }
}
