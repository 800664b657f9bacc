/*
 * Renders one conference-setting row with a name, a description and an optional switch, filled
 * from a CommonSetting by setData, setCommonSetting or the data-binding attribute. A tap on the
 * row and a press on the switch both run the stored setting's onClick. A press on the switch is
 * undone first, so its checked state changes only when code calls updateSwitch.
 */
package com.didi.comlab.voip.voip.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import com.didi.comlab.voip.R
import com.didi.comlab.voip.databinding.HorcruxVoipViewItemConferenceSettingBinding
import com.didi.comlab.voip.util.DensityUtil

class ConferenceSettingsItemView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {
    private var commonSetting: CommonSetting  ?= null
    /**
     * Inflated and attached to this view during construction, so the child views exist before any
     * setter runs.
     */
    val binding: HorcruxVoipViewItemConferenceSettingBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.horcrux_voip_view_item_conference_setting,
            this,
            true
        )

    companion object {
        // Lets a layout pass a CommonSetting through the android:conferenceSettings attribute,
        // which is forwarded to setCommonSetting.
        @BindingAdapter("android:conferenceSettings")
        @JvmStatic
        fun setConferenceSettings(view: ConferenceSettingsItemView, setting: CommonSetting) {
            view.setCommonSetting(setting)
        }
    }

    /**
     * Both string resources are resolved at once. switchMode and defaultSwitch default to false,
     * which gives a hidden, unchecked switch.
     */
    fun setData(
        @StringRes titleResId: Int,
        switchMode: Boolean = false,
        defaultSwitch: Boolean = false,
        @StringRes settingDescription: Int,
        onClick: (() -> Unit)?
    ) {
        val name = context.getString(titleResId)
        val description = context.getString(settingDescription)
        setCommonSetting(CommonSetting(name, description, switchMode, defaultSwitch, onClick))
    }

    fun updateSwitch(will: Boolean) {
        binding.itemSwitch.isChecked = will
    }

    fun updateSwitch() {
        // Inverts the current state, so a checked switch becomes unchecked and an unchecked one
        // becomes checked.
        binding.itemSwitch.isChecked = !binding.itemSwitch.isChecked
    }

    fun enable(switchEnable: Boolean) {
        this.switchEnable = switchEnable
    }

    fun getSwitchEnable(): Boolean {
        return binding.itemSwitch.isChecked
    }

    private var switchEnable = true

    private val onCheckChangeListener = CompoundButton.OnCheckedChangeListener { button, on ->
        if (button.isPressed) {
            // The press is undone so that onClick decides the outcome. Pressing an unchecked
            // switch sets it back to unchecked, and a callback that calls updateSwitch() then
            // checks it.
            button.isChecked = !on
            commonSetting?.onClick?.invoke()
        }
    }

    /**
     * A tap on the row runs the same callback as a press on the switch. With no setting or no
     * callback, the tap does nothing.
     */
    private val onClickListener = OnClickListener {
        commonSetting?.onClick?.invoke()
    }

    fun setCommonSetting(setting: CommonSetting) {
        this.commonSetting = setting
        binding.root.setOnClickListener(onClickListener)
        binding.itemSettingName.text = setting.settingName
        binding.itemSettingDescription.text = setting.settingDescription
        val hMarin = DensityUtil.dip2px(context,16f)

        // The listener is detached while defaultSwitch is applied, so applying the stored state
        // does not run it.
        binding.itemSwitch.setOnCheckedChangeListener(null)
        binding.itemSwitch.isChecked = setting.defaultSwitch
        binding.itemSwitch.setOnCheckedChangeListener(onCheckChangeListener)
        binding.itemSwitch.visibility = if (setting.switchMode) View.VISIBLE else View.GONE
    }

    data class CommonSetting(
        var settingName: String,
        var settingDescription: String,
        var switchMode: Boolean,
        var defaultSwitch: Boolean,
        var onClick: (()-> Unit) ?
    )
}
