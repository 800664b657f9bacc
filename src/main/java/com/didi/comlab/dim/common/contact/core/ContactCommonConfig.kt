/*
 * Declares what the host supplies for contact search: the enabled types, the pre and post tags,
 * and how result text is built. It also covers click handling for members and channels, plus the
 * current user's id and department id.
 */
package com.didi.comlab.dim.common.contact.core

import android.content.Context
import android.widget.TextView

import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Member

interface ContactCommonConfig {
    fun enableSearchTypes(): MutableList<String>

    fun searchPreTag(): String

    fun searchPostTag(): String

    fun parseSearchContent(textView: TextView, size: Float, keyword: String, result: String): CharSequence

    fun onClickDeptMember(context: Context, item: Member)

    fun onClickChannel(context: Context, item: Channel)

    val userId: String

    val userDeptId: String
}
