/*
 * Header for the sectioned conversation list, holding a search entry, a collapse button and a
 * desktop-online bar. Its content comes from two sources. One is the account preference in the
 * global Realm, which is opened on attach and watched through a change listener. The other is
 * event-bus events, registered on attach. On detach, the bus registration, the listener and the
 * Realm are released. The bar's visibility and text depend on DeviceSessionHelper.desktopOnline,
 * read at the moment each update runs, and on the preference's mobile-mute flag.
 */
package com.didi.comlab.horcrux.chat.conversation.section

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.AbsHeaderView
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConversationCategorySessionHeaderBinding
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
import io.realm.Realm
import io.realm.RealmObjectChangeListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ViewConstructor")
class SectionSessionHeaderView(context: Context, val onCollapseSection: () -> Unit) :
    AbsHeaderView(context) {
    /**
     * Opened in updateData on every attach and closed on every detach, so detach must follow an
     * attach or this lateinit field is still unset.
     */
    private lateinit var mGlobalRealm: Realm
    /**
     * Null when no preference is found in the Realm, in which case the mute flag is treated as
     * false.
     */
    private var mPreference: AccountPreference? = null
    private val mBinding: HorcruxChatViewConversationCategorySessionHeaderBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.horcrux_chat_view_conversation_category_session_header,
            this,
            true
        )

    init {
        mBinding.viewSearch.isFocusable = false
        mBinding.viewSearch.setOnFastClickListener {
            // Sends the current hint text under "key". That text is either the default search
            // string or the last key set through EVENT_SET_HOME_SEARCH_KEY.
            DIM.getUIEventHandler()?.handle(
                DIMUIEventHandler.OPT_CLICK_SEARCH_PANEL,
                hashMapOf(Pair("key", mBinding.viewSearch.getHintText())),
                null,
                context
            )
        }
        mBinding.llCollapseCategory.setOnFastClickListener { onCollapseSection() }
        mBinding.llDesktopOnline.setOnFastClickListener {
            // Taps on the bar do nothing unless the desktop is online at tap time.
            if (DeviceSessionHelper.desktopOnline) {
                HorcruxChatActivityNavigator.startSessionManageActivity(context)
                StatisticUtil.traceEvent(
                    StatisticConst.TraceCat.TRACE_CAT_ONLINE_STATE_BAR,
                    StatisticConst.TraceEvent.TRACE_EVENT_HOME_CLICK_TOP_BAR
                )
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun updateData() {
        mGlobalRealm = GlobalRealm.get()
        mPreference = AccountHelper.fetchPreference(mGlobalRealm)?.apply {
            // Runs only when the change set is non-null, the object was not deleted and it is
            // still valid, so a removed preference never triggers a UI update.
            addChangeListener(RealmObjectChangeListener<AccountPreference> { realmModel, changeSet ->
                changeSet?.takeIf { !it.isDeleted }
                    ?.takeIf { realmModel.isValid }
                    ?.apply { updateNotificationMute(realmModel.mobileNotificationMute) }
            })
        }
        updateDesktopOnlineStateVisibility(DeviceSessionHelper.desktopOnline)
        // This call sets visibility again from desktopOnline, so its result overrides the line
        // above whenever the two differ.
        updateNotificationMute(mPreference?.mobileNotificationMute ?: false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HorcruxEventBus.register(this)
        updateData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        HorcruxEventBus.unregister(this)
        mPreference?.removeAllChangeListeners()
        // Closes the Realm opened in updateData after its listeners are removed, so each
        // attach/detach pair opens and closes exactly one instance.
        mGlobalRealm.close()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    fun onEvent(event: Event<out Any>) {
        // Unknown event types are ignored, and data of the wrong type falls back to an empty key
        // or null.
        when (event.type) {
            "EVENT_SET_HOME_SEARCH_KEY" -> setSearchKey(event.data as? String ?: "")
            "DESKTOP_ONLINE" -> handleDesktopOnlineState(event.data as? Map<String, Any>)
            "ACCOUNT_PREFERENCE_CHANGED" -> handleAccountPreferenceChanged(event.data as? AccountPreference)
        }
    }

    private fun setSearchKey(searchKey: String) {
        // An empty key, including one produced from non-String event data, restores the default
        // hint.
        if (searchKey.isEmpty()) {
            mBinding.viewSearch.setHintText(R.string.dim_widget_search)
        } else {
            mBinding.viewSearch.setHintText(searchKey)
        }
    }

    private fun handleDesktopOnlineState(map: Map<String, Any>?) {
        if (map == null) {
            Herodotus.w("${this::class.java.simpleName} handle Desktop Online State changed but no data")
            return
        }
        (map["status"] as? Boolean)?.run {
            updateDesktopOnlineStateVisibility(this)
        } ?: Herodotus.w("${this::class.java.simpleName} Desktop Online State changed but no value")
    }


    private fun updateDesktopOnlineStateVisibility(online: Boolean) {
        mBinding.verticalDivider.show(online)
        mBinding.tvDesktopOnline.show(online)
    }

    private fun handleAccountPreferenceChanged(preference: AccountPreference?) {
        // While the header is not visible these events are dropped, and the Realm change listener
        // remains the only path that updates the mute state.
        if (mBinding.root.visibility == View.VISIBLE) {
            if (preference == null) {
                Herodotus.w("${this::class.java.simpleName} handle AccountPreferenceChanged but no data")
                return
            }
            updateNotificationMute(preference.mobileNotificationMute)
        }
    }

    private fun updateNotificationMute(mobileNotificationMute: Boolean) {
        // For example, with desktopOnline true and the mute flag true, the bar shows the mute
        // string and VoIP is told true. With desktopOnline false, both views are hidden and VoIP
        // is not updated.
        if (DeviceSessionHelper.desktopOnline) {
            mBinding.tvDesktopOnline.show(true)
            mBinding.verticalDivider.show(true)
            val desResId = if (mobileNotificationMute)
                R.string.horcrux_chat_logged_on_desktop_mute
            else
                R.string.horcrux_chat_logged_on_desktop
            mBinding.tvDesktopOnline.setText(desResId)
            VoIPChatHelper.updateNotificationMute(mobileNotificationMute)
        } else {
            mBinding.tvDesktopOnline.show(false)
            mBinding.verticalDivider.show(false)
        }
    }
}
