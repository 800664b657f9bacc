/*
 * Dialog counterpart of the lifecycle activity: a ViewModelManager holds view models by tag, each
 * accepted model is set into the binding, and the start, resume, pause, stop, destroy,
 * activity-result and visibility-hint callbacks are forwarded to the manager after the framework
 * call. Unlike the activity, it does not forward saved state, and a rejected registration finishes
 * the host activity without a message.
 */
package com.didi.comlab.horcrux.framework.view.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.view.IDialogContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMLifecycleViewModel
import com.didi.comlab.horcrux.framework.viewmodel.ViewModelManager
import com.didi.comlab.horcrux.framework.viewmodel.ViewModelOperator

abstract class DIMLifecycleDialogFragment<B : ViewDataBinding> : DialogFragment(), IDialogContext, ViewModelOperator {

    companion object {
        /**
         * Resolves to the companion object's class name, which all subclasses share.
         */
        val TAG: String = this::class.java.name
        const val TAG_DEFAULT_VIEW_MODEL = "default_view_model"
    }

    private val mViewModelManager: ViewModelManager = ViewModelManager()

    /**
     * A subclass must assign this, as DIMBaseDialogFragment does in onCreateView, before any
     * addViewModel call.
     */
    protected lateinit var binding: B

    override fun <VM : DIMLifecycleViewModel<*>>addViewModel(
        tag: String,
        model: VM?,
        variableId: Int,
        bundle: Bundle?
    ) {
        // When the manager rejects the model, the whole host activity is finished rather than just
        // this dialog, and no message is shown.
        if (mViewModelManager.addViewModel(tag, model, bundle)) {
            binding.setVariable(variableId, model)
        } else {
            activity?.finish()
        }
    }

    /**
     * Narrower than the tagged version: the model is non-null and its type argument must be an
     * IContext subtype.
     */
    protected fun <V : IContext ,VM : DIMLifecycleViewModel<out V>>addViewModel(model: VM, variableId: Int, bundle: Bundle?) {
        if (mViewModelManager.addViewModel(TAG_DEFAULT_VIEW_MODEL, model, bundle)) {
            binding.setVariable(variableId, model)
        } else {
            activity?.finish()
        }
    }

    override fun <VM : DIMLifecycleViewModel<*>>getViewModel(tag: String): VM? = mViewModelManager.getViewModel(tag)

    protected fun <V : IContext, VM : DIMLifecycleViewModel<out V>>getViewModel(): VM? = mViewModelManager.getViewModel(TAG_DEFAULT_VIEW_MODEL)

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart()")
        mViewModelManager.onStart()
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume()")
        mViewModelManager.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only logs here; the view itself comes from subclasses such as DIMBaseDialogFragment.
        Log.d(TAG, "onCreateView()")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause()")
        mViewModelManager.onPause()
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop()")
        mViewModelManager.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy()")
        mViewModelManager.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        Log.d(TAG, "onActivityResult() requestCode: $requestCode  resultCode: $resultCode  intent: $intent")
        // Results reach the manager only; child fragments are not notified here.
        mViewModelManager.onActivityResult(requestCode, resultCode, intent)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d(TAG, "setUserVisibleHint() isVisibleToUser: $isVisibleToUser")
        // Forwards the hint so the manager's view models see the same visibility as this dialog.
        mViewModelManager.setUserVisibleHint(isVisibleToUser)
    }
}
