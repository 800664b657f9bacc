package com.didi.comlab.horcrux.chat.message.interactive.component

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.util.DensityUtil

/**
 * The buttons that send an interactive form: one a child, side by side; a tap submits the form
 * under the child's name, checking the required fields first when the child asks for it.
 */
class SubmitView : CommonComponent<InteractiveAction.Submit>(R.layout.horcrux_chat_item_interaction_submit) {

    private lateinit var llContainer: LinearLayout

    override fun initViews(view: android.view.View) {
        llContainer = view.findViewById(R.id.ll_container)
    }

    override fun renderComponent(data: InteractiveAction.Submit) {
        llContainer.removeAllViews()
        val padding = DensityUtil.dip2px(context, 8f)
        data.children?.forEach { child ->
            val button = TextView(context)
            button.text = child.text
            button.gravity = android.view.Gravity.CENTER
            button.setPadding(padding, padding, padding, padding)
            button.setTextColor(when (child.kind) {
                "primary" -> Color.parseColor("#FF3C78F0")
                "danger" -> Color.parseColor("#FFD03A2F")
                else -> Color.parseColor("#FF333333")
            })
            button.setOnClickListener { mListener?.onSubmitClick(child.name, child.verify) }
            llContainer.addView(button, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
