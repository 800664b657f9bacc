package com.didi.comlab.horcrux.search.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.didi.comlab.horcrux.search.R

object ImageLoader {

    fun loadCircleAvatar(imageView: ImageView, uri: String?) {
        // Null or empty returns early, so the view keeps whatever image it already shows.
        if (uri.isNullOrEmpty()) {
            return
        }
        Glide.with(imageView)
            .load(uri).apply(RequestOptions().placeholder(R.drawable.pic_avatar_defalut))
            .apply(RequestOptions.circleCropTransform()).into(imageView)
    }
}
