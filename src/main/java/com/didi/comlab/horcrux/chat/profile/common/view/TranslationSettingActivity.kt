/*
 * Screen for picking a translation target language. It shows the languages in a RecyclerView
 * through `TargetLanguageListAdapter` and passes that same adapter to
 * `TranslationSettingViewModel`, which supplies the rows.
 */
package com.didi.comlab.horcrux.chat.profile.common.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityTranslationSettingBinding
import com.didi.comlab.horcrux.chat.profile.common.view.adapter.TargetLanguageListAdapter
import com.didi.comlab.horcrux.chat.profile.common.viewmodel.TranslationSettingViewModel
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class TranslationSettingActivity : DIMBaseActivity<HorcruxChatActivityTranslationSettingBinding>() {

    private lateinit var adapter: TargetLanguageListAdapter

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_translation_setting
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // The adapter has to exist before the view model is created, because `newInstance`
        // receives it.
        adapter = TargetLanguageListAdapter(this)
        binding.rvTargetLanguage.apply {
            layoutManager = LinearLayoutManager(this@TranslationSettingActivity)
            adapter = this@TranslationSettingActivity.adapter
        }
        // `newInstance` may return `null`, and in that case no view model is bound to `BR.vm`.
        TranslationSettingViewModel.newInstance(this, adapter)?.let { addViewModel(it, BR.vm, savedInstanceState) }
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }
}
