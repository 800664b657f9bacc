/*
 * Finishes app-level setup once the OSGi framework reports that it has started, and ignores every
 * other framework event. It takes the bundle context from the SwarmLauncher singleton and reads
 * the registered Application from it. Omega is configured first: it gets user, phone and log
 * callbacks, plus a deferred init that sets the channel and device id. The trace log is started
 * next, with a security profile built from two ToggleService experiments, and then receives
 * version parameters. The Application and the ToggleService must already be registered when
 * STARTED fires, because both are fetched without checks.
 */
package com.didichuxing.rainbow.dim.swarm

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.util.DIMSystemUtil
import com.didi.sdk.util.SystemUtil
import com.didichuxing.ep.im.tracelog.TraceManager
import com.didichuxing.ep.im.tracelog.profile.SecurityProfile
import com.didichuxing.omega.sdk.common.OmegaCallback
import com.didichuxing.omega.sdk.common.OmegaConfig
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.didichuxing.swarm.launcher.SwarmLauncher
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.osgi.framework.BundleContext
import org.osgi.framework.FrameworkEvent
import org.osgi.framework.FrameworkListener

class SwarmFrameworkInitializer : FrameworkListener {

    override fun frameworkEvent(event: FrameworkEvent) {
        if (event.type ==  FrameworkEvent.STARTED) {
            val swarm = SwarmLauncher.getInstance()
            val framework = swarm.framework
            val context = framework.bundleContext
            val application = context.getService<Application>(context.getServiceReference(Application::class.java))
            initOmega(application)
            initTraceLog(application, context)
        }
    }

    private fun initTraceLog(application: Application, context: BundleContext) {
        // Two toggles feed the profile. The privacy-rules toggle gives the field whitelist, and
        // the switch toggle gives disabled_before and disabled. A missing param falls back to an
        // empty string, which buildSecurityProfile treats as absent.
        val service = context.getService<com.didichuxing.apollo.sdk.swarm.ToggleService>(context.getServiceReference(com.didichuxing.apollo.sdk.swarm.ToggleService::class.java))
        val privacyConfig = service.getToggle(PRIVACY_CONFIG_KEY).getExperiment()
        val fieldWhiteList = privacyConfig.getParam(FIELD_WHITE_LIST_KEY, "")
        val switchConfig = service.getToggle(SWITCH_CONFIG_KEY).getExperiment()
        val disabledBefore = switchConfig.getParam(DISABLED_BEFORE_KEY, "")
        val disabledConfigJson = switchConfig.getParam(DISABLED_KEY, "")
        // The full version name goes into the profile, and OmegaLogSender is the sender handed to
        // TraceManager.
        TraceManager.initialize(
                application,
                OmegaLogSender(),
                false,
                buildSecurityProfile(
                        DIMSystemUtil.getAppVersionName(application),
                        disabledBefore,
                        disabledConfigJson,
                        fieldWhiteList
                )
        )

        // appVersion gets the shortened version and appBuild the full one. For example,
        // "5.2.1.1024" gives "5.2.1" and "5.2.1.1024".
        TraceManager.addGlobalParams(TRACELOG_PARAM_APP_VERISON, getShortAppVersion(application))
        TraceManager.addGlobalParams(TRACELOG_PARAM_APP_BUILD, DIMSystemUtil.getAppVersionName(application))
    }

    private fun buildSecurityProfile(appVersion: String, disabledBefore: String, disabledConfigJson: String, fieldWhiteList: String): SecurityProfile {
        // "black" is the only encryption scheme passed to the profile.
        val encryptSchemes = ArrayList<String>()
        encryptSchemes.add("black")

        val gson = Gson()
        var disabledConfig: ArrayList<String>? = null
        // Expects a JSON array of strings such as ["a","b"]. An empty string or a parse error
        // leaves disabledConfig null.
        if (disabledConfigJson.isNotEmpty()) {
            try {
                disabledConfig = gson
                        .fromJson<ArrayList<String>>(disabledConfigJson, object : TypeToken<ArrayList<String>>() {}.type)
            } catch (e: Exception) {}
        }

        var whiteList: ArrayList<String>? = null
        // Expects a JSON object with "base" and "custom" string arrays, joined base first:
        // {"base":["uid"],"custom":["page"]} gives ["uid","page"]. An empty string or unparsable
        // JSON leaves whiteList null. Because the list is created before the loops, a failure
        // while reading "custom" leaves the base entries in place.
        if (fieldWhiteList.isNotEmpty()) {
            try {
                val listObject = gson.fromJson(fieldWhiteList, JsonObject::class.java)
                whiteList = ArrayList()
                for (field in listObject.get(BASE_FIELD_KEY).asJsonArray) {
                    whiteList.add(field.asString)
                }
                for (field in listObject.get(CUSTOM_FIELD_KEY).asJsonArray) {
                    whiteList.add(field.asString)
                }
            } catch (e: Exception) {}
        }
        
        return SecurityProfile(
                true,
                appVersion,
                disabledBefore,
                disabledConfig,
                whiteList,
                encryptSchemes
        )
    }

    // Keeps at most the first three dot-separated parts of the version name.
    private fun getShortAppVersion(context: Context): String {
        val appVersion = DIMSystemUtil.getAppVersionName(context)
        // Trailing empty parts are dropped before counting. "1.2.3.4." has four parts and becomes
        // "1.2.3". "1.2.3" and "1.2.3." each count three parts and are returned unchanged, since
        // only the split result is trimmed.
        val splitResult = appVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (splitResult.size > 3) {
            return TextUtils.join(".", splitResult.copyOf(3))
        }
        return appVersion
    }

    @SuppressLint("LogNotTimber")
    private fun initOmega(application: Application) {
        // Uid and phone come from the provider objects below, which read the current TeamContext
        // each time Omega calls them.
        OmegaSDK.setGetUid(UidProvider)
        OmegaSDK.setGetPhone(PhoneProvider)
        OmegaSDK.setPrintLogListener(OmegaLogPrinter)
        // The channel and device id are set only when OmegaSDK invokes this callback, not while
        // initOmega itself runs.
        OmegaSDK.setAsyncInit(object : OmegaCallback.AsyncInit {
            override fun init() {
                OmegaSDK.setChannel(SystemUtil.getChannelId())
                OmegaSDK.setDidiDeviceId(getDeviceId(application))
            }
        })
    }

    private object OmegaLogPrinter : OmegaCallback.PrintLogListener {
        override fun printLog(level: Int, message: String?, tr: Throwable?) {
            // Every message is logged at info level under one tag, whatever level Omega passes;
            // the throwable is not logged.
            Log.i("FrameworkListener", message)
        }
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        return try {
            Settings.Secure.getString(context.contentResolver, "android_id")
        } catch (e: Exception) {
            ""
        }
    }

    private object UidProvider : OmegaConfig.IGetUid {
        override fun getDidiPassengerUid(): String? {
            // Null when there is no current team context or it has no self user.
            return TeamContext.current()?.self?.name
        }
    }

    private object PhoneProvider : OmegaConfig.IGetPhone {
        override fun getPhone(): String? {
            // Returns the self user's email as the phone value; it is null under the same
            // conditions as the uid.
            return TeamContext.current()?.self?.email
        }
    }

    companion object {
        /**
         * These are toggle names and experiment param keys read in initTraceLog. The base and
         * custom keys name the arrays in the whitelist JSON.
         */
        private const val PRIVACY_CONFIG_KEY = "rainbow_tracelog_privacy_rules"
        private const val FIELD_WHITE_LIST_KEY = "field_white_list"

        private const val SWITCH_CONFIG_KEY = "rainbow_android_tracelog_switch"
        private const val DISABLED_BEFORE_KEY = "disabled_before"
        private const val DISABLED_KEY = "disabled"

        private const val BASE_FIELD_KEY = "base"
        private const val CUSTOM_FIELD_KEY = "custom"

        private const val TRACELOG_PARAM_APP_VERISON = "appVersion"
        private const val TRACELOG_PARAM_APP_BUILD = "appBuild"
    }

}
