/*
 * Holds a contact picker's chosen members, departments and channels as LiveData lists, plus sets
 * of id strings for excluded, blocked and force-pickable entries. The bulk setters setMembers and
 * setChannels limit the selection to maxPickCount and post asynchronously. They keep the posted
 * list in a pending field so that totalPickItemCount counts it before delivery. The single and
 * list add/remove methods change the current list in place and set it synchronously, skipping
 * items already present or absent. preCalCount checks a planned addition against a limit given by
 * the caller, and the getOriginal methods return copies with highlight keys filtered out.
 */
package com.didi.comlab.dim.common.contact.ui

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.util.FormatUtils
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

class ContactPickerViewModel private constructor(context: IContactContext, private val maxPickCount: Int) : DIMBaseViewModel<IContactContext>(context) {

    companion object {
        /**
         * The constructor is private, so this is the only way to build the view model with its
         * pick limit.
         */
        fun newInstance(context: IContactContext, maxPickCount: Int): ContactPickerViewModel {
            return ContactPickerViewModel(context, maxPickCount)
        }
    }

    /**
     * Add and remove methods change this list in place and assign the same instance back, which
     * notifies observers without copying.
     */
    val chooseMemberData: MutableLiveData<ArrayList<Member>> = MutableLiveData()

    var chooseDeptData: MutableLiveData<ArrayList<Department>> = MutableLiveData()

    var chooseChannelData: MutableLiveData<ArrayList<Channel>> = MutableLiveData()

    // Lists handed to postValue, counted before the LiveData has delivered them.
    private var pendingMembers: ArrayList<Member>? = null
    private var pendingChannels: ArrayList<Channel>? = null

    fun setChannels(channels: List<Channel>) {
        // When the selection is already full, nothing is posted and the current channel list stays
        // as it is.
        if (totalPickItemCount() >= maxPickCount) return
        // take() trims this list to the room left by the other selections, so with 3 members already
        // picked and a cap of 5, seven channels are cut to two.
        val room = maxPickCount - totalPickItemCount() + ((pendingChannels ?: chooseChannelData.value)?.size ?: 0)
        // Wrapping the result in a new ArrayList keeps the posted list separate from the caller's
        // list.
        val picked = ArrayList(channels.take(room))
        // This is set before posting so that a call right after this one already counts the new
        // channels.
        pendingChannels = picked
        chooseChannelData.postValue(picked)
    }

    /**
     * No pick limit is checked here; preCalCount is the separate check for that.
     */
    fun addChannel(channel: Channel) {
        val datas = chooseChannelData.value ?: ArrayList()
        if (datas.contains(channel)) {
            return
        }
        datas.add(channel)
        // Assigning value is a synchronous LiveData set, so this must run on the main thread.
        chooseChannelData.value = datas
    }

    fun removeChannel(channel: Channel) {
        val datas = chooseChannelData.value ?: ArrayList()
        if (!datas.contains(channel)) return
        datas.remove(channel)
        chooseChannelData.value = datas
    }

    fun addDepartment(department: Department) {
        val datas = chooseDeptData.value ?: ArrayList()
        if (datas.contains(department)) return
        datas.add(department)
        chooseDeptData.value = datas
    }

    fun removeDepartment(department: Department) {
        val datas = chooseDeptData.value ?: ArrayList()
        if (!datas.contains(department)) return
        datas.remove(department)
        chooseDeptData.value = datas
    }

    fun addDepartments(departments: List<Department>) {
        val datas = chooseDeptData.value ?: ArrayList()
        departments.forEach {
            if (!datas.contains(it)) {
                datas.add(it)
            }
        }
        chooseDeptData.value = datas
    }

    fun removeDepartments(departments: List<Department>) {
        val datas = chooseDeptData.value ?: ArrayList()
        departments.forEach {
            if (datas.contains(it)) {
                datas.remove(it)
            }
        }
        chooseDeptData.value = datas
    }

    fun addMember(member: Member) {
        val datas = this.chooseMemberData.value ?: ArrayList()
        if (datas.contains(member)) return
        // A member flagged isMember is skipped unless its id is in forcePickData.
        if (!enableAddMember(member)) return
        datas.add(member)
        this.chooseMemberData.value = datas
    }

    fun removeMember(member: Member) {
        val datas = this.chooseMemberData.value ?: ArrayList()
        if (!datas.contains(member)) return
        datas.remove(member)
        this.chooseMemberData.value = datas
    }

    fun addMembers(members: List<Member>) {
        val datas = this.chooseMemberData.value ?: ArrayList()
        members.forEach {
            if (!datas.contains(it)) {
                // return@forEach skips only this member, and the loop goes on with the rest of the
                // list.
                if (!enableAddMember(it)) return@forEach
                datas.add(it)
            }
        }
        this.chooseMemberData.value = datas
    }

    fun removeMembers(members: List<Member>) {
        val datas = this.chooseMemberData.value ?: ArrayList()
        members.forEach {
            if (datas.contains(it)) {
                datas.remove(it)
            }
        }
        this.chooseMemberData.value = datas
    }

    /**
     * 需要过滤的数据
     */
    var excludedData: MutableLiveData<HashSet<String>> = MutableLiveData()

    /**
     * 更新过滤数据
     */
    fun updateExcludedData(data: List<String>) {
        // An empty list returns early, so observers are not notified.
        if (data.isEmpty()) return
        val update = excludedData.value ?: HashSet<String>()
        update.addAll(data)

        excludedData.postValue(update)
    }

    /**
     * 需要过滤的数据
     */
    var blockData: MutableLiveData<HashSet<String>> = MutableLiveData()
    
    /**
     * 强制可以勾选的数据
     */
    var forcePickData: MutableLiveData<HashSet<String>> = MutableLiveData()

    fun setMembers(members: List<Member>) {
        if (totalPickItemCount() >= maxPickCount) return
        // postValue is asynchronous, so the posted list is also kept in pendingMembers for
        // totalPickItemCount().
        val room = maxPickCount - totalPickItemCount() + ((pendingMembers ?: chooseMemberData.value)?.size ?: 0)
        // The posted list replaces the current members and does not merge with them. Example: cap
        // 10, 2 pending members, 3 channels and departments totalling 4 give a total of 9, so room
        // = 10 - 9 + 2 = 3.
        val picked = ArrayList(members.take(room))
        pendingMembers = picked
        chooseMemberData.postValue(picked)
    }

    /**
     * Unlike updateExcludedData, this replaces the whole set instead of merging into it.
     */
    fun setExcludedData(data: List<String>) {
        excludedData.postValue(data.toHashSet())
    }

    fun setBlockData(data: List<String>) {
        blockData.postValue(data.toHashSet())
    }

    fun setForcePickData(data: List<String>) {
        forcePickData.postValue(data.toHashSet())
    }

    /**
     * Each department is rebuilt with its name passed through filterHighlightKey, while id and
     * count are kept.
     */
    fun getOriginalDeptData(): List<Department> {
        return chooseDeptData.value?.map { d ->
            Department(d.id, FormatUtils.filterHighlightKey(d.name), d.count)
        }.orEmpty()
    }

    fun getOriginalMemberData(): List<Member> {
        // Only the name, job and department text fields are filtered; ids, avatar, email and the
        // flags are copied as they are.
        return chooseMemberData.value?.map { d ->
            Member(
                    d.id,
                    d.avatar,
                    FormatUtils.filterHighlightKey(d.userName),
                    FormatUtils.filterHighlightKey(d.nickName),
                    FormatUtils.filterHighlightKey(d.job),
                    d.email,
                    FormatUtils.filterHighlightKey(d.departInfo),
                    d.vchannelId,
                    d.isManager,
                    d.isMember,
                    d.uid
            )
        }.orEmpty()
    }

    fun getOriginalChannelData(): List<Channel> {
        return chooseChannelData.value?.map { channel ->
            Channel(channel.id, channel.avatar, FormatUtils.filterHighlightKey(channel.name),
                    FormatUtils.filterHighlightKey(channel.info))
        }.orEmpty()
    }

    private fun totalPickItemCount(): Int {
        // The pending list, when set, takes priority over the delivered value for members and
        // channels.
        return ((pendingChannels ?: chooseChannelData.value)?.size ?: 0) +
                ((pendingMembers ?: chooseMemberData.value)?.size ?: 0) +
                (chooseDeptData.value?.map { it.count }?.sum() ?: 0)
    }

    private fun enableAddMember(member: Member): Boolean {
        // A forced id allows the member even when isMember is true.
        if (forcePickData.value?.toList()?.contains(member.id) == true) {
            return true
        }
        return !member.isMember
    }

    /**
     * Returns true when the addition would go over maxCount, after showing a toast; false means
     * the addition fits. Example: total 8 plus a department of count 3 gives 11 > 10, so it
     * returns true.
     */
    fun preCalCount(context: Context, department: Department?, member: Member?, channel: Channel?, maxCount: Int): Boolean {
        // Each argument may be null, and a null argument adds nothing to the count.
        val add = (department?.count ?: 0) + (if (member != null) 1 else 0) + (if(channel != null) 1 else 0)
        return if (totalPickItemCount() + add > maxCount) {
            Toast.makeText(context, context.getString(R.string.contacts_data_pick_check_max, maxCount), Toast.LENGTH_SHORT).show()
            true
        } else {
            false
        }
    }

    /**
     * Channels are not counted in this variant, and every given item is added to the total, even
     * one already selected.
     */
    fun preCalCount(context: Context, departments: List<Department>, members: List<Member>, maxCount: Int): Boolean {
        val departmentSize = departments.map { it.count }.sum()
        val memberSize = members.size
        val preAddSize = departmentSize + memberSize
        return if (totalPickItemCount() + preAddSize > maxCount) {
            Toast.makeText(context, context.getString(R.string.contacts_data_pick_check_max, maxCount), Toast.LENGTH_SHORT).show()
            true
        } else {
            false
        }
    }
}
