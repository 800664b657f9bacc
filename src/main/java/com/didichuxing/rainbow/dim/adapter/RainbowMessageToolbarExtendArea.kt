/*
 * Toolbar area of type 4 whose content comes only from bindStatus, because refresh does nothing.
 * It starts hidden. bindStatus writes the title, subtitle and icon from a
 * RainbowChannelStatusModel, applies colours parsed from the model's strings, then shows the area.
 */
package com.didichuxing.rainbow.dim.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.didi.comlab.horcrux.chat.message.toolbar.area.AbsMessageToolbarArea
import com.didi.comlab.horcrux.chat.util.show
import com.didichuxing.rainbow.dim.adapter.channel.RainbowChannelStatusModel

class RainbowMessageToolbarExtendArea(context: Context, attributeSet: AttributeSet? = null) : AbsMessageToolbarArea(context, attributeSet) {

    /**
     * The area stays hidden until the first bindStatus call.
     */
    init {
        show(false)
    }

    override fun getAreaType(): Int = 4

    override fun getLayoutResId() = R.layout.rainbow_horcrux_chat_message_toolbar_rainbow_extend_area

    override fun refresh(vchannelId: String) {

    }


    fun bindStatus(model: RainbowChannelStatusModel) {
        findViewById<TextView>(R.id.tv_status).text = model.title
        findViewById<TextView>(R.id.tv_status_desc).text = model.subtitle

        // Glide loads the icon asynchronously, so the image may appear after the area is already
        // shown.
        Glide.with(context)
                .load(model.iconPath)
                .into(findViewById<ImageView>(R.id.iv_status))

        // Color.parseColor throws on a string it cannot read. The remaining colour steps are then
        // skipped. For example, a bad titleColor leaves the subtitle colour and background
        // unchanged, while the text and icon are already set.
        try {
            findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor(model.titleColor))
            findViewById<TextView>(R.id.tv_status_desc).setTextColor(Color.parseColor(model.subtitleColor))
            (ContextCompat.getDrawable(context, R.drawable.bg_user_status_bar_orange) as GradientDrawable).apply {
                setColor(Color.parseColor(model.bgColor))

                findViewById<ConstraintLayout>(R.id.cl_status_bg).background = this
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This runs even when colour parsing failed, so the area is shown with whatever colours
        // applied.
        show(true)
    }
}
