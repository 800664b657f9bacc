/*
 * Header view above the classic conversation list, holding a search entry and a desktop-online bar
 * whose text also shows whether mobile notifications are muted. Initial state is read at
 * construction from DeviceSessionHelper and from the account preference in the global Realm. After
 * that it follows a Realm change listener on that preference, plus event-bus events received while
 * attached to a window. Detaching unregisters from the bus, removes the preference listeners and
 * closes the global Realm opened here.
 */
package com.didi.comlab.horcrux.chat.conversation.classic

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.databinding.DataBindingUtil

import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.AbsHeaderView
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConversationClassicHeaderBinding
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.setOnFastClickListener
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.GlobalRealm
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.data.helper.AccountHelper
import com.didi.comlab.horcrux.core.data.helper.DeviceSessionHelper
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.voip.voip.VoIPChatHelper

import io.realm.RealmObjectChangeListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassicSessionHeaderView constructor(context: Context) : AbsHeaderView(context) {

    /**
     * Inflated with attachToParent true, so the layout becomes a child of this view.
     */
    private val mBinding: HorcruxChatViewConversationClassicHeaderBinding = DataBindingUtil.inflate<HorcruxChatViewConversationClassicHeaderBinding>(LayoutInflater.from(context), R.layout.horcrux_chat_view_conversation_classic_header, this, true)
    private val mGlobalRealm = GlobalRealm.get()
    /**
     * If no preference is found, this is null: no listener is registered and the mute state starts
     * as false.
     */
    private val mPreference = AccountHelper.fetchPreference(mGlobalRealm)?.apply {
        addChangeListener(RealmObjectChangeListener<AccountPreference> { preference, changeSet ->
            changeSet ?: return@RealmObjectChangeListener
            if (!changeSet.isDeleted) {
                if (preference.isValid) {
                    updateNotificationMute(preference.mobileNotificationMute)
                }
            }
        })
    }

    init {
        // Not focusable, so a tap opens the search panel through the UI event handler rather than
        // typing inline; the current hint text is passed under "key".
        mBinding.viewSearch.isFocusable = false
        mBinding.viewSearch.setOnFastClickListener {
            DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_SEARCH_PANEL, mapOf("key" to mBinding.viewSearch.getHintText()), context = context)
        }

        mBinding.llDesktopOnline.setOnClickListener {
            HorcruxChatActivityNavigator.startSessionManageActivity(context)
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_ONLINE_STATE_BAR, StatisticConst.TraceEvent.TRACE_EVENT_HOME_CLICK_TOP_BAR)
        }
        updateDesktopOnlineStateVisibility(DeviceSessionHelper.desktopOnline)
        // updateNotificationMute decides bar visibility again from
        // DeviceSessionHelper.desktopOnline, so it wins over the line above.
        updateNotificationMute(mPreference?.mobileNotificationMute ?: false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HorcruxEventBus.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        HorcruxEventBus.unregister(this)
        // Listeners are removed before the Realm is closed, while the preference object is still
        // usable.
        mPreference?.removeAllChangeListeners()
        mGlobalRealm.close()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<*>) {
        // Payloads are cast with as?, so a payload of the wrong type becomes "" or null and is
        // handled as missing.
        when (event.type) {
            "EVENT_SET_HOME_SEARCH_KEY" -> setSearchKey(event.data as? String ?: "")
            "DESKTOP_ONLINE" -> handleDesktopOnlineState(event.data as? Map<String, *>)
            "ACCOUNT_PREFERENCE_CHANGED" -> handleAccountPreferenceChanged(event.data as? AccountPreference)
        }
    }

    private fun setSearchKey(key: String) {
        // An empty key restores the default search hint string.
        if (key.isEmpty()) {
            mBinding.viewSearch.setHintText(R.string.dim_widget_search)
        } else {
            mBinding.viewSearch.setHintText(key)
        }
    }

    private fun handleDesktopOnlineState(data: Map<String, *>?) {
        if(data == null) {
            Herodotus.w("${javaClass.simpleName} handle Desktop Online State changed but no data")
            return
        }
        // Only a real Boolean is accepted; a value such as the string "true" is logged and
        // ignored.
        val online = data["status"] as? Boolean
        if(online != null) {
            updateDesktopOnlineStateVisibility(online)
        } else {
            Herodotus.w("${javaClass.simpleName} Desktop Online State changed but no value")
        }
    }

    private fun handleAccountPreferenceChanged(preference: AccountPreference?) {
        // Changes arriving while the root is not visible are dropped and are only reflected by a
        // later event or Realm callback.
        if(mBinding.root.visibility != View.VISIBLE) {
            return
        }
        if(preference == null) {
            Herodotus.w("${javaClass.simpleName} handle AccountPreferenceChanged but no data")
            return
        }
        updateNotificationMute(preference.mobileNotificationMute)
    }

    /**
     * Toggles only visibility; the bar text keeps whatever mute label was set last.
     */
    private fun updateDesktopOnlineStateVisibility(visible: Boolean) {
        mBinding.tvDesktopOnline.show(visible)
        mBinding.llMenu.show(visible)
    }

    private fun updateNotificationMute(mute: Boolean) {
        // The mute label and the VoIP mute update are applied only while the desktop is online.
        // For example, online with mute true shows the muted string and passes true to
        // VoIPChatHelper; offline just hides the bar and menu.
        if(DeviceSessionHelper.desktopOnline) {
            mBinding.tvDesktopOnline.show(true)
            mBinding.llMenu.show(true)
            mBinding.tvDesktopOnline.setText(if(mute) R.string.horcrux_chat_logged_on_desktop_mute else R.string.horcrux_chat_logged_on_desktop)
            VoIPChatHelper.updateNotificationMute(mute)
        }else {
            mBinding.tvDesktopOnline.show(false)
            mBinding.llMenu.show(false)
        }
    }
}
