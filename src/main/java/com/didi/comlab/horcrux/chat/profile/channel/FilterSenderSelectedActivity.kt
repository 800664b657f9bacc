/*
 * Shows a list of chosen members that the user can trim, extend through the contact picker, and
 * hand back to the caller. initViews reads the MEMBERS extra and the select type, wraps each
 * member in a FilterCommonBean tagged with the member item layout, and gives the shared data list
 * to the adapter. The add button opens the picker with the current members preselected, and the
 * picker's result replaces data. The right button returns the Member entries of data under MEMBERS
 * with RESULT_OK; the left button finishes without setting a result.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.core.PickContactDataCallback
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatChanelActivitFilterSelectedBinding
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import java.io.Serializable
import java.util.ArrayList

class FilterSenderSelectedActivity : DIMBaseActivity<HorcruxChatChanelActivitFilterSelectedBinding>(),
        View.OnClickListener {

    companion object {
        /**
         * Caps the list in two places: the add-button check in onClick and the picker's maxCount.
         */
        const val MAX_SELECT = 3
        /**
         * The same key is used for the incoming member list and for the result Intent, so callers
         * read the result back under MEMBERS.
         */
        const val MEMBERS = "members"
        const val SELECT_TYPE = "selectType"
        const val TYPE_MEMBER = 0
    }

    /**
     * Backing list handed to the adapter; it is rebuilt from the picker result and filtered for
     * the result Intent.
     */
    val data = mutableListOf<FilterCommonBean<*>>()

    private lateinit var adapter: FilterSenderSelectedAdapter

    /**
     * Defaults to TYPE_MEMBER when the extra is absent; only TYPE_MEMBER sets the title and opens
     * the picker.
     */
    private var type = 0

    override fun getLayoutId(): Int = R.layout.horcrux_chat_chanel_activit_filter_selected

    override fun initViews(savedInstanceState: Bundle?) {
        // A missing extra leaves members null, so the list starts empty rather than failing.
        val members = intent.getSerializableExtra(MEMBERS) as List<Member>?
        type = intent.getIntExtra(SELECT_TYPE, TYPE_MEMBER)
        data.apply {
            members?.forEach {
                add(FilterCommonBean(it, R.layout.horcrux_chat_item_filter_selected_member))
            }
        }
        if (type == TYPE_MEMBER) {
            binding.title.text = getString(R.string.horcrux_chat_search_filter_select_member_title)
        }
        binding.leftBtn.setOnClickListener(this)
        binding.rightBtn.setOnClickListener(this)
        binding.add.setOnClickListener(this)
        binding.selectedRecycler.layoutManager = LinearLayoutManager(this)
        adapter = FilterSenderSelectedAdapter().apply {
            // Only taps on the member_remove child remove a row; the adapter registers that child
            // for clicks in convert.
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.member_remove) {
                    remove(position)
                }
            }
        }
        adapter.setData(data)
        binding.selectedRecycler.adapter = adapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.left_btn -> finish()
            R.id.right_btn -> {
                val intent = Intent()
                // getSelectedMembers returns an ArrayList, which is Serializable, so the cast
                // holds.
                intent.putExtra(MEMBERS, getSelectedMembers() as Serializable)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            R.id.add -> {
                // With three entries already shown, add shows a toast with MAX_SELECT filled into
                // the message instead of opening the picker.
                if (data.size >= MAX_SELECT) {
                    DIMCommonToast.showTextToast(this,
                                                 getString(R.string.horcrux_chat_search_filter_select_max, MAX_SELECT))
                } else {
                    val channels = mutableListOf<Channel>()
                    val members = mutableListOf<Member>()
                    // Gathers the members already in the list so the picker opens with them
                    // preselected.
                    data.forEach {
                        val bean = it.bean
                        if (bean is Member) {
                            members.add(bean)
                        }
                    }
                    if (type == TYPE_MEMBER) {
                        startPickMembers(members)
                    }
                }
            }
        }
    }

    private fun getSelectedChannels(): ArrayList<Channel> {
        val channels = arrayListOf<Channel>()
        data.forEach {
            val bean = it.bean
            if (bean is Channel) {
                channels.add(bean)
            }
        }
        return channels
    }

    /**
     * Keeps only Member beans from data, in list order; beans of other types are skipped.
     */
    private fun getSelectedMembers(): ArrayList<Member> {
        val members = arrayListOf<Member>()
        data.forEach {
            val bean = it.bean
            if (bean is Member) {
                members.add(bean)
            }
        }
        return members
    }

    private fun startPickMembers(list: List<Member>) {
        // Configures a member-only pick: departments disabled, at most MAX_SELECT, current members
        // preselected, and the current user's name from TeamContext given as a forced pick id.
        ContactPicker.from(this).withParams(PickParam.Builder()
                    .setRecentFunctionMenus(listOf("RECENT_FUNCTION_MY_DEPARTMENT","RECENT_FUNCTION_MY_FOLLOW"))
                    .setEnableShowRecent(true)
                    .maxCount(MAX_SELECT)
                    .setEnablePickDepartment(false)
                    .setSearchTypes(listOf("SEARCH_TYPE_MEMBER", "SEARCH_TYPE_DIDI_ACCOUNT"))
                    .addChoosedMemberData(list)
                    .addForcePickIdInfo(listOf(TeamContext.current()?.self?.name ?: ""))
                    .setTitleName(getString(R.string.horcrux_chat_select_contact))
                    .build())
                    .startPick(object : PickContactDataCallback {

                        override fun onPickContactData(deptData: List<Department>,
                                memberData: List<Member>,
                                channelData: List<Channel>) {
                            // Clearing first makes the picker's selection replace the list rather
                            // than append to it; department and channel results are ignored.
                            data.clear()
                            memberData.forEach {
                                data.add(FilterCommonBean(it,
                                                          R.layout.horcrux_chat_item_filter_selected_member))
                            }
                            adapter.setData(data)
                        }
                    })
    }

    override fun initViewModel(savedInstanceState: Bundle?) {

    }
}
