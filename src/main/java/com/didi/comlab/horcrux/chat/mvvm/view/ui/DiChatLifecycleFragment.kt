/*
 * Base fragment that keeps its lifecycle view models in a ViewModelManager under string tags and
 * binds each accepted model into the data-binding layout by variable id. A model rejected by the
 * manager causes the host activity to finish, if the fragment is attached, and the model stays
 * unbound. The lifecycle, activity-result and visibility-hint overrides call super first and then
 * forward to the manager. The binding must be assigned before any model is added.
 */
package com.didi.comlab.horcrux.chat.mvvm.view.ui

import android.content.Intent
import androidx.databinding.ViewDataBinding
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.util.Log

import com.didi.comlab.horcrux.chat.mvvm.view.IContext
import com.didi.comlab.horcrux.chat.mvvm.viewmodel.DiChatLifecycleViewModel
import com.didi.comlab.horcrux.chat.mvvm.viewmodel.ViewModelManager
import com.didi.comlab.horcrux.chat.mvvm.viewmodel.ViewModelOperator

abstract class DiChatLifecycleFragment<B : ViewDataBinding> : Fragment(), IContext, ViewModelOperator {

    companion object {
        /**
         * Key under which the untagged overloads store and fetch the single default model.
         */
        const val TAG_DEFAULT_VIEW_MODEL = "default_view_model"
        // Name of the companion class itself
        val TAG: String = javaClass.name
    }

    /**
     * Both addViewModel overloads call setVariable on this property, so reading it before
     * assignment throws.
     */
    protected lateinit var binding: B

    private val mViewModelManager: ViewModelManager = ViewModelManager()

    override fun <VM : DiChatLifecycleViewModel<*>> addViewModel(tag: String, model: VM, brId: Int,
                                                                 savedInstanceState: Bundle?) {
        if (!mViewModelManager.addViewModel(tag, model, savedInstanceState)) {
            // activity is null when the fragment is detached; the failure is then silent apart
            // from the skipped binding.
            activity?.finish()
        } else {
            binding.setVariable(brId, model)
        }
    }

    /**
     * Stores under the default tag; a null model is not accepted at compile time.
     */
    protected fun <VM : DiChatLifecycleViewModel<*>> addViewModel(model: VM, brId: Int,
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
     * Unlike the default add overload, this getter requires the view type to extend IContext; VM
     * is inferred, not checked.
     */
    protected fun <V : IContext, VM : DiChatLifecycleViewModel<out V>> getViewModel(): VM {
        return mViewModelManager.getViewModel(TAG_DEFAULT_VIEW_MODEL)
    }

    /**
     * The manager sees each callback only after the fragment's own super handling has finished.
     */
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
     * Visibility changes are passed on so models can react to user visibility as well as to
     * lifecycle state.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d(TAG, "setUserVisibleHint() isVisibleToUser: $isVisibleToUser")
        mViewModelManager.setUserVisibleHint(isVisibleToUser)
    }
}
