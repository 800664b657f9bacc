package com.didichuxing.rainbow.push

import android.app.Application
import android.content.pm.PackageManager
import android.util.Log
import com.didichuxing.rainbow.utils.AppUtils2
import com.xiaomi.mipush.sdk.MiPushClient

/**
 * Starts the app's vendor push (Xiaomi), whose taps open DispatcherActivity with the message: it
 * registers with the app id and key of the manifest's meta-data, in the main process only when
 * asked to.
 */
object PushInitializer {
    private const val TAG = "PushInitializer"
    private const val META_APP_ID = "XiaoMi.AppId"
    private const val META_APP_KEY = "XiaoMi.AppKey"

    fun init(application: Application, mainProcessOnly: Boolean) {
        if (mainProcessOnly && !AppUtils2.isMainProcess(application)) {
            return
        }
        val metaData = application.packageManager
                .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData
        val appId = metaData?.get(META_APP_ID)?.toString()
        val appKey = metaData?.get(META_APP_KEY)?.toString()
        if (appId.isNullOrEmpty() || appKey.isNullOrEmpty()) {
            Log.w(TAG, "no vendor push: $META_APP_ID or $META_APP_KEY missing in the manifest")
            return
        }
        MiPushClient.registerPush(application, appId, appKey)
    }
}
