/*
 * Wraps Android intents and window queries for the chat module: inserting a contact, copying to
 * the clipboard, opening a browser, placing a call, opening the app's settings page, and measuring
 * the status and navigation bars. The intent helpers handle a missing or failing target
 * differently. The contacts insert shows a toast and logs. openLinkWithBrowser returns false only
 * on ActivityNotFoundException. callPhone returns false on any exception. The settings panel lets
 * exceptions reach the caller. No state is kept between calls.
 */
package com.didi.comlab.horcrux.chat.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import android.provider.ContactsContract
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.log.Herodotus

object SystemUtil {

    const val KEY_VCHANNEL_ID = "vchannel_id"

    /**
     * 添加到联系人
     */
    fun addToContacts(context: Context, phoneNumber: String) {
        val uri = ContactsContract.Contacts.CONTENT_URI
        val intent = Intent(Intent.ACTION_INSERT, uri)
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber)
        // A failure to start, such as no app handling ACTION_INSERT, is caught there and shown as
        // a toast instead of crashing.
        startThirdPartyActivity(context, intent)
    }

    /**
     * 复制文字到剪贴板
     */
    fun copyTextToClipboard(context: Context, text: String) = try {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(null, text))
        // Returns true once the clip is set; any exception, such as the service cast failing, is
        // logged and yields false.
        true
    } catch (e: Exception) {
        Herodotus.e(e)
        false
    }

    private fun startThirdPartyActivity(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.toast(R.string.horcrux_base_no_corresponding_app)
            Herodotus.e(e)
        }
    }

    /**
     * 根据 url 打开浏览器
     */
    fun openLink(context: Context, url: String): Boolean {
        // Returns false when no browser handled the link.
        return openLinkWithBrowser(context, url)
    }

    /**
     * 根据 url 打开浏览器
     */
    fun openLinkWithBrowser(context: Context, url: String): Boolean {
        var result = true
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Passing the app's package name as the application id lets the browser reuse one window
        // for links from this app instead of opening a new one each time.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            result = false
            Herodotus.e(e)
        }

        return result
    }

    /**
     * 拨打电话
     */
    fun callPhone(context: Context, number: String): Boolean {
        val uri = Uri.parse("tel:$number")
        // ACTION_CALL dials at once and needs the CALL_PHONE permission; the SecurityException
        // thrown without it is caught below and reported as false.
        val intent = Intent(Intent.ACTION_CALL, uri)
        return try {
            ContextCompat.startActivity(context, intent, null)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 设置应用的权限
     */
    fun showPermissionSettingsPanel(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:${context.packageName}")
        intent.data = uri
        // NEW_TASK is needed when this is started from a context that is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    fun getBottomNavigationBarHeight(activity: Activity): Int {
        val window = activity.window
        val decorView = window.decorView
        var ret = 0
        (decorView as? ViewGroup)?.let { viewGroup ->
            var visible = false
            var temporaryHeight = 0
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                val id = child.id
                // Finds the visible decor child whose resource entry name is
                // navigationBarBackground and takes its current height; a visible 126px bar gives
                // 126 unless the hide-navigation flag below is set.
                if (id != View.NO_ID && "navigationBarBackground" == activity.resources.getResourceEntryName(id)
                    && child.visibility == View.VISIBLE
                ) {
                    temporaryHeight = child.height
                    visible = true
                    break
                }
            }
            if (visible) {
                // Even when the background view is visible, the height is reported as 0 if the
                // decor view asks for the navigation bar to be hidden.
                visible = (viewGroup.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0
            }
            ret = if (visible) temporaryHeight else 0
        }

        return ret
    }

    @SuppressLint("PrivateApi")
    fun getStatusBarHeight(context: Context): Int {
        var height = 0
        try {
            // Reads the platform's internal status_bar_height resource id by reflection and
            // converts it to pixels; any failure leaves the result at 0.
            val c = Class.forName("com.android.internal.R\$dimen")
            val `object` = c.newInstance()
            val field = c.getField("status_bar_height")
            height = context.resources.getDimensionPixelSize(field.get(`object`).toString().toInt())
        } catch (e1: Exception) {
            // do nothing
        }

        return height
    }
}
