/*
 * Header for the efficiency conversation list, combining a search entry, a desktop-online bar and
 * a collapse-category button. The bar's visibility and its mute or unmuted text follow
 * DeviceSessionHelper.desktopOnline and the account's mobileNotificationMute. These values arrive
 * three ways: an initial read in init, a Realm change listener on the AccountPreference, and bus
 * events received while the view is attached. The global Realm and the preference listener are set
 * up at construction and released on detach, while bus registration is paired with attach and
 * detach.
 */
package com.didi.comlab.horcrux.chat.conversation.efficiency

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.databinding.DataBindingUtil

import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.AbsHeaderView
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConversationCategorySessionHeaderBinding
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.util.setOnFastClickListener
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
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

class EfficiencySessionHeaderView(context: Context, attrs: AttributeSet? = null) : AbsHeaderView(context, attrs) {

    private val mBinding: HorcruxChatViewConversationCategorySessionHeaderBinding
    private val mGlobalRealm: Realm = GlobalRealm.get()
    /**
     * Null when the global Realm holds no preference. The view then starts unmuted, and only
     * events change the mute text.
     */
    private val mPreference: AccountPreference?

    init {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.horcrux_chat_view_conversation_category_session_header, this, true)
        mPreference = AccountHelper.fetchPreference(mGlobalRealm)?.apply {
            // Changes without a change set, deletions and invalidated objects are ignored, so a
            // stale object is never read.
            this.addChangeListener(RealmObjectChangeListener<AccountPreference> { preference, changeSet ->
                val set = changeSet ?: return@RealmObjectChangeListener
                if (!set.isDeleted && preference.isValid) {
                    updateNotificationMute(preference.mobileNotificationMute)
                }
            })
        }
        with(mBinding.viewSearch) {
            isFocusable = false
            // Clicks hand the current hint text to the UI event handler under the key "key".
            // Nothing happens if no handler is set.
            setOnFastClickListener{
                DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_SEARCH_PANEL, mapOf(Pair("key", mBinding.viewSearch.getHintText())), context = context)
            }
        }

        // Ignored unless a desktop session is online; otherwise it opens session management and
        // traces the click.
        mBinding.llDesktopOnline.setOnFastClickListener {
            if (DeviceSessionHelper.desktopOnline) {
                HorcruxChatActivityNavigator.startSessionManageActivity(context)
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_ONLINE_STATE_BAR, StatisticConst.TraceEvent.TRACE_EVENT_HOME_CLICK_TOP_BAR)
            }
        }


        // Visibility is set first; updateNotificationMute then reapplies it from the same flag and
        // fills in the text.
        updateDesktopOnlineStateVisibility(DeviceSessionHelper.desktopOnline)
        updateNotificationMute(mPreference?.mobileNotificationMute ?: false)
    }

    /**
     * Replaces any earlier click listener on the collapse button; the view itself never calls the
     * listener.
     */
    fun setOnCollapseCategoryClickListener(listener : () -> Unit) {
        mBinding.tvCollapseCategory.setOnClickListener{
            listener()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HorcruxEventBus.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Change listeners are removed before the Realm is closed, since the preference object
        // belongs to that Realm.
        HorcruxEventBus.unregister(this)
        mPreference?.removeAllChangeListeners()
        mGlobalRealm.close()
    }

    /**
     * Delivered on the main thread because every branch touches views. Unknown event types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<*>) {
        when (event.type) {
            "EVENT_SET_HOME_SEARCH_KEY" ->  setSearchKey(event.data as? String ?: "")
            "DESKTOP_ONLINE" -> handleDesktopOnlineState(event.data as? Map<String, Any>)
            "ACCOUNT_PREFERENCE_CHANGED" -> handleAccountPreferenceChanged(event.data as? AccountPreference)
        }
    }

    /**
     * An empty key restores the default search hint. Missing or non-string event data reaches here
     * as "".
     */
    private fun setSearchKey(key: String) {
        if (key.isEmpty()) {
            mBinding.viewSearch.setHintText(R.string.dim_widget_search)
        } else {
            mBinding.viewSearch.setHintText(key)
        }
    }

    /**
     * Expects data such as mapOf("status" to true). A missing or non-Boolean status only logs a
     * warning and leaves the bar as it is.
     */
    private fun handleDesktopOnlineState(data: Map<String, Any>?) {
        if (data == null) {
            Herodotus.w("${javaClass.simpleName} handle Desktop Online State changed but no data")
            return
        }
        val state = data["status"] as? Boolean

        if (state != null) {
            updateDesktopOnlineStateVisibility(state)
        } else {
            Herodotus.w("${javaClass.simpleName} Desktop Online State changed but no value")
        }
    }

    private fun updateDesktopOnlineStateVisibility(show: Boolean) {
        mBinding.verticalDivider.show(show)
        mBinding.tvDesktopOnline.show(show)
    }


    private fun handleAccountPreferenceChanged(data: AccountPreference?){
        // Such events are dropped while the header root is not visible; the Realm listener in init
        // has no such check.
        if (mBinding.root.visibility == View.VISIBLE) {
            if (data == null) {
                Herodotus.w("${javaClass.simpleName} handle AccountPreferenceChanged but no data")
                return
            }
            updateNotificationMute(data.mobileNotificationMute)
        }
    }

    /**
     * With a desktop online, both bar views are shown regardless of earlier visibility calls, and
     * the text takes the mute or unmuted variant. The mute flag is also passed to VoIP. With no
     * desktop online, both views are hidden and VoIP is not told.
     */
    private fun updateNotificationMute(mute: Boolean) {
        if (DeviceSessionHelper.desktopOnline) {
            mBinding.tvDesktopOnline.show(true)
            mBinding.verticalDivider.show(true)
            val stringRes = if (mute) {
                R.string.horcrux_chat_logged_on_desktop_mute
            } else {
                R.string.horcrux_chat_logged_on_desktop
            }
            mBinding.tvDesktopOnline.setText(stringRes)
            VoIPChatHelper.updateNotificationMute(mute)
        } else {
            mBinding.tvDesktopOnline.show(false)
            mBinding.verticalDivider.show(false)
        }
    }

}
