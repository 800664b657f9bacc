/*
 * Resolves which of six named server environments the VoIP module uses, and derives the base URL
 * and Halo host and port from that environment's fixed map. The chosen name is stored in private
 * SharedPreferences; when nothing is stored, a default based on the build type is used. Each
 * derived property re-reads the name on every access, so a change to env shows up on the next
 * read. A single instance is created by initialize() and fetched through instance, so initialize()
 * must run first.
 */
package com.didi.comlab.voip.util

import android.content.Context
import android.content.SharedPreferences
import com.didi.comlab.voip.BuildConfig
import com.didi.comlab.voip.logger.Logger

class VoIPServerEnv private constructor(context: Context) {
    /**
     * Opened once with the context given to initialize(); every read and write of the environment
     * name goes through it.
     */
    private val mPreference: SharedPreferences = context.getSharedPreferences("horcrux_voip_server_env", Context.MODE_PRIVATE)

    /**
     * A stored name takes priority over the build-type default. Any string can be stored, and a
     * name matching none of the six ENV_ constants makes every lookup use an empty map.
     */
    var env: String
        get() = mPreference.getString(KEY_PREFERENCE_SERVER_ENV, null) ?: defaultEnvFromBuildType
        set(env) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the next get already returns the new name.
            mPreference.edit().putString(KEY_PREFERENCE_SERVER_ENV, env).apply()
        }

    /**
     * Compares against the effective name, so a release build with nothing stored counts as pro.
     */
    fun currentEnvIsPro(): Boolean = ENV_DICHAT_PRO == env

    val baseUrl: String
        get() {
            val target = String.format("%s://%s.%s", getProtocol(env), getBaseSubdomain(env), getBaseHost(env))
            // No map host ends in a slash, so one is appended here, giving a base that relative
            // paths can be added to.
            return if (target.endsWith("/")) target else "$target/"
        }

    /**
     * Build types other than debug and qas, including release, fall back to the dichat pro
     * environment.
     */
    private val defaultEnvFromBuildType: String
        get() = when (BuildConfig.BUILD_TYPE) {
            "debug" -> ENV_DICHAT_DEV
            "qas" -> ENV_DICHAT_QAS
            else -> ENV_DICHAT_PRO
        }

    /**
     * Unlike baseUrl, the Halo accessors throw rather than format nulls when the env name is
     * unrecognised.
     */
    val currentHaloHost: String
        get() = getTargetEnvMap(env)[KEY_HALO_HOST] ?: throw RuntimeException("HaloHost is null in $env")

    val currentHaloPort: String
        get() {
            return getTargetEnvMap(env)[KEY_HALO_PORT] ?: throw RuntimeException("HaloPort is null in $env")
        }

    /**
     * Returns the shared companion map itself, not a copy, and callers here only read from it; a
     * null or unknown name gets a new empty map.
     */
    private fun getTargetEnvMap(targetEnv: String?): HashMap<String, String> {
        val envMap: HashMap<String, String>
        when (targetEnv) {
            ENV_DICHAT_DEV -> envMap = dichatDevEnvMap
            ENV_DICHAT_QAS -> envMap = dichatQasEnvMap
            ENV_DICHAT_PRO -> envMap = dichatProEnvMap
            ENV_RAINBOW_DEV -> envMap = rainbowDevEnvMap
            ENV_RAINBOW_QAS -> envMap = rainbowQasEnvMap
            ENV_RAINBOW_PRO -> envMap = rainbowProEnvMap
            else -> envMap = HashMap()
        }
        return envMap
    }

    private fun getProtocol(targetEnv: String?): String? {
        return getTargetEnvMap(targetEnv)[KEY_PROTOCOL]
    }

    private fun getBaseSubdomain(targetEnv: String?): String? {
        return getTargetEnvMap(targetEnv)[KEY_SUBDOMAIN]
    }

    private fun getBaseHost(targetEnv: String?): String? {
        return getTargetEnvMap(targetEnv)[KEY_HOST]
    }

    companion object {

        //dichat dev 地址
        const val ENV_DICHAT_DEV = "dicaht_dev"

        //dichat qas 地址
        const val ENV_DICHAT_QAS = "dichat_qas"

        //dichat pro 地址
        const val ENV_DICHAT_PRO = "dichat_pro"

        //rainbow dev 地址
        const val ENV_RAINBOW_DEV = "rainbow_dev"

        //rainbow qas 地址
        const val ENV_RAINBOW_QAS = "rainbow_qas"

        //rainbow pro 地址
        const val ENV_RAINBOW_PRO = "rainbow_pro"
        private const val KEY_PROTOCOL = "http"
        private const val KEY_SUBDOMAIN = "BASE_SUBDOMAIN"
        private const val KEY_HOST = "BASE_HOST"
        private const val KEY_HALO_HOST = "KEY_HALO_HOST"
        private const val KEY_HALO_PORT = "KEY_HALO_PORT"
        const val KEY_PREFERENCE_SERVER_ENV = "server_env"
        /**
         * Volatile makes the instance written by initialize() visible to reads on other threads.
         */
        @Volatile
        private var INSTANCE: VoIPServerEnv? = null

        private val dichatDevEnvMap = hashMapOf(
                Pair(KEY_PROTOCOL, "http"),
                Pair(KEY_SUBDOMAIN, "alpha-dev"),
                Pair(KEY_HOST, "corp.example"),
                Pair(KEY_HALO_HOST, "10.96.107.78"),
                Pair(KEY_HALO_PORT, "9092"))

        private val dichatQasEnvMap = hashMapOf(
                Pair(KEY_PROTOCOL, "https"),
                Pair(KEY_SUBDOMAIN, "alpha-test"),
                Pair(KEY_HOST, "corp.example"),
                Pair(KEY_HALO_HOST, "10.96.107.78"),
                Pair(KEY_HALO_PORT, "9092"))

        private val dichatProEnvMap = hashMapOf(
                Pair(KEY_PROTOCOL, "https"),
                Pair(KEY_SUBDOMAIN, "alpha-main"),
                Pair(KEY_HOST, "corp.example"),
                Pair(KEY_HALO_HOST, "halo-alpha.corp.example"),
                Pair(KEY_HALO_PORT, "5230"))

        /**
         * Holds the same entries as rainbowQasEnvMap, so those two environments resolve to the
         * same endpoints.
         */
        private val rainbowDevEnvMap = hashMapOf(
                Pair(KEY_PROTOCOL, "http"),
                Pair(KEY_SUBDOMAIN, "beta.lan"),
                Pair(KEY_HOST, "corp.example"),
                Pair(KEY_HALO_HOST, "10.96.97.216"),
                Pair(KEY_HALO_PORT, "9092"))

        private val rainbowQasEnvMap =  hashMapOf(
                Pair(KEY_PROTOCOL, "http"),
                Pair(KEY_SUBDOMAIN, "beta.lan"),
                Pair(KEY_HOST, "corp.example"),
                Pair(KEY_HALO_HOST, "10.96.97.216"),
                Pair(KEY_HALO_PORT, "9092"))

        private val rainbowProEnvMap =  hashMapOf(
                Pair(KEY_PROTOCOL, "https"),
                Pair(KEY_SUBDOMAIN, "beta-main"),
                Pair(KEY_HOST, "corp.example"),
                Pair(KEY_HALO_HOST, "halo-beta.corp.example"),
                Pair(KEY_HALO_PORT, "5230"))

        /**
         * Only the first call creates the instance. Later calls log a warning and return null, and
         * the first instance and its context stay in place.
         */
        fun initialize(context: Context): VoIPServerEnv? {
            if (null != INSTANCE) {
                Logger.w("VoIPServerEnv have already been initialized!")
                return null
            }
            val env = VoIPServerEnv(context)
            INSTANCE = env
            return env
        }

        /**
         * Returns the instance created by initialize(); throws if it has not been called.
         */
        val instance: VoIPServerEnv
            get() =
                    INSTANCE ?: throw RuntimeException("Must call initialize() before using VoIPServerEnv.getInstance()")
    }
}
