/*
 * Shows one row of a settings list, configured either from code through setData or from data
 * binding through the "commonSetting" adapter. Both routes end in setCommonSetting, which stores
 * the setting and lays the row out as a switch row, with the switch shown and the options text
 * hidden, or as a text row with an optional arrow. A tap on the row flips the switch in switch
 * mode and calls onClick otherwise. A switch change calls onClick only while the switch or the row
 * is pressed, so changes made from code stay silent.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewItemCommonSettingsBinding
import com.didi.comlab.horcrux.chat.util.DensityUtil

/**
 * Desc: 自定义设置栏View
 */
class CommonSettingsItemView constructor(
        context: Context,
        attrs: AttributeSet //提供此参数才能在xml使用
) : ConstraintLayout(context, attrs) {

    /**
     * Attached to this view, so the inflated layout becomes its children.
     */
    val binding =
            DataBindingUtil.inflate<HorcruxChatViewItemCommonSettingsBinding>(
                    LayoutInflater.from(context),
                    R.layout.horcrux_chat_view_item_common_settings,
                    this,
                    true)

    /**
     * Resolves the title from the string resource and fills in defaults for a plain text row with
     * no arrow.
     */
    fun setData(
            @StringRes titleResId: Int,
            switchMode: Boolean = false,
            defaultSwitch: Boolean = false,
            settingsOptions: String? = null,
            showArrow: Boolean = false,
            onClick: (() -> Unit)?) {
        setCommonSetting(CommonSetting(context.getString(titleResId), switchMode, defaultSwitch, settingsOptions, showArrow, onClick))
    }

    companion object {
        @JvmStatic
        @BindingAdapter("commonSetting")
        fun setCommonSetting(view: CommonSettingsItemView, setting: CommonSetting){
            view.setCommonSetting(setting)
        }
    }
    fun updateOptions(options: String?) {
        binding.itemSettingsOptions.text = options
    }

    fun updateSwitch(checked: Boolean) {
        binding.itemSwitch.isChecked = checked
    }

    private var switchEnable = true
    fun enable(switchEnable: Boolean) {
        this.switchEnable = switchEnable
    }
    /**
     * Returns the switch's checked state, not the flag stored by enable().
     */
    fun getSwitchEnable() = binding.itemSwitch.isChecked

    data class CommonSetting(
            var settingTitle: String,
            var switchMode: Boolean,
            var defaultSwitch: Boolean,
            var settingsOptions: String? = null,
            var showArrow: Boolean = false,
            var onClick: (() -> Unit)?
    )

    private var commonSetting: CommonSetting? = null

    /**
     * Can be called again to rebind the row, and the listeners always read the setting stored
     * last.
     */
    fun setCommonSetting(setting: CommonSetting) {
        this.commonSetting = setting
        binding.root.setOnClickListener(onClickListener)
        binding.itemSettingsTitle.text = setting.settingTitle
        binding.itemSettingsOptions.text = setting.settingsOptions
        binding.itemSettingsOptions.visibility = if (setting.switchMode) View.GONE else View.VISIBLE

        // With an arrow the options text keeps a half-width end margin next to the arrow. At
        // density 2, for example, this gives 32px top and bottom and 16px at the end, instead of
        // 32px all round.
        val margin16 = DensityUtil.dip2px(context, 16f)
        if (!setting.switchMode && setting.showArrow) {
            binding.itemArrowRight.visibility = View.VISIBLE
            (binding.itemSettingsOptions.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, margin16, margin16 / 2, margin16)
        } else {
            binding.itemArrowRight.visibility = View.GONE
            (binding.itemSettingsOptions.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, margin16, margin16, margin16)
        }
        // The listener is removed while defaultSwitch is applied, so setting the initial state
        // cannot reach onClick.
        binding.itemSwitch.setOnCheckedChangeListener(null)
        binding.itemSwitch.isChecked = setting.defaultSwitch
        binding.itemSwitch.setOnCheckedChangeListener(onCheckChangeListener)
        binding.itemSwitch.visibility = if (setting.switchMode) View.VISIBLE else View.GONE
    }

    private val onCheckChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Changes made while neither the switch nor the row is pressed are ignored, for
            // example those from updateSwitch.
            if (!buttonView.isPressed && !binding.root.isPressed) return
            commonSetting?.onClick?.invoke()
        }
    }

    private val onClickListener = object : OnClickListener {
        override fun onClick(v: View?) {
            // In switch mode, onClick is not called here. It runs only through
            // onCheckChangeListener after the toggle, and only if that listener's pressed check
            // passes.
            if (commonSetting==null) return
            if (commonSetting!!.switchMode){
                binding.itemSwitch.isChecked = !binding.itemSwitch.isChecked
            }else{
                commonSetting!!.onClick?.invoke()
            }
        }
    }
}
