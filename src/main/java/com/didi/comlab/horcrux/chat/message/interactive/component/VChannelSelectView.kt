/*
 * Renders an interactive form field for choosing members, channels or conversations: it shows a
 * label, then either a placeholder or a horizontal row of avatars for the current selection.
 * renderComponent seeds two selection lists from the block's value and reports them through the
 * listener. It then sets a click handler that either opens a read-only bottom sheet or launches
 * ContactPicker configured by the block's cate. The picker's result replaces both lists, redraws
 * the avatar row and reports the new selection again. AvatarAdapter caps the visible avatars and
 * marks the last one with a total count, and AvatarItemDecoration spaces them.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.core.PickContactDataCallback
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.util.DIMDynamicContactDataHelper
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.chat.view.UntouchableRecyclerView
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class VChannelSelectView :
        CommonComponent<InteractiveAction.VChannelSelect>(R.layout.horcrux_chat_item_interaction_vchannel_select) {

    var vchannelId: String? = null

    /**
     * Current selection split by kind; each render fills it from the block's value and each picker
     * result replaces it, and it is passed back to the picker as already chosen.
     */
    private val mSelectedMembers = arrayListOf<Member>()
    private val mSelectedChannels = arrayListOf<Channel>()

    private lateinit var mLabelTextView: TextView
    private lateinit var mPlaceHolderTextView: TextView
    private lateinit var mAvatarRv: UntouchableRecyclerView
    private lateinit var mAvatarAdapter: AvatarAdapter
    private lateinit var mRootView: View

    private lateinit var mDividerView: View

    override fun isInteractive(): Boolean {
        return true
    }

    /**
     * Binds views once; the decoration receives the adapter so it can read the item count when
     * deciding which avatar is last.
     */
    override fun initViews(view: View) {
        mLabelTextView = view.findViewById(R.id.tv_label)
        mAvatarRv = view.findViewById(R.id.rv_avatar)
        mDividerView = view.findViewById(R.id.view_divider)
        mRootView = view.findViewById(R.id.vchannel_select)
        mPlaceHolderTextView = view.findViewById(R.id.tv_content)
        // Avatars run left to right in one row, and nested scrolling is turned off for it.
        mAvatarRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mAvatarRv.isNestedScrollingEnabled = false
        mAvatarAdapter = AvatarAdapter()
        mAvatarRv.addItemDecoration(AvatarItemDecoration(mAvatarAdapter))
        mAvatarAdapter.bindToRecyclerView(mAvatarRv)
    }

    /**
     * Rebuilds the field from data on each render, clearing the previous selection first so a
     * recycled view keeps nothing from an earlier block.
     */
    @SuppressLint("CheckResult")
    override fun renderComponent(data: InteractiveAction.VChannelSelect) {

        val label = data.label ?: context.getString(R.string.horcrux_chat_select)
        mLabelTextView.text = label
        mPlaceHolderTextView.text = data.placeholder ?: ""

        // The value is cut to max items, defaulting to 200, so a value of 250 items with no max
        // keeps the first 200, and with max 3 keeps 3.
        val selectList = (data.value?.take(data.max ?: 200)) ?: arrayListOf()

        // Placeholder and avatar row are toggled by opposite tests, so exactly one of the two is
        // shown.
        mPlaceHolderTextView.show(selectList.isEmpty())
        mAvatarRv.show(selectList.isNotEmpty())
        mSelectedMembers.clear()
        mSelectedChannels.clear()
        if (selectList.isNotEmpty()) {
            // Items without an avatarUrl add no avatar, so the row can be shorter than the
            // selection.
            mAvatarAdapter.updateData(selectList.mapNotNull { it.avatarUrl })
            for (item in selectList) {
                // Each item becomes a Member or a Channel for the picker, with missing text fields
                // replaced by empty strings.
                when (item.isMember()) {
                    true -> {
                        mSelectedMembers.add(Member(item.name
                                ?: "", item.avatarUrl ?: "", item.fullname ?: "", job = item.job
                                ?: "", uid = item.uid))
                    }
                    false -> {
                        mSelectedChannels.add(Channel(item.vchannelId ?: "",
                                item.avatarUrl ?: "", item.channelName ?: "", ""))
                    }
                }
            }
            // The listener is told about the seeded selection only when it is not empty; an empty
            // value triggers no report here.
            notifySelectedDataChange(data.name)
        }
        // Read once while rendering, not on each click; it is used only when the category
        // restricts picking to one channel's members.
        val params = ComponentPacker.getStringParam("vchannel_id")
        mRootView.setOnClickListener {
            // A read-only field only opens the summary sheet and never launches the picker.
            if (data.readonly) {
                showSelectedDataInfo(data)
            } else {
                val functionMenus = arrayListOf<String>()
                val searchTypes = arrayListOf<String>()
                // Member data is the default source, so the in_vchannel category and any unmatched
                // category keep it, with no search types or recent menus added.
                var localData =
                        DIMDynamicContactDataHelper.latestMemberData
                when (data.cate) {
                    CATE_TYPE_MEMBER -> {
                        localData =
                                DIMDynamicContactDataHelper.latestMemberData
                        searchTypes.add("SEARCH_TYPE_MEMBER")
                        functionMenus.add("RECENT_FUNCTION_MY_FOLLOW")
                        functionMenus.add("RECENT_FUNCTION_MY_DEPARTMENT")
                    }
                    CATE_TYPE_CHANNEL -> {
                        localData =
                                DIMDynamicContactDataHelper.latestChannelData
                        searchTypes.add("SEARCH_TYPE_CHANNEL")
                        functionMenus.add("RECENT_FUNCTION_MY_CHANNEL")
                    }
                    CATE_TYPE_CONVERSATION -> {
                        localData =
                                DIMDynamicContactDataHelper.latestConversationData
                        searchTypes.add("SEARCH_TYPE_MEMBER")
                        searchTypes.add("SEARCH_TYPE_CHANNEL")
                        functionMenus.add("RECENT_FUNCTION_MY_CHANNEL")
                        functionMenus.add("RECENT_FUNCTION_MY_FOLLOW")
                    }
                }
                // Only in_vchannel limits picking to members of the channel from vcId; every other
                // category passes an empty channel id.
                val onlyPickChannelMember = data.cate == CATE_TYPE_CHANNEL_MEMBER
                val vcId =
                        if (onlyPickChannelMember) params.orEmpty() else ""
                val countAsConversation =
                        data.cate == CATE_TYPE_CHANNEL || data.cate == CATE_TYPE_CONVERSATION

                ContactPicker.from(context)
                        .withParams(PickParam.Builder()
                                .setEnableShowRecent(true)
                                .setDynamicDataSource(localData)
                                .setSearchTypes(searchTypes)
                                .addChoosedChannelData(mSelectedChannels)
                                .addChoosedMemberData(mSelectedMembers)
                                .setEnablePickDepartment(false)
                                .setRecentFunctionMenus(functionMenus)
                                .maxCount(data.max ?: 200)
                                .minCount(data.min ?: 0)
                                .showLimitCount(true)
                                .setCountAsConversation(countAsConversation)
                                .setChannelId(vcId)
                                .setTitleName(data.label)
                                .setOnlyPickChannelMember(onlyPickChannelMember)
                                .build())
                        .startPick(object :
                                PickContactDataCallback {
                            override fun onPickContactData(deptData: List<Department>, memberData: List<Member>, channelData: List<Channel>) {
                                // The picker returns the whole confirmed selection, so both lists
                                // are replaced, and a kind cleared in the picker ends up empty.
                                mSelectedMembers.clear()
                                mSelectedMembers.addAll(memberData)
                                mSelectedChannels.clear()
                                mSelectedChannels.addAll(channelData)
                                // Refreshes the row from the new lists before reporting them, so
                                // the UI and the reported data come from the same state.
                                updateViewState()
                                notifySelectedDataChange(data.name)
                            }
                        })
            }
        }
    }

    /**
     * Members' avatars come before channels' avatars, so the row order can differ from the order
     * of the original value.
     */
    private fun updateViewState() {
        val avatarUrls = arrayListOf<String>()
        avatarUrls.addAll(mSelectedMembers.map { it.avatar })
        avatarUrls.addAll(mSelectedChannels.map { it.avatar })
        mAvatarAdapter.updateData(avatarUrls)

        mPlaceHolderTextView.show(avatarUrls.isEmpty())
        mAvatarRv.show(avatarUrls.isNotEmpty())
    }

    /**
     * Reports the selection as bare items: channels first, each holding only its id in the first
     * slot, then members holding uid and id in the second and third, with every other field null.
     */
    private fun notifySelectedDataChange(blockName: String) {
        val data = arrayListOf<InteractiveAction.VChannelSelect.Item>()
        for (channel in mSelectedChannels) {
            val item = InteractiveAction.VChannelSelect.Item(
                    channel.id, null, null, null, null, null, null, null, null)
            data.add(item)
        }
        for (member in mSelectedMembers) {
            val item = InteractiveAction.VChannelSelect.Item(
                    null, member.uid, member.id, null, null, null, null, null, null)
            data.add(item)
        }
        mListener?.onDataChange(blockName, data)
    }

    /**
     * Lists the full value, not the copy cut to max, so the title count can be above what the
     * avatar row covers; an empty value opens nothing.
     */
    private fun showSelectedDataInfo(select: InteractiveAction.VChannelSelect) {
        val selectList = select.value ?: arrayListOf()
        if (selectList.isEmpty()) {
            return
        }
        val view = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_interaction_vchannel_select_bottom_view, null)
        val title = view.findViewById<TextView>(R.id.tv_title)
        title.text = context.getString(R.string.horcrux_chat_total_conversation, selectList.size)

        val rvResult = view.findViewById<RecyclerView>(R.id.rv_result)
        rvResult.layoutManager = LinearLayoutManager(context)
        val adapter = VChannelSelectedAdapter(selectList.toMutableList())
        adapter.bindToRecyclerView(rvResult)

        val dialog = BottomSheetDialog(context, R.style.HorcruxChatDialogStyle)
        dialog.setContentView(view)
        val window = dialog.window
        if (window != null) {
            val bottomSheet = window.findViewById<View>(
                    com.google.android.material.R.id.design_bottom_sheet)
            // The content's parent is set by setContentView and is made transparent so the sheet's
            // own background shows through.
            val bottomSheetParent = view.getParent() as View
            bottomSheetParent.setBackgroundColor(ContextCompat.getColor(window.context, android.R.color.transparent))
            // The dialog is shown before the sheet behaviour and window size are set, and those
            // sizes are then applied to the window it is showing in.
            dialog.show()
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Sheet first rests at 497 dp and the window is sized to 725 dp high across the full
            // width, anchored to the bottom.
            behavior.peekHeight = DensityUtil.dip2px(window.context, POPUP_MIN_HEIGHT)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(window.context, POPUP_MAX_HEIGHT))
            window.setGravity(Gravity.BOTTOM)
        }
    }

    private class VChannelSelectedAdapter(data: MutableList<InteractiveAction.VChannelSelect.Item>)
        : DIMBaseRecyclerAdapter<InteractiveAction.VChannelSelect.Item, BaseViewHolder>(
            R.layout.horcrux_chat_item_vchannel_selected_info, data) {

        /**
         * Each row shows the avatar, a title from channelName, falling back to fullname, and a
         * subtitle from memberCount, falling back to job.
         */
        override fun convert(holder: BaseViewHolder, item: InteractiveAction.VChannelSelect.Item) {
            super.convert(holder, item)

            val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
            ImageLoader.loadCircleImage(item.avatarUrl, ivAvatar)

            val title = item.channelName
                    ?: item.fullname
                    ?: ""
            // A channel with memberCount 15 shows "15"; a member with no count shows its job, and
            // an item with neither shows an empty string.
            val subTitle = item.memberCount
                    ?: item.job
                    ?: ""

            holder.setText(R.id.tv_title, title)
                    .setText(R.id.tv_sub_title, subTitle.toString())

        }
    }

    private class AvatarAdapter
        : DIMBaseRecyclerAdapter<String, BaseViewHolder>(R.layout.horcrux_chat_item_vchannel_select_avatar) {

        // Size of the whole list passed to updateData, used as the count text on the last visible
        // avatar.
        private var mTotalCount = 0
        private var needRenderFooterStyle = false


        // Every row loads its avatar; the flag passed to setGone for the more icon and count text
        // can be true only when the adapter is truncated and this is its last row.
        override fun convert(holder: BaseViewHolder, item: String) {
            super.convert(holder, item)

            val context = holder.itemView.context
            val index = holder.layoutPosition

            val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
            ImageLoader.loadCircleImage(item, ivAvatar)

            val needRenderFooterStyle = this.needRenderFooterStyle &&
                    (index == itemCount - 1)

            holder.setGone(R.id.iv_more, needRenderFooterStyle)
                    .setGone(R.id.tv_content, needRenderFooterStyle)
                    .setText(R.id.tv_content, context.getString(R.string.horcrux_chat_total_count, mTotalCount))

        }

        // Above 9 URLs only the first 7 are kept and the footer flag is set, so 12 URLs show 7
        // avatars with a total of 12 on the last one. Nine or fewer are shown in full with no
        // footer.
        fun updateData(avatarData: List<String>) {
            mTotalCount = avatarData.size
            if (avatarData.size > MAX_SHOW_AVATAR_NUM) {
                needRenderFooterStyle = true
                setData(avatarData.subList(0, MAX_SHOW_AVATAR_NUM - 2))
            } else {
                needRenderFooterStyle = false
                setData(avatarData)
            }
        }

        companion object {
            private const val MAX_SHOW_AVATAR_NUM = 9
        }
    }

    private class AvatarItemDecoration(private val adapter: AvatarAdapter)
        : RecyclerView.ItemDecoration() {
        /**
         * Adds a 3.3 dp gap to the right of each avatar except the last adapter position, so the
         * row ends flush.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemCount = adapter.itemCount
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            val space = DensityUtil.dip2px(view.context, 3.3F)
            if (childAdapterPosition == itemCount - 1) {
                outRect.right = 0
            } else {
                outRect.right = space
            }
        }
    }

    companion object {

        /**
         * Matched against the block's cate to choose data source, search types, recent menus and
         * conversation counting in the click handler.
         */
        private const val CATE_TYPE_CHANNEL = "channel"
        private const val CATE_TYPE_MEMBER = "member"
        private const val CATE_TYPE_CONVERSATION = "conversation"
        private const val CATE_TYPE_CHANNEL_MEMBER = "in_vchannel"

        /**
         * Sheet heights in dp, converted with dip2px when the summary opens.
         */
        private const val POPUP_MIN_HEIGHT = 497F
        private const val POPUP_MAX_HEIGHT = 725F
    }

}
