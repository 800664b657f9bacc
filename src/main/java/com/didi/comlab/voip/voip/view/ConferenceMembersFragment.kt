/*
 * Shows the current call's meeting members in a bottom sheet sized to the host activity's content
 * area. The height is measured from the activity before showing, kept across recreation through
 * the saved state, and applied to the sheet in onStart. The list is filled from the call action's
 * meeting members when the view is built, then replaced wholesale by setData or
 * updateSpeakingMember, while updateSpeakerLayout rewrites the current-speaker label. On API 26
 * and up the system bars are dark while the sheet is built and the status bar turns white on
 * dismiss, after which the dismiss callback runs.
 */
package com.didi.comlab.voip.voip.view

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.action.CallAction
import com.didi.comlab.quietus.java.signalling.message.MeetingMember
import com.didi.comlab.voip.R
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.util.DensityUtil
import com.didi.comlab.voip.util.ParserHelper
import com.didi.comlab.voip.voip.VoIPChatHelper
import com.didi.comlab.voip.voip.ui.adapter.MemberAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ConferenceMembersFragment : BottomSheetDialogFragment() {

    /**
     * Read once, at construction, so this instance keeps whatever call action the core held at
     * that moment.
     */
    private var mCallAction: CallAction? = null
    private var mMemberAdapter: MemberAdapter? = null
    private var mDismissCallback: (() -> Unit)? = null
    /**
     * Pixel height used for both the sheet's peek height and its layout height; stays 0 until
     * measured or restored.
     */
    private var mHeight = 0
    var mute = false

    init {
        mCallAction = DIMVoIPCore.get().currentCallAction;
    }

    /**
     * The height must be measured before showing because onStart reads it; the callback runs at
     * the end of onDismiss.
     */
    fun show(activity: FragmentActivity,dismissCallback: (() -> Unit)) {
        mDismissCallback = dismissCallback
        initStatusCenterWindowHeight(activity)
        show(activity.supportFragmentManager, "ConferenceMembersFragment")
    }

    fun show(activity: FragmentActivity) {
        Logger.i("mConferenceMemberFragment show")
        initStatusCenterWindowHeight(activity)
        show(activity.supportFragmentManager, "ConferenceMembersFragment")

        // Runs the show transaction now instead of on a later main-loop pass, so the fragment is
        // added before this method returns.
        activity.supportFragmentManager.executePendingTransactions()


    }



    /**
     * Reads the content view's current height, so it is 0 if called before layout. Example:
     * content 2000 px, status bar 60 px and flags exactly LAYOUT_STABLE or LAYOUT_FULLSCREEN gives
     * 1940. The test is equality, so any extra flag skips the subtraction.
     */
    private fun initStatusCenterWindowHeight(activity: FragmentActivity) {
        val view = activity?.findViewById(android.R.id.content) as View
        mHeight = view.height
        // Content is laid out under the status bar, so leave room for it
        if (activity.window.decorView.systemUiVisibility == (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) {
            mHeight -= DensityUtil.getStatusBarHeightInPx(activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment gets back the height measured when it was first shown.
        if (savedInstanceState != null) {
            mHeight = savedInstanceState.getInt("mHeight", mHeight)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one onCreate reads.
        outState.putInt("mHeight", mHeight)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root's layout attributes are not applied; the sheet's
        // real height is set in onStart.
        val view = inflater.inflate(R.layout.horcrux_voip_fragment_conference_members, null, false)
         initView(view)
        setNavigationBarColor()
        return view
    }


    /**
     * Acts only on API 26 and up; the outer M check adds nothing. It replaces all system UI flags
     * rather than adding to them, which also clears the stable/fullscreen pair
     * initStatusCenterWindowHeight tests for. Without a context it returns before setting the bar
     * colors.
     */
    private fun setNavigationBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                activity?.window?.decorView?.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)

                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                activity?.window?.navigationBarColor = ContextCompat.getColor(context ?: return, R.color.horcrux_voip_black)
                activity?.window?.statusBarColor = ContextCompat.getColor(context ?: return, R.color.horcrux_voip_black4)
            }
        }

    }

    private fun initView(view: View?) {
        // The non-null assertion needs the fragment attached; onCreateView guarantees that.
        mMemberAdapter = MemberAdapter(context!!)
        val lm = LinearLayoutManager(context)
        val rvMembers = view?.findViewById(R.id.rv_members) as RecyclerView
        lm.orientation = LinearLayoutManager.VERTICAL
        rvMembers.setLayoutManager(lm)
        rvMembers.setAdapter(mMemberAdapter)
        // With no call action or no member list the adapter stays empty until setData is called.
        val members = mCallAction?.callInfo?.meetingMembers
        if (members != null) {
            setData(ParserHelper.getConferenceMember(members!!))
        }

        val tvConferenceSet = view?.findViewById<TextView>(R.id.tv_conference_set)

        val tvMuteAll = view.findViewById<TextView>(R.id.tv_mute_all)

        val tvCurrentSpeaker = view.findViewById<TextView>(R.id.tv_current_speaker)

        val rlSpeaker = view.findViewById<RelativeLayout>(R.id.rl_speaker)

        val llLayout = view.findViewById<LinearLayout>(R.id.ll_layout)



    }

    /**
     * Builds a two-row sheet whose strings and layout ids are paired by position; the binder runs
     * per row and wires only the tips, checkbox, cancel and mute-all views that row actually
     * contains.
     */
    private fun showMuteAllConfirmDialog(context: Context) {
        MuteBottomSheet.StringBuilder(context)
                .items(listOf<String>(context.getString(R.string.horcrux_voip_conference_all_mute_on), context.getString(R.string.horcrux_voip_conference_leave_tips)),
                        listOf<Int>(0, R.layout.horcrux_voip_view_bottom_sheet_item_checkbox),
                        { view, index, item, dialogBuilder ->
                            val tvTips = view?.findViewById(R.id.tv_tips) as? TextView
                            // The tips row is shown as plain, unselectable text.
                            if (tvTips != null) {
                                tvTips.isEnabled = false
                                tvTips.isClickable = false
                            }

                            val box = view?.findViewById(R.id.cb_mute) as? CheckBox

                            box?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {

                                }

                            })

                            view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { v -> dialogBuilder?.closeDialog() }
                            // Closes the sheet first, then calls muteAll; with no call action only
                            // the close happens.
                            view?.findViewById<TextView>(R.id.tv_mute_all)?.setOnClickListener { v ->
                                dialogBuilder?.closeDialog()
                                mCallAction?.muteAll()
                            }
                        }
                )
                .cancelable(true)
                .listener { _, _ -> }.build()
                .show()
    }


    /**
     * Replaces the list instead of appending; before initView creates the adapter every call here
     * does nothing.
     */
    fun setData(data: List<MemberAdapter.ConferenceMember>) {
        mMemberAdapter?.data?.clear()
        mMemberAdapter?.addData(data)
        mMemberAdapter?.notifyDataSetChanged()
    }


    /**
     * Rebuilds the whole list and flags only members whose uri equals uid. Example: uid "a" with
     * member uris "a" and "b" marks just "a"; the rest keep the isSpeaking value ParserHelper
     * produced. Does nothing before the adapter exists.
     */
    fun updateSpeakingMember(uid: String, members: List<MeetingMember>) {
        if (mMemberAdapter != null) {
            mMemberAdapter?.data?.clear()
            val speakingMembers = ParserHelper.getConferenceMember(members)
            for (cm: MemberAdapter.ConferenceMember in speakingMembers) {
                if (uid == cm.member.uri) {
                    cm.isSpeaking = true
                }
            }
            mMemberAdapter?.addData(speakingMembers)
            mMemberAdapter?.notifyDataSetChanged()
        }
    }

    fun updateSpeakerLayout(hasSpeaker: Boolean, uid: String) {
        val isMe = uid == VoIPChatHelper.currentUser;
        // The local user is shown with the "me" string instead of a looked-up name.
        val nameStr = if (isMe) activity?.getString(R.string.horcrux_voip_conference_me) else ParserHelper.getNameByUid(uid)
        // A detached fragment has no activity, so the method returns without touching the label.
        var text = activity?.getString(R.string.horcrux_voip_conference_current_speaker_member) ?: return
        text = String.format(text, nameStr)
        view?.findViewById<TextView>(R.id.tv_current_speaker)?.text = text
        // When hasSpeaker is false the formatted name written above is overwritten with the
        // no-speaker text; when true this is null and the name stays.
        val tvCurrentSpeaker = if (hasSpeaker) null else view?.findViewById(R.id.tv_current_speaker) as? TextView
        if (tvCurrentSpeaker != null) {
            val speakerText = activity?.getString(R.string.horcrux_voip_conference_current_no_speaker)
            if (null != speakerText) {
                tvCurrentSpeaker.text = speakerText
            }
        }
    }

    /**
     * Sizing happens before super.onStart shows the dialog, so the sheet opens at the measured
     * height instead of the default peek height. The sheet view is found through Material's
     * design_bottom_sheet id.
     */
    override fun onStart() {
        val dialog = this.dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val bottomSheet: View? = window.findViewById(com.google.android.material.R.id.design_bottom_sheet)
                val behavior = BottomSheetBehavior.from(bottomSheet as View)
                behavior.peekHeight = mHeight
                bottomSheet.layoutParams.height = mHeight
                // A transparent sheet background lets the inflated layout's own background show.
                bottomSheet.setBackgroundColor(ContextCompat.getColor(window.context, android.R.color.transparent))
                super.onStart()
                window.setGravity(Gravity.BOTTOM)
                window.getAttributes().windowAnimations = -1
            }
        }

    }

    /**
     * Bars are reset before the dialog is torn down, and the caller's callback runs last, once
     * dismissal is complete.
     */
    override fun onDismiss(dialog: DialogInterface) {
        setNavigationBarColorNormal()
        super.onDismiss(dialog)
        mDismissCallback?.invoke()
    }

    /**
     * Matches setNavigationBarColor except that the status bar becomes white instead of the darker
     * shade.
     */
    private fun setNavigationBarColorNormal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                activity?.window?.decorView?.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                activity?.window?.navigationBarColor = ContextCompat.getColor(context ?: return, R.color.horcrux_voip_black)
                activity?.window?.statusBarColor = ContextCompat.getColor(context ?: return, R.color.horcrux_voip_white)
            }
        }
    }
}
