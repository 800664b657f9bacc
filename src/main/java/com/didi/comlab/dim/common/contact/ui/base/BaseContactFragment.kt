/*
 * Base for fragments shown inside the contact picker activity. It reads the pick settings from the
 * fragment arguments, reaches the activity's shared view model and fragment manager, and sets up
 * an optional toolbar once the activity exists. Fragments are added into one container, so the
 * root view consumes touches to keep them from reaching fragments underneath. The soft keyboard is
 * hidden when the toolbar's back is pressed, when the fragment turns invisible, and when it is
 * destroyed.
 */
package com.didi.comlab.dim.common.contact.ui.base

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.ui.ContactPickerActivity
import com.didi.comlab.dim.common.contact.ui.ContactPickerViewModel
import com.didi.comlab.dim.common.contact.ui.widget.CommonToolbar
import com.didi.comlab.dim.common.contact.util.FragmentUtils
import com.didi.comlab.dim.common.contact.util.KeyboardUtil
import com.didi.comlab.dim.common.contact.util.log.LogUtil
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseFragment

abstract class BaseContactFragment<V : ViewDataBinding> : DIMBaseFragment<V>(), View.OnTouchListener {

    companion object {
        const val PICK_PARAMS = "pick_params"
    }

    /**
     * Read again from the arguments on every access; null when the bundle or the PICK_PARAMS entry
     * is missing or is not a PickParam.
     */
    protected val pickParam: PickParam?
        get() = this.arguments?.getSerializable(PICK_PARAMS) as? PickParam

    /**
     * Assumes the host is a ContactPickerActivity; any other host makes the cast throw.
     */
    protected val mContactPickerViewModel: ContactPickerViewModel
        get() = (activity as ContactPickerActivity).getContactPickerViewModel()

    protected val mFragmentManager: FragmentManager
        get() = (activity as ContactPickerActivity).supportFragmentManager

    private fun initToolBarIfNeed() {
        // Only runs when there is a PickParam and the layout has a view with the toolbar id; a
        // null or blank topTitle falls back to the default contacts title.
        pickParam?.let { param ->
            binding.root.findViewById<CommonToolbar>(R.id.toolbar)?.let {
                it.setTitleText(if (param.topTitle.isNullOrBlank())
                    safeContext.getString(R.string.contact_title_activity_contacts) else param.topTitle)
                it.setOnStartClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        closeKeyBoard()
                        // Pops the fragment back stack first; when nothing was popped, the
                        // activity handles back instead.
                        if (!FragmentUtils.popBack(mFragmentManager)) activity?.onBackPressed()
                    }
                })
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after super, so both the binding and the activity are available.
        initToolBarIfNeed()
        //拦截事件防止穿透
        binding.root.setOnTouchListener(this)
    }

    protected fun addFragmentToRootStack(fragment: Fragment) {
        FragmentUtils.addFragment(mFragmentManager, fragment, R.id.fl_container)
    }

    protected val safeContext: Context
        get() = context ?: binding.root.context

    protected fun closeKeyBoard(text: EditText? = null) {
        // A failure to hide the keyboard is only logged, so the lifecycle callbacks that call this
        // never fail here.
        try {
            activity?.let { KeyboardUtil.hideSoftKeyboard(it, text) }
        } catch (e: Exception) {
            LogUtil.w("can not close keyboard!" + e.message)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            closeKeyBoard()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        closeKeyBoard()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        //拦截事件防止穿透
        return true
    }
}
