package com.didi.comlab.horcrux.chat.message.toolbar.area

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

/**
 * One area of the chat screen's toolbar, placed in [com.didi.comlab.horcrux.chat.message.toolbar.DIMMessageToolbarContainer]
 * by its type: 0 left, 1 top (the title), 2 right, 3 bottom (under the title), 4 extend (a row
 * under the toolbar). The area shows its layout and fills it again on [refresh].
 */
abstract class AbsMessageToolbarArea @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** The area's own layout, inflated into it. */
    protected val root: View

    init {
        root = LayoutInflater.from(context).inflate(getLayoutResId(), this, false)
        addView(root)
    }

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun getAreaType(): Int

    /** Shows the state of the conversation [vchannelId]. */
    abstract fun refresh(vchannelId: String)
}
