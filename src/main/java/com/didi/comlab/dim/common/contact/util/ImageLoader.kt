package com.didi.comlab.dim.common.contact.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.didi.comlab.dim.common.contact.R

object ImageLoader {

    fun loadCircleAvatar(imageView: ImageView, portraitUrl: String?) {
        // With no URL, any earlier request on the view is cleared and the placeholder is shown.
        if (portraitUrl == null || portraitUrl.isEmpty()) {
            Glide.with(imageView).clear(imageView)
            imageView.setImageResource(R.drawable.pic_avatar_defalut)
            return
        }
        // Glide binds the request to the view's lifecycle and cancels any earlier request on the
        // same view.
        Glide.with(imageView)
                .load(portraitUrl)
                .apply(RequestOptions().placeholder(R.drawable.pic_avatar_defalut))
                .apply(RequestOptions.circleCropTransform())
                .into(imageView)
    }

}
