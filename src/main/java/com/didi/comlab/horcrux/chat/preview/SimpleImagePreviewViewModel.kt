package com.didi.comlab.horcrux.chat.preview

import android.os.Bundle
import android.view.View

import com.didi.comlab.horcrux.chat.mvvm.view.activity
import com.didi.comlab.horcrux.chat.mvvm.view.intent
import com.didi.comlab.horcrux.chat.mvvm.viewmodel.DiChatBaseViewModel
import com.didi.comlab.horcrux.chat.view.HorcruxBigImageView

import java.io.File

/**
 * Shows one image taken from the "image_url" intent extra.
 */
class SimpleImagePreviewViewModel private constructor(context: PreviewContext, private val imageUrl: String): DiChatBaseViewModel<PreviewContext>(context) {
    companion object {
        fun newInstance(context: PreviewContext): SimpleImagePreviewViewModel {
            // getStringExtra returns a platform type; a missing "image_url" extra is only caught
            // at runtime as a null error when assigned to the non-null property.
            return SimpleImagePreviewViewModel(context, context.intent.getStringExtra("image_url"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The image loads in onCreate, once the context is attached, not in the constructor.
        context.showImage(imageUrl)
    }

    val onBackClickListener: View.OnClickListener = View.OnClickListener {
        context.activity.finish()
    }

    val imageActionCallback = object : HorcruxBigImageView.HorcruxBigImageViewActionCallback {
        override fun onClick(file: File) {
            context.activity.finish()
        }

        override fun detectQRCodeImage(text: String?) {

        }

        // Returning false leaves the long press unhandled.
        override fun onLongClick(file: File): Boolean = false
    }


}
