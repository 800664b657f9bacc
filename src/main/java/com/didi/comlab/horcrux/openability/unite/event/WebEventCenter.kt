/*
 * Routes web-page events through the default EventBus instance: subscribers join and leave through
 * the guarded helpers, postEvent broadcasts any object, and the nested classes are the event
 * payloads.
 */
package com.didi.comlab.horcrux.openability.unite.event

import com.didi.comlab.horcrux.openability.network.response.ShareBean

import org.greenrobot.eventbus.EventBus

object WebEventCenter {
    fun register(any: Any) {
        // Checking first makes repeated registration a no-op, since EventBus throws when one
        // subscriber registers twice.
        if (EventBus.getDefault().isRegistered(any)) {
            return
        }
        EventBus.getDefault().register(any)
    }

    fun unregister(any: Any) {
        // Unregistering an object that is not registered is skipped, so calling this twice has no
        // effect.
        if (!EventBus.getDefault().isRegistered(any)) {
            return
        }
        EventBus.getDefault().unregister(any)
    }

    fun postEvent(event: Any) {
        EventBus.getDefault().post(event)
    }

    class ShowToastEvent(val type: String, val text: String, val duration: Int, val delay: Int)

    class ClosePageEvent

    class UpdateToolbarShareIconVisibleEvent(val shown: Boolean)

    class UpdateToolbarStartIconVisibleEvent(val shown: Boolean)

    class UpdateToolbarTitleEvent(val title: String)

    class UpdateToolbarVisibleEvent(val shown: Boolean)

    class DetectQRCodeEvent(val url: String)

    class DetectNetworkEvent(val data: String)

    class RefreshLocationEvent

    class ShareInfoEvent(val data: ShareBean)
}
