/*
 * Backs the channel management screen: newInstance looks up the channel named by the launch intent
 * in the current TeamContext's personal Realm, and the init block wires each settings row to a
 * channel API call, a navigation, or a confirmation popup. A Realm change listener on the channel
 * keeps the two switches in step with stored state and finishes the activity when the channel is
 * deleted, becomes invalid, or its parsed admin id stops matching the current user. close removes
 * those listeners and then closes the Realm, so it must run once the screen no longer needs the
 * channel.
 */
package com.didi.comlab.horcrux.chat.channel

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Switch
import android.widget.TextView

import com.cynolio.droid.e.Analytics
import com.cynolio.droid.view.ShadowPopupWindow
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelManagementBinding
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.ObjectChangeSet
import io.realm.Realm

/**
 * vchannelId is the id read from the intent extra and is used for deletion, while channel.id from
 * the Realm object is used for the mode and privacy calls.
 */
class ChannelManageViewModel private constructor(
        activity: Activity,
        binding: HorcruxChatActivityChannelManagementBinding,
        private val teamContext: TeamContext,
        private val realm: Realm,
        private val channel: Channel,
        private val vchannelId:String
) : HorcruxViewModel<HorcruxChatActivityChannelManagementBinding>(activity, binding) {

    val onBackClick = View.OnClickListener { activity.finish() }

    companion object {

        /**
         * Returns null when the intent has no vchannel id, when there is no current TeamContext,
         * or when fetchByVid finds no channel for it. In the success case the Realm is handed to
         * the view model, which closes it in close.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityChannelManagementBinding): ChannelManageViewModel? {
            val vid = activity.intent.getStringExtra(HorcruxChatActivityNavigator.KEY_VCHANNEL_ID)
            return if (vid == null) {
                null
            } else {
                TeamContext.current()?.let { context ->
                    val realm = context.personalRealm()
                    ChannelHelper.fetchByVid(realm, vid)
                            ?.let {
                                ChannelManageViewModel(activity, binding, context, realm, it,vid)
                            }
                }
            }
        }
    }

    fun getOwnerManageVisibility():Int{
        // The row is shown only when the parsed mode has ownerManageOnlyHide set to false; a null
        // parse result or a null flag falls back to true and hides it.
        return if(ChannelModeModel.parse(channel)?.ownerManageOnlyHide?:true) View.GONE else View.VISIBLE
    }

    fun getDisbandVisibility():Int{
        // Same rule for the disband row: only an explicit deleteChannelHide of false makes it
        // visible.
        return if(ChannelModeModel.parse(channel)?.deleteChannelHide?:true) View.GONE else View.VISIBLE
    }

    init {
        with(binding) {
            itemUpManage.setData(R.string.horcrux_chat_channel_up_manage
                    ,true
                    ,ChannelModeModel.parse(channel)?.ownerManageOnly?:false
                    ,null) {
                        Analytics.getInstance().track("消息", "开启仅群主可管理")
                        // The switch is read at click time, so the request carries the state the
                        // user just toggled to; success is ignored and errors go to
                        // ExceptionHandler.
                        teamContext.channelApi()
                                .setChannelMode(ChannelApiRequestBody.ModeSetting(channel.id, itemUpManage.findViewById<Switch>(R.id.item_switch).isChecked))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer {  }, Consumer { ExceptionHandler.handle(it) })
            }
            itemChannelCanSearch.setData(R.string.horcrux_chat_channel_can_search
                    ,true
                    ,!channel.channelPrivate
                    ,null){
                        // The row shows searchability, the inverse of channelPrivate, so the
                        // checked state is negated again: a checked switch sends private as false.
                        teamContext.channelApi().setChannelPrivate(channel.id,!itemChannelCanSearch.findViewById<Switch>(R.id.item_switch).isChecked)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe ( Consumer {  },Consumer { ExceptionHandler.handle(it) })
            }
            // Visible only when the parsed admin id equals selfUid; a null admin parse hides the
            // row unless selfUid is also null.
            itemMute.visibility = if (ChannelAdminModel.parse(channel)?.id != teamContext.selfUid) View.GONE else View.VISIBLE
            itemMute.setData(R.string.horcrux_chat_channel_interactable
                    ,false
                    ,false
                    ,null) {
                // Reads the same intent extra that newInstance used, so it matches vchannelId.
                val vcID = activity.intent.getStringExtra(HorcruxChatActivityNavigator.KEY_VCHANNEL_ID)
                HorcruxChatActivityNavigator.startChannelMuteActivity(activity, vcID)
            }
            itemTransformUp.setData(R.string.horcrux_chat_channel_trans_up
                    ,false
                    ,false
                    ,null) {
                Analytics.getInstance().track("消息", "查看转移群主权限")
                val vcID = activity.intent.getStringExtra(HorcruxChatActivityNavigator.KEY_VCHANNEL_ID)
                HorcruxChatActivityNavigator.startChannelMemberListActivity(activity, vcID, 1, false)
            }
            itemDissolve.setData(R.string.horcrux_chat_channel_dissolve
                    ,false
                    ,false
                    ,null){
                // Disbanding needs confirmation in the popup before any request is sent.
                showShadowWindow()
            }
            // Fires on Realm changes to this channel object; a null change set returns without
            // doing anything.
            channel.addChangeListener { channel: Channel, changeSet: ObjectChangeSet? ->
                if (changeSet == null) {
                    return@addChangeListener
                }
                // While the object still exists the screen finishes if ownership moved and
                // otherwise refreshes; a deleted or invalid channel only finishes the screen.
                if (!changeSet.isDeleted && channel.isValid) {
                    // the current user is no longer the channel owner
                    if (ChannelAdminModel.parse(channel)?.id != teamContext.selfUid) {
                        activity.finish()
                    }
                    notifyChange()
                    // Pushes the stored mode and privacy back into the switches so they show the
                    // Realm values rather than only the user's last tap.
                    itemUpManage.updateSwitch(ChannelModeModel.parse(channel)?.ownerManageOnly?:false)
                    itemChannelCanSearch.updateSwitch(!channel.channelPrivate)
                } else {
                    activity.finish()
                }
            }
        }
    }

    /**
     * The confirm button deletes the channel by vchannelId, finishes the activity on success and
     * reports errors with the activity as context; both buttons dismiss the popup at once without
     * waiting for the request.
     */
    private fun showShadowWindow() {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.horcrux_chat_layout_popuwindow,null)

        val popupWindow = ShadowPopupWindow(itemView,activity)

        val mSure:TextView = itemView.findViewById(R.id.tv_sure)
        val mTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val mCancle = itemView.findViewById<TextView>(R.id.tv_cancel)
        mTitle.text = activity.getString(R.string.horcrux_chat_channel_dissolve_tip)
        mSure.text = activity.getString(R.string.horcrux_chat_channel_dissolve)
        mSure.setTextColor(Color.parseColor("#FF563B"))
        mSure.setOnClickListener {
            teamContext.channelApi().deleteChannel(vchannelId).observeOn(AndroidSchedulers.mainThread()).subscribe({activity.finish()},{ ExceptionHandler.handle(activity, it) })
            popupWindow.dismiss();
        }
        mCancle.setOnClickListener {
            popupWindow.dismiss();
        }

        // Sets a listener on the same tv_cancel view again, replacing the one above with identical
        // dismiss behavior.
        itemView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            popupWindow.dismiss()
        }
        popupWindow.show()

    }
    override fun close() {
        super.close()
        // Listeners are removed before the Realm closes, because objects of a closed Realm can no
        // longer be accessed.
        channel.removeAllChangeListeners()
        realm.close()
    }
}
