/*
 * Sets up Glide for chat images. Manifest module parsing is turned off. registerComponents adds to
 * the registry an OkHttp integration built on ImageProgressManager's shared client, so image
 * downloads pass through that client's progress interceptor. It also adds an InputStream-to-SVG
 * decoder and an SVG-to-PictureDrawable transcoder so that SVG images can be shown.
 */
package com.didi.comlab.horcrux.chat.util.image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.PictureDrawable

import com.bumptech.glide.Registry
import com.bumptech.glide.c_2
import com.bumptech.glide.d.a_2
import com.bumptech.glide.load.b.g
import com.caverock.androidsvg.SVG
import com.didi.comlab.horcrux.chat.util.image.progress.ImageProgressManager
import com.didi.comlab.horcrux.chat.util.image.svg.SvgDecoder
import com.didi.comlab.horcrux.chat.util.image.svg.SvgDrawableTranscoder

import java.io.InputStream

class DiChatGlideModule: a_2() {

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    @SuppressLint("CheckResult")
    override fun registerComponents(context: Context, glide: c_2, registry: Registry) {
        registry
                .b(g::class.java, InputStream::class.java, com.bumptech.glide.integration.okhttp3.c_2.a_2(ImageProgressManager.getInstance().okHttpClient))
                .a(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
                .a(InputStream::class.java, SVG::class.java, SvgDecoder())
    }
}
