/*
 * Implements data binding's Observable by hand through a CallbackRegistry, since the class already
 * extends Fragment. Subclasses call notifyPropertyChanged with a BR id to refresh layout
 * expressions that read the fragment. binding and viewModel stay null until bindingVariable runs.
 */
package com.didi.comlab.voip.voip.ui

import androidx.databinding.CallbackRegistry
import androidx.databinding.Observable
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.didi.comlab.voip.BR
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the call screens: the fragment itself is the observable that its layout binds (as
 * `fragment`), and the subscriptions it hands over are disposed with it.
 */
abstract class HorcruxBaseFragment<B : ViewDataBinding, VM : HorcruxBaseViewModel> : Fragment(), Observable {

    private val callbacks = CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void>(
            object : CallbackRegistry.NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void>() {
                // arg carries the field id passed to notifyPropertyChanged; arg2 is always null
                // here.
                override fun onNotifyCallback(callback: Observable.OnPropertyChangedCallback, sender: Observable, arg: Int, arg2: Void?) {
                    callback.onPropertyChanged(sender, arg)
                }
            })

    /**
     * Cleared in onDestroy; clear disposes every held subscription but, unlike dispose, leaves the
     * container accepting new ones.
     */
    private val disposables = CompositeDisposable()

    protected var binding: B? = null
    protected var viewModel: VM? = null

    fun bindingVariable(binding: B, viewModel: VM) {
        this.binding = binding
        this.viewModel = viewModel
        binding.setVariable(BR.fragment, this)
        binding.setVariable(BR.vm, viewModel)
    }

    fun addToDisposables(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun notifyPropertyChanged(fieldId: Int) {
        callbacks.notifyCallbacks(this, fieldId, null)
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops subscriptions from touching the fragment during
        // its teardown.
        disposables.clear()
        super.onDestroy()
    }
}
