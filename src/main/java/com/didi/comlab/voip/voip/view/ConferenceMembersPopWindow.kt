/*
 * A popup that lists the members of the current conference call, with a settings entry and a
 * host-only mute-all toggle. The init block inflates the layout, wires both buttons and fills a
 * vertical RecyclerView through MemberAdapter from the current call's meeting members. The mute
 * flag is shared by the toggle click and the confirm sheet: turning it on goes through
 * showMuteAllConfirmDialog, while turning it off happens at once. After construction, outside
 * callers refresh the rows through setData, updateSpeakingMember or updateMemberState, and refresh
 * the speaker line through updateSpeakerLayout, which relies on mContext having been set in init.
 */
package com.didi.comlab.voip.voip.view

import android.content.Context
import android.graphics.drawable.PaintDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.action.CallAction
import com.didi.comlab.quietus.java.signalling.message.MeetingMember
import com.didi.comlab.voip.R
import com.didi.comlab.voip.databinding.HorcruxVoipFragmentConferenceIncallBinding
import com.didi.comlab.voip.statistic.StatisticUtil
import com.didi.comlab.voip.util.DensityUtil
import com.didi.comlab.voip.util.ParserHelper
import com.didi.comlab.voip.voip.VoIPChatHelper
import com.didi.comlab.voip.voip.ui.VoIPChatActivity
import com.didi.comlab.voip.voip.ui.adapter.MemberAdapter

class ConferenceMembersPopWindow constructor(
        context: Context,
        attrs: AttributeSet? = null,
        var hostState: Boolean = false,
        members: ArrayList<String>,
        binding: HorcruxVoipFragmentConferenceIncallBinding) : PopupWindow(context, attrs) {

    /**
     * True while mute-all is on; the button then shows the "all mute off" string so the next click
     * undoes it.
     */
    var mute = false
    private var mMemberAdapter: MemberAdapter
    private var callBack: MemberAdapter.NotififyOut? = null
    private var mSettingPopWindow: ConferenceSettingsPopWindow
    var mCallAction: CallAction? = null
    var mContext: Context? = null
    /**
     * Declared before the init block, so Kotlin has already inflated it when init looks up child
     * views.
     */
    val view = LayoutInflater.from(context).inflate(R.layout.horcrux_voip_view_conference_members, null)

    init {
        this.mMemberAdapter = MemberAdapter(context)

        this.mSettingPopWindow = ConferenceSettingsPopWindow(context)

        // Read once at construction; if there is no current call it stays null, the list starts
        // empty and muteAll() is skipped on confirm.
        mCallAction = DIMVoIPCore.get().currentCallAction

        val rvMembers = view.findViewById<RecyclerView>(R.id.rv_members)
        val tvConferenceSet = view.findViewById<TextView>(R.id.tv_conference_set)
        val ivMuteAll = view.findViewById<TextView>(R.id.tv_mute_all)
        val tvCurrentSpeaker = view.findViewById<TextView>(R.id.tv_current_speaker)
        val rlSpeaker = view.findViewById<RelativeLayout>(R.id.rl_speaker)
        val llLayout = view.findViewById<LinearLayout>(R.id.ll_layout)

        // Only a host sees the mute-all button; otherwise its visibility is left as the layout
        // sets it.
        if (hostState) ivMuteAll.visibility = View.VISIBLE
        tvConferenceSet.setOnClickListener {
            mSettingPopWindow.isOutsideTouchable = true
            mSettingPopWindow.isFocusable = true
            setBackgroundDrawable(PaintDrawable())
            mSettingPopWindow.animationStyle = R.style.horcrux_voip_style_popwindow
            mSettingPopWindow.width = WindowManager.LayoutParams.MATCH_PARENT
            // The settings sheet is 740dp tall, converted to pixels for the current screen
            // density.
            mSettingPopWindow.height = DensityUtil.dip2px(context, 740f)
            mSettingPopWindow.setOnDismissListener { }
            // Anchored to the in-call binding's root, so that view must be attached when the user
            // clicks.
            mSettingPopWindow.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
        }

        ivMuteAll.setOnClickListener {
            // While mute is off, the click only opens the confirm sheet and returns early; the
            // flag changes only if the sheet's mute-all row is pressed.
            if (!mute) {
                showMuteAllConfirmDialog(context)
                StatisticUtil.traceEvent("VoiceMeeting_MuteAll_ck")
                return@setOnClickListener
            }
            // Turning mute-all on waits for the confirm sheet; turning it off flips the flag, the
            // label and the service state right away.
            mute = !mute
            ivMuteAll.text = if (mute) {
                context.getText(R.string.horcrux_voip_conference_all_mute_off)
            } else {
                context.getText(R.string.horcrux_voip_conference_all_mute_on)
            }
            (context as? VoIPChatActivity)?.voipService?.toggleConferenceMuteAll(mute)
            StatisticUtil.traceEvent("VoiceMeeting_MuteAll_ck")
        }

        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        rvMembers.layoutManager = manager
        rvMembers.adapter = mMemberAdapter

        // Members are read from the current call's info; if the call or its member list is null,
        // the adapter is left empty.
        val members = mCallAction?.callInfo?.meetingMembers
        if (members != null) {
            setData(ParserHelper.getConferenceMember(members))
        }
        // Set after the list is filled; updateSpeakerLayout reads it, and leaves the text
        // unchanged while it is null.
        mContext = context

        setContentView(view)
    }

    private fun showMuteAllConfirmDialog(context: Context) {
        // The binder lambda looks up every id with null-safe calls, so views that a row's layout
        // does not contain are skipped.
        val view = MuteBottomSheet.StringBuilder(context)
                .items(listOf(context.getString(R.string.horcrux_voip_conference_all_mute_on), ""),
                        listOf(0, R.layout.horcrux_voip_view_bottom_sheet_item_checkbox)
                ) { view, _, _, dialog ->
                    // Binds the confirm sheet's row views
                    val tvTips = view.findViewById<TextView>(R.id.tv_tips)
                    tvTips?.let {
                        tvTips.isEnabled = false
                        tvTips.isClickable = false
                    }
                    val cbMute = view.findViewById<CheckBox>(R.id.cb_mute)
                    cbMute?.setOnClickListener { }

                    val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
                    tvCancel?.setOnClickListener { dialog?.closeDialog() }
                    val tvMuteAll = view.findViewById<TextView>(R.id.tv_mute_all)
                    // Confirming closes the sheet, sets mute, relabels the popup's own button,
                    // tells the service and then the call action, in that order.
                    tvMuteAll?.setOnClickListener {
                        dialog?.closeDialog()
                        mute = true
                        // The outer qualifier is needed because the lambda's view parameter
                        // shadows the popup's inflated view.
                        this@ConferenceMembersPopWindow.view.findViewById<TextView>(R.id.tv_mute_all).text =
                                context.getText(R.string.horcrux_voip_conference_all_mute_off)
                        (context as? VoIPChatActivity)?.voipService?.toggleConferenceMuteAll(mute)
                        mCallAction?.muteAll()
                    }
                }
                .cancelable(true)
                .listener { _, _ ->

                }
                .build()

        view.show()
    }

    fun setNotify(call: MemberAdapter.NotififyOut) {
        callBack = call
    }

    /**
     * Replaces the adapter's contents entirely rather than appending, then redraws every row.
     */
    fun setData(data: List<MemberAdapter.ConferenceMember>) {
        mMemberAdapter.data.clear()
        mMemberAdapter.addData(data)
        mMemberAdapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds the whole list from members and marks each entry whose uri equals uid as speaking.
     * For example, with uid "a", only entries with uri "a" are flagged; if nothing matches, no row
     * is marked.
     */
    fun updateSpeakingMember(uid: String, members: List<MeetingMember>) {
        mMemberAdapter.data.clear()
        val data = ParserHelper.getConferenceMember(members)
        for (member in data) {
            if (uid == member.member.uri) {
                member.isSpeaking = true
            }
        }
        mMemberAdapter.addData(data)
        mMemberAdapter.notifyDataSetChanged()
    }

    /**
     * Redraws all rows without changing the list, for member state that was changed in place on
     * existing items.
     */
    fun updateMemberState() {
        mMemberAdapter.notifyDataSetChanged()
    }

    fun updateCurrentSpeaker(userName: String) {

    }

    /**
     * Builds the speaker line: the "me" string for the current user, otherwise the name looked up
     * by uid, formatted into the speaker template. When show is false, the no-speaker text
     * replaces it.
     */
    fun updateSpeakerLayout(show:Boolean,uid:String){
        var userName:String? = ""
        if(uid == VoIPChatHelper.currentUser){
            userName = mContext?.getString(R.string.horcrux_voip_conference_me)
        }else{
            userName = ParserHelper.getNameByUid(uid)
        }

        val text = mContext?.getString(R.string.horcrux_voip_conference_current_speaker_member)
        if (text != null) {
            val message = String.format(text, userName)
            val rlSpeaker = view.findViewById<RelativeLayout>(R.id.rl_speaker)
            val tvSpeaker = view.findViewById<TextView>(R.id.tv_current_speaker)
            tvSpeaker.setText(message)
            if (!show) {
                val text = mContext?.getString(R.string.horcrux_voip_conference_current_no_speaker)
                if (text != null) {
                    tvSpeaker.setText(text)
                }
            }
        }
    }
}
