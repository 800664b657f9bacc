/*
 * Builds the WebView user agent and supplies the app version and language labels that it embeds.
 */
package com.didi.comlab.horcrux.openability.util

import android.content.Context
import com.didi.comlab.horcrux.framework.language.LanguageManager

object WebSystemUtil {

    private const val DEFAULT_UA_PREFIX = "zhushou"

    fun buildUserAgent(context: Context, defaultUserAgent: String): String {
        val languageType = LanguageManager.getLanguageType(context)
        // The result is the prefix, the version, the original agent, then the AppVersion/ and
        // AppLanguage/ markers. For example, version 1.2.0, language type 1 and agent X give
        // "zhushou 1.2.0 X AppVersion/1.2.0 AppLanguage/en".
        val newUa =
            "${DEFAULT_UA_PREFIX} ${getAppVersion(context)} $defaultUserAgent AppVersion/${getAppVersion(
                context
            )} AppLanguage/${getLanguageType(
                context
            )}"
        WebLogger.i("convert ua:${defaultUserAgent} to new ua:${newUa}")
        return newUa
    }

    fun getLanguageType(context: Context): String {
        // Type 0 maps to system, 1 maps to en, and any other value maps to zh.
        return when (LanguageManager.getLanguageType(context)) {
            0 -> "system"
            1 -> "en"
            else -> "zh"
        }
    }

    fun getAppVersion(context: Context): String? {
        // Returns null, after logging a warning, when the package info cannot be read.
        return runCatching {
            context.applicationContext.packageManager.getPackageInfo(context.packageName, 0)
                .versionName
        }.onFailure {
            WebLogger.w("can not get app version name:${it}")
        }.getOrNull()
    }

}
