package com.didichuxing.rainbow.dim.contact

import android.content.Context
import android.widget.TextView
import com.cynolio.droid.e.Analytics
import com.billy.cc.core.component.CC
import com.didi.comlab.dim.common.contact.core.ContactCommonConfig
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didichuxing.rainbow.dim.search.SearchTextHighlighter
import com.didichuxing.rainbow.login.LoginManager

class RainbowContactConfig : ContactCommonConfig {

    override fun onClickDeptMember(context: Context, member: Member) {
        Analytics.getInstance().track("通讯录", "点击某个人")
        // Opens the member's page in the main component (activity code 106)
        CC.a("ComponentMain")
                .a("action_cmpt_main_show_activity")
                .a("param_show_activity", 106)
                .a("param_user_name", member.id)
                .c()
                .q()
    }

    /**
     * Channel clicks are deliberately left without any action.
     */
    override fun onClickChannel(context: Context, channel: Channel) {

    }

    /**
     * Falls back to an empty department id when no user info is loaded.
     */
    override val userDeptId: String
        get() = LoginManager.getInstance().userInfo?.positionId ?: ""

    /**
     * Unlike getUserDeptId, this dereferences userInfo without a null check, so it relies on a
     * logged-in user being present.
     */
    override val userId: String
        get() = LoginManager.getInstance().userInfo.userName

    override fun enableSearchTypes(): MutableList<String> = mutableListOf("SEARCH_TYPE_MEMBER", "SEARCH_TYPE_CHANNEL")

    override fun parseSearchContent(textView: TextView, textSize: Float, content: String, keyword: String): CharSequence {
        return SearchTextHighlighter.highlight(keyword, content, textView, textSize)
    }

    /**
     * Search results mark matches between this pre tag and the post tag below; both must stay
     * paired.
     */
    override fun searchPreTag() = "\u00a7\u00a7"

    override fun searchPostTag() = "\u00a7/\u00a7"
}
