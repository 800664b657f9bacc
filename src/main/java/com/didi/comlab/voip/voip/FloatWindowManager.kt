/*
 * Holds at most one overlay view at a time, kept in floatView, which is both the window's handle
 * and the flag that isShowing reads. showFloatWindow does not check the draw-over-apps right
 * itself; if addView fails, the exception is only logged and floatView stays null. A tap removes
 * the window first and then reopens the call screen.
 */
package com.didi.comlab.voip.voip

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.didi.comlab.voip.R
import com.didi.comlab.voip.logger.Logger

/**
 * The small window that stands for a call while its screen is closed: it floats over other apps,
 * and a tap on it brings the call screen back.
 */
object FloatWindowManager {

    /**
     * Set only after addView succeeds and cleared before removeView, so a failed removal still
     * lets a later show go ahead.
     */
    private var floatView: View? = null

    fun isShowing(): Boolean = floatView != null

    /**
     * Runs onGranted when the app may draw over other apps; otherwise opens the system page that
     * grants it and runs onDenied.
     */
    fun permissionCheck(context: Context, onGranted: () -> Unit, onDenied: (() -> Unit)?) {
        // Below API 23 canDrawOverlays is always true, so onGranted runs at once.
        if (canDrawOverlays(context)) {
            onGranted()
            return
        }
        // If no activity takes the intent, startActivity throws; the error is only logged and
        // onDenied still runs.
        try {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
            // NEW_TASK lets a context that is not an activity, such as the application context,
            // start the page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.e(e)
        }
        // onDenied runs right after the page is opened, without waiting for the user's choice.
        onDenied?.invoke()
    }

    fun showFloatWindow(context: Context, userId: String?) {
        // A second call while shown does nothing, so the first call's userId stays bound to the
        // tap.
        if (isShowing()) return
        val appContext = context.applicationContext
        val view = LayoutInflater.from(appContext).inflate(R.layout.horcrux_voip_view_float_window, null)
        view.findViewById<TextView>(R.id.tv_float_time)?.text = appContext.getString(R.string.horcrux_voip_float_window_incall)
        view.setOnClickListener {
            hideFloatWindow()
            // A null userId falls back to currentUser as read at tap time, not at show time.
            VoIPChatHelper.startVoipChat(appContext, userId ?: VoIPChatHelper.currentUser, false)
        }
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        val params = WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT).apply {
            gravity = Gravity.END or Gravity.TOP
            // With TOP gravity, y is the distance from the top: on a 2000-pixel-high screen the
            // window sits 500 pixels down, at the right edge.
            y = appContext.resources.displayMetrics.heightPixels / 4
        }
        try {
            windowManager(appContext).addView(view, params)
            floatView = view
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    fun hideFloatWindow() {
        val view = floatView ?: return
        floatView = null
        try {
            // view.context is the application context the view was inflated with.
            windowManager(view.context).removeView(view)
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    private fun canDrawOverlays(context: Context) =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    private fun windowManager(context: Context) =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
}
