/*
 * A reusable settings row made of a title, an optional description, top and bottom spacer views, a
 * divider, and a right-hand accessory picked by Option. The accessory can be nothing, an arrow, a
 * value text, a value plus an arrow, or a switch. Every setter returns this so a row can be set up
 * in one chain, and reset returns each part to its default. setOption stores the Option that the
 * click handling later reads and changes. The switch listener is installed only if the stored type
 * is already OPTION_SWITCH when setOnItemClickListener runs, so setOption must come first. Switch
 * toggles and row taps both end in the same callback.
 */
package com.didi.comlab.horcrux.chat.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DensityUtil

class DIMSettingsItemView constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /**
     * Because inflate attaches to this, root is the row itself, and its click listener and enabled
     * flag cover the whole row.
     */
    private val root: View = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_view_item_settings, this, true)

    /**
     * Starts as NONE and is replaced by setOption; for a switch, its value is changed in place on
     * each user toggle.
     */
    private var mOption: Option = Option.createNone()

    fun setTitle(title: String?): DIMSettingsItemView {
        findViewById<TextView>(R.id.item_settings_title).text = title
        return this
    }

    fun setTitle(titleRes: Int): DIMSettingsItemView {
        return setTitle(context.getString(titleRes))
    }

    fun setTitleColor(@ColorRes colorRes: Int): DIMSettingsItemView {
        findViewById<TextView>(R.id.item_settings_title).setTextColor(ContextCompat.getColor(context, colorRes))
        return this
    }

    fun setCenter(center: Boolean): DIMSettingsItemView {
        // addRule and removeRule change the title's existing params in place, and removeRule lets
        // reset undo an earlier centering.
        val layoutParams = findViewById<TextView>(R.id.item_settings_title).layoutParams as RelativeLayout.LayoutParams
        if (center) {
            layoutParams.addRule(CENTER_IN_PARENT)
        } else {
            layoutParams.removeRule(CENTER_IN_PARENT)
        }
        return this
    }

    fun setDescription(descStr: Int): DIMSettingsItemView {
        return setDescription(context.getString(descStr))
    }

    fun setDescription(descStr: String?): DIMSettingsItemView {
        // A null or empty description hides the view so the row collapses to the title alone.
        if (descStr == null || descStr.isEmpty()) {
            findViewById<TextView>(R.id.item_settings_description).apply {
                text = null
                visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.item_settings_description).apply {
                visibility = View.VISIBLE
                this.text = descStr
            }
        }
        return this
    }

    fun setShowDivider(show: Boolean): DIMSettingsItemView {
        findViewById<View>(R.id.item_settings_divider).visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    fun setMarginTop(show: Boolean): DIMSettingsItemView {
        findViewById<View>(R.id.item_settings_top_margin_placeholder).visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    fun setMarginBottom(show: Boolean): DIMSettingsItemView {
        findViewById<View>(R.id.item_settings_bottom_margin_placeholder).visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Each branch sets the visibility of all three accessory views, so nothing shown for an
     * earlier option type stays on screen.
     */
    fun setOption(option: Option): DIMSettingsItemView {
        mOption = option
        when (option.type) {
            Option.OPTION_NONE -> {
                findViewById<TextView>(R.id.item_settings_value).visibility = View.GONE
                findViewById<Switch>(R.id.item_settings_switch).visibility = View.GONE
                findViewById<ImageView>(R.id.item_settings_arrow).visibility = View.GONE
            }

            Option.OPTION_ARROW -> {
                findViewById<TextView>(R.id.item_settings_value).visibility = View.GONE
                findViewById<Switch>(R.id.item_settings_switch).visibility = View.GONE
                findViewById<ImageView>(R.id.item_settings_arrow).visibility = View.VISIBLE
            }

            Option.OPTION_VALUE -> {
                findViewById<TextView>(R.id.item_settings_value).apply {
                    visibility = View.VISIBLE
                    text = option.value
                    // The value gets 8dp of end padding when it stands alone, and 24dp in the
                    // value-plus-arrow case below.
                    setPadding(0, 0, DensityUtil.dip2px(this@DIMSettingsItemView.context, 8f), 0)
                }
                findViewById<ImageView>(R.id.item_settings_arrow).visibility = View.GONE
                findViewById<Switch>(R.id.item_settings_switch).visibility = View.GONE
            }

            Option.OPTION_VALUE_ARROW -> {
                findViewById<TextView>(R.id.item_settings_value).apply {
                    visibility = View.VISIBLE
                    text = option.value
                    setPadding(0, 0, DensityUtil.dip2px(this@DIMSettingsItemView.context, 24f), 0)
                }
                findViewById<ImageView>(R.id.item_settings_arrow).visibility = View.VISIBLE
                findViewById<Switch>(R.id.item_settings_switch).visibility = View.GONE
            }

            Option.OPTION_SWITCH -> {
                findViewById<TextView>(R.id.item_settings_value).visibility = View.GONE
                findViewById<ImageView>(R.id.item_settings_arrow).visibility = View.GONE
                findViewById<Switch>(R.id.item_settings_switch).apply {
                    visibility = View.VISIBLE
                    // Only the exact string "on" shows as checked, and "off", null or any other
                    // value shows as unchecked. For example, createSwitch(true) stores "on", so
                    // the switch is checked.
                    val checked = mOption.value == Option.OPTION_SWITCH_ON
                    if (isChecked != checked) {
                        isChecked = checked
                    }
                }
            }
        }
        return this
    }

    fun setEnableClick(enable: Boolean): DIMSettingsItemView {
        // This blocks direct taps on the switch, and disabling root stops row clicks, so both ways
        // of toggling are off.
        findViewById<Switch>(R.id.item_settings_switch).isClickable = enable
        root.isEnabled = enable
        return this
    }

    fun getOption() = mOption

    /**
     * 默认传入的value是"on" or "off"
     */
    fun setOnItemClickListener
                (listener: ((item: DIMSettingsItemView, option: Option) -> Unit)? = null)
            : DIMSettingsItemView {
        // The switch listener is checked for when this method is called, so an Option switched to
        // OPTION_SWITCH later gets no switch listener.
        if (mOption.type == Option.OPTION_SWITCH) {
            findViewById<Switch>(R.id.item_settings_switch).setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed || root.isPressed) {
                    // If the user turns the switch on, value becomes "on", and the listener
                    // receives this same Option object, not a copy.
                    mOption.value = if (isChecked) Option.OPTION_SWITCH_ON else Option.OPTION_SWITCH_OFF
                    listener?.invoke(this, mOption)
                }
            }
        }
        root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // For a switch, a row tap only flips the switch, and the report comes from the
                // checked-change listener, so the callback runs once.
                if (mOption.type == Option.OPTION_SWITCH) {
                    findViewById<Switch>(R.id.item_settings_switch).isChecked = !findViewById<Switch>(R.id.item_settings_switch).isChecked
                } else {
                    listener?.invoke(this@DIMSettingsItemView, mOption)
                }
            }
        })
        return this
    }

    fun reset(): DIMSettingsItemView {
        // The String cast picks the text overload over the resource-id one. reset clears content
        // and state but leaves any click listeners in place.
        return setTitle(null as String?)
                .setTitleColor(R.color.horcrux_chat_grey1)
                .setDescription(null as String?)
                .setMarginTop(false)
                .setMarginBottom(false)
                .setCenter(false)
                .setShowDivider(false)
                .setOption(Option.createNone())
                .setEnableClick(true)
    }

    /**
     * value is a var because switch toggles rewrite it, and the data-class equality compares both
     * type and value.
     */
    data class Option(val type: Int, var value: String?) {

        companion object {

            const val OPTION_NONE = 0

            const val OPTION_ARROW = 1

            const val OPTION_VALUE = 2

            const val OPTION_VALUE_ARROW = 3

            const val OPTION_SWITCH = 4

            /**
             * These two strings are the only switch values that createSwitch and the toggle
             * handler ever write.
             */
            const val OPTION_SWITCH_ON = "on"

            const val OPTION_SWITCH_OFF = "off"

            fun createNone(): Option {
                return Option(OPTION_NONE, null)
            }

            fun createArrow(): Option {
                return Option(OPTION_ARROW, null)
            }

            fun createValue(value: String?): Option {
                return Option(OPTION_VALUE, value)
            }

            fun createValueArrow(value: String?): Option {
                return Option(OPTION_VALUE_ARROW, value)
            }

            fun createSwitch(on: Boolean): Option {
                return Option(OPTION_SWITCH, if (on) OPTION_SWITCH_ON else OPTION_SWITCH_OFF)
            }
        }
    }
}
