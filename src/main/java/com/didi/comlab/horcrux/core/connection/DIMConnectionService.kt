/*
 * Holds one process-wide DIMConnection, built by initialize. initialize must run before the other
 * methods, because the connection and context are lateinit and would throw if read earlier. The
 * long-link type comes from a debug preference or the stored server type, and token fetches for
 * both link types go to DIMConnectionHandler. open sends per-user traffic parameters to the halo
 * client, registers the network and connection listeners, then opens the link. Every other method
 * forwards a listener, connect or state call to the built connection or its client.
 */
package com.didi.comlab.horcrux.core.connection

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.didi.comlab.dim.ability.connection.DIMConnection
import com.didi.comlab.dim.ability.connection.DIMConnectionAddress
import com.didi.comlab.dim.ability.connection.DIMConnectionLogger
import com.didi.comlab.dim.ability.connection.DIMConnectionTokenCallback
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.ability.connection.client.DIMAbsConnectionClient
import com.didi.comlab.dim.ability.connection.client.DIMHaloConnectionClient
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionChangeListener
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionEventDispatcher
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionEventListener
import com.didi.comlab.dim.ability.connection.listener.DIMNetworkChangeListener
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.DIMCoreConfig
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.preference.GlobalPreference
import com.didi.comlab.horcrux.core.util.DIMSystemUtil
import com.didichuxing.ep.im.tracelog.trace.Trace

/**
 * Singleton provider for [DIMConnection]
 */
@SuppressLint("StaticFieldLeak")
object DIMConnectionService {

    val TYPE_NIMBUS = "nimbus"
    val TYPE_HALO = "halo"

    private lateinit var mContext: Context
    private lateinit var mConnection: DIMConnection
    private var mConnectionEventDispatcher: DIMConnectionEventDispatcher? = null
    private var mTcpServerType = TYPE_HALO
    /**
     * A non-null debugLongConnectionType preference always wins over the stored value. The setter
     * accepts only "nimbus" or "halo"; any other string throws RuntimeException and leaves the
     * stored type unchanged.
     */
    var serverType: String
        get() = GlobalPreference.get().debugLongConnectionType ?: mTcpServerType
        set(type) {
            mTcpServerType = when (type) {
                TYPE_NIMBUS -> TYPE_NIMBUS
                TYPE_HALO -> TYPE_HALO
                else -> throw RuntimeException("Cannot set unknown server type$type")
            }
        }

    /**
     * Passes an empty map to updateConfigInfo; appendTrafficParameters passes the caller's map to
     * the same call.
     */
    fun clearTrafficParameters() {
        mConnection.haloClient.updateConfigInfo(HashMap<String, String>())
    }

    fun appendTrafficParameters(map: HashMap<String, String>){
        mConnection.haloClient.updateConfigInfo(map)
    }

    /**
     * These three are read only inside initialize, so they must be set before it; later changes do
     * not reach the built connection.
     */
    var quicEnable = false
    var haloUrl = ""
    var tlsEnabled = true

    private val mConnectionHandler = DIMConnectionHandler()

    private val mLogger = DIMLogger.getLogger(DIMConnectionService.javaClass)

    /**
     * Routes the connection library's log calls to this object's DIMLogger.
     */
    private val mConnectionLogger = object : DIMConnectionLogger {
        override fun d(message: String) {
            mLogger.d(message)
        }

        override fun e(message: String) {
            mLogger.e(message)
        }

        override fun e(t: Throwable) {
            mLogger.e(t)
        }

        override fun i(message: String) {
            mLogger.i(message)
        }

        override fun v(message: String) {
            mLogger.v(message)
        }

        override fun w(message: String) {
            mLogger.w(message)
        }
    }

    fun initialize(context: Context) {
        mContext = context

        // serverType is read once here, and the log prints it beside mTcpServerType, which shows
        // when the preference override is active.
        serverType.let {
            Trace.i("dim_connection/type", it)
            mLogger.i("Initialize with tcp server($it/$mTcpServerType)[tls:${tlsEnabled}] and halo(${haloUrl})")

            // The dispatcher is built before the connection so the default listener is registered
            // first and the same instance goes to the builder. Event-listener calls made before
            // this line do nothing, because of the safe call on the null dispatcher.
            mConnectionEventDispatcher = DIMConnectionEventDispatcher(mConnectionLogger)
            mConnectionEventDispatcher?.registerEventListener(DefaultConnectionEventListener())
            mConnection = DIMConnection.Builder(context)
                    .debug(false)
                    .quic(quicEnable)
                    .longLinkType(it)
                    .haloUrl(haloUrl)
                    .logger(mConnectionLogger)
                    .haloTokenCallback(object : DIMConnectionTokenCallback {
                        override fun fetchToken(): DIMConnectionAddress? {
                            return mConnectionHandler.fetchHaloToken()
                        }

                    })
                    .nimbusTokenCallback(object : DIMConnectionTokenCallback {
                        override fun fetchToken(): DIMConnectionAddress? {
                            return mConnectionHandler.fetchNimbusToken()
                        }

                    })
                    .eventDispatcher(mConnectionEventDispatcher!!)
                    .handler(DIMCore.handler)
                    .build()
        }
    }

    fun registerConnectionChangeListener(listener: DIMConnectionChangeListener) {
        mConnection.registerConnectionChangeListener(listener)
    }

    fun unregisterConnectionChangeListener(listener: DIMConnectionChangeListener) {
        mConnection.unregisterConnectionChangeListener(listener)
    }

    fun registerConnectionEventListener(listener: DIMConnectionEventListener) {
        mConnectionEventDispatcher?.registerEventListener(listener)
    }

    fun unregisterConnectionEventListener(listener: DIMConnectionEventListener) {
        mConnectionEventDispatcher?.unregisterEventListener(listener)
    }

    fun registerNetworkChangeListener(listener: DIMNetworkChangeListener) {
        mConnection.registerNetworkChangeListener(listener)
    }

    fun unregisterNetworkChangeListener(listener: DIMNetworkChangeListener) {
        mConnection.unregisterNetworkChangeListener(listener)
    }

    /**
     * Builds traffic parameters for the current team's own user; with no current team it returns
     * an empty map. The map holds os_version, app_version (only when non-empty), username, uid,
     * net and city_id.
     */
    private fun createTrafficConfig(context: Context): HashMap<String, String> {
        val team = TeamContext.current()

        return if (team != null) {
            val map = HashMap<String, String>()
            map["os_version"] = Build.VERSION.RELEASE
            Build.VERSION.RELEASE.let {
                var version = DIMSystemUtil.getAppVersionName(context)
                if (version.isNotEmpty()) {
                    map["app_version"] = version
                }
            }
            team.self.let {
                val email = it.email
                it.run {
                    var name = ""
                    // The username is the part of the email before the first '@', so "ann@host"
                    // gives "ann". It falls back to the user's name when the email is blank, has
                    // no '@', or starts with '@'.
                    if (!email.isNullOrBlank() && email!!.contains("@")) {
                        val index = email.indexOf("@")
                        name = email.substring(0, index)
                    }
                    map["username"] =
                        if (name.isBlank()) {
                            this.name
                        } else {
                            name
                        }
                }
                map["uid"] = it.id
            }
            map["net"] = DIMConnectivity.getNetworkTypeName(context)
            map["city_id"] = DIMCoreConfig.cityId
            mLogger.i("Create traffic config:($map)")
            map
        } else {
            HashMap()
        }
    }

    fun getClient(): DIMAbsConnectionClient = mConnection.client

    fun getHaloClient(): DIMHaloConnectionClient = mConnection.haloClient

    /**
     * The traffic config is sent before open so the first connect already carries it. Each call
     * registers new listener instances.
     */
    fun open() {
        mConnection.haloClient.updateConfigInfo(createTrafficConfig(mContext))
        mConnection.registerNetworkChangeListener(DIMNetworkChangeListenerImpl(mContext))
        mConnection.registerConnectionChangeListener(DIMConnectionChangeListenerImpl())
        mConnection.open()
    }

    fun close() {
        mConnection.close()
    }

    /**
     * Both connect calls are skipped, with only a log line, when DIMConnectivity reports no
     * network.
     */
    fun tryConnect(force: Boolean) {
        if (DIMConnectivity.isConnected(mContext)) {
            getClient().tryConnect(force)
        } else {
            mLogger.i("call tryConnect() but network is unavailable")
        }
    }

    fun forceConnect() {
        if (DIMConnectivity.isConnected(mContext)) {
            getClient().forceConnect()
        } else {
            mLogger.i("call forceConnect() but network is unavailable")
        }
    }

    fun onGroundChanged(onGround: Boolean) {
        getClient().onGroundChanged(onGround)
    }

    /**
     * State queries read mConnection.client, so like the rest they need initialize first.
     */
    fun isAvailable() = getClient().isAvailable()

    fun getState() = getClient().getState()

    fun releaseCachedEvents() = getClient().releaseCachedEvents()
}
