/*
 * Shows the channels and members handed in through the intent as a removable list, lets the user
 * pick again through the SDK data source, and returns the final choice to the caller. initViews
 * wraps each incoming SearchChannel or SearchMember in a FilterSelectedBean with its row layout,
 * collects them in `data`, and gives that list to the adapter. The add button splits `data` back
 * into members and channels and opens the picker chosen by `type`. The picker callback rebuilds
 * `data`. The right button returns the current channels and members with RESULT_OK, while the left
 * button finishes without setting a result.
 */
package com.didi.comlab.horcrux.search.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.adapter.ChatRecordFilterSelectedAdapter
import com.didi.comlab.horcrux.search.base.BaseActivity
import com.didi.comlab.horcrux.search.contact.SearchChannel
import com.didi.comlab.horcrux.search.contact.SearchMember
import com.didi.comlab.horcrux.search.core.PickChannelCallback
import com.didi.comlab.horcrux.search.core.PickMemberCallback
import com.didi.comlab.horcrux.search.databinding.ActivitChatRecordSelectedBinding
import com.didi.comlab.horcrux.search.viewbean.FilterSelectedBean
import java.io.Serializable

class ChatRecordFilterSelectedActivity : BaseActivity<ActivitChatRecordSelectedBinding>(),
    View.OnClickListener {

    private lateinit var adapter: ChatRecordFilterSelectedAdapter
    /**
     * Picker mode read from SELECT_TYPE, defaulting to TYPE_CHANNEL when the extra is absent. With
     * any other value no title is set, and the add button opens no picker after passing the size
     * check.
     */
    private var type = 0
    /**
     * Backing list for the rows, holding channel and member beans together. The getters and the
     * add handler tell the two kinds apart only by each bean's runtime type.
     */
    val data: MutableList<FilterSelectedBean<*>> = ArrayList()

    companion object {
        // Limit on the total count of channel and member entries before add is refused. The same
        // value is also passed as the pickers' requestCode.
        const val MAX_SELECT = 3
        const val SELECT_TYPE = "selectType"
        const val TYPE_CHANNEL = 0
        const val TYPE_MEMBER = 1
        const val CHANNELS = "channels"
        const val MEMBERS = "members"
    }

    override fun getLayoutId(): Int = R.layout.activit_chat_record_selected

    override fun initViewModel(savedInstanceState: Bundle?) {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Either extra may be missing and then adds no rows. Channels are added before members, so
        // channel rows come first.
        val channels = intent.getSerializableExtra(CHANNELS) as List<SearchChannel>?
        val members = intent.getSerializableExtra(MEMBERS) as List<SearchMember>?
        type = intent.getIntExtra(SELECT_TYPE,0)

        if(channels!= null) {
            for (channel in channels) {
                data.add(FilterSelectedBean(channel, R.layout.activity_selected_filter_channel_item))
            }
        }

        if(members!= null) {
            for (member in members) {
                data.add(FilterSelectedBean(member, R.layout.activity_selected_filter_member_item))
            }
        }

        when(type){
            TYPE_CHANNEL-> binding.title.text = getString(R.string.chat_record_filter_select_channel_title)
            TYPE_MEMBER-> binding.title.text = getString(R.string.chat_record_filter_select_member_title)
        }
        binding.leftBtn.setOnClickListener(this)
        binding.rightBtn.setOnClickListener(this)
        binding.add.setOnClickListener(this)
        binding.selectedRecycler.layoutManager = LinearLayoutManager(this@ChatRecordFilterSelectedActivity)
        // Only taps on a row's remove child view delete it. Other child clicks are ignored.
        adapter = ChatRecordFilterSelectedAdapter().apply {
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.channel_remove || view.id == R.id.member_remove) {
                    remove(position)
                }
            }
        }
        adapter.setData(data)
        binding.selectedRecycler.adapter = adapter
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.left_btn-> finish()
            R.id.right_btn-> {
                val intent = Intent()
                // Both keys are always set, possibly to empty lists. The ArrayLists returned by
                // the getters are what make these casts to Serializable hold.
                intent.putExtra(CHANNELS, getSelectedSearchChannels() as Serializable)
                intent.putExtra(MEMBERS,  getSelectedSearchMembers() as Serializable)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
            R.id.add-> {
                // The check uses >=, so with 3 entries of any mix a toast is shown and no picker
                // opens. With 2 entries the picker opens.
                if(data.size >= MAX_SELECT) {
                    Toast.makeText(this@ChatRecordFilterSelectedActivity,
                        this@ChatRecordFilterSelectedActivity.getString(R.string.chat_record_filter_select_max,
                            MAX_SELECT),Toast.LENGTH_SHORT).show()
                }else {
                    // The current entries are passed to the picker as its preselection.
                    val selectedChannels  = ArrayList<SearchChannel>()
                    val selectedMembers  = ArrayList<SearchMember>()
                    for(filtered in data){
                        if(filtered.bean is SearchMember){
                            selectedMembers.add(filtered.bean as SearchMember)
                        }else if(filtered.bean is SearchChannel){
                            selectedChannels.add(filtered.bean as SearchChannel)
                        }
                    }
                    when(type){
                        TYPE_CHANNEL -> {
                            // The channel picker receives both members and channels. Its callback
                            // replaces the whole list with the picked channels followed by the
                            // picked members.
                            SearchSdk.searchConfig.dataSource.startPickChannel(this,
                                selectedMembers  = selectedMembers,selectedChannels = selectedChannels,requestCode = MAX_SELECT,callback = object : PickChannelCallback{
                                    override fun onContactPicked(
                                        members: List<SearchMember>,
                                        channels: List<SearchChannel>
                                    ) {
                                        // The list is cleared first, so the picker's result
                                        // replaces earlier entries rather than being appended to
                                        // them.
                                        data.clear()
                                        for (channel in channels) {
                                            data.add(FilterSelectedBean(channel, R.layout.activity_selected_filter_channel_item))
                                        }

                                        for (member in members) {
                                            data.add(FilterSelectedBean(member, R.layout.activity_selected_filter_member_item))
                                        }
                                        adapter.setData(data)
                                    }
                                })
                        }
                        TYPE_MEMBER -> {
                            // The member picker receives only members. Its callback rebuilds the
                            // list from members alone, so any channel entries that were present
                            // are dropped.
                            SearchSdk.searchConfig.dataSource.startPickMembers(this,
                                requestCode = MAX_SELECT,selectedMembers  = selectedMembers,callback = object : PickMemberCallback{
                                    override fun onMemberPicked(members: List<SearchMember>) {
                                        data.clear()
                                        for (member in members) {
                                            data.add(FilterSelectedBean(member, R.layout.activity_selected_filter_member_item))
                                        }
                                        adapter.setData(data)
                                    }
                                })
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns only the channel beans, keeping their order in the list.
     */
    private fun getSelectedSearchChannels(): ArrayList<SearchChannel>{
        val selectedChannels = ArrayList<SearchChannel>()
        for(filtered in data){
            if(filtered.bean is SearchChannel){
                selectedChannels.add(filtered.bean as SearchChannel)
            }
        }
        return selectedChannels
    }

    /**
     * Returns only the member beans, keeping their order in the list.
     */
    private fun getSelectedSearchMembers(): ArrayList<SearchMember>{
        val selectedMembers  = ArrayList<SearchMember>()
        for(filtered in data){
            if(filtered.bean is SearchMember){
                selectedMembers.add(filtered.bean as SearchMember)
            }
        }
        return selectedMembers
    }
}
