/*
 * Base dialog fragment that stores its lifecycle view models in a ViewModelManager under string
 * tags and sets each accepted model on the data-binding layout. When the manager rejects a model,
 * the fragment finishes its host activity and does not bind the model. Start, resume, pause, stop,
 * destroy, activity-result and user-visible-hint callbacks go to the manager after super runs.
 * Unlike the activity base, this class forwards no save/restore callbacks. It implements
 * IDialogContext instead of IContext.
 */
package com.didi.comlab.horcrux.chat.mvvm.view.ui

import android.content.Intent
import androidx.databinding.ViewDataBinding
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.util.Log

import com.didi.comlab.horcrux.chat.mvvm.view.IContext
import com.didi.comlab.horcrux.chat.mvvm.view.IDialogContext
import com.didi.comlab.horcrux.chat.mvvm.viewmodel.DiChatLifecycleViewModel
import com.didi.comlab.horcrux.chat.mvvm.viewmodel.ViewModelManager
import com.didi.comlab.horcrux.chat.mvvm.viewmodel.ViewModelOperator

abstract class DiChatLifecycleDialogFragment<B : ViewDataBinding> : DialogFragment(), IDialogContext, ViewModelOperator {

    companion object {
        /**
         * Shared key for the untagged add and get overloads.
         */
        const val TAG_DEFAULT_VIEW_MODEL = "default_view_model"
        // Name of the companion class itself
        val TAG: String = javaClass.name
    }

    /**
     * Has to be assigned before a model is added, since both add paths call setVariable on it.
     */
    protected lateinit var binding: B

    private val mViewModelManager: ViewModelManager = ViewModelManager()

    override fun <VM : DiChatLifecycleViewModel<*>> addViewModel(tag: String, model: VM, brId: Int,
                                                                 savedInstanceState: Bundle?) {
        if (!mViewModelManager.addViewModel(tag, model, savedInstanceState)) {
            // If the fragment is not attached, activity is null and the failure has no effect
            // beyond leaving the model unbound.
            activity?.finish()
        } else {
            binding.setVariable(brId, model)
        }
    }

    /**
     * This overload constrains the model to one whose view type extends IContext, and model cannot
     * be null.
     */
    protected fun <V : IContext, VM : DiChatLifecycleViewModel<out V>> addViewModel(model: VM, brId: Int,
                                                                                   savedInstanceState: Bundle?) {
        if (!mViewModelManager.addViewModel(TAG_DEFAULT_VIEW_MODEL, model, savedInstanceState)) {
            activity?.finish()
        } else {
            binding.setVariable(brId, model)
        }
    }

    override fun <VM : DiChatLifecycleViewModel<*>> getViewModel(tag: String): VM {
        return mViewModelManager.getViewModel(tag)
    }

    /**
     * Reads back the default-slot model; the caller's VM type is not checked here.
     */
    protected fun <V : IContext, VM : DiChatLifecycleViewModel<out V>> getViewModel(): VM {
        return mViewModelManager.getViewModel(TAG_DEFAULT_VIEW_MODEL)
    }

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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult() requestCode: $requestCode  resultCode: $resultCode  intent: ${data?.toString()}")
        mViewModelManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * setUserVisibleHint is forwarded so the models also receive visibility changes, not only
     * lifecycle transitions.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d(TAG, "setUserVisibleHint() isVisibleToUser: $isVisibleToUser")
        mViewModelManager.setUserVisibleHint(isVisibleToUser)
    }
}
