package com.didi.comlab.horcrux.chat.util

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reads the style sheets that the file preview joins: one from the web, one bundled in the app's
 * assets. Both answer null when the text can't be had; the web read blocks, so it runs where the
 * web view asks for a resource (not on the main thread).
 */
object WebUtil {

    private val client by lazy { OkHttpClient() }

    fun fetchUrlContent(url: String): String? = try {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (response.isSuccessful) response.body?.string() else null
        }
    } catch (e: Exception) {
        null
    }

    fun fetchAssetsCssContent(context: Context, fileName: String): String? = try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        null
    }
}
