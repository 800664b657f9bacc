/*
 * Binds avatar URLs to views with Glide. Both avatar adapters go through the circle-crop load in
 * parseAvatarUrl. The background adapter loads into the view's background and falls back to the
 * mask colour whenever no image can be shown.
 */
package com.didi.comlab.voip.util

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.comlab.voip.R

/**
 * The binding adapters of the call screens: round avatars, with or without a border, and the
 * screen background made of the avatar under a colour mask.
 */
object DataBindingUtil {

    @JvmStatic
    fun parseAvatarUrl(view: ImageView, url: String?) {
        // The default avatar appears while the image loads and stays if the load fails.
        Glide.with(view)
                .load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.horcrux_voip_avatar_default)
                        .error(R.drawable.horcrux_voip_avatar_default))
                .into(view)
    }

    @JvmStatic
    fun parseCircleBorderAvatarUrl(view: ImageView, url: String?, borderWidth: Int, borderColor: Int) {
        // The padding equal to the border width leaves a ring of the oval background showing
        // around the cropped avatar; a width of 0 gives no padding and a transparent oval.
        view.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
        view.background = android.graphics.drawable.GradientDrawable().apply {
            shape = android.graphics.drawable.GradientDrawable.OVAL
            setColor(if (borderWidth > 0) borderColor else Color.TRANSPARENT)
        }
        parseAvatarUrl(view, url)
    }

    @JvmStatic
    fun maskLayoutUrl(view: View, url: String?, filterColor: Int) {
        // A null or empty url skips loading entirely and shows only the mask colour.
        if (url.isNullOrEmpty()) {
            view.setBackgroundColor(filterColor)
            return
        }
        Glide.with(view)
                .load(url)
                .into(object : CustomViewTarget<View, Drawable>(view) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // mutate() keeps the colour filter off other users of the same cached
                        // drawable; SRC_ATOP paints the colour over the image's own pixels.
                        resource.mutate().setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP)
                        view.background = resource
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        view.setBackgroundColor(filterColor)
                    }

                    // Once Glide clears the image, the plain colour takes its place so the view is
                    // never left blank.
                    override fun onResourceCleared(placeholder: Drawable?) {
                        view.setBackgroundColor(filterColor)
                    }
                })
    }
}
