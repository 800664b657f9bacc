/*
 * Search settings assembled through the nested Builder. The private constructor copies the
 * builder's data source and optional common and statistic configs once. Later builder changes
 * therefore do not reach an already built SearchConfig. The data source is fixed, while the two
 * configs stay var and may be null or replaced afterward.
 */
package com.didi.comlab.horcrux.search.core

class SearchConfig private constructor(builder: Builder) {
    val dataSource: SearchDataSource = builder.dataSource
    /**
     * Null unless setCommonConfig was called before build, so readers must check before use.
     */
    var searchCommonConfig: SearchCommonConfig? = builder.getSearchCommonConfig()
    var searchStatisticConfig: SearchStatisticConfig? = builder.getSearchStatisticConfig()


    class Builder {

        // Starts as the no-op DefaultSearchDataSource, so build() without setDataSource still
        // gives a source that returns empty results.
        private var dataSourceField: SearchDataSource = DefaultSearchDataSource()

        val dataSource: SearchDataSource
            get() = dataSourceField

        private var searchCommonConfig: SearchCommonConfig? = null
        private var searchStatisticConfig: SearchStatisticConfig? = null

        fun setDataSource(dataSource: SearchDataSource): Builder {
            this.dataSourceField = dataSource
            return this
        }

        fun setCommonConfig(commonConfig: SearchCommonConfig): Builder {
            searchCommonConfig = commonConfig
            return this
        }

        fun setStatisticConfig(statisticConfig: SearchStatisticConfig): Builder {
            searchStatisticConfig = statisticConfig
            return this
        }

        fun getSearchCommonConfig(): SearchCommonConfig? = searchCommonConfig

        fun getSearchStatisticConfig(): SearchStatisticConfig? = searchStatisticConfig

        fun build(): SearchConfig {
            return SearchConfig(this)
        }

    }


}
