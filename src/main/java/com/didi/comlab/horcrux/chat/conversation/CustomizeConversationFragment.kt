/*
 * Extends the conversation screen so that the toolbar's title bar takes a background resource and
 * reserves room for the status bar, both read from the arguments that create stores. It lets the
 * base onCreateView build everything first, since toolbarBinding only exists after that.
 */
package com.didi.comlab.horcrux.chat.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.comlab.horcrux.base.util.DensityUtil

class CustomizeConversationFragment : ConversationFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        initStatusBar()
        return view
    }

    private fun initStatusBar() {
        arguments?.let { args ->
            args.getInt("bg_res").let { resId ->
                arguments?.let { a ->
                    a.getInt("height").let { height ->
                        val titleBar = toolbarBinding.titleBar
                        titleBar.setBackgroundResource(resId)
                        val layoutParams = titleBar.layoutParams
                        // The bar is 50dp in pixels plus the status bar height, and the same
                        // height goes to the top padding. With a height of 60, for example, the
                        // content keeps 50dp below a 60-pixel band.
                        layoutParams.height = DensityUtil.dip2px(context!!, 50f) + height
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        titleBar.layoutParams = layoutParams
                        titleBar.setPadding(0, height, 0, 0)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * No pull_down is stored, so the base class reads it as false.
         */
        fun create(ticket: String, type: String, bgRes: Int, statusBarHeight: Int): CustomizeConversationFragment {
            return CustomizeConversationFragment().apply {
                arguments = Bundle().apply {
                    putString("ticket", ticket)
                    putString("type", type)
                    putInt("bg_res", bgRes)
                    putInt("height", statusBarHeight)
                }
            }
        }
    }
}
