/*
 * Video player widget for the chat preview, built on StandardGSYVideoPlayer with its own layout.
 * addTextureView routes rendering through CustomRenderView, so frames land in a CustomTextureView,
 * and passes the player as both surface listener and video params listener. hideAllWidget keeps
 * the bottom container visible and hides only the start button. Taps do not toggle the UI, and the
 * seek progress dialog is suppressed.
 */
package com.didi.comlab.horcrux.chat.preview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.didi.comlab.horcrux.chat.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class HorcruxVideoPlayer : StandardGSYVideoPlayer {

    constructor(context: Context) : super(context)

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun init(context: Context) {
        super.init(context)

    }

    fun setTotalDuration(total: String) {
        // Does nothing if the current layout has no total_duration view.
        findViewById<TextView>(R.id.total_duration)?.text = total
    }

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_view_video_player
    }

    override fun hideAllWidget() {
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
    }

    override fun changeUiToPlayingBufferingShow(){
        super.changeUiToPlayingBufferingShow()
    }

    override fun changeUiToPauseShow(){
        super.changeUiToPauseShow()
    }

    override fun changeUiToError() {
        super.changeUiToError()
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
    }

    override fun addTextureView() {
        // A new render view replaces any previous one on each call; the container's old children
        // are removed inside addTextureView.
        mTextureView = CustomRenderView()
        mTextureView.addView(
            context,
            mTextureViewContainer,
            mRotate,
            this,
            this,
            mEffectFilter,
            mMatrixGL,
            mRenderer,
            mMode
        )
    }

    /**
     * Left empty so a tap does not show or hide the controls.
     */
    override fun onClickUiToggle() {
        // do nothing
    }

    /**
     * Left empty so no seek progress dialog appears while dragging.
     */
    override fun showProgressDialog(
        deltaX: Float,
        seekTime: String?,
        seekTimePosition: Int,
        totalTime: String?,
        totalTimeDuration: Int
    ) {
        // do nothing
    }
}
