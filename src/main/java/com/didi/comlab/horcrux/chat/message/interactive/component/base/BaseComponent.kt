/*
 * Abstract layout base for interactive message components, typed by the action each one renders.
 * Inflation triggers initViews; afterwards bindData stores the listener in mListener and passes
 * the action to renderComponent, cast to the subclass's action type.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component.base

import android.app.Activity
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet

import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction

abstract class BaseComponent<T : InteractiveAction> constructor(
        context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {
    protected var mListener: OnComponentStateChangeListener? = null

    abstract fun initViews()

    abstract fun renderComponent(action: T?)

    open fun bindData(action: InteractiveAction, listener: OnComponentStateChangeListener? = null) {
        this.mListener = listener
        if (action != null) {
            renderComponent(action as T)
        }
    }

    /**
     * Child views exist only once inflation finishes, so initViews runs here, and bindData should
     * be called only after inflation.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    protected fun getRootActivity(): Activity? {
        return context as? Activity
    }
}
