/*
 * Resolves a device identifier after init has stored the application context. It tries, in order,
 * an injected DeviceIdSource, an in-memory cache, a value persisted in the default shared
 * preferences, the IMEI on API 28 and below, ANDROID_ID, and finally a string built from Build
 * field lengths. init can prefetch on a pool thread through DeviceIdPrefetchTask. resolveDeviceId
 * and getDeviceId are synchronized on the object, so the prefetch and callers never resolve at the
 * same time. A resolved id is persisted and cached unless the IMEI attempt failed, in which case
 * later calls retry.
 */
package com.didichuxing.rainbow.messagecenter

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("StaticFieldLeak")
object DeviceIdManager {

    interface DeviceIdSource {
        fun getId(): String
    }

    /**
     * When set, its id is returned before any cache lookup, and that id is neither cached nor
     * persisted.
     */
    private var idSource: DeviceIdSource? = null
    private lateinit var appContext: Context
    /**
     * Guards init so that only the first call, even under concurrent calls, stores the context and
     * schedules a prefetch. Later calls are ignored.
     */
    private val initialized = AtomicBoolean(false)

    private var cachedId: String? = null

    /**
     * Init [DeviceIdManager]
     *
     * @param context application context or activity context
     * @param prefetch whether to prefetch device id
     */
    fun init(context: Context,
             prefetch: Boolean) {
        if (initialized.getAndSet(true)) return
        appContext = context.applicationContext
        if (prefetch) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(DeviceIdPrefetchTask(context))
        }
    }

    @Synchronized
    fun getDeviceId(): String {
        if (!initialized.get()) {
            throw IllegalStateException("Init not called")
        }
        return resolveDeviceId(appContext)
    }

    @Synchronized
    @SuppressLint("MissingPermission", "HardwareIds")
    fun resolveDeviceId(context: Context): String {
        // 优先使用外部指定id获取规则
        var id: String?
        idSource?.also { source -> return source.getId() }

        // 内存缓存
        cachedId?.also { cached -> if (cached.isNotEmpty()) return cached }

        // 读取持久化的id
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        id = sp.getString("imei_rainbow", "")
        if (!id.isNullOrEmpty()) {
            cachedId = id
            return id
        }

        // Cleared when the IMEI is unavailable on API 28 and below. The id returned this time is
        // then not persisted, and the next call tries the IMEI again.
        var needCache = true
        id = ""

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                var imei: String? = null
                try {
                    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    imei = telephonyManager.deviceId
                } catch (e: Exception) {
                    // ignore
                }
                if (isValidImei(imei)) {
                    id = imei
                } else {
                    // Imei不可用时不持久化，下次重新获取
                    needCache = false
                }
            } else {
                // 没有权限时不持久化，下次重新获取
                needCache = false
            }
        }

        // Reached with an empty id on API above 28, or when the IMEI was rejected.
        if (id.isNullOrEmpty()) {
            try {
                id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
                // ignore
            }
        }

        if (id.isNullOrEmpty()) {
            id = buildFallbackId()
        }

        if (needCache) {
            sp.edit().putString("imei_rainbow", id).apply()
            cachedId = id
        }
        return id
    }

    // return true if imei has at least 15 chars and not all of them are the same
    fun isValidImei(imei: String?) = if (imei.isNullOrEmpty() || imei.length < 15) {
        false
    } else {
        var bValid = true
        // bValid stays true only when every adjacent pair matches, as in fifteen identical digits,
        // and the result negates it.
        for (i in 0 until imei.length - 1) {
            if (imei[i] != imei[i + 1]) {
                bValid = false
                break
            }
        }
        !bValid
    }

    // 硬件构建id
    private fun buildFallbackId(): String {
        // Concatenates "35" with thirteen single digits, each a Build field's length mod 10,
        // giving 15 characters. For example, a MODEL of length 12 contributes the digit 2.
        return "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 +
                Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 +
                Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 +
                Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10
    }

}
