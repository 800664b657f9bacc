/*
 * Collects network settings through chained setters and copies them into DIMNetwork when
 * initialize runs, so the setters must be called before initialize, and later changes take effect
 * only on the next initialize. The setters only store values. Initialize rebuilds DIMNetwork's
 * interceptor list, sets dns if one was given, installs a logger that forwards to DIMLogger, and
 * applies the three timeouts.
 */
package com.didi.comlab.horcrux.core.network

import android.content.Context

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.ability.network.DIMNetwork
import com.didi.comlab.dim.ability.network.DIMNetworkLogger
import com.didi.comlab.horcrux.core.network.interceptor.LanguageInterceptor
import com.didichuxing.ep.im.tracelog.TraceInterceptor

import okhttp3.Dns
import okhttp3.Interceptor

object DIMNetworkService {

    /**
     * When null, only the language and trace interceptors are added.
     */
    private var mHttpInterceptors: List<Interceptor>? = null
    private var mHttpDns: Dns? = null
    /**
     * Timeouts are in seconds and default to 10 each.
     */
    private var mConnectTimeout = 10L
    private var mReadTimeout = 10L
    private var mWriteTimeout = 10L
    private val mLogger = DIMLogger.getLogger(javaClass)

    fun setHttpInterceptors(interceptors: List<Interceptor>?): DIMNetworkService {
        mHttpInterceptors = interceptors
        return this
    }

    fun setHttpDns(dns: Dns?) : DIMNetworkService {
        mHttpDns = dns
        return this
    }

    fun setConnectTimeout(seconds: Long): DIMNetworkService {
        mConnectTimeout = seconds
        return this
    }

    fun setReadTimeout(seconds: Long): DIMNetworkService {
        mReadTimeout = seconds
        return this
    }

    fun setWriteTimeout(seconds: Long): DIMNetworkService {
        mWriteTimeout = seconds
        return this
    }

    /** What the last initialize put in DIMNetwork's shared interceptor list. */
    private val mAddedInterceptors = mutableListOf<Interceptor>()

    /**
     * Puts the interceptors in DIMNetwork's shared list, in place of those an earlier initialize
     * put there, so calling this twice registers no duplicates.
     */
    fun initialize(context: Context) {
        DIMNetwork.interceptors.removeAll(mAddedInterceptors)
        mAddedInterceptors.clear()
        // Caller interceptors come first, then LanguageInterceptor, then TraceInterceptor; with
        // two caller interceptors, DIMNetwork gains four.
        mHttpInterceptors?.also {
            mAddedInterceptors.addAll(it)
        }
        mAddedInterceptors.add(LanguageInterceptor())
        mAddedInterceptors.add(TraceInterceptor(context))
        DIMNetwork.interceptors.addAll(mAddedInterceptors)
        // A null dns leaves DIMNetwork.dns as it was, including a value set by an earlier
        // initialize.
        mHttpDns?.also {
            DIMNetwork.dns = it
        }
        DIMNetwork.logger = object : DIMNetworkLogger {
            override fun log(message: String) {
                mLogger.log(message, null)
            }

            // Read on each access, so a later DIMLogger level change applies to network logging.
            override val logLevel: Int get() = DIMLogger.getLogLevel()
        }
        DIMNetwork.connectTimeout = mConnectTimeout
        DIMNetwork.readTimeout = mReadTimeout
        DIMNetwork.writeTimeout = mWriteTimeout
        mLogger.i("Initialize with interceptors:($mHttpInterceptors), dns:($mHttpDns), connectTimeout: $mConnectTimeout s, readTimeout: $mReadTimeout s and writeTimeout: $mWriteTimeout")
    }
}
