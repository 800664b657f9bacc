/*
 * Writes the sections of a sync response into local storage. Most handlers upsert one section into
 * the team's personal Realm, account preferences go to the global Realm, and service info,
 * do-not-disturb and permission values are handed to the TeamContext. Handlers that open a realm
 * use `use`, so it is closed on return. Their writes join a transaction the realm is already in,
 * or otherwise run in their own executeTransaction; handleFollowIds instead passes the realm
 * straight to its helper. handleServiceInfo and handleSystemStickers are linked: a newer remote
 * sticker version starts an asynchronous fetch whose result is saved by handleSystemStickers, and
 * that save is what stores the new version.
 */
package com.didi.comlab.horcrux.core.network

import android.annotation.SuppressLint
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.GlobalRealm
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.GeneralApi
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.data.helper.AccountHelper
import com.didi.comlab.horcrux.core.data.helper.CategoryHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.DeviceSessionHelper
import com.didi.comlab.horcrux.core.data.helper.MemberFollowIdHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.helper.StickerHelper
import com.didi.comlab.horcrux.core.data.json.ServiceInfoModel
import com.didi.comlab.horcrux.core.data.json.UserDndModel
import com.didi.comlab.horcrux.core.data.json.UserPermissionModel
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.DeviceSession
import com.didi.comlab.horcrux.core.data.personal.model.LanguagePack
import com.didi.comlab.horcrux.core.data.personal.model.MemberFollowId
import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import com.didi.comlab.horcrux.core.data.personal.model.StickerPack
import com.didi.comlab.horcrux.core.data.toRealmList
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.eventlog.EventLogHandleDispatcher
import com.didi.comlab.horcrux.core.network.model.response.Event
import com.didi.comlab.horcrux.core.network.model.response.StickerPackResponse
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * Holds no state besides its logger. Each handler acts only on the TeamContext it is given.
 */
object SyncDataHandler {

    private val mLogger = DIMLogger.getLogger(SyncDataHandler::class.java)

    /**
     * Copies each stored category's expanded flag onto the incoming object before the upsert, so a
     * sync keeps the expand state already held locally. Categories not yet stored keep the
     * expanded value they arrived with. The incoming objects are modified in place.
     */
    fun handleCategories(teamContext: TeamContext, categories: List<Category>) {
        teamContext.personalRealm().use { realm ->
            if (realm.isInTransaction) {
                categories.forEach {
                    CategoryHelper.fetchById(realm, it.id)?.also { c ->
                        it.expanded = c.expanded
                    }
                }
                // copyToRealmOrUpdate matches rows by primary key: existing rows are overwritten
                // and the rest inserted. Stored categories missing from the list are not removed.
                realm.copyToRealmOrUpdate(categories)
            } else {
                realm.executeTransaction {
                    categories.forEach {
                        CategoryHelper.fetchById(realm, it.id)?.also { c ->
                            it.expanded = c.expanded
                        }
                    }
                    realm.copyToRealmOrUpdate(categories)
                }
            }
        }
    }

    /**
     * Same body as handleRobotConversations. Only handleLatestConversations adds the
     * pending-message refresh.
     */
    fun handleInitConversations(teamContext: TeamContext, conversations: List<SyncApiResponseBody.VChannelResponse>) {
        teamContext.personalRealm().use { realm ->
            if (realm.isInTransaction) {
                ConversationHelper.insertOrUpdateFromSync(realm, conversations)
            } else {
                realm.executeTransaction {
                    ConversationHelper.insertOrUpdateFromSync(realm, conversations)
                }
            }
        }
    }

    fun handleLatestConversations(teamContext: TeamContext, conversations: List<SyncApiResponseBody.VChannelResponse>) {
        teamContext.personalRealm().use { realm ->
            if (realm.isInTransaction) {
                ConversationHelper.insertOrUpdateFromSync(realm, conversations)
                // Runs in the same transaction as the conversation upsert, so both changes commit
                // together or not at all.
                MessageHelper.refreshPendingMessages(realm)
            } else {
                realm.executeTransaction {
                    ConversationHelper.insertOrUpdateFromSync(realm, conversations)
                    MessageHelper.refreshPendingMessages(realm)
                }
            }
        }
    }

    fun handleRobotConversations(teamContext: TeamContext, conversations: List<SyncApiResponseBody.VChannelResponse>) {
        teamContext.personalRealm().use { realm ->
            if (realm.isInTransaction) {
                ConversationHelper.insertOrUpdateFromSync(realm, conversations)
            } else {
                realm.executeTransaction {
                    ConversationHelper.insertOrUpdateFromSync(realm, conversations)
                }
            }
        }
    }

    /**
     * Plain upsert by primary key. Stored channels absent from the list are left untouched.
     */
    fun handleJoinedChannels(teamContext: TeamContext, channels: List<Channel>) {
        teamContext.personalRealm().use { realm ->
            if (realm.isInTransaction) {
                realm.copyToRealmOrUpdate(channels)
            } else {
                realm.executeTransaction {
                    realm.copyToRealmOrUpdate(channels)
                }
            }
        }
    }

    fun handleLanguagePack(teamContext: TeamContext, languages: List<LanguagePack>) {
        teamContext.personalRealm().use { realm ->
            if (realm.isInTransaction) {
                realm.copyToRealmOrUpdate(languages)
            } else {
                realm.executeTransaction {
                    realm.copyToRealmOrUpdate(languages)
                }
            }
        }
    }

    /**
     * Makes the stored system sticker packs match the server list. It deletes local packs the
     * server no longer lists, rewrites every remote pack with its current stickers, and records
     * newStickerVersion last when one is given. reason is only logged. Both transaction branches
     * perform the same steps.
     */
    fun handleSystemStickers(teamContext: TeamContext, stickerPacks: List<StickerPackResponse>, newStickerVersion: String? = null, reason: String? = null) {
        mLogger.i("handle system sticker version: $newStickerVersion reason:$reason")
        val remotePacks = mutableListOf<StickerPackResponse>().also { it.addAll(stickerPacks) }
        teamContext.personalRealm().use { realm ->
            if (realm.isInTransaction) {

                // copyFromRealm yields detached copies, so each local pack's pack and newAdded
                // values stay readable after the deletions below remove the managed rows.
                val localPacks = realm.copyFromRealm(StickerHelper.findSystemStickerPacks(realm))

                // Remove local packs that the server no longer provides
                localPacks.forEach { localPack ->
                    mLogger.i("local sticker pack「$localPack")
                    var localInRemote = false
                    remotePacks.forEach { remote -> if (remote.pack == localPack.pack) localInRemote = true }
                    if (!localInRemote) {
                        mLogger.i("「$localPack」deleted by the server")
                        // The first also returns the pack after its stickers are deleted, so the
                        // chained also then deletes the pack itself. Realm does not cascade
                        // deletes, so without the first step the sticker rows would remain.
                        realm.where(StickerPack::class.java).equalTo("pack", localPack.pack).findFirst()?.also { d ->
                            d.stickers?.also {
                                it.deleteAllFromRealm()
                            }
                        }?.also {
                            it.deleteFromRealm()
                        }
                    }
                }

                remotePacks.forEach { remote ->

                    mLogger.i("remote sticker pack「${remote.pack}")
                    // Example: a stored pack with newAdded=true gives userApply=false, so the
                    // rewritten pack is marked newAdded again. A stored pack with newAdded=false
                    // is not marked. A pack with no local match is marked, and sets
                    // needShowEmoticonUpdate, only when service info is already stored.
                    var remoteHasLocal = false
                    var userApply = false
                    localPacks.forEach { local ->
                        if (local.pack == remote.pack) {
                            userApply = !local.newAdded
                            remoteHasLocal = true
                        }
                    }
                    // Built as a fresh unmanaged object from the remote fields only. The upsert
                    // below therefore replaces every column of a stored pack with the same primary
                    // key.
                    val stickerPack = StickerPack()

                    if (remoteHasLocal && !userApply) {
                        stickerPack.newAdded = true
                        mLogger.i("「$remote」local has, but user not apply")
                    }

                    var localServiceInfo = teamContext.serviceInfo
                    if (!remoteHasLocal && localServiceInfo != null) {
                        mLogger.i("「$remote」add by the server: localHas $remoteHasLocal | localServiceInfo $localServiceInfo")
                        stickerPack.newAdded = true
                        teamContext.preference.needShowEmoticonUpdate = true
                    }
                    stickerPack.cover = remote.cover.orEmpty()
                    stickerPack.pack = remote.pack.orEmpty()
                    stickerPack.sort = remote.sort
                    stickerPack.packName = remote.packName

                    stickerPack.stickers = remote.stickers.toRealmList()


                    // Deletes this pack's current sticker rows before the new ones are written, so
                    // stickers the server dropped from the pack do not stay behind unreferenced.
                    realm.where(StickerPack::class.java).equalTo("pack", remote.pack).findFirst()?.also { d ->
                        d.stickers?.also {
                            it.deleteAllFromRealm()
                        }
                    }


                    // The stickers are upserted on their own before the pack whose list refers to
                    // them.
                    realm.copyToRealmOrUpdate(remote.stickers)
                    realm.copyToRealmOrUpdate(stickerPack)
                }

                // Runs only after every pack has been written in this transaction. A null
                // newStickerVersion leaves the stored version unchanged.
                if (newStickerVersion != null) {
                    teamContext.serviceInfo?.apply {
                        mLogger.i("update sticker version: ${this.stickerVersion} -> $newStickerVersion")
                        this.stickerVersion = newStickerVersion
                        // Stored through the same teamContext whose packs were written above.
                        teamContext.updateServiceInfo(this)
                    }
                }
            } else {
                // Same steps as the branch above, wrapped in a transaction of its own.
                realm.executeTransaction {

                    val localPacks = realm.copyFromRealm(StickerHelper.findSystemStickerPacks(realm))

                    // Remove local packs that the server no longer provides
                    localPacks.forEach { localPack ->
                        mLogger.i("local sticker pack「$localPack")
                        var localInRemote = false
                        remotePacks.forEach { remote -> if (remote.pack == localPack.pack) localInRemote = true }
                        if (!localInRemote) {
                            mLogger.i("「$localPack」deleted by the server")
                            realm.where(StickerPack::class.java).equalTo("pack", localPack.pack).findFirst()?.also { d ->
                                d.stickers?.also {
                                    it.deleteAllFromRealm()
                                }
                            }?.also {
                                it.deleteFromRealm()
                            }
                        }
                    }

                    remotePacks.forEach { remote ->

                        mLogger.i("remote sticker pack「${remote.pack}")
                        var remoteHasLocal = false
                        var userApply = false
                        localPacks.forEach { local ->
                            if (local.pack == remote.pack) {
                                userApply = !local.newAdded
                                remoteHasLocal = true
                            }
                        }
                        val stickerPack = StickerPack()

                        if (remoteHasLocal && !userApply) {
                            stickerPack.newAdded = true
                            mLogger.i("「$remote」local has, but user not apply")
                        }

                        var localServiceInfo = teamContext.serviceInfo
                        if (!remoteHasLocal && localServiceInfo != null) {
                            mLogger.i("「$remote」add by the server: localHas $remoteHasLocal | localServiceInfo $localServiceInfo")
                            stickerPack.newAdded = true
                            teamContext.preference.needShowEmoticonUpdate = true
                        }
                        stickerPack.cover = remote.cover.orEmpty()
                        stickerPack.pack = remote.pack.orEmpty()
                        stickerPack.sort = remote.sort
                        stickerPack.packName = remote.packName

                        stickerPack.stickers = remote.stickers.toRealmList()


                        realm.where(StickerPack::class.java).equalTo("pack", remote.pack).findFirst()?.also { d ->
                            d.stickers?.also {
                                it.deleteAllFromRealm()
                            }
                        }


                        realm.copyToRealmOrUpdate(remote.stickers)
                        realm.copyToRealmOrUpdate(stickerPack)
                    }



                    if (newStickerVersion != null) {
                        teamContext.serviceInfo?.apply {
                            mLogger.i("update sticker version: ${this.stickerVersion} -> $newStickerVersion")
                            this.stickerVersion = newStickerVersion
                            teamContext.updateServiceInfo(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Plain upsert of the given stickers. Unlike system packs, nothing is deleted and no newAdded
     * marking is done.
     */
    fun handleCustomStickers(teamContext: TeamContext, stickers: List<Sticker>) {
        teamContext.personalRealm().use { realm ->
            if (realm.isInTransaction) {
                realm.copyToRealmOrUpdate(stickers)
            } else {
                realm.executeTransaction {
                    realm.copyToRealmOrUpdate(stickers)
                }
            }
        }
    }

    /**
     * Stores the incoming service info. Example: stored version "9" and remote version "10" are
     * compared as numbers, so a sticker fetch starts and this info is stored with "9". Once the
     * fetched packs are saved, handleSystemStickers stores "10". If the fetch fails, the error
     * goes to LogErrorConsumer and "9" stays stored, so the next service info carrying "10"
     * triggers the fetch again.
     */
    @SuppressLint("CheckResult")
    fun handleServiceInfo(teamContext: TeamContext, serviceInfo: ServiceInfoModel) {

        var localServiceInfo = teamContext.serviceInfo
        // When no service info is stored yet, no fetch starts and the remote info is stored with
        // its own sticker version.
        if (localServiceInfo != null) {
            mLogger.i("local service info not null, remote version: ${serviceInfo.stickerVersion} local version: ${localServiceInfo.stickerVersion}")
            // Refetch system stickers when the remote sticker version is newer; the new version is stored once they are saved
            localServiceInfo.stickerVersion.orEmpty().let {
                // Numeric comparison when both versions are numbers, otherwise String comparison.
                // A null remote version compares as "" and so is never newer.
                if (isNewerStickerVersion(it, serviceInfo.stickerVersion)) {
                    // Captured before the remote version is overwritten at the end of this block,
                    // because the map lambda runs later.
                    var newStickerVersion = serviceInfo.stickerVersion
                    // The subscription is not kept, so it cannot be disposed. handleSystemStickers
                    // runs inside map, ahead of observeOn, so it runs on the thread the upstream
                    // emits on. Only the empty success consumer and the error consumer run on the
                    // main thread.
                    teamContext.getSnitchApi(GeneralApi::class.java)
                            .fetchStickers()
                            .map(ResponseToResult())
                            .map { stickerPacks ->

                                SyncDataHandler.handleSystemStickers(teamContext, stickerPacks, newStickerVersion, "handle_service_info")

                                stickerPacks
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(IgnoreStickersConsumer, LogErrorConsumer)
                    // Runs right after subscribing, before the fetch completes, so the info stored
                    // below still carries the old, possibly null, version.
                    serviceInfo.stickerVersion = localServiceInfo.stickerVersion
                }
            }


        }
        teamContext.updateServiceInfo(serviceInfo)

    }

    /**
     * Wraps each uid in its own MemberFollowId, so repeated uids in followIds produce repeated
     * objects. The list and an open personal realm are passed to the helper.
     */
    fun handleFollowIds(teamContext: TeamContext, followIds: List<String>) {
        val memberFollowIds: MutableList<MemberFollowId> = mutableListOf<MemberFollowId>().also {
            it.addAll(followIds.map { uid -> MemberFollowId().also { mf -> mf.uid = uid } })
        }
        teamContext.personalRealm().use { realm ->
            MemberFollowIdHelper.setMemberFollowIds(realm, memberFollowIds)
        }
    }

    fun handleUserDeviceSession(teamContext: TeamContext, sessions: List<DeviceSession>) {
        DeviceSessionHelper.handleUpdateUserSessions(sessions)
    }

    /**
     * Keeps one preference record in the global Realm. If none is stored, the incoming object is
     * saved with selfUid as its id. Otherwise the eleven fields listed below are copied onto the
     * stored record, and any other stored fields keep their values.
     */
    fun handleUserPreference(teamContext: TeamContext, preference: AccountPreference) {
        GlobalRealm.get().use { realm ->
            if (realm.isInTransaction) {
                val loadedPreference = AccountHelper.fetchPreference(realm)
                if (loadedPreference == null) {
                    preference.id = teamContext.selfUid
                    realm.copyToRealmOrUpdate(preference)
                } else {
                    loadedPreference.desktopNotification = preference.desktopNotification
                    loadedPreference.desktopSound = preference.desktopSound
                    loadedPreference.mobileNotificationMute = preference.mobileNotificationMute
                    loadedPreference.notification = preference.notification
                    loadedPreference.translationLanguage = preference.translationLanguage
                    loadedPreference.disableMarkdown = preference.disableMarkdown
                    loadedPreference.previewHidden = preference.previewHidden
                    loadedPreference.tipFlag = preference.tipFlag
                    loadedPreference.mobileVchannelCategoryMode = preference.mobileVchannelCategoryMode
                    loadedPreference.categoryExtendOnNewTab = preference.categoryExtendOnNewTab
                    loadedPreference.categoryRedotExpose = preference.categoryRedotExpose
                }
            } else {
                realm.executeTransaction {
                    val loadedPreference = AccountHelper.fetchPreference(realm)
                    if (loadedPreference == null) {
                        preference.id = teamContext.selfUid
                        realm.copyToRealmOrUpdate(preference)
                    } else {
                        loadedPreference.desktopNotification = preference.desktopNotification
                        loadedPreference.desktopSound = preference.desktopSound
                        loadedPreference.mobileNotificationMute = preference.mobileNotificationMute
                        loadedPreference.notification = preference.notification
                        loadedPreference.translationLanguage = preference.translationLanguage
                        loadedPreference.disableMarkdown = preference.disableMarkdown
                        loadedPreference.previewHidden = preference.previewHidden
                        loadedPreference.tipFlag = preference.tipFlag
                        loadedPreference.mobileVchannelCategoryMode = preference.mobileVchannelCategoryMode
                        loadedPreference.categoryExtendOnNewTab = preference.categoryExtendOnNewTab
                        loadedPreference.categoryRedotExpose = preference.categoryRedotExpose
                    }
                }
            }

        }
        // The TeamContext receives the incoming object, not the stored record. When a record
        // already existed, this object's id is left as it was received.
        teamContext.accountPreference = preference
    }

    fun handleUserDnd(teamContext: TeamContext, dnd: UserDndModel) {
        teamContext.updateDndSettings(dnd.manualEnabled, dnd.scheduleEnabled, dnd.start, dnd.end)
    }

    /**
     * With no events, lastEventTs is only set to the current time if it is still 0. A non-zero
     * value is kept, so the next sync resumes from the same point.
     */
    fun handleEventLogs(teamContext: TeamContext, events: List<Event>) {
        if (events.isEmpty()) {
            if (teamContext.preference.lastEventTs == 0L) {
                teamContext.preference.lastEventTs = System.currentTimeMillis()
            } else {
                Herodotus.i("No events handle since ${teamContext.preference.lastEventTs}")
            }
        } else {
            // Every event in the batch is dispatched inside one transaction.
            teamContext.personalRealm().use { realm ->
                if (realm.isInTransaction) {
                    EventLogHandleDispatcher.handle(realm, events)
                } else {
                    realm.executeTransaction {
                        EventLogHandleDispatcher.handle(realm, events)
                    }
                }
            }
            // Taken from the list's last element in the order the caller supplied. If dispatching
            // throws, this line is not reached and lastEventTs does not advance.
            teamContext.preference.lastEventTs = events.last().ts
        }
    }

    /**
     * A null model leaves the previously stored permission in place.
     */
    fun handleUserPermission(teamContext: TeamContext, model: UserPermissionModel?) {
        if (model == null) {
            return
        } else {
            teamContext.accountPermission = model
        }
    }

    /**
     * Examples: local "9" and remote "10" both parse as numbers, so 9 < 10 gives true, whereas a
     * String comparison would give false. If either side is not a number, Strings are compared. No
     * String sorts before "", so a null remote always gives false.
     */
    private fun isNewerStickerVersion(local: String, remote: String?): Boolean {
        val localNumber = local.toLongOrNull()
        val remoteNumber = remote?.toLongOrNull()
        return if (localNumber != null && remoteNumber != null) localNumber < remoteNumber else local < (remote ?: "")
    }

    /**
     * Discards the success value because the packs were already saved inside the map step.
     */
    private object IgnoreStickersConsumer : Consumer<List<StickerPackResponse>> {
        override fun accept(stickers: List<StickerPackResponse>) {
        }
    }

    /**
     * Receives any failure from the sticker fetch or its save, so the error does not go unhandled
     * in the stream.
     */
    private object LogErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            DIMExceptionHandler.handle(error)
        }
    }
}
