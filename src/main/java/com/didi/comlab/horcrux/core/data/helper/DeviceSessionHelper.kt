/*
 * Tracks the user's device sessions in memory and works out from them whether a desktop session
 * exists. Replacing the session list, creating a session and revoking a session each change the
 * set and then recompute desktopOnline, whose observer posts DESKTOP_ONLINE only when the value
 * actually changes. When no desktop session remains, the account preference in GlobalRealm gets
 * mobileNotificationMute cleared, and a detached copy is stored on the current TeamContext.
 * handleSessionRevoked instead tears down this device: it posts an event, releases VoIP and closes
 * the connection.
 */
package com.didi.comlab.horcrux.core.data.helper

import android.annotation.SuppressLint

import com.didi.comlab.horcrux.core.GlobalRealm
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.data.personal.model.DeviceSession
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus

import io.reactivex.Observable

import kotlin.properties.Delegates

object DeviceSessionHelper {

    /**
     * Holds the latest known sessions; every handler mutates it first and then derives desktop
     * state from it.
     */
    private val deviceSessionSet = HashSet<DeviceSession>()

    /**
     * Platform strings counted as desktop; matching is an exact string comparison.
     */
    private val desktopPlatforms = arrayOf("mac", "win", "linux")

    /**
     * Every assignment is logged, but the event fires only on a change, so assigning false while
     * already false posts nothing.
     */
    var desktopOnline: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        Herodotus.d("Desktop online status changed: $oldValue --> $newValue")
        if (oldValue != newValue) {
            HorcruxEventBus.post("DESKTOP_ONLINE", mapOf("status" to newValue))
        }
    }

    fun handleUpdateUserSessions(sessions: List<DeviceSession>) {
        deviceSessionSet.clear()
        deviceSessionSet.addAll(sessions)
        updateDesktopOnlineState()
    }

    fun handleUserCreateSession(session: DeviceSession) {
        // Only one desktop session is kept at a time
        if (session.platform in desktopPlatforms) {
            // For example, with a "mac" session stored and a new "win" one arriving, the mac entry
            // is dropped before win is added.
            deviceSessionSet.removeAll { it.platform in desktopPlatforms }
        }
        deviceSessionSet.add(session)
        updateDesktopOnlineState()
    }

    /**
     * A payload with a missing or non-String id changes nothing and skips the recompute.
     */
    fun handleUserRevokeSession(data: Map<String, Any?>) {
        (data["id"] as? String)?.let { id ->
            deviceSessionSet.removeAll { it.id == id }
            updateDesktopOnlineState()
        }
    }

    fun handleSessionRevoked(ts: String) {
        HorcruxEventBus.post("DEVICE_HAD_BEEN_REVOKE", mapOf("ts" to ts))
        TeamContext.current()?.releaseVoIP()
        DIMConnectionService.close()
    }

    @SuppressLint("CheckResult")
    private fun updateDesktopOnlineState() {
        // With no current team context nothing is recomputed, and desktopOnline keeps its old
        // value.
        TeamContext.current()?.let { teamContext ->
            (deviceSessionSet.firstOrNull { it.platform in desktopPlatforms } != null)
                    .apply {
                        desktopOnline = this
                        if (!this) {
                            // No scheduler is applied, so the body runs synchronously on the
                            // calling thread during subscribe, and it never emits.
                            Observable.create<String> { _ ->
                                val globalRealm = GlobalRealm.get()
                                val pref = AccountHelper.fetchPreference(globalRealm)
                                if (pref == null) {
                                    // This branch closes the Realm by hand because the use block
                                    // below covers only the else branch.
                                    globalRealm.close()
                                    Herodotus.w("Cannot update DesktopOnlineState, AccountPreference in GlobalRealm is null!")
                                } else {
                                    globalRealm.use {
                                        // Realm does not allow a nested transaction, so an already
                                        // open one is written into directly.
                                        if (globalRealm.isInTransaction) {
                                            pref.mobileNotificationMute = false
                                            teamContext.accountPreference = globalRealm.copyFromRealm(pref)
                                        } else {
                                            globalRealm.executeTransaction {
                                                pref.mobileNotificationMute = false
                                                teamContext.accountPreference = globalRealm.copyFromRealm(pref)
                                            }
                                        }
                                    }
                                }
                            }.subscribe({

                            }, {
                                // Exceptions thrown inside create, such as Realm errors, arrive
                                // here.
                                DIMExceptionHandler.handle(it)
                            })
                        }
                    }
        }
    }
}
