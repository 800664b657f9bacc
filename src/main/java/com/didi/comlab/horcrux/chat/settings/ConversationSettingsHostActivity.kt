/*
 * Hosts the settings screen for one conversation, identified by a vchannel id in the launch
 * intent. After the view model fetches the conversation, the activity opens the personal Realm,
 * looks the conversation up and hands it to a recycler adapter that shows headers, settings items
 * and footers. A Realm change listener on the conversation then decides which parts of the adapter
 * are refreshed, or closes the screen when the conversation goes away. The Realm and the
 * conversation are kept in fields so that a later reload and onDestroy can release them.
 */
package com.didi.comlab.horcrux.chat.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivitySettingsHostBinding
import com.didi.comlab.horcrux.chat.view.CommonToolbar
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

import io.realm.Realm

class ConversationSettingsHostActivity : DIMBaseActivity<HorcruxChatActivitySettingsHostBinding>() {

    private var vm: ConversationSettingsHostViewModel? = null

    private var mConversation: Conversation? = null

    private var mRealm: Realm? = null

    companion object {
        private const val KEY_VCHANNEL_ID = "VCHANNEL_ID"

        private const val KEY_TITLE = "TITLE"

        /**
         * Launches the screen. The title may be null, in which case the toolbar uses the default
         * settings title.
         */
        fun start(context: Context, vchannelId: String, title: String? = null) {
            Intent(context, ConversationSettingsHostActivity::class.java).apply {
                putExtra(KEY_VCHANNEL_ID, vchannelId)
                putExtra(KEY_TITLE, title)
            }.also {
                context.startActivity(it)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_settings_host

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        findViewById<CommonToolbar>(R.id.toolbar)
                .setOnStartClickListener(View.OnClickListener { finish() })
        val title = intent.getStringExtra(KEY_TITLE)
        // Null and empty titles both fall back to the string resource.
        if (title.isNullOrEmpty()) {
            findViewById<CommonToolbar>(R.id.toolbar).setTitleText(getString(R.string.horcrux_chat_chat_settings))
        } else {
            findViewById<CommonToolbar>(R.id.toolbar).setTitleText(title)
        }
        // If there is no vchannel id extra, or newInstance returns null, no view model is added
        // and the list stays empty.
        intent.getStringExtra(KEY_VCHANNEL_ID)?.also { vchannelId ->
            ConversationSettingsHostViewModel.newInstance(this, vchannelId)?.also {
                vm = it
                addViewModel(vm!!, BR.vm, savedInstanceState)
                vm?.fetchConversation {
                    updateData(vchannelId)
                }
            }
        }

    }

    /**
     * May run more than once. The previous conversation's listeners are removed and its Realm is
     * closed before a new Realm is opened, so listeners and Realm instances do not pile up across
     * reloads.
     */
    private fun updateData(vchannelId: String) {
        mConversation?.removeAllChangeListeners()
        mRealm?.close()
        TeamContext.current()?.also { context ->
            context.personalRealm().also {
                mRealm = it
                ConversationHelper.fetchByVid(it, vchannelId)?.also { conversation ->
                    mConversation = conversation
                    val adapter = ConversationSettingsHostRecyclerAdapter(this, conversation)
                    conversation.addChangeListener<Conversation> { changedConv, changeSet ->
                        when {
                            changeSet == null -> {
                            }
                            // A deleted or no longer valid conversation closes the screen, because
                            // the adapter can no longer read from it.
                            changeSet.isDeleted || !changedConv.isValid -> {
                                finish()
                            }
                            // When preference is the only changed field, headers and items are
                            // refreshed but footers are kept. For example, changedFields holding
                            // preference plus one other field falls through to refreshAll.
                            changeSet.changedFields.size == 1 &&
                                    changeSet.isFieldChanged(Conversation::preference.name) -> {
                                adapter.refreshHeaderViews(changedConv)
                                adapter.refreshPreferenceViews(changedConv)
                            }
                            else -> {
                                adapter.refreshAll(changedConv)
                            }
                        }
                    }
                    findViewById<RecyclerView>(R.id.recycler).also {
                        it.adapter = adapter
                    }
                    // Runs only when the conversation was found in the local Realm.
                    vm?.refreshInBackground(context)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mConversation?.removeAllChangeListeners()
        // A null Realm gives null rather than false, so nothing is closed when updateData never
        // opened one.
        if (mRealm?.isClosed == false) {
            mRealm?.close()
        }
    }
}
