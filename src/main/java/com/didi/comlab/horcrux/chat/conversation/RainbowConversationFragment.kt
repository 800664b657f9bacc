/*
 * Extends the conversation screen with a title bar whose background and height come from the
 * arguments, applied after the base onCreateView has created toolbarBinding.
 */
package com.didi.comlab.horcrux.chat.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.comlab.horcrux.base.util.DensityUtil

class RainbowConversationFragment : ConversationFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        initStatusBar()
        return view
    }

    private fun initStatusBar() {
        arguments?.let {
            it.getInt("bg_res").let { resId ->
                arguments?.let { a ->
                    a.getInt("height").let { height ->
                        val titleBar = toolbarBinding.titleBar
                        // A missing bg_res reads as 0, and setBackgroundResource(0) clears the
                        // background.
                        titleBar.setBackgroundResource(resId)
                        val layoutParams = titleBar.layoutParams
                        // Unlike the customize variant there is no 50dp base: the stored height is
                        // passed through dip2px alone, while the top padding below uses the stored
                        // value as it is.
                        layoutParams.height = DensityUtil.dip2px(context!!, height.toFloat())
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        titleBar.layoutParams = layoutParams
                        titleBar.setPadding(0, height, 0, 0)
                    }
                }
            }
        }
    }

    companion object {

        fun create(ticket: String, type: String, bgRes: Int, statusBarHeight: Int): RainbowConversationFragment {
            return RainbowConversationFragment().apply {
                arguments = Bundle().apply {
                    putString("ticket", ticket)
                    putString("type", type)
                    putInt("bg_res", bgRes)
                    putInt("height", statusBarHeight)
                    // pull_down is stored explicitly as false, which is also what a missing key
                    // would give.
                    putBoolean("pull_down", false)
                }
            }
        }

    }
}
