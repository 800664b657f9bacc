/*
 * Activity base that owns a ViewModelManager, binds each registered view model into the layout
 * binding, and forwards every lifecycle, state-saving and activity-result callback to that manager
 * after the framework's own handling. View models are registered under a tag or under a default
 * tag, and a rejected registration shows a message and finishes the activity. Subclasses must
 * assign binding before registering.
 */
package com.didi.comlab.horcrux.framework.view.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.framework.extension.toastAndLog
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMLifecycleViewModel
import com.didi.comlab.horcrux.framework.viewmodel.ViewModelManager
import com.didi.comlab.horcrux.framework.viewmodel.ViewModelOperator

abstract class DIMLifecycleActivity<B: ViewDataBinding> : AppCompatActivity(), IContext, ViewModelOperator {

    companion object {
        /**
         * Taken from the companion object's class, so every subclass logs with the same tag.
         */
        val TAG: String = this::class.java.name
        const val TAG_DEFAULT_VIEW_MODEL = "default_view_model"
    }

    private val mViewModelManager: ViewModelManager = ViewModelManager()

    lateinit var binding: B
        protected set

    override fun <VM : DIMLifecycleViewModel<*>>addViewModel(tag: String, model: VM?, variableId: Int, bundle: Bundle?) {
        // A false result from the manager means the model cannot be used with this bundle; the
        // binding is then left untouched and the activity closes.
        if (mViewModelManager.addViewModel(tag, model, bundle)) {
            binding.setVariable(variableId, model)
        } else {
            toastAndLog("cannot start $localClassName, missing necessary params")
            finish()
        }
    }

    protected fun <VM : DIMLifecycleViewModel<*>>addViewModel(model: VM?, variableId: Int, bundle: Bundle?) {
        // Same path as the tagged version, but it uses the shared default tag, so a screen with
        // one view model need not name it.
        if (mViewModelManager.addViewModel(TAG_DEFAULT_VIEW_MODEL, model, bundle)) {
            binding.setVariable(variableId, model)
        } else {
            toastAndLog("cannot start $localClassName, missing necessary params")
            finish()
        }
    }

    override fun <VM : DIMLifecycleViewModel<*>>getViewModel(tag: String): VM? = mViewModelManager.getViewModel(tag)


    fun <VM : DIMLifecycleViewModel<*>>getViewModel(): VM? = mViewModelManager.getViewModel(TAG_DEFAULT_VIEW_MODEL)

    override fun onStart() {
        // Each lifecycle callback runs the framework step first, logs, and then forwards to the
        // manager.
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
        Log.d(TAG, "onSaveInstanceState() outState: $outState")
        mViewModelManager.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Log.d(TAG, "onRestoreInstanceState() savedInstanceState: $savedInstanceState")
        mViewModelManager.onRestoreInstanceState(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        Log.d(TAG, "onActivityResult() requestCode: $requestCode  resultCode: $resultCode  intent: $intent")
        mViewModelManager.onActivityResult(requestCode, resultCode, intent)
        // Besides the manager, every fragment currently in supportFragmentManager receives the
        // result with the same codes, whichever one started the request.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, intent)
        }
    }
}
