/*
 * Resolves which server environment (Pro, Qas or Dev) the app talks to and hands out that
 * environment's connection settings. The chosen name is kept in private SharedPreferences, and
 * when nothing is stored the build type decides. Each getter reads its key from the named
 * environment's map and falls back to the map for the build-type default when the name is unknown.
 * Instances come from a singleton in the companion object: initialize(context) must run before
 * getInstance(), which otherwise throws.
 */
package com.didi.comlab.horcrux.core

import android.content.Context
import android.content.SharedPreferences

import com.didi.comlab.horcrux.core.log.Herodotus

class HorcruxServerEnv private constructor(context: Context) {

    /**
     * A null or unknown env name gets an empty map, so the getters' safe casts yield null and
     * switch to the default environment's map.
     */
    private fun getTargetEnvMap(envType: String?): HashMap<String, Any> {
        return when (envType) {
            ENV_TYPE_PRO -> ProEnvMap
            ENV_TYPE_QAS -> QasEnvMap
            ENV_TYPE_DEV -> DevEnvMap
            else -> hashMapOf()
        }
    }

    /**
     * The preference key server_env in this app-private file holds the selected environment name.
     */
    private val mPreference = context.getSharedPreferences("horcrux_server_env", Context.MODE_PRIVATE)

    /**
     * "debug" builds default to Dev and "qas" builds to Qas, while every other build type, release
     * included, defaults to Pro.
     */
    private fun getDefaultEnvFromBuildType(): String {
        return when (BuildConfig.BUILD_TYPE) {
            "debug" -> ENV_TYPE_DEV
            "qas" -> ENV_TYPE_QAS
            else -> ENV_TYPE_PRO
        }
    }

    /**
     * A stored name wins even if it is none of the three, so stored "Foo" is returned as is while
     * the settings getters fall back to the build-type default.
     */
    fun getEnv(): String = mPreference.getString(KEY_PREFERENCE_SERVER_ENV, null) ?: getDefaultEnvFromBuildType()

    fun setEnv(env: String) {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so the next getEnv() already sees the new value.
        mPreference.edit().putString(KEY_PREFERENCE_SERVER_ENV, env).apply()
    }

    /**
     * This compares the resolved name, so a release build with nothing stored counts as Pro.
     */
    fun currentEnvIsPro(): Boolean = getEnv() == ENV_TYPE_PRO

    fun getProtocol(env: String): String {
        // For example, env "Foo" in a debug build gets null from the empty map, then "http" from
        // the Dev map.
        return getTargetEnvMap(env)[KEY_PROTOCOL] as? String ?: getTargetEnvMap(getDefaultEnvFromBuildType())[KEY_PROTOCOL] as String
    }

    fun getCurrentProtocol() = getProtocol(getEnv())

    fun getSubdomain(env: String): String {
        return getTargetEnvMap(env)[KEY_SUBDOMAIN] as? String ?: getTargetEnvMap(getDefaultEnvFromBuildType())[KEY_SUBDOMAIN] as String
    }

    fun getCurrentSubdomain() = getSubdomain(getEnv())

    fun getHost(env: String): String {
        return getTargetEnvMap(env)[KEY_HOST] as? String ?: getTargetEnvMap(getDefaultEnvFromBuildType())[KEY_HOST] as String
    }

    fun getCurrentHost() = getHost(getEnv())

    fun getSsl(env: String): Boolean {
        // SSL uses the same two-step lookup with a Boolean cast.
        return getTargetEnvMap(env)[KEY_SSL] as? Boolean ?: getTargetEnvMap(getDefaultEnvFromBuildType())[KEY_SSL] as Boolean
    }

    fun getCurrentSsl() = getSsl(getEnv())

    fun getHaloHost(env: String): String {
        return getTargetEnvMap(env)[KEY_HALO_HOST] as? String ?: getTargetEnvMap(getDefaultEnvFromBuildType())[KEY_HALO_HOST] as String
    }

    fun getCurrentHaloHost() = getHaloHost(getEnv()) ?: throw RuntimeException("HaloHost is null in ${getEnv()}")

    fun getHaloPort(env: String): String {
        return getTargetEnvMap(env)[KEY_HALO_PORT] as? String ?: getTargetEnvMap(getDefaultEnvFromBuildType())[KEY_HALO_PORT] as String
    }

    fun getCurrentHaloPort() = getHaloPort(getEnv()) ?: throw RuntimeException("HaloPort is null in ${getEnv()}")

    companion object {

        const val ENV_TYPE_PRO = "Pro"
        const val ENV_TYPE_QAS = "Qas"
        const val ENV_TYPE_DEV = "Dev"

        const val KEY_PREFERENCE_SERVER_ENV = "server_env"

        private const val KEY_PROTOCOL = "KEY_PROTOCOL"
        private const val KEY_SUBDOMAIN = "KEY_SUBDOMAIN"
        private const val KEY_HOST = "KEY_HOST"
        private const val KEY_SSL = "KEY_SSL"

        private const val KEY_HALO_HOST = "KEY_HALO_HOST"
        private const val KEY_HALO_PORT = "KEY_HALO_PORT"


        // The Dev and Qas maps hold identical values, and only Pro uses https with SSL set to
        // true.
        private val DevEnvMap = hashMapOf<String, Any>(
                "KEY_PROTOCOL" to "http",
                "KEY_SUBDOMAIN" to "rainbow.intra",
                "KEY_HOST" to "corp.example",
                "KEY_SSL" to false,
                "KEY_HALO_HOST" to "10.96.97.216",
                "KEY_HALO_PORT" to "9092"
        )

        private val QasEnvMap = hashMapOf<String, Any>(
                "KEY_PROTOCOL" to "http",
                "KEY_SUBDOMAIN" to "rainbow.intra",
                "KEY_HOST" to "corp.example",
                "KEY_SSL" to false,
                "KEY_HALO_HOST" to "10.96.97.216",
                "KEY_HALO_PORT" to "9092"
        )

        private val ProEnvMap = hashMapOf<String, Any>(
                "KEY_PROTOCOL" to "https",
                "KEY_SUBDOMAIN" to "im-rainbow",
                "KEY_HOST" to "corp.example",
                "KEY_SSL" to true,
                "KEY_HALO_HOST" to "rtm-rainbow.corp.example",
                "KEY_HALO_PORT" to "5230"
        )

        // Volatile makes the instance written by initialize visible to threads that call
        // getInstance.
        @Volatile
        private var instance: HorcruxServerEnv? = null

        // Later calls are ignored with a warning, so the context from the first call is the one
        // kept.
        fun initialize(context: Context) {
            if (instance != null) {
                Herodotus.w("HorcruxServerEnv have already been initialized!")
                return
            }

            instance = HorcruxServerEnv(context)
        }

        fun getInstance(): HorcruxServerEnv {
            return instance ?: throw RuntimeException("Must call initialize() before using HorcruxServerEnv.getInstance()")
        }
    }
}
