/*
 * Backs a channel admin screen by keeping a live Realm channel object and watching it. When the
 * admin field changes, the admin list is redrawn; when the channel is deleted, the screen is
 * closed. Admin lists can also be fetched from the channel API, and role changes are sent through
 * it, with results delivered on the main thread. Factory.create opens the Realm and the view model
 * owns it from then on, and onDestroy must run to detach the listener and close that Realm.
 */
package com.didichuxing.rainbow.dim.adapter.channel.manager

import android.view.View

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ChannelAssignRoleRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.framework.extension.getActivityNullable
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.ObjectChangeSet
import io.realm.Realm
import io.realm.RealmObjectChangeListener

class ChannelAdminViewModel private constructor(
        context: ChannelAdminView,
        private val teamContext: TeamContext,
        private val realm: Realm,
        private val channel: Channel,
        private val vchannelId: String) : DIMBaseViewModel<ChannelAdminView>(context) {

    /**
     * Registered in init and removed in onDestroy; it reacts only to the channel's deletion or to
     * a change in its admin field.
     */
    private val channelListener = object : RealmObjectChangeListener<Channel> {
        override fun onChange(vchannel: Channel, changeSet: ObjectChangeSet?) {
            // A null change set carries no field information, so nothing is redrawn.
            if (changeSet == null) {
                return
            }
            if (changeSet.isDeleted) {
                getActivityNullable(context)?.finish()
            } else if (changeSet.isFieldChanged(Channel::channelAdmins.name)) {
                // Parses the admins from the channel field held here, not from the callback
                // argument.
                context.showAdmins(ChannelAdminModel.parseAdminList(channel))
            }
        }
    }
    val backClickListener: View.OnClickListener = BackClickListener(context)

    /**
     * Parsed from the channel on every read, so it reflects the latest Realm state.
     */
    val channelAdmin: ChannelAdminModel?
        get() = ChannelAdminModel.parse(channel)

    init {
        channel.addChangeListener(channelListener)
    }

    fun fetchAdmins() {
        // Added to the disposables so the request is disposed with the view model; errors go to
        // ErrorConsumer, which handles them without a context.
        addToDisposables(teamContext.channelApi()
                .fetchChannelAdminsMembers(vchannelId)
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    context.showAdmins(it)
                }, ErrorConsumer))
    }

    fun assignRoles(isAdmin: Boolean, uids: List<String>, onSuccess: () -> Unit) {
        // An empty list sends no request, and onSuccess is not invoked.
        if (uids.isEmpty()) return
        addToDisposables(teamContext.channelApi()
                .assignChannelRole(vchannelId, ChannelAssignRoleRequestBody(vchannelId, uids, if (isAdmin) "normal" else "admin"))
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SuccessConsumer(onSuccess), Consumer<Throwable> { error -> context.getContext()?.let { DIMExceptionHandler.handle(it, error) } }))
    }

    override fun onDestroy() {
        // The listener is removed before the Realm closes, since the channel object belongs to
        // that Realm.
        channel.removeChangeListener(channelListener)
        realm.close()
        super.onDestroy()
    }

    private class SuccessConsumer<T>(val onSuccess: () -> Unit) : Consumer<T> {
        override fun accept(it: T) {
            onSuccess.invoke()
        }
    }

    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            DIMExceptionHandler.handle(t)
        }
    }

    private class BackClickListener(val context: ChannelAdminView) : View.OnClickListener {
        override fun onClick(view: View) {
            getActivityNullable(context)?.finish()
        }
    }

    companion object Factory {

        // Returns null when there is no current team or the channel is not found
        fun create(context: ChannelAdminView, vchannelId: String): ChannelAdminViewModel? {
            val teamContext = TeamContext.current() ?: return null
            val realm = teamContext.personalRealm()
            // The Realm is closed here because no view model will exist to close it in onDestroy.
            val channel = ChannelHelper.fetchByVid(realm, vchannelId) ?: run { realm.close(); return null }
            return ChannelAdminViewModel(context, teamContext, realm, channel, vchannelId)
        }

    }

}
