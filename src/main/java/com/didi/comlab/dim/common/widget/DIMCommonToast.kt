/*
 * Shows a centred custom toast, either text alone or an icon beside text, and keeps at most one
 * toast alive through a soft reference. Each public overload turns a string resource or
 * CharSequence into a String. The ShowType overloads also map the type to a drawable before
 * reaching one of two builders. The icon builder picks a horizontal or vertical layout and can
 * start a frame animation, and the text builder inflates a plain layout. Both hand their view to
 * showInner, which cancels the held toast before it creates and shows a new one, so a later call
 * replaces an earlier toast.
 */
package com.didi.comlab.dim.common.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.lang.ref.SoftReference

/**
 * A singleton, so the toast reference is shared by every caller in the process.
 */
object DIMCommonToast {
    /**
     * Soft reference to the last toast shown; it is null before the first show and after cancel.
     */
    private var mToast: SoftReference<Toast?>? = null

    fun showIconTextToast(context: Context, @StringRes resId: Int, type: ShowType,
                          isCancelable: Boolean = false, duration: Int = Toast.LENGTH_SHORT) {
        val str = context.getString(resId)
        showIconTextToast(context, str, type, isCancelable, duration)
    }

    fun showIconTextToast(context: Context, charSequence: CharSequence, type: ShowType,
                          isCancelable: Boolean = false, duration: Int = Toast.LENGTH_SHORT) {
        showIconTextToast(context, charSequence.toString(), type, isCancelable, duration)
    }

    fun showIconTextToast(context: Context, string: String, type: ShowType,
                          isCancelable: Boolean = false, duration: Int = Toast.LENGTH_SHORT) {

        var iconResId = 0

        // Maps each type to its drawable; NONE keeps 0, so the call falls through to showTextToast
        // below.
        when (type) {
            DIMCommonToast.ShowType.RIGHT -> {
                iconResId = R.drawable.icon_widget_toast_right
            }

            DIMCommonToast.ShowType.WRONG -> {
                iconResId = R.drawable.icon_toast_wrong
            }

            DIMCommonToast.ShowType.LOADING -> {
                iconResId = R.drawable.anim_icon_toast_loads
            }

            DIMCommonToast.ShowType.WARNING -> {
                iconResId = R.drawable.icon_widget_toast_warning
            }

            DIMCommonToast.ShowType.NONE -> {
                iconResId = 0
            }
        }

        // Resource ids are positive, so 0 is the marker for no icon.
        if (iconResId > 0) {
            // Only LOADING asks for animation, so only that drawable must be an AnimationDrawable
            // for the cast in the builder to succeed.
            showIconTextToast(context, string, iconResId, isCancelable, duration, type == ShowType.LOADING)
        } else {
            showTextToast(context, string, duration)
        }
    }

    fun showIconTextToast(context: Context, @StringRes resId: Int, @DrawableRes iconResId: Int,
                          isCancelable: Boolean = false, duration: Int = Toast.LENGTH_SHORT,
                          animation: Boolean = false) {
        val str = context.getString(resId)
        showIconTextToast(context, str, iconResId, isCancelable, duration, animation)
    }

    fun showIconTextToast(context: Context, charSequence: CharSequence, @DrawableRes iconResId: Int,
                          isCancelable: Boolean = false, duration: Int = Toast.LENGTH_SHORT,
                          animation: Boolean = false) {
        showIconTextToast(context, charSequence.toString(), iconResId, isCancelable, duration, animation)
    }

    fun showIconTextToast(context: Context, string: String, @DrawableRes iconResId: Int,
                          isCancelable: Boolean = false, duration: Int = Toast.LENGTH_SHORT,
                          animation: Boolean = false) {

        // The horizontal layout is inflated first so its TextView can supply the paint and max
        // width that the fit check needs.
        var view = LayoutInflater.from(context).inflate(R.layout.view_widget_toast_horizontal, null)

        val tvInput: TextView = view.findViewById(R.id.tv_input)
        val paint = tvInput.paint
        val maxWidth = tvInput.maxWidth
        val lineCount = DensityUtil.getLineMaxNumber(string, paint, maxWidth)

        // Switch to the vertical layout when the text does not fit on one line
        if (lineCount < string.length) {
            view = LayoutInflater.from(context).inflate(R.layout.view_widget_toast_vertical, null)
        }

        // The views are looked up again because view may now be the vertical layout, so both
        // layouts must define iv_icon and tv_input.
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        val tvInputR: TextView = view.findViewById(R.id.tv_input)

        ivIcon.setImageResource(iconResId)
        if (animation) {
            // The cast throws ClassCastException when the icon is not an AnimationDrawable, and
            // start() is needed because the frames do not advance until started.
            val animationDrawable = ivIcon.drawable as AnimationDrawable
            animationDrawable.start()
        }
        tvInputR.text = string

        showInner(context, view, duration)
    }

    fun showTextToast(context: Context, @StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        val str = context.getString(resId)
        showTextToast(context, str, duration)
    }

    fun showTextToast(context: Context, charSequence: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
        showTextToast(context, charSequence.toString(), duration)
    }

    fun showTextToast(context: Context, string: String, duration: Int = Toast.LENGTH_SHORT) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_widget_toast_text, null)
        val tvInput = view.findViewById<TextView>(R.id.tv_input)
        tvInput.text = string

        showInner(context, view, duration)
    }

    private fun showInner(context: Context, view: View, duration: Int) {
        // Cancelling first makes a new call replace the visible toast instead of waiting behind
        // it.
        cancelInner()

        // A fresh Toast is built on every call because the content view and duration differ from
        // call to call.
        mToast = SoftReference(Toast(context))
        mToast?.get()?.apply {
            // The toast is centred vertically with no offset. Horizontal placement is centred as
            // well.
            setGravity(Gravity.CENTER, 0, 0)
            this.view = view
            this.duration = duration
            show()
        }
    }

    /**
     * Clearing the reference after cancelling makes a repeated cancel do nothing.
     */
    private fun cancelInner() {
        mToast?.get()?.cancel()
        mToast = null
    }

    fun cancel() {
        cancelInner()
    }

    /**
     * NONE means text only, the other values each select an icon, and LOADING also animates its
     * icon.
     */
    enum class ShowType { RIGHT, WRONG, LOADING, WARNING, NONE }

}
