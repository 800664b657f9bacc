/*
 * Backs a channel mute settings screen: it exposes an all-mute switch and a list of individually
 * muted members for one channel. newInstance resolves the channel id from the intent, the current
 * team context, its personal Realm and the channel, and the view model then owns that Realm until
 * onDestroy closes it. onCreate wires the remove button, registers a Realm change listener and
 * loads the muted list from the server. The switch state is always read from mPermission, which
 * the change listener re-parses whenever the channel object changes. Member picks go out to a
 * chooser activity and come back through onActivityResult, after which the server's returned list
 * replaces the adapter data.
 */
package com.didi.comlab.horcrux.chat.channel.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.channel.ChooseMemberOptions
import com.didi.comlab.horcrux.chat.channel.view.IChannelMuteContext
import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberViewBean
import com.didi.comlab.horcrux.chat.channel.viewbean.MuteMemberViewBean
import com.didi.comlab.horcrux.chat.helper.NameHelper
import com.didi.comlab.horcrux.chat.view.CommonSettingsItemView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.json.ChannelPermissionModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ChannelMuteApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.ChannelMuteInfoResponse
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.extension.getIntent
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.realm.Realm
import io.realm.RealmObjectChangeListener

/**
 * The constructor is private, so instances come only from newInstance, which has already opened
 * realm and loaded channel from it.
 */
class ChannelMuteViewModel private constructor(
        context: IChannelMuteContext,
        adapter: IAdapter<MuteMemberViewBean>,
        teamContext: TeamContext, realm: Realm,
        channel: Channel,
        private val vchannelId: String
) : DIMBaseViewModel<IChannelMuteContext>(context) {

    companion object {
        const val CODE_CHOOSE_MEMBER: Int = 1
        const val CODE_CHOOSE_MEMBER_REINVITE: Int = 2

        /**
         * Returns null when the intent has no vchannel_id, no team is current, or the channel is
         * not stored locally; only the last case has opened a Realm, so only it closes one.
         */
        fun newInstance(context: IChannelMuteContext,
                        adapter: IAdapter<MuteMemberViewBean>): ChannelMuteViewModel? {
            val vchannelId = context.getIntent().getStringExtra("vchannel_id") ?: return null
            val teamContext = TeamContext.current() ?: return null
            val realm = teamContext.personalRealm()

            // Closes the Realm here because no view model will exist to close it in onDestroy.
            val channel = ChannelHelper.fetchByVid(realm, vchannelId) ?: run {
                realm.close()
                return null
            }

            return ChannelMuteViewModel(context, adapter, teamContext, realm, channel, vchannelId)
        }
    }

    private val adapter: IAdapter<MuteMemberViewBean>
    private val teamContext: TeamContext
    private val realm: Realm
    private val channel: Channel

    /**
     * Parsed once at construction and not refreshed by the change listener, unlike mPermission.
     */
    private val mAdmin: ChannelAdminModel?
    private var mPermission: ChannelPermissionModel?

    private var chooseMemberClickable = false

    val onBackClickListener: View.OnClickListener
    private val allMuteSwitchCallback: () -> Unit
    var selectMemberMuteSetting: CommonSettingsItemView.CommonSetting
    private val mChannelChangedListener: RealmObjectChangeListener<Channel>

    init {
        this.adapter = adapter
        this.teamContext = teamContext
        this.realm = realm
        this.channel = channel

        mAdmin = ChannelAdminModel.parse(channel)
        mPermission = ChannelPermissionModel.parse(channel)

        onBackClickListener = View.OnClickListener { context.getActivity().finish() }

        // Branches on the stored permission, not on the switch's new position. When entire mute is
        // on it turns it off at once; turning it on needs confirmation. Cancel re-notifies the
        // binding so the switch redraws from the unchanged mPermission, which undoes the toggle
        // the user just made.
        allMuteSwitchCallback = {
            if (mPermission?.mute?.entire ?: false) {
                closeAllMute(vchannelId)
            } else {
                context.showAllMuteConfirmDialog(
                        onConfirm = {
                            openAllMute(vchannelId)
                        }, onCancel = {
                    notifyPropertyChanged(BR.allMuteSetting)
                })
            }
        }

        selectMemberMuteSetting = CommonSettingsItemView.CommonSetting(
                context.getActivity().getString(R.string.horcrux_chat_channel_mute_selected),
                false, false, null,
                onClick = {
                    if (chooseMemberClickable) {
                        // The admin and every channel admin are passed as excluded ids (shown, not
                        // checkable), while the current adapter ids are filtered out of the
                        // chooser. For example, with owner "a", admins "b", "c" and muted "d",
                        // excludeIds is [a, b, c] and filterMemberIds is [d].
                        val indexList = ArrayList<String>()
                        // A null admin id is simply skipped.
                        mAdmin?.id?.let {
                            indexList.add(it)
                        }

                        ChannelAdminModel.parseAdminList(channel).forEach { indexList.add(it.id) }

                        // Built from whatever the adapter currently holds, so members already
                        // muted are left out of the chooser.
                        val checkList = ArrayList<String>(ArrayList<String>(this.adapter.getData().map {
                            it.id
                        }))

                        val options = ChooseMemberOptions(vchannelId,
                                context.getString(R.string.horcrux_chat_channel_mute_choose_member),
                                context.getString(R.string.horcrux_chat_channel_mute_label),
                                false,
                                excludeIds = indexList, filterMemberIds = checkList)
                        // The picked members come back in onActivityResult under
                        // CODE_CHOOSE_MEMBER.
                        HorcruxChatActivityNavigator.startChannelChooseMemberActivity(context.getActivity(), options, CODE_CHOOSE_MEMBER)
                    }
                })

        // A null change set, a deleted channel or an invalid object leaves mPermission as it was.
        // Otherwise the permission is re-parsed and the switch binding is told to re-read
        // getAllMuteSetting.
        mChannelChangedListener = RealmObjectChangeListener { t, changeSet ->
            if (changeSet == null || changeSet.isDeleted) {
                return@RealmObjectChangeListener
            }
            if (t.isValid) {
                this.mPermission = ChannelPermissionModel.parse(t)
                notifyPropertyChanged(BR.allMuteSetting)
            }
        }
    }

    /**
     * Builds a new setting on every read, so a property notification is enough to refresh the
     * switch. The switch is off when the permission, its mute part or the entire flag is missing.
     */
    fun getAllMuteSetting(): CommonSettingsItemView.CommonSetting {
        val name = context.getActivity().getString(R.string.horcrux_chat_channel_mute_all)
        val selected = mPermission?.mute?.entire ?: false
        return CommonSettingsItemView.CommonSetting(name, true, selected, null, false, allMuteSwitchCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The remove button sends a one-item list holding the member at that row.
        adapter.setOnItemClickListener { id, position ->
            when (id) {
                R.id.tv_item_remove -> deleteMemberFromMuteBlackList(listOf(this.adapter.getItemData(position)))
            }
        }
        // The listener is registered before the load starts, so permission changes made during the
        // load still reach the switch.
        registerMuteObserver()
        loadChannelMuteInfo()
    }

    private fun registerMuteObserver() {
        channel.addChangeListener(mChannelChangedListener)
    }

    private fun unregisterMuteObserver() {
        channel.removeChangeListener(mChannelChangedListener)
    }

    /**
     * ResponseToResult and the view bean mapping run before observeOn, so they run on the thread
     * the API emits on; only the subscribers run on the main thread. If the load fails,
     * chooseMemberClickable stays false and tapping the selected-member row does nothing.
     */
    private fun loadChannelMuteInfo() {
        val disposable = teamContext.channelApi().fetchChannelMute(vchannelId)
                .map(ResponseToResult())
                .map { translateMemberList(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            // Enabled only after a successful load, so the chooser's filter list
                            // is built from the server's muted list rather than an empty adapter.
                            chooseMemberClickable = true
                            // The channel owner is not listed as a muted member
                            adapter.setData(it.filter { it.id != mAdmin?.id })
                        },
                        Consumer { DIMExceptionHandler.handle(context.getContext(), it) }
                )
        disposable.addToDisposables()
    }

    /**
     * Each display name comes from NameHelper combining fullname, nickname and name.
     */
    private fun translateMemberList(response: ChannelMuteInfoResponse): List<MuteMemberViewBean> {
        return response.blackList.map {
            MuteMemberViewBean(it.id, it.avatarUrl, NameHelper.fullNameAndNickName(it.fullname, it.nickname, it.name))
        }
    }

    /**
     * The success consumer does nothing, so the switch is redrawn only when the Realm listener
     * fires or a later notification arrives. On error the notification redraws the switch from the
     * unchanged permission, reverting it.
     */
    private fun openAllMute(vchannelId: String) {
        // showLoading runs at subscription, before the request is made, and doFinally hides it on
        // success, error or disposal.
        val disposable = teamContext.channelApi().setChannelMute(vchannelId)
                .doOnSubscribe(Consumer { context.showLoading() })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(Action { context.dismissLoading() })
                .map(ResponseToResult())
                .subscribe(
                        Consumer { },
                        Consumer {
                            DIMExceptionHandler.handle(context.getContext(), it)
                            notifyPropertyChanged(BR.allMuteSetting)
                        }
                )
        disposable.addToDisposables()
    }

    /**
     * Mirrors openAllMute with the delete call: no success handling, and on error the switch is
     * redrawn from the stored permission.
     */
    private fun closeAllMute(vchannelId: String) {
        val disposable = teamContext.channelApi().deleteChannelMute(vchannelId)
                .doOnSubscribe(Consumer { context.showLoading() })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(Action { context.dismissLoading() })
                .map(ResponseToResult())
                .subscribe(
                        Consumer { },
                        Consumer {
                            DIMExceptionHandler.handle(context.getContext(), it)
                            notifyPropertyChanged(BR.allMuteSetting)
                        }
                )
        disposable.addToDisposables()
    }

    private fun addMemberToMuteBlackList(list: List<ChooseMemberViewBean>) {
        // Members without a uid are dropped from the request by mapNotNull.
        val body = ChannelMuteApiRequestBody(vchannelId, list.mapNotNull { it.uid })
        // The server replies with the full muted list, which replaces the adapter data. Unlike the
        // initial load, the owner's id is not filtered out here.
        val disposable = teamContext.channelApi().setChannelMuteBlackList(body)
                .doOnSubscribe(Consumer { context.showLoading() })
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResponseToResult())
                .map { translateMemberList(it) }
                .doFinally(Action { context.dismissLoading() })
                .subscribe(
                        Consumer { adapter.setData(it) },
                        Consumer { DIMExceptionHandler.handle(context.getContext(), it) }
                )
        disposable.addToDisposables()
    }

    private fun deleteMemberFromMuteBlackList(list: List<MuteMemberViewBean>) {
        // The request carries the ids of the rows to remove, and the muted list in the reply
        // replaces the adapter contents, again without filtering out the owner.
        val body = ChannelMuteApiRequestBody(vchannelId, list.map { it.id })
        val disposable = teamContext.channelApi().deleteChannelMuteBlackList(body)
                .doOnSubscribe(Consumer { context.showLoading() })
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResponseToResult())
                .map { translateMemberList(it) }
                .doFinally(Action { context.dismissLoading() })
                .subscribe(
                        Consumer { adapter.setData(it) },
                        Consumer { DIMExceptionHandler.handle(context.getContext(), it) }
                )
        disposable.addToDisposables()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful chooser result with data is handled; other request codes and cancelled
        // results are ignored.
        if (requestCode == CODE_CHOOSE_MEMBER && resultCode == Activity.RESULT_OK && data != null) {
            // A missing key_result extra gives null, and then no request is sent.
            val resultList = data.getParcelableArrayListExtra<ChooseMemberViewBean>("key_result")
            resultList?.let { addMemberToMuteBlackList(resultList) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before the Realm is closed, because channel belongs to that
        // Realm.
        unregisterMuteObserver()
        realm.close()
    }
}
