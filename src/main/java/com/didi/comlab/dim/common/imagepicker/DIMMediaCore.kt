/*
 * Holds process-wide state for the media module. initialize stores the context and an optional
 * trace sender, and configures the image loader only when a config is given. destory drops the
 * context and clears the QR code utility.
 */
package com.didi.comlab.dim.common.imagepicker

import android.content.Context
import com.didi.comlab.dim.common.imagepicker.core.MediaTraceSender
import com.didi.comlab.dim.common.imagepicker.core.image.DIMImageLoaderConfig
import com.didi.comlab.dim.common.imagepicker.utils.DIMQRCodeUtil

object DIMMediaCore {

    internal var context: Context? = null
    internal var traceSender:MediaTraceSender? = null

    @JvmStatic
    fun initialize(context: Context, traceSender: MediaTraceSender?, config: DIMImageLoaderConfig?) {
        // Keeps the application context, so an activity passed in is not retained.
        DIMMediaCore.context = context.applicationContext

        DIMMediaCore.traceSender = traceSender
        initImageLoader(config)
    }

    private fun initImageLoader(config:DIMImageLoaderConfig?) {
        if (config == null) return

        DIMImageLoader.init(config)
    }

    fun destory() {
        context = null
        DIMQRCodeUtil.clear()
    }
}
