package com.didi.comlab.horcrux.framework.view.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMLifecycleViewModel
import com.didi.comlab.horcrux.framework.viewmodel.ViewModelManager
import com.didi.comlab.horcrux.framework.viewmodel.ViewModelOperator

/**
 * A [Fragment] that forwards its lifecycle to the ViewModels it holds.
 * @param B a type extends from [ViewDataBinding]
 *
 * Use [addViewModel] to add a ViewModel to this fragment.
 * Use [getViewModel] to retrieve this added ViewModel.
 */
abstract class DIMLifecycleFragment<B : ViewDataBinding> : Fragment(), IContext, ViewModelOperator {

    /**
     * TAG is taken from the companion object's class, so every subclass logs under the same name
     * rather than its own.
     */
    companion object {
        val TAG: String = this::class.java.name
        const val TAG_DEFAULT_VIEW_MODEL = "default_view_model"
    }

    /**
     * This dataBinding contains the specific sub-type ViewModel.
     */
    protected lateinit var binding: B

    /**
     * Take control all the ViewModel used by this Fragment.
     */
    private val mViewModelManager = ViewModelManager()

    /**
     * Add a ViewModel associate with a special tag and set it to [binding].
     * If it cannot be added, the hosting activity is finished.
     * @param tag The tag of this ViewModel.
     * @param model The ViewModel.
     * @param variableId The variableId container this ViewModel.
     * @param bundle The data.
     */
    override fun <VM : DIMLifecycleViewModel<*>> addViewModel(tag: String, model: VM?, variableId: Int, bundle: Bundle?) {
        // A tag that is already registered counts as success, so the binding is set to the new
        // model even though the manager keeps the earlier one.
        if (mViewModelManager.addViewModel(tag, model, bundle)) {
            // binding is lateinit and must be assigned before any addViewModel call, or this line
            // throws.
            binding.setVariable(variableId, model)
        } else {
            // A null model for an unused tag finishes the host activity; when the fragment is
            // detached, activity is null and nothing happens.
            activity?.finish()
        }
    }

    /**
     * Add a default ViewModel and set it to [binding].
     * If it cannot be added, the hosting activity is finished.
     * @param model The ViewModel.
     * @param variableId The variableId container this ViewModel.
     * @param bundle The data.
     */
    protected fun <VM : DIMLifecycleViewModel<*>> addViewModel(model: VM?, variableId: Int, bundle: Bundle?) {
        // The default tag allows one default model per fragment; a second call is kept out of the
        // manager but still overwrites the binding variable.
        if (mViewModelManager.addViewModel(TAG_DEFAULT_VIEW_MODEL, model, bundle)) {
            binding.setVariable(variableId, model)
        } else {
            activity?.finish()
        }
    }

    /**
     * Retrieve the ViewModel with a special tag.
     * @param tag The special tag
     * @return The ViewModel.
     */
    override fun <VM : DIMLifecycleViewModel<*>> getViewModel(tag: String): VM? {
        // Throws rather than returning null when nothing is registered under tag, despite the
        // nullable return type.
        return mViewModelManager.getViewModel(tag)
    }

    /**
     * Retrieve the default ViewModel.
     * @return The default ViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <V : IContext, VM : DIMLifecycleViewModel<V>> getViewModel(): VM? {
        // V is not checked against the stored model, so a mismatched type fails only where the
        // result is used.
        return mViewModelManager.getViewModel(TAG_DEFAULT_VIEW_MODEL)
    }

    /**
     * Each callback calls super first, so the ViewModels see the event after the Fragment has
     * handled it.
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(TAG, "onCreateView()")
        // The default implementation returns null; subclasses are expected to inflate and assign
        // binding themselves.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult() requestCode: $requestCode  resultCode: $resultCode  intent: ${data?.toString()}")
        mViewModelManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Forwarded so ViewModels can react to visibility changes, for example inside pagers.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d(TAG, "setUserVisibleHint() isVisibleToUser: $isVisibleToUser")
        mViewModelManager.setUserVisibleHint(isVisibleToUser)
    }
}
