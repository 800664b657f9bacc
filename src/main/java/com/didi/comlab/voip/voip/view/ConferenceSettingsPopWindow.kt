/*
 * Builds a popup whose content is the conference-settings layout, set up once at construction.
 * Three ConferenceSettingsItemView rows each get a visible switch that starts checked. Each row's
 * callback toggles its own switch, so a tap on the row or on the switch flips it. A tap on the
 * title text closes the popup.
 */
package com.didi.comlab.voip.voip.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.voip.R

class ConferenceSettingsPopWindow(context: Context, set: AttributeSet? = null) :
    PopupWindow(context,set) {

    val view: View = LayoutInflater.from(context).inflate(R.layout.horcrux_voip_view_conference_settings, null)

    init {
        val rvMembers = view.findViewById<RecyclerView>(R.id.rv_members)
        val tvConferenceSet = view.findViewById<TextView>(R.id.tv_conference_set)

        // The title text also serves as the close control.
        tvConferenceSet.setOnClickListener { dismiss() }

        view.findViewById<ConferenceSettingsItemView>(R.id.item_member_default_mute).apply {
            setData(R.string.horcrux_voip_conference_setting_mute_tips, true, true, R.string.horcrux_voip_conference_setting_mute_description
            ) {
                // Looks up the same row that is being configured, so the tap flips only this row's
                // switch.
                view.findViewById<ConferenceSettingsItemView>(R.id.item_member_default_mute).updateSwitch()
            }
        }
        view.findViewById<ConferenceSettingsItemView>(R.id.item_member_release_mute).apply {
            setData(R.string.horcrux_voip_conference_setting_release_mute_tip, true, true, R.string.horcrux_voip_conference_setting_release_mute_description
            ) {
                view.findViewById<ConferenceSettingsItemView>(R.id.item_member_release_mute).updateSwitch()
            }
        }
        view.findViewById<ConferenceSettingsItemView>(R.id.item_member_add_ring).apply {
            setData(R.string.horcrux_voip_conference_setting_notify_tip, true, true, R.string.horcrux_voip_conference_setting_notify_description
            ) {
                view.findViewById<ConferenceSettingsItemView>(R.id.item_member_add_ring).updateSwitch()
            }
        }

        // Set last, after every row has been configured.
        contentView = view
    }
}
