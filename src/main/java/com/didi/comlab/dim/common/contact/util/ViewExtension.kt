/*
 * Kotlin extensions for view visibility, toasts, avatars in adapter view holders, and fragment
 * arguments.
 */
package com.didi.comlab.dim.common.contact.util

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseViewHolder

fun View.show(isShow: Boolean) {
    // Hidden views use GONE, so they give up their layout space as well.
    visibility = if (isShow) View.VISIBLE else View.GONE
}

fun View.showView(isShow: Boolean) {
    visibility = if (isShow) View.VISIBLE else View.GONE
}

fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * A missing view leaves the avatar untouched; an empty URL shows the placeholder.
 */
fun BaseViewHolder.setAvatar(viewId: Int, url: String): BaseViewHolder {
    getView<ImageView>(viewId)?.also {
        ImageLoader.loadCircleAvatar(it, url)
    }
    return this
}

/**
 * Fills a new Bundle through the lambda and sets it as the arguments, replacing any earlier ones.
 * It then returns the same fragment, so the call can be chained onto construction.
 */
fun <T : Fragment> T.withArgs(argsBuilder: Bundle.() -> Unit): T {
    val b = Bundle()
    b.argsBuilder()
    arguments = b
    return this
}
