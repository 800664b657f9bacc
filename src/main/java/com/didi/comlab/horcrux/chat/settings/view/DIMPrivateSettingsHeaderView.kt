/*
 * Fills a private-chat settings header from a Conversation, for either a one-to-one user or a
 * robot. It shows the avatar, the name with an optional trailing icon, the job and the department.
 * It also remembers the id and name of whoever it shows. onRefresh only re-runs setData, so a
 * refresh takes the same path as the first fill. setOnHeaderClickListener reads the remembered id
 * and name, so it has to be called after setData; called earlier, it attaches no listener.
 */
package com.didi.comlab.horcrux.chat.settings.view

import com.didi.comlab.horcrux.core.data.extension.displayName
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.data.extension.getDisplayName
import com.didi.comlab.horcrux.core.data.extension.isFileAssistInfo
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.extension.isRobot
import com.didi.comlab.horcrux.core.data.json.UserDepartmentModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

class DIMPrivateSettingsHeaderView constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), DIMSettingsRefreshableView {

    /**
     * Written only by setData and read by setOnHeaderClickListener, which copies the values as
     * they are at that moment.
     */
    private var mUserId: String? = null
    private var mUserName: String? = null

    /**
     * With attachToRoot set to true, inflate returns this view itself, so root is the whole header
     * and a click on root is a click anywhere on it.
     */
    private val root: View = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_settings_header_private, this, true)

    override fun onRefresh(conversation: Conversation) {
        setData(conversation)
    }

    fun setData(conversation: Conversation): DIMPrivateSettingsHeaderView {

        // Zero means no trailing drawable, and passing it to
        // setCompoundDrawablesWithIntrinsicBounds clears any icon left from an earlier call.
        var nameIconResourceId = 0
        if (conversation.isP2p) {
            // A p2p conversation with no user returns at once without touching any view, so the
            // previous content and remembered ids stay.
            val user = conversation.user ?: return this
            // The user's own avatar wins, and the conversation's avatar is used only when the user
            // has none.
            setAvatarUrl(user.avatarUrl ?: conversation.avatarUrl)
            // An empStatus of exactly 4 adds the official-account icon after the name; any other
            // value leaves no icon.
            if (user.empStatus == 4) {
                nameIconResourceId = R.drawable.horcrux_chat_ic_official_account
            }
            setDisplayName(conversation.displayName, nameIconResourceId)
            setJobInfo(user.job)
            setDepartmentInfo(UserDepartmentModel.display(user))
            mUserId = user.id
            mUserName = user.name
        } else if (conversation.isRobot) {
            val robot = conversation.robot ?: return this
            setAvatarUrl(robot.avatarUrl ?: conversation.avatarUrl)
            // The file assistant robot shows no robot icon, and every other robot does.
            if (conversation.isFileAssistInfo()) {
                nameIconResourceId = 0
            } else {
                nameIconResourceId = R.drawable.icon_robot
            }
            setDisplayName(conversation.displayName, nameIconResourceId)
            setJobInfo(null)
            setDepartmentInfo(null)
            mUserId = robot.id
            mUserName = robot.name

            //文件助手的点击头像没有跳转
            findViewById<ImageView>(R.id.iv_next).visibility = if (conversation.isFileAssistInfo()) View.GONE else View.VISIBLE
            // Disabling root stops the header from running its click listener, so the file
            // assistant header does nothing when tapped.
            root.isEnabled = !conversation.isFileAssistInfo()
        }
        return this
    }

    /**
     * The listener is attached only when both id and name are non-null. Both are captured when it
     * is attached, so after a later setData the listener must be attached again to report the new
     * values.
     */
    fun setOnHeaderClickListener(listener: (userId: String, nickname: String) -> Unit): DIMPrivateSettingsHeaderView {
        mUserId?.let { userId ->
            mUserName?.let { nickname ->
                root.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener(userId, nickname)
                    }
                })
            }
        }
        return this
    }

    private fun setAvatarUrl(url: String?): DIMPrivateSettingsHeaderView {
        ImageLoader.loadCircleImage(uri = url, imageView = findViewById(R.id.member_avatar))
        return this
    }

    private fun setDisplayName(name: String?, resIconId: Int): DIMPrivateSettingsHeaderView {
        findViewById<TextView>(R.id.member_name).text = name
        // The icon goes on the end side at its intrinsic size, and a resIconId of 0 removes it.
        findViewById<TextView>(R.id.member_name).setCompoundDrawablesWithIntrinsicBounds(0, 0, resIconId, 0)
        return this
    }

    private fun setJobInfo(info: String?): DIMPrivateSettingsHeaderView {
        // A null or empty job hides the row rather than leaving a blank line, and the department
        // row below follows the same rule.
        if (info == null || info.isEmpty()) {
            findViewById<TextView>(R.id.member_job).apply {
                text = null
                visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.member_job).apply {
                text = info
                visibility = View.VISIBLE
            }
        }
        return this
    }

    private fun setDepartmentInfo(info: String?): DIMPrivateSettingsHeaderView {
        if (info == null || info.isEmpty()) {
            findViewById<TextView>(R.id.member_department_info).apply {
                text = null
                visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.member_department_info).apply {
                text = info
                visibility = View.VISIBLE
            }
        }
        return this
    }
}
