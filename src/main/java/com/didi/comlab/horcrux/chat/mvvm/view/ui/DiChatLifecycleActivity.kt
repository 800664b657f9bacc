/*
 * Base activity for data-binding screens that keeps its lifecycle view models in a
 * ViewModelManager under string tags. A subclass adds each model with a binding variable id: the
 * manager either accepts it, and the model is then set on the layout, or rejects it, and the
 * activity shows a message and finishes. Each overridden lifecycle, save/restore and
 * activity-result callback runs super first and then passes the same arguments to the manager. The
 * binding must be assigned before any model is added.
 */
package com.didi.comlab.horcrux.chat.mvvm.view.ui

import android.content.Context
import android.content.Intent
import androidx.databinding.ViewDataBinding
import android.os.Bundle
import android.util.Log

import com.didi.comlab.horcrux.chat.BaseCompatActivity
import com.didi.comlab.horcrux.chat.mvvm.view.IContext
import com.didi.comlab.horcrux.chat.mvvm.viewmodel.DiChatLifecycleViewModel
import com.didi.comlab.horcrux.chat.mvvm.viewmodel.ViewModelManager
import com.didi.comlab.horcrux.chat.mvvm.viewmodel.ViewModelOperator
import com.didi.comlab.horcrux.chat.util.toastAndLog

/**
 * B is the generated binding class that accepted models are bound into through setVariable.
 */
abstract class DiChatLifecycleActivity<B : ViewDataBinding> : BaseCompatActivity(), IContext, ViewModelOperator {

    /**
     * Satisfies IContext by returning the activity itself.
     */
    override fun getContext(): Context = this


    companion object {
        /**
         * Key used by the untagged addViewModel and getViewModel overloads, so those calls share a
         * single default slot.
         */
        const val TAG_DEFAULT_VIEW_MODEL = "default_view_model"
        // Name of the companion class itself
        val TAG: String = javaClass.name
    }

    /**
     * Must be assigned before either addViewModel overload runs, because both call setVariable on
     * it and reading an unset lateinit property throws.
     */
    protected lateinit var binding: B

    private val mViewModelManager: ViewModelManager = ViewModelManager()

    override fun <VM : DiChatLifecycleViewModel<*>> addViewModel(tag: String, model: VM, brId: Int,
                                                                 savedInstanceState: Bundle?) {
        // A false result from the manager ends the screen and leaves the model unbound; only an
        // accepted model reaches the layout under brId.
        if (!mViewModelManager.addViewModel(tag, model, savedInstanceState)) {
            toastAndLog("cannot start $localClassName, missing necessary params")
            finish()
        } else {
            binding.setVariable(brId, model)
        }
    }

    /**
     * Unlike the tagged overload, model may be null here; it is passed to the manager as is and,
     * if accepted, bound as is.
     */
    protected fun <VM : DiChatLifecycleViewModel<*>> addViewModel(model: VM?, brId: Int,
                                                                  savedInstanceState: Bundle?) {
        if (!mViewModelManager.addViewModel(TAG_DEFAULT_VIEW_MODEL, model, savedInstanceState)) {
            toastAndLog("cannot start $localClassName, missing necessary params")
            finish()
        } else {
            binding.setVariable(brId, model)
        }
    }

    override fun <VM : DiChatLifecycleViewModel<*>> getViewModel(tag: String): VM {
        return mViewModelManager.getViewModel(tag)
    }

    /**
     * VM is inferred from the call site; nothing here checks it against the stored model.
     */
    fun <VM : DiChatLifecycleViewModel<*>> getViewModel(): VM {
        return mViewModelManager.getViewModel(TAG_DEFAULT_VIEW_MODEL)
    }

    /**
     * The manager receives each lifecycle callback only after the activity's own handling through
     * super has finished.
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.d(TAG, "onSaveInstanceState() outState: ${outState?.toString()}")
        // Passing outState lets the manager write model state into the same bundle that
        // onRestoreInstanceState later passes back to it.
        mViewModelManager.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        Log.d(TAG, "onRestoreInstanceState() savedInstanceState: ${savedInstanceState?.toString()}")
        mViewModelManager.onRestoreInstanceState(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult() requestCode: $requestCode  resultCode: $resultCode  intent: ${data?.toString()}")
        mViewModelManager.onActivityResult(requestCode, resultCode, data)
    }
}
