/*
 * Bottom-sheet dialog that previews chosen members and shows how many are selected in its title.
 * The owner calls show(list), which opens the dialog, builds the view on first show, fills the
 * title and hands the list to the adapter; each row tap then recounts from the adapter's data.
 * Closing the sheet by cancel or dismiss runs the callback passed in.
 */
package com.didi.comlab.horcrux.chat.channel.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberSectionEntity
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatDialogChannelChooseMemberPreviewBinding
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ChannelChooseMemberPreviewDialog(context: Context, val callback: () -> Unit) : BottomSheetDialog(context) {

    private lateinit var binding: HorcruxChatDialogChannelChooseMemberPreviewBinding

    private lateinit var adapter: ChannelChooseMemberPreviewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
        initView()
    }

    private fun initDialog() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setOnCancelListener { callback.invoke() }
        setOnDismissListener { callback.invoke() }
    }

    private fun initView() {
        // Inflated without a parent, so the root has no layout params until the full-screen size
        // is assigned two lines below.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.horcrux_chat_dialog_channel_choose_member_preview, null, false)
        val width = DensityUtil.getScreenWidthInPx(context)
        val height = DensityUtil.getScreenHeightInPx(context)
        binding.root.layoutParams = FrameLayout.LayoutParams(width, height)
        adapter = ChannelChooseMemberPreviewAdapter()
        // Counts from the adapter's data after each tap, because the row click handler has already
        // flipped that item's checked flag before calling here.
        adapter.setOnItemClickListener { _, _ -> updateTitle(adapter.data) }
        adapter.bindToRecyclerView(binding.rvMembers)
        setContentView(binding.root)
        window?.let { window ->
            val bottomSheetBehavior = BottomSheetBehavior.from<View>(window.findViewById(com.google.android.material.R.id.design_bottom_sheet))
            // Peeks at half the screen height: on a 2000 px tall screen the sheet opens at 1000 px
            // until dragged up.
            bottomSheetBehavior.peekHeight = (DensityUtil.getScreenHeightInPx(window.context) * 0.5).toInt()
            (binding.root.parent as View).setBackgroundColor(Color.TRANSPARENT)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.BOTTOM)
        }
    }

    private fun updateTitle(data: List<ChooseMemberSectionEntity>) {
        // Only items that are both checkable and checked count, matching what the row checkboxes
        // display.
        val count = data.filter { it.checkable && it.checked }.count()
        binding.tvTitle.text = String.format(context.getString(R.string.horcrux_chat_channel_choose_member_preview), count)
    }

    fun show(list: List<ChooseMemberSectionEntity>) {
        // Must run first: showing the dialog triggers onCreate, which sets up the binding and
        // adapter that the next two calls rely on.
        super.show()
        updateTitle(list)
        adapter.setData(list)
    }
}
