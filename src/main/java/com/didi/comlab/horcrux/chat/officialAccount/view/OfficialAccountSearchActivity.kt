/*
 * Lets the user search official accounts: every text change in the search view is forwarded to
 * OfficialAccountSearchViewModel.search, and that view model receives the adapter created here.
 * initViewModel registers the view model and then writes any key passed through EXTRA_SEARCH_KEY
 * into the search view. Touching the results hides the keyboard, and cancel closes the screen.
 */
package com.didi.comlab.horcrux.chat.officialAccount.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityOfficialAccountSearchBinding
import com.didi.comlab.horcrux.chat.message.input.keyboard.KeyboardUtil
import com.didi.comlab.horcrux.chat.officialAccount.viewmodel.OfficialAccountSearchViewModel
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class OfficialAccountSearchActivity : DIMBaseActivity<HorcruxChatActivityOfficialAccountSearchBinding>() {

    private lateinit var mAdapter: OfficialAccountRecyclerAdapter

    companion object {
        /**
         * Intent extra carrying a search key to prefill; a null or empty value is ignored.
         */
        const val EXTRA_SEARCH_KEY = "extra_search_key"
    }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_official_account_search
    @SuppressLint("ClickableViewAccessibility")
    override fun initViews(savedInstanceState: Bundle?) {
        mAdapter = OfficialAccountRecyclerAdapter()
        mAdapter.bindToRecyclerView(binding.rvOfficialAccountSearch)
        binding.rvOfficialAccountSearch.setOnTouchListener { _, _ ->
            if (KeyboardUtil.isKeyboardShowing(this))
                KeyboardUtil.hideSoftKeyboard(this)
            // Returning false leaves the touch unconsumed, so the list still scrolls after the
            // keyboard is hidden.
            false
        }

        binding.searchOfficialAccount.addTextChangeListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val key = binding.searchOfficialAccount.getText()
                // The safe call skips the search when no view model was registered, since
                // newInstance may return null.
                getViewModel<OfficialAccountSearchViewModel>()?.search(key)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        binding.tvOfficialAccountCancel.setOnClickListener {
            finish()
        }
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        OfficialAccountSearchViewModel.newInstance(this, mAdapter)?.let { addViewModel(it, BR.vm, savedInstanceState) }
        val oldKey = intent.getStringExtra(EXTRA_SEARCH_KEY)
        if (!oldKey.isNullOrEmpty()) {
            // Done after addViewModel so that a search triggered by this text change can find the
            // view model.
            binding.searchOfficialAccount.setText(oldKey)
        }
    }
}
