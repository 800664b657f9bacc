/*
 * Lets the user choose whether category sections expand in the current list or in a child list,
 * and shows the choice as a pair of selected and unselected icons. The starting state comes from
 * the current team's cached account preference. Each row click asks the view model to send the new
 * value to the server, and the icons are repainted only once the server reports success. An
 * ACCOUNT_PREFERENCE_CHANGED event on the event bus also repaints them. The bus registration made
 * in onCreate is undone in onDestroy.
 */
package com.didi.comlab.horcrux.chat.conversation.efficiency.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.request.RequestOptions
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.dim.common.widget.DIMCommonToolbar
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityCategorySectionExpandSettingBinding
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.framework.language.LanguageManager
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CategorySectionExpandSettingActivity :
    DIMBaseActivity<HorcruxChatActivityCategorySectionExpandSettingBinding>() {
    /**
     * These are assigned in initViews, and setExpandMode reads the two icon fields, so
     * setExpandMode may only run once initViews has assigned them; reading a lateinit field before
     * that throws.
     */
    private lateinit var llCurrentList: LinearLayout
    private lateinit var llChildList: LinearLayout
    private lateinit var ivCurrentList: ImageView
    private lateinit var ivChildList: ImageView
    private lateinit var vm: CategorySectionExpandSettingViewModel

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_category_section_expand_setting

    override fun initViewModel(savedInstanceState: Bundle?) {
        vm = CategorySectionExpandSettingViewModel.newInstance(this)
        addViewModel(vm, BR.vm, savedInstanceState)
        // With no current team or no cached preference, neither icon is set here and the layout's
        // own images stay.
        TeamContext.current()?.accountPreference?.let {
            setExpandMode(it.categoryExtendOnNewTab)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<DIMCommonToolbar>(R.id.toolbar).addStartIconView(
            R.drawable.icon_zuojiantou
        ) { finish() }
        ivCurrentList = findViewById(R.id.iv_current_list)
        ivChildList = findViewById(R.id.iv_child_list)
        llCurrentList = findViewById(R.id.ll_category_expand_setting_current_list)
        llChildList = findViewById(R.id.ll_category_expand_setting_child_list)
        // The current-list row sends false. The icons change only in the success branch, so a
        // failed request keeps the previous selection and shows the network error toast instead.
        llCurrentList.setOnClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.FOLDERMANAGE_EXPANDONOLDPAGE_CK)
            showLoading()
            vm.updateExtendOnNewTab(false) { success ->
                dismissLoading()
                if (!success) {
                    DIMCommonToast.showIconTextToast(this, R.string.network_error, DIMCommonToast.ShowType.WRONG)
                } else {
                    setExpandMode(false)
                }
            }
        }
        // The child-list row does the same with true.
        llChildList.setOnClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.FOLDERMANAGE_EXPANDONNEWPAGE_CK)
            showLoading()
            vm.updateExtendOnNewTab(true) { success ->
                dismissLoading()
                if (!success) {
                    DIMCommonToast.showIconTextToast(this, R.string.network_error, DIMCommonToast.ShowType.WRONG)
                } else {
                    setExpandMode(true)
                }
            }
        }
        val ivGif = findViewById<ImageView>(R.id.iv_category_expand_setting_gif)
        // Only the language code is compared, so every Chinese locale gets the first GIF whatever
        // its region or script, because Locale.SIMPLIFIED_CHINESE.language is "zh". Every other
        // language gets the English GIF.
        val localeLanguage =
            LanguageManager.getLanguageLocale(this).language
        if (localeLanguage == Locale.SIMPLIFIED_CHINESE.language) {
            DIMImageLoader.getSimpleGlide(this).asGif().load(R.drawable.horcrux_chat_category_expand_setting)
                .apply(RequestOptions.centerCropTransform()).into(ivGif)
        } else {
            DIMImageLoader.getSimpleGlide(this).asGif().load(R.drawable.horcrux_chat_category_expand_setting_en)
                .apply(RequestOptions.centerCropTransform()).into(ivGif)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration follows super.onCreate, and onDestroy undoes it, so the bus drops this
        // activity when it is destroyed.
        HorcruxEventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        HorcruxEventBus.unregister(this)
    }

    /**
     * MAIN delivery is needed because the handler sets image resources on views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<out Any>) {
        when (event.type) {
            "ACCOUNT_PREFERENCE_CHANGED" -> {
                // The as? cast turns data of any other type into null, which
                // handleUpdateAccountPreference then ignores.
                val accountPreference = event.data as? AccountPreference
                handleUpdateAccountPreference(accountPreference)
            }

        }
    }

    private fun handleUpdateAccountPreference(accountPreference: AccountPreference?) {
        accountPreference ?: return
        setExpandMode(accountPreference.categoryExtendOnNewTab)
    }

    /**
     * True marks the child-list icon and false marks the current-list icon, and the other icon is
     * always unselected, so exactly one of the two shows as selected.
     */
    fun setExpandMode(extendOnNewTab: Boolean) {
        if (extendOnNewTab) {
            ivCurrentList.setImageResource(R.drawable.horcrux_chat_category_expand_setting_unselect)
            ivChildList.setImageResource(R.drawable.horcrux_chat_category_expand_setting_select)
        } else {
            ivCurrentList.setImageResource(R.drawable.horcrux_chat_category_expand_setting_select)
            ivChildList.setImageResource(R.drawable.horcrux_chat_category_expand_setting_unselect)

        }
    }

    companion object {
        /**
         * No extras are passed, because the screen reads its state from TeamContext.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CategorySectionExpandSettingActivity::class.java))
        }
    }
}
