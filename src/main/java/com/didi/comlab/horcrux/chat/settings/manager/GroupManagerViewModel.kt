/*
 * Backs the group manager screen: it owns a Realm and the Channel loaded from it, and reports
 * admin lists to an IGroupManagerContext. newInstance is the only way to build one and returns
 * null when there is no current team or channel. A change listener on the channel re-parses admins
 * from the local record or closes the screen when the channel is deleted, while fetchAdminData
 * loads admins from the network. Role changes go to the server, and onDestroy must run to detach
 * the listener and close the Realm.
 */
package com.didi.comlab.horcrux.chat.settings.manager

import android.view.View
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ChannelAssignRoleRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.framework.extension.activityNullable
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.Realm
import io.realm.RealmObjectChangeListener

class GroupManagerViewModel private constructor(context: IGroupManagerContext, private val teamContext: TeamContext,
                                                private val realm: Realm, private val channel: Channel,
                                                private val vchannelId: String) : DIMBaseViewModel<IGroupManagerContext>(context) {

    /**
     * Null change sets are ignored; deletion closes the screen; a change to "channelAdmins"
     * rebuilds the list from the local channel rather than refetching it.
     */
    private val mChannelChangeListener = RealmObjectChangeListener<Channel> { _, changeSet ->
        when {
            changeSet == null -> {
            }
            changeSet.isDeleted -> {
                context.activityNullable?.finish()
            }
            changeSet.isFieldChanged("channelAdmins") -> context.showChannelAdmins(ChannelAdminModel.parseAdminList(channel))
        }
    }

    companion object {
        private const val ROLE_ADMIN = "admin"
        private const val ROLE_NORMAL = "normal"
        /**
         * When no channel matches, the freshly opened Realm is closed before returning null; on
         * success the Realm is handed to the view model, which closes it in onDestroy.
         */
        fun newInstance(context: IGroupManagerContext, vchannelId: String): GroupManagerViewModel? {
            val teamContext = TeamContext.current() ?: return null
            val realm = teamContext.personalRealm()
            val channel = ChannelHelper.fetchByVid(realm, vchannelId) ?: run {
                realm.close()
                return null
            }
            return GroupManagerViewModel(context, teamContext, realm, channel, vchannelId)
        }
    }

    init {
        // Registered at construction so changes made at any point in the view model's life reach
        // the screen until onDestroy removes the listener.
        channel.addChangeListener(mChannelChangeListener)
    }

    val onBackClick = View.OnClickListener {
        context.activityNullable?.finish()
    }

    /**
     * Derived from the local channel record with no network call.
     */
    fun fetchOwnerData(): ChannelAdminModel? {
        return ChannelAdminModel.parse(channel)
    }

    /**
     * Results arrive on the main thread and failures go to the shared exception handler; the
     * subscription is kept with the view model's disposables.
     */
    fun fetchAdminData() {
        teamContext.channelApi().fetchChannelAdminsMembers(vchannelId)
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    context.showChannelAdmins(it)
                }, Consumer {
                    DIMExceptionHandler.handle(it)
                }).addToDisposables()
    }

    /**
     * isAdmin describes the current role of every uid in the list, so with isAdmin true and uids
     * ["a"] the request asks for role "normal". An empty list sends nothing, onSuccess runs on the
     * main thread, and errors are shown only while a context is available.
     */
    fun updateMemberRole(isAdmin: Boolean, uids: List<String>, onSuccess: () -> Unit) {
        if (uids.isEmpty()) return
        // Admins are demoted to normal members, everyone else is promoted to admin
        val role = if (isAdmin) ROLE_NORMAL else ROLE_ADMIN
        teamContext.channelApi().assignChannelRole(vchannelId, ChannelAssignRoleRequestBody(vchannelId, uids, role))
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    onSuccess()
                }, Consumer {
                    context.getContext()?.let { context -> DIMExceptionHandler.handle(context, it) }
                }).addToDisposables()
    }

    override fun onDestroy() {
        // The listener is removed before the Realm closes, because the channel it watches belongs
        // to that Realm.
        channel.removeChangeListener(mChannelChangeListener)
        realm.close()
        super.onDestroy()
    }
}
