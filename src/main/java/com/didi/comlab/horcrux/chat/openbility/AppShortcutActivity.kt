/*
 * Shows the app shortcuts of one vchannel, named by an intent extra, in a searchable list.
 * initViewModel builds AppShortcutViewModel with the current TeamContext and binds it as BR.vm, or
 * finishes when there is no team. Search text is forwarded to the view model on every edit.
 * updateAppShortCutData, the IAppShortcutContext callback, replaces the adapter's contents.
 * Tapping a menu entry hands its menu to the view model.
 */
package com.didi.comlab.horcrux.chat.openbility

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable

import androidx.recyclerview.widget.LinearLayoutManager

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityAppShortcutBinding
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.AppShortcutModel
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class AppShortcutActivity : DIMBaseActivity<HorcruxChatActivityAppShortcutBinding>(), IAppShortcutContext {

    /**
     * Assigned only when a TeamContext exists; otherwise the activity finishes instead.
     */
    private lateinit var mViewModel: AppShortcutViewModel

    /**
     * One adapter instance is shared by the RecyclerView and its item decoration.
     */
    private val mAdapter: AppShortcutAdapter by lazy { AppShortcutAdapter() }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_app_shortcut

    override fun initViewModel(bundle: Bundle?) {
        // Read back from the extra that start() puts under the same key.
        val vchannelId = intent.getStringExtra(KEY_VCHANNEL_ID)
        val teamContext = TeamContext.current()
        if (teamContext != null) {
            mViewModel = AppShortcutViewModel(this, vchannelId, teamContext)
            addViewModel(mViewModel, BR.vm, bundle)
        } else {
            Herodotus.w("can not open app shortcut page cause null TeamContext!")
            finish()
        }
    }

    override fun initViews(bundle: Bundle?) {
        binding.defaultView.setEmptyMessage(HorcruxTextParserHelper.parseText(this,
                getString(R.string.horcrux_chat_empty_shortcut),
                false
        ))
        binding.searchView.setHintText(R.string.horcrux_chat_search_app_shortcut)
        binding.searchView.addTextChangeListener(object : TextWatcherHelper() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                // Every text change searches with the whole current text, not just the typed
                // characters.
                mViewModel.searchData(editable.toString())
            }
        })
        binding.rvShortcuts.apply {
            adapter = mAdapter
            addItemDecoration(AppShortcutItemDecoration(this@AppShortcutActivity, mAdapter))
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@AppShortcutActivity)
        }
        // Only MenuItem rows react to taps; null items and other row types are ignored.
        mAdapter.setOnItemClickListener { _, position ->
            mAdapter.getItem(position)?.let {
                if (it is AppShortcutAdapter.MenuItem) {
                    mViewModel.triggerMenu(it.menu)
                }
            }
        }
    }

    override fun updateAppShortCutData(data: List<AppShortcutModel>?) {
        // Null data clears the list rather than leaving the old shortcuts in place.
        mAdapter.updateData(data ?: emptyList())
    }


    companion object {

        private const val KEY_VCHANNEL_ID = "vchannel_id"

        /**
         * Entry point: the given vchannelId is read back in initViewModel.
         */
        fun start(context: Context, vchannelId: String) {
            context.startActivity(Intent(context, AppShortcutActivity::class.java).apply {
                putExtra(KEY_VCHANNEL_ID, vchannelId)
            })
        }

    }
}
