/*
 * Singleton that collects trace records and hands them to a TraceQueue. initialize must run first,
 * because postBody drops records and logs an error until the queue and security profile are set.
 * For each post, the security profile's checkSwitch decides whether the record is sent. The
 * TraceBody is stamped with the client host and turned into a map, and the per-call map and then
 * the global params are merged in before queueing.
 */
package com.didichuxing.ep.im.tracelog

import android.content.Context
import android.os.Build
import android.provider.Settings

import com.didichuxing.ep.im.tracelog.profile.SecurityProfile
import com.didichuxing.ep.im.tracelog.trace.TraceBody
import com.didichuxing.ep.im.tracelog.trace.TraceQueue
import com.didichuxing.ep.im.tracelog.utils.GsonUtil
import com.didichuxing.ep.im.tracelog.utils.LogUtil
import com.didichuxing.ep.im.tracelog.utils.NTPUtil

object TraceManager {

    /**
     * Assigned only in initialize; postBody checks isInitialized before touching it.
     */
    private lateinit var queue: TraceQueue
    private var securityProfile: SecurityProfile? = null

    var debug = false

    /**
     * Merged last into every posted record, so a global key overrides the same key from the body
     * or the per-call map.
     */
    private val globalParams = HashMap<String, Any?>()
    private var clientHost = ""

    @JvmStatic
    fun initialize(context: Context, sender: TraceSender, debug: Boolean, securityProfile: SecurityProfile) {
        //初始化系统与NTP时间的差值
        NTPUtil.initDiffTime()
        this.debug = debug
        this.securityProfile = securityProfile
        this.queue = TraceQueue(sender, securityProfile)
        // Produces "Android-" followed by the device model and the value read for ANDROID_ID.
        clientHost = String.format("Android-%s-%s", Build.MODEL, Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
        this.securityProfile?.run {
            LogUtil.d("------Trace security profile------")
            LogUtil.d("enable: $enable")
            LogUtil.d("version name: $versionName")
            LogUtil.d("disabled before: $disabledBefore")
            LogUtil.d("disabled json: $disabledVersionsList")
            LogUtil.d("whiteList json: $whiteList")
            LogUtil.d("blackList json: $blackList")
            LogUtil.d("----------------------------------")
        }
        LogUtil.d("initialize done")
    }

    internal fun postBody(body: TraceBody, map: HashMap<String, Any?>? = null) {
        if (!TraceManager::queue.isInitialized) {
            LogUtil.e("not initialize")
            return
        }
        securityProfile ?: run {
            LogUtil.e("security profile is null")
            return
        }
        securityProfile?.run {
            if (checkSwitch()) {
                body.clientHost = clientHost
                // A body that cannot be converted to a map is dropped without a log.
                val bodyMap = GsonUtil.toMap(body) ?: return
                GsonUtil.cloneMap(map)?.let {bodyMap.putAll(it)}
                GsonUtil.cloneMap(globalParams)?.let {bodyMap.putAll(it)}
                queue.addQueue(bodyMap)
            } else {
                LogUtil.e("current version not allow post")
            }
        }
    }

    @JvmStatic
    fun addGlobalParams(params: Map<String, Any?>) {
        // Existing keys are replaced; the new values apply only to records posted afterwards.
        globalParams.putAll(params)
        LogUtil.d("add global params: $params")
    }

    @JvmStatic
    fun addGlobalParams(key: String, value: Any?) {
        globalParams[key] = value
        LogUtil.d("add global params: $key - $value")
    }


}
