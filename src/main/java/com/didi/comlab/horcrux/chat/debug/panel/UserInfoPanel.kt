/*
 * Shows the current user's avatar, display name and uid on the debug screen, read once from
 * TeamContext.current() when the view is built and not refreshed afterwards. Without a current
 * team context the view hides itself. Otherwise each field is filled from the context's self
 * record.
 */
package com.didi.comlab.horcrux.chat.debug.panel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.TeamContext

class UserInfoPanel : AbsDebugPanel() {

    override fun getItemView(context: Context): View = UserInfoPanelView(context)

    class UserInfoPanelView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

        private val root = LayoutInflater.from(context)
                .inflate(R.layout.panel_debug_user_info, this, true)
        private val mIvAvatar = root.findViewById<ImageView>(R.id.iv_user_avatar)
        private val mTvUsername = root.findViewById<TextView>(R.id.tv_username)
        private val mTvUId = root.findViewById<TextView>(R.id.tv_uid)

        init {
            updateUI()
        }

        private fun setAvatar(url: String?) {
            ImageLoader.loadCircleImage(url, mIvAvatar)
        }

        private fun setUsername(name: String) {
            mTvUsername.text = name
        }

        // A null uid is passed to the format string as-is.
        private fun setUid(uid: String?) {
            mTvUId.text = context.getString(R.string.uid_format, uid)
        }

        private fun updateUI() {
            TeamContext.current().let {
                if (it == null) {
                    // root is this view, because inflate with attachToRoot true returns the
                    // parent, so the whole panel is hidden.
                    root.visibility = View.GONE
                } else {
                    root.visibility = View.VISIBLE
                    setAvatar(it.self.avatarUrl)
                    val fullname = it.self.fullname
                    val nickname = it.self.nickname
                    // Empty or null name parts drop out instead of showing empty parentheses.
                    val fullnameText = if (fullname.isNullOrEmpty()) {
                        ""
                    } else {
                        "($fullname)"
                    }
                    val nicknameText = if (nickname.isNullOrEmpty()) {
                        ""
                    } else {
                        "($nickname)"
                    }
                    // The space between the parts is always kept: name n with fullname F and no
                    // nickname gives "n(F) ", with a trailing space.
                    setUsername("${it.self.name}$fullnameText $nicknameText")
                    setUid(it.selfUid)
                }
            }
        }
    }
}
