/*
 * Holds the setup entry points that write shared settings into TraceLogProfile. initialize stores
 * the sender, the filter and local-output flags and the version, starts the clock offset fetch and
 * adds a device identifier as a global param. setApolloProfile parses remote config strings into
 * the whitelist, blacklist and switch. addGlobalParams merges entries into the shared global map.
 */
package com.didichuxing.ep.im.tracelog

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import android.util.Log

import com.google.gson.JsonSyntaxException

/**
 * trace log sdk初始化
 */
object TraceLogManager {

    private const val TAG = "TraceLogManager"

    @JvmStatic
    fun initialize(context: Context,
                   sender: TraceLogSender,
                   /**客户端日志过滤开关*/
                   isFilter: Boolean,
                   /**本地日志输出开关*/
                   outputLocalLog: Boolean, versionName: String) {
        //获取ntp服务器时间校准
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) {
            // Runs only when INTERNET permission is granted; otherwise diffTime keeps its previous
            // value.
            TraceLogUtil.fetchDiffTime {
                TraceLogProfile.diffTime = it
            }
        } else {
            Log.w(TAG, "no network permission , cannot fetch ntp time")
        }

        // Each call overwrites these settings.
        TraceLogProfile.sender = sender
        TraceLogProfile.filter = isFilter
        TraceLogProfile.outputLocalLog = outputLocalLog
        TraceLogProfile.versionName = versionName

        /** initialize system global params
         * client host：机型与android_id组成的设备标识
         * */
        val clientHost = String.format("Android-%s-%s", Build.MODEL,
                Settings.System.getString(context.contentResolver, Settings.System.ANDROID_ID))
        // With MODEL "M1" this stores "Android-M1-" followed by the Android ID; a later
        // addGlobalParams call with the same key replaces it.
        addGlobalParams(TraceLogConstants.LogKey.CLIENT_HOST, clientHost)
    }

    /**
     * @param whiteListJson 日志白名单（json）
     * @param blackList 日志黑名单
     * @param disabledBefore 日志开关
     * @param disabled 日志开关列表（json）
     */
    @JvmStatic
    fun setApolloProfile(whiteListJson: String, blackList: ArrayList<String>?, disabledBefore: String, disabled: String) {
        try {
            val gson = TraceLogUtil.gson
            var tlwhiteList: TraceLogProfile.TraceLogWhiteList? = null
            // An empty string clears the whitelist to null instead of keeping the old one.
            if (whiteListJson.isEmpty()) {
                Log.w(TAG, "apollo white list is null")
            } else {
                tlwhiteList = gson.fromJson(whiteListJson, TraceLogProfile.TraceLogWhiteList::class.java)
            }
            val breakTimes = gson.fromJson(disabled, List::class.java) as List<String>?
            val switch = TraceLogProfile.TraceLogSwitch(disabledBefore, breakTimes)
            // Both JSON strings are parsed before anything is stored, so a JsonSyntaxException
            // leaves the old whitelist, blacklist and switch in place; other exceptions are not
            // caught here.
            setApolloProfile(tlwhiteList, blackList, switch)
        } catch (e: JsonSyntaxException) {
            Log.w(TAG, "apollo json error")
            //解析失败时不修改日志策略
        }
    }

    private fun setApolloProfile(whiteList: TraceLogProfile.TraceLogWhiteList?, blackList: ArrayList<String>?, switch: TraceLogProfile.TraceLogSwitch) {
        TraceLogProfile.whiteList = whiteList
        TraceLogProfile.blackList = blackList
        TraceLogProfile.switch = switch
    }

    /**
     * global params
     *
     * @param globalArgs Map<String, Any?>
     */
    @JvmStatic
    fun addGlobalParams(globalArgs: Map<String, Any?>) {
        // Existing keys are overwritten by incoming values.
        TraceLogProfile.globalParams.putAll(globalArgs)
    }

    /**
     * add global param
     *
     * @param key String
     * @param value Any?
     */
    @JvmStatic
    fun addGlobalParams(key: String, value: Any?) {
        TraceLogProfile.globalParams[key] = value
    }
}
