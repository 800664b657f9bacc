/*
 * Provides a LinearLayout that implements the Lifecycle interface with empty callbacks, so
 * subclasses override only the events they use. Nothing in this class calls these methods itself.
 */
package com.didi.comlab.horcrux.chat.conversation.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.widget.LinearLayout

import com.didi.comlab.horcrux.framework.viewmodel.Lifecycle

/**
 * JvmOverloads generates the Context-only, Context-plus-attributes and full constructors, so the
 * view can be created in code or inflated from XML.
 */
@Suppress("UNUSED_PARAMETER")
open class LifecycleView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, set, defStyleAttr), Lifecycle {

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onSaveInstanceState(outState: Bundle?) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
    }
}
