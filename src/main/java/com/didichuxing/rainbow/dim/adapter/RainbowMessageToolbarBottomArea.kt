/*
 * Toolbar area of type 3 that shows a conversation user's department and a status text, and hides
 * itself when both are blank. refresh reads the department through ConversationHelper in the
 * personal Realm; for a blank vchannelId it only looks at text already on screen. showStatus
 * writes a red forbidden marker into the status view and then calls refresh, so that visibility
 * accounts for the new status.
 */
package com.didichuxing.rainbow.dim.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.comlab.horcrux.chat.message.toolbar.area.AbsMessageToolbarArea
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.json.UserDepartmentModel

class RainbowMessageToolbarBottomArea(context: Context, attributeSet: AttributeSet? = null) : AbsMessageToolbarArea(context, attributeSet) {

    override fun getLayoutResId() = R.layout.rainbow_horcrux_chat_message_toolbar_rainbow_bottom_area

    override fun getAreaType(): Int {
        return 3
    }

    override fun refresh(vchannelId: String) {
        // With no channel id there is no lookup, so visibility depends only on whatever text the
        // two views already hold.
        if (vchannelId.isBlank()) {
            val statusText = findViewById<TextView>(R.id.tv_status_text)
            val dept = findViewById<TextView>(R.id.tv_dept)

            if (statusText.text.toString().isBlank() && dept.text.toString().isBlank()) {
                root.show(false)
            } else {
                root.show(true)
            }


        } else {
            TeamContext.current()?.apply {
                // The Realm is closed after this block. Only the derived String leaves it.
                personalRealm()?.use {
                    val conversation = ConversationHelper.fetchByVid(it, vchannelId)
                    val user = conversation?.user
                    val displayDept = UserDepartmentModel.display(user)
                    // If the department text is present, the area is shown whatever the status
                    // text holds.
                    if (displayDept.isNotBlank()) {
                        root.show(true)
                        findViewById<TextView>(R.id.tv_dept).text = displayDept
                    } else {
                        val statusText = findViewById<TextView>(R.id.tv_status_text)
                        if (statusText.text.toString().isBlank()) {
                            root.show(false)
                        } else {
                            root.show(true)
                            // displayDept is blank here, so this clears any earlier department
                            // text while the status text keeps the area visible.
                            findViewById<TextView>(R.id.tv_dept).text = displayDept
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun showStatus(vchannelId: String, level: Int) {
        // Level 0 leaves the status view and visibility untouched, and refresh is not run.
        if(level == 0) {
            return
        }
        findViewById<TextView>(R.id.tv_status_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_status_text).setTextColor(ContextCompat.getColor(context, R.color.horcrux_base_red3))
        findViewById<TextView>(R.id.tv_status_text).text = "[" + context.getString(R.string.status_text_forbidden) + "]"

        // refresh runs after the text is set, so its blank-text checks see the new status and keep
        // the area shown.
        refresh(vchannelId)
    }
}
