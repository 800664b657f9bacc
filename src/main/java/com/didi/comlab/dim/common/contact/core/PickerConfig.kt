/*
 * Holds the data sources and optional settings for the picker, assembled through a chained Builder
 * whose build copies each field into a new PickerConfig. If no setters are called, the static and
 * dynamic sources are the default implementations, and the statistic and common settings stay
 * null. Only the static source is fixed after build; the other three properties can be reassigned.
 */
package com.didi.comlab.dim.common.contact.core

class PickerConfig private constructor(builder: Builder) {

    val staticDataSource = builder.staticDataSource

    var contactStatisticConfig = builder.contactStatisticConfig

    var commonConfig = builder.commonConfig

    /**
     * Nullable here although the Builder always supplies a non-null value, so null only arises
     * from assigning it after build.
     */
    var defaultDynamicDataSource: ContactDynamicDataSource? = builder.defaultDynamicDataSource

    class Builder {

        internal var staticDataSource: ContactStaticDataSource = DefaultContactStaticDataSource()

        internal var defaultDynamicDataSource: ContactDynamicDataSource = DefaultDynamicDataSource()

        internal var contactStatisticConfig: ContactStatisticConfig? = null

        internal var commonConfig: ContactCommonConfig? = null

        fun setDynamicDataSource(dynamicDataSource: ContactDynamicDataSource): Builder {
            defaultDynamicDataSource = dynamicDataSource
            return this
        }

        /**
         * Accepts null, which clears a statistic config set earlier on the same Builder.
         */
        fun setStatisticConfig(contactStatisticConfig: ContactStatisticConfig?): Builder {
            this.contactStatisticConfig = contactStatisticConfig
            return this
        }


        fun setCommonConfig(config: ContactCommonConfig): Builder {
            this.commonConfig = config
            return this
        }

        fun setStaticDataSource(staticDataSource: ContactStaticDataSource): Builder {
            this.staticDataSource = staticDataSource
            return this
        }


        fun build(): PickerConfig {
            return PickerConfig(this)
        }
    }

}
