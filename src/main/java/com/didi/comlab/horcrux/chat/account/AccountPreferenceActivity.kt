/*
 * Screen for the account notification preference. It binds its layout to a view model from
 * AccountPreferenceViewModel.newInstance, which returns null when there is no current team context
 * or no stored preference.
 */
package com.didi.comlab.horcrux.chat.account

import android.app.Activity
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityAccountPreferenceBinding

class AccountPreferenceActivity : HorcruxBaseActivity<HorcruxChatActivityAccountPreferenceBinding, AccountPreferenceViewModel>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_account_preference

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityAccountPreferenceBinding): AccountPreferenceViewModel? {
        return AccountPreferenceViewModel.newInstance(activity, binding)
    }

    /**
     * No view is supplied as a loading target for this screen.
     */
    override fun getLoadingTargetView(): View? = null

}
