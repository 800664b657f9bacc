/*
 * Holds search configuration and parameters in companion-object state that init must set before
 * getSearchConfig or searchConfig is read. The first init stores the config and later calls only
 * log, but params are replaced on every call, null included. Instances from from() read the shared
 * params through searchParams, which throws until they are non-null. release clears preferences
 * through SpUtil and leaves config and params untouched.
 */
package com.didi.comlab.horcrux.search

import android.content.Context

import com.didi.comlab.horcrux.search.core.SearchConfig
import com.didi.comlab.horcrux.search.core.SearchParam
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.SpUtil

/**
 * init sdk
 */
class SearchSdk {

    companion object {

        private  var mSearchConfig: SearchConfig? = null
        private  var mParams: SearchParam? = null

        fun init(searchConfig: SearchConfig, param: SearchParam?) {
            if (this.mSearchConfig != null) {
                LogUtil.i("No need to init SearchSdk!")
            } else {
                this.mSearchConfig = searchConfig
            }
            this.mParams = param
        }

        private fun checkIsInit(): Boolean {
            return this.mSearchConfig != null
        }



        fun getSearchConfig(): SearchConfig {
            if (mSearchConfig != null) {
                return mSearchConfig as SearchConfig
            } else {
                throw IllegalArgumentException("you must call init() first!")
            }
        }


        val searchConfig: SearchConfig
            /**
             * The JVM getter is renamed because getSearchConfig would otherwise clash with the
             * explicit method of that name.
             */
            @JvmName("requireSearchConfig") get() = getSearchConfig()

        fun from(): SearchSdk {
            return SearchSdk()
        }

        fun release(context: Context){
            // Only the application context is handed on.
            SpUtil.clear(context.applicationContext)
        }
    }

    val searchParams:SearchParam
        get() {
            if (mParams != null) {
                return mParams as SearchParam
            } else {
                throw IllegalArgumentException("you must call withParams() first!")
            }
        }


}
