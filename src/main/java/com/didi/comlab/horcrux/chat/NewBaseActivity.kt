/*
 * Base activity that inflates a data-binding layout and gets its view model from an
 * AndroidViewModelFactory. It hands that view model the current team context and its personal
 * realm. setView must run before binding, controller or viewModel is read, since all three are
 * lateinit.
 */
package com.didi.comlab.horcrux.chat

import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.didi.comlab.horcrux.chat.view.viewhelper.ViewHelper
import com.didi.comlab.horcrux.chat.view.viewhelper.ViewHelperController
import com.didi.comlab.horcrux.core.TeamContext

open class NewBaseActivity<B : ViewDataBinding, V : NewBaseViewModel> : BaseCompatActivity() {

    lateinit var controller: ViewHelperController
        protected set
    lateinit var binding: B
        protected set
    protected lateinit var viewModel: V
    val onBackClick = View.OnClickListener { finish() }

    fun setView(layoutId: Int, cls: Class<V>) {
        binding = DataBindingUtil.setContentView(this, layoutId)
        // controller is assigned only when a subclass overrides getLoadingTargetView to return a
        // view.
        this.getLoadingTargetView()?.apply {
            controller = ViewHelperController(ViewHelper(this))
        }
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(cls)
        binding.setVariable(BR.window, this)
        TeamContext.current() ?.run {
            viewModel.teamContext = this
            viewModel.realm = personalRealm()
        } ?: run {
            Toast.makeText(this, "start activity error , team context is null", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    fun getIntentString(key: String) = intent.getStringExtra(key)

    open fun getLoadingTargetView(): View? = null
}
