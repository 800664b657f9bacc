package com.didi.comlab.horcrux.search.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.didi.comlab.horcrux.search.R

object ImageLoader {

    fun loadCircleAvatar(imageView: ImageView, uri: String?) {
        // Null or empty clears any earlier request on the view and shows the placeholder.
        if (uri.isNullOrEmpty()) {
            Glide.with(imageView).clear(imageView)
            imageView.setImageResource(R.drawable.pic_avatar_defalut)
            return
        }
        Glide.with(imageView)
            .load(uri).apply(RequestOptions().placeholder(R.drawable.pic_avatar_defalut))
            .apply(RequestOptions.circleCropTransform()).into(imageView)
    }
}
