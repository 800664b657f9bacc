/*
 * Generic base activity that binds a data-binding layout to a view model and drives shared
 * loading, empty and network-error states. onCreate inflates the layout and builds a
 * ViewHelperController only when the subclass returns a loading target view. It then asks the
 * subclass for a view model: null finishes the activity, otherwise the model is created, bound to
 * the layout's vm variable and closed in onDestroy. A process-wide counter of started activities
 * triggers app show and hide broadcasts. The toggle methods throw when no loading target view was
 * given.
 */
package com.didi.comlab.horcrux.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.didi.comlab.horcrux.chat.view.BaseView
import com.didi.comlab.horcrux.chat.view.viewhelper.ViewHelperController

abstract class HorcruxBaseActivity<B : ViewDataBinding, V : HorcruxViewModel<out B>> : BaseCompatActivity(), BaseView {
    companion object {
        const val ACTION_HORCRUX_APP_HIDE = "action_horcrux_app_hide"
        const val ACTION_HORCRUX_APP_SHOW = "action_horcrux_app_show"

        /**
         * Shared by all instances: onStart increments it and onStop decrements it, so it counts
         * started activities of this type. A rise to exactly 1 sends the show broadcast, and a
         * drop to 0 or below sends the hide broadcast. When A opens B, B's onStart raises it to 2
         * before A's onStop lowers it to 1, so neither broadcast fires.
         */
        private var visibleCount = 0
        private fun setVisible() {
            visibleCount++
        }

        private fun setInvisible() {
            visibleCount--
        }

        fun isVisible(): Boolean {
            return visibleCount > 0
        }

        fun isInvisible(): Boolean {
            return visibleCount <= 0
        }

        fun isFirstVisible(): Boolean {
            return visibleCount == 1
        }
    }

    /**
     * Assigned in onCreate after super.onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: B

    /**
     * Null until onCreate gets a model, and it stays null when initViewModel returns null.
     */
    var viewModel: V? = null
        protected set

    /**
     * True only between onResume and onPause, while this activity is in the foreground.
     */
    protected var isCurrentActivityShowing: Boolean = false

    private var mViewHelperController: ViewHelperController? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun getLoadingTargetView(): View?

    abstract fun initViewModel(activity: Activity, binding: B): V?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        // getLoadingTargetView is called twice here, so it should return the same view each time.
        if (getLoadingTargetView() != null) {
            mViewHelperController = ViewHelperController(getLoadingTargetView())
        }
        // A null result means the screen cannot run: the activity finishes and nothing is created
        // or bound.
        val viewModel = (initViewModel(this, binding))
        if (viewModel == null) {
            finish()
        } else {
            this.viewModel = viewModel
            this.viewModel?.create()
            // The layout must declare a variable named vm; otherwise setVariable binds nothing and
            // returns false.
            binding.setVariable(BR.vm, this.viewModel)
        }
    }

    override fun onStart() {
        super.onStart()
        setVisible()
        if (isFirstVisible()) {
            sendBroadcast(Intent(ACTION_HORCRUX_APP_SHOW))
        }
    }

    override fun onResume() {
        super.onResume()
        isCurrentActivityShowing = true
    }

    override fun onPause() {
        super.onPause()
        isCurrentActivityShowing = false
    }

    override fun onStop() {
        super.onStop()
        setInvisible()
        if (isInvisible()) {
            sendBroadcast(Intent(ACTION_HORCRUX_APP_HIDE))
        }
    }

    /**
     * Any exception from the default back handling falls back to finishing the activity, running a
     * shared-element return transition if there is one.
     */
    override fun onBackPressed() {
        try {
            super.onBackPressed()
        } catch (e: Exception) {
            supportFinishAfterTransition()
        }
    }

    override fun onDestroy() {
        viewModel?.close()
        super.onDestroy()
    }

    protected fun showLoading() {
        toggleShowLoading(true, getString(R.string.loading_message))
    }

    override fun showLoading(msgInfo: String) {
        toggleShowLoading(true, msgInfo)
    }

    override fun hideLoading() {
        toggleShowLoading(false, null)
    }

    override fun showNetError(listener: View.OnClickListener?) {
        toggleNetworkError(true, listener)
    }

    /**
     * The defaults give an empty detail message and no click handler.
     */
    fun showEmpty(msgInfo: String = "", listener: View.OnClickListener? = null) {
        toggleShowEmpty(true, msgInfo, listener)
    }

    fun hideEmpty() {
        toggleShowEmpty(false, "", null)
    }

    /**
     * Throws IllegalArgumentException when the subclass gave no loading target view. Otherwise it
     * shows the loading state with the message, or restores the original content.
     */
    fun toggleShowLoading(show: Boolean, msgInfo: String?) {
        if (mViewHelperController == null) {
            throw IllegalArgumentException("You must return a right target view for loading")
        }

        if (show) {
            mViewHelperController!!.showLoading(msgInfo)
        } else {
            mViewHelperController!!.restore()
        }
    }

    /**
     * Uses the no_data string as the title, so callers only pass the detail text.
     */
    fun toggleShowEmpty(show: Boolean, msgInfo: String, listener: View.OnClickListener?) {
        val msgTitle = getString(R.string.no_data)
        toggleShowEmpty(show, msgTitle, msgInfo, listener)
    }

    fun toggleShowEmpty(show: Boolean, msgTitle: String, msgInfo: String, listener: View.OnClickListener?) {
        if (mViewHelperController == null) {
            throw IllegalArgumentException("You must return a right target view for loading")
        }
        if (show) {
            mViewHelperController!!.showEmpty(msgTitle, msgInfo, listener)
        } else {
            mViewHelperController!!.restore()
        }
    }

    /**
     * Hiding calls the same restore as the other toggles, so it puts back the content whichever
     * state was showing.
     */
    fun toggleNetworkError(show: Boolean, listener: View.OnClickListener?) {
        if (mViewHelperController == null) {
            throw IllegalArgumentException("You must return a right target view for loading")
        }
        if (show) {
            mViewHelperController!!.showNetworkError(listener)
        } else {
            mViewHelperController!!.restore()
        }
    }
}
