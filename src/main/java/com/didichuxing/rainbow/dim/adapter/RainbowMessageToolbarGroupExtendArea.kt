/*
 * Renders an operation card in the group chat toolbar from a RainbowOperationModel and toggles it
 * between a full view and a reduced view. updateOperation fills every row, shows the card, and
 * hooks into the current MessageActivity's message list and soft keyboard. expand() trims the card
 * to the sections named in the model's closeShow via hideSections, and collapse() restores the
 * full view by re-running updateOperation. The shared flags expand and scolling decide which of
 * the two runs on a controller click or while the list is being dragged. updateOperation must run
 * before expand() or collapse(), because both read the lateinit mModel.
 */
package com.didichuxing.rainbow.dim.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.di.manager.ActivityManager
import com.didi.comlab.horcrux.chat.message.MessageActivity
import com.didi.comlab.horcrux.chat.message.toolbar.area.AbsMessageToolbarArea
import com.didi.comlab.horcrux.chat.message.view.SwipeRecyclerView
import com.didi.comlab.horcrux.chat.util.show
import com.didichuxing.rainbow.dim.adapter.channel.RainbowOperationModel
import com.didichuxing.rainbow.dim.adapter.c.ReportProxy
import com.didichuxing.rainbow.dim.adapter.d.RainbowUtils
import com.didichuxing.rainbow.dim.adapter.d.SoftKeyboardWatcher
import com.didichuxing.rainbow.dim.adapter.d.TribeTracker

@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class RainbowMessageToolbarGroupExtendArea constructor(context: Context, attrs: AttributeSet? = null) : AbsMessageToolbarArea(context, attrs) {

    /**
     * The area stays hidden until updateOperation finishes and calls show(true).
     */
    init {
        show(false)
    }

    override fun getLayoutResId(): Int {
        return R.layout.rainbow_horcrux_chat_group_toolbar_operation
    }

    /**
     * Does nothing, so the card's content comes only from updateOperation.
     */
    override fun refresh(vchannelId: String) {
    }

    /**
     * Set by updateOperation. expand() and collapse() read it and throw if it was never set.
     */
    lateinit var mModel: RainbowOperationModel
    /**
     * When true, the full view is showing and the next controller click or drag-scroll reduces it.
     * expand() sets it to false and collapse() sets it back to true.
     */
    var expand:Boolean? = true
    /**
     * Is true only while the latest touch on the message list was ACTION_MOVE, so scrolls that go
     * on after the finger lifts do not reduce the card.
     */
    var scolling:Boolean? = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The card is reduced only when it is in the full view and the user is actively
            // dragging the list.
            if(expand != null && expand == true && scolling != null && scolling == true){
                expand()
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    fun updateOperation(model: RainbowOperationModel) {

        mModel = model

        // If operationTitle is null, the title text is set to null and the title row keeps its
        // current visibility.
        Glide.with(context).load(model.operationTitleImageUrl).into(findViewById<ImageView>(R.id.iv_operation_title_icon))
        findViewById<TextView>(R.id.tv_operation_title_desc)
                .text = model.operationTitle?.let {
            findViewById<RelativeLayout>(R.id.rl_operation_title).visibility = View.VISIBLE
            RainbowUtils.toHighlightHtml(it,"#FE661D")
        }

        //进度
        if(TextUtils.isEmpty(model.processNum)){
            findViewById<TextView>(R.id.tv_operation_progress_title).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_operation_progress_bar).visibility = View.GONE
            findViewById<TextView>(R.id.tv_operation_progress_num).visibility = View.GONE
            if(!TextUtils.isEmpty(model.title)){
                val progressParams = findViewById<RelativeLayout>(R.id.rl_operation_progress).layoutParams as RelativeLayout.LayoutParams
                // The progress row is pinned to the parent's top with a 36dp margin. hideSections
                // later resets this margin to 0 when it promotes this row.
                progressParams.topMargin = RainbowUtils.dpToPx(context, 36f)
                progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                findViewById<RelativeLayout>(R.id.rl_operation_progress).layoutParams = progressParams
                findViewById<RelativeLayout>(R.id.rl_operation_progress).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_operation_progress_title).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_operation_progress_title)
                        .text = RainbowUtils.toSmallHighlightHtml(model.title,"#6C6E7F")
            }
        }else {
            val progressParams = findViewById<RelativeLayout>(R.id.rl_operation_progress).layoutParams as RelativeLayout.LayoutParams
            progressParams.topMargin = RainbowUtils.dpToPx(context, 36f)
            progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            findViewById<RelativeLayout>(R.id.rl_operation_progress).layoutParams = progressParams

            findViewById<RelativeLayout>(R.id.rl_operation_progress).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_operation_progress_bar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_operation_progress_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_operation_progress_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_operation_progress_title)
                    .text = RainbowUtils.toSmallHighlightHtml(model.processTitle,"#6C6E7F")

            findViewById<TextView>(R.id.tv_operation_progress_num).text = model.processNum
            // The bar width is scaled against a 136dp full track. For example, "45%" becomes 45 /
            // 100 × 136 = 61.2dp before dpToPx. A null number falls back to 0dp.
            findViewById<View>(R.id.operation_progress_bar_top).layoutParams.width = RainbowUtils.dpToPx(context, (model.processNum?.replace("%","")?.toFloat()?:0f)/100f*136f)
        }

        val subTitle = model.processSubTitle
        findViewById<TextView>(R.id.tv_operation_progress_subtitle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_operation_progress_subtitle).text = RainbowUtils.toBigHighlightHtml(subTitle,"#6C6E7F")

        //跳转链接  1有报名按钮  2有箭头
        if(model.isJump == 1){
            findViewById<RelativeLayout>(R.id.rl_operation_progress_path).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_operation_progress_path).text = model.jumpText
            findViewById<RelativeLayout>(R.id.rl_operation_progress_path).setOnClickListener {
                model.jumpUrl?.let { HorcruxChatActivityNavigator.startOrangeWebView(context,it) }
            }
            // jumpType 1 styles the link as a bold button with padding and hides the details
            // arrow. jumpType 2 styles it as plain text and shows the arrow. Any other value keeps
            // the previous styling.
            if(model.jumpType == 1){
                findViewById<TextView>(R.id.tv_operation_progress_path).background = context.getDrawable(R.drawable.operation_sign_up)
                findViewById<TextView>(R.id.tv_operation_progress_path).textSize = 14f
                findViewById<TextView>(R.id.tv_operation_progress_path).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.tv_operation_progress_path).setTypeface(null,Typeface.BOLD)
                findViewById<TextView>(R.id.tv_operation_progress_path).setPadding(RainbowUtils.dpToPx(context, 17f),
                        RainbowUtils.dpToPx(context, 7f),RainbowUtils.dpToPx(context, 17f), RainbowUtils.dpToPx(context, 7f))
                findViewById<ImageView>(R.id.operation_progress_details).visibility = View.GONE
                TribeTracker.trackGroupSign(model.activityId)
            }else if(model.jumpType == 2){
                findViewById<TextView>(R.id.tv_operation_progress_path).background = context.getDrawable(R.drawable.transparent)
                findViewById<TextView>(R.id.tv_operation_progress_path).textSize = 12f
                findViewById<TextView>(R.id.tv_operation_progress_path).setTextColor(Color.parseColor("#4A4C5B"))
                findViewById<TextView>(R.id.tv_operation_progress_path).setTypeface(null,Typeface.NORMAL)
                findViewById<TextView>(R.id.tv_operation_progress_path).setPadding(RainbowUtils.dpToPx(context, 0f),
                        RainbowUtils.dpToPx(context, 0f),RainbowUtils.dpToPx(context, 0f), RainbowUtils.dpToPx(context, 0f))
                findViewById<ImageView>(R.id.operation_progress_details).visibility = View.VISIBLE
                TribeTracker.trackGroupDetail(model.activityId)
            }
        }

        // These lines reset the separator, the close link, the controller label, the arrow and the
        // background to the full-view state. This is how collapse() undoes expand().
        findViewById<View>(R.id.operation_seperator).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_never_show_operation).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_operation_status).setText(context.resources.getString(R.string.social_card_status_collapse))
        findViewById<ImageView>(R.id.tv_operation_status_arrow).setImageResource(R.drawable.operation_arrow_collapse)

        findViewById<ImageView>(R.id.iv_operation_bg).setImageResource(R.drawable.operation_expand_bg)

        // The click dispatches on the flag: true reduces the card through expand(), and false
        // restores it through collapse().
        findViewById<RelativeLayout>(R.id.rl_operation_controller).setOnClickListener {
            if(expand == true){
                expand()
            }else{
                collapse()
            }
        }

        findViewById<TextView>(R.id.tv_never_show_operation).setOnClickListener{
            // The confirmation dialog opens only when closeText is present. trackGroupClose below
            // is logged on every click either way.
            model.closeText?.let {
                DIMCommonAlertDialog.Builder(context)
                        .title(context.resources.getString(R.string.social_card_gone_confirm_tips))
                        .content(it)
                        .leftButtonText(context.resources.getString(R.string.social_card_gone_confirm_cancel))
                        .leftTextColor("#000000")
                        .leftButtonClickCallback { TribeTracker.trackCloseSureClick(model.status,model.activityId,"0") }
                        .rightButtonText(context.resources.getString(R.string.social_card_gone_confirm_determine))
                        .rightTextColor("#000000")
                        .rightButtonClickCallback {
                            // The close is reported only when endTime is present. The card is
                            // hidden in both cases.
                            model.endTime?.let {
                                ReportProxy.getInstance().report(model.type,it)
                                TribeTracker.trackCloseSureClick(model.status,model.activityId,"1")
                            }
                            show(false)
                        }
                        .build().show()
                TribeTracker.trackCloseSure(model.status,model.activityId)
            }
            TribeTracker.trackGroupClose(model.status,model.activityId)
        }

        (ActivityManager.currentActivity as? MessageActivity)?.findViewById<SwipeRecyclerView>(R.id.message_recycler)?.let {
            // Removing the listener before adding it keeps repeated updateOperation calls from
            // stacking duplicate scroll listeners.
            it.removeOnScrollListener(scrollListener)
            it.addOnScrollListener(scrollListener)
        }

        (ActivityManager.currentActivity as? MessageActivity)?.findViewById<SwipeRecyclerView>(R.id.message_recycler)?.setOnTouchListener(object : View.OnTouchListener{
            // Returning false lets the RecyclerView still handle the touch. The listener only
            // records whether the current action is a move.
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if(event?.action == MotionEvent.ACTION_MOVE) {
                    scolling = true
                }else{
                    scolling = false
                }
                return false
            }
        })

        SoftKeyboardWatcher.watch(ActivityManager.currentActivity, object : SoftKeyboardWatcher.KeyboardListener {
            override fun onKeyboardHidden(visibleBottom: Int) {

            }

            override fun onKeyboardShown(visibleBottom: Int) {
                // When the keyboard appears, the card is reduced.
                expand()
            }

        })

        (ActivityManager.currentActivity as? MessageActivity)?.findViewById<View>(R.id.divider)?.visibility = View.GONE
        show(true)
    }

    /**
     * These are the section keys hideSections tests for.
     */
    private val sectionKeys = arrayOf("remain","title", "remain_detail", "process")

    val viewArray: Array<String>? get() = sectionKeys

    /**
     * Leaves visible only the first section found in closeArray, checked in the order remain,
     * process, title, remain_detail. The kept row is moved to the top with no margin. For
     * ["process"], the title row, subtitle and path are hidden, while the progress row stays on
     * top with its bar. For ["title"], the bar and number are hidden but the progress title stays.
     * For ["remain_detail"], only the subtitle and path remain. An empty array hides every row.
     */
    fun hideSections(closeArray: Array<String>){
        // The separator and close link are hidden whatever closeArray holds. Visibility is never
        // restored here, only by updateOperation.
        findViewById<View>(R.id.operation_seperator).visibility = View.GONE
        findViewById<TextView>(R.id.tv_never_show_operation).visibility = View.GONE
        if(!closeArray.contains("remain")) {
            findViewById<RelativeLayout>(R.id.rl_operation_title).visibility = View.GONE
            if(!closeArray.contains("process")) {
                findViewById<FrameLayout>(R.id.fl_operation_progress_bar).visibility = View.GONE
                findViewById<TextView>(R.id.tv_operation_progress_num).visibility = View.GONE
                if (!closeArray.contains("title")) {
                    findViewById<RelativeLayout>(R.id.rl_operation_progress).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_operation_progress_title).visibility = View.GONE
                    if (!closeArray.contains("remain_detail")) {
                        findViewById<TextView>(R.id.tv_operation_progress_subtitle).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_operation_progress_path).visibility = View.GONE
                    }
                } else {
                    val progressParams = findViewById<RelativeLayout>(R.id.rl_operation_progress).layoutParams as RelativeLayout.LayoutParams
                    progressParams.topMargin = 0
                    progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    findViewById<RelativeLayout>(R.id.rl_operation_progress).layoutParams = progressParams
                    findViewById<RelativeLayout>(R.id.rl_operation_title).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_operation_progress_subtitle).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_operation_progress_path).visibility = View.GONE
                }
            }else{
                val progressParams = findViewById<RelativeLayout>(R.id.rl_operation_progress).layoutParams as RelativeLayout.LayoutParams
                progressParams.topMargin = 0
                progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                findViewById<RelativeLayout>(R.id.rl_operation_progress).layoutParams = progressParams
                findViewById<RelativeLayout>(R.id.rl_operation_title).visibility = View.GONE
                findViewById<TextView>(R.id.tv_operation_progress_subtitle).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_operation_progress_path).visibility = View.GONE
            }
        }else{
            val titleParams = findViewById<RelativeLayout>(R.id.rl_operation_title).layoutParams as RelativeLayout.LayoutParams
            titleParams.topMargin = 0
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            findViewById<RelativeLayout>(R.id.rl_operation_title).layoutParams = titleParams
            findViewById<RelativeLayout>(R.id.rl_operation_progress).visibility = View.GONE
            findViewById<TextView>(R.id.tv_operation_progress_subtitle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_operation_progress_path).visibility = View.GONE
        }
    }

    override fun getAreaType() : Int{
        return 4
    }

    /**
     * Switches the card to the reduced view: it sets the controller to its expand label, clears
     * the flag, and trims sections only when the model's closeShow is non-null.
     */
    fun expand(){
        findViewById<TextView>(R.id.tv_operation_status).setText(context.resources.getString(R.string.social_card_status_expand))
        findViewById<ImageView>(R.id.tv_operation_status_arrow).setImageResource(R.drawable.operation_arrow_expand)
        expand = false
        mModel.closeShow?.let{
            hideSections(it)
        }
        findViewById<ImageView>(R.id.iv_operation_bg).setImageResource(R.drawable.operation_collapse_bg)
    }
    /**
     * Restores the full view. Because updateOperation runs again, listeners are re-registered and
     * show(true) is called on every collapse.
     */
    fun collapse(){
        findViewById<TextView>(R.id.tv_operation_status).setText(context.resources.getString(R.string.social_card_status_collapse))
        findViewById<ImageView>(R.id.tv_operation_status_arrow).setImageResource(R.drawable.operation_arrow_collapse)
        expand = true
        updateOperation(mModel)
        findViewById<ImageView>(R.id.iv_operation_bg).setImageResource(R.drawable.operation_expand_bg)
    }
}
