/*
 * Lists the user's conversation categories in one of two modes, chosen by whether a vchannel id
 * extra is present. Without the extra, the user can add, delete and rename categories and toggle
 * the red-dot setting. With the extra, the user picks a category and the conversation with that id
 * is moved into it. initViews inflates the footer and fills it from the current account
 * preference, and initViewModel then attaches that footer to the adapter, so initViews must run
 * first. Account preference change events from the event bus refresh the footer while the screen
 * is open.
 */
package com.didi.comlab.horcrux.chat.conversation.efficiency.category

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityCategoryManagerBinding
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.checkFastClick
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import kotlinx.android.synthetic.main.horcrux_chat_activity_category_manager.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CategoryManagerActivity : DIMBaseActivity<HorcruxChatActivityCategoryManagerBinding>() {

    /**
     * Row data and edit state (edit mode, pending renames, selected category) live here and are
     * read when the toolbar end button is pressed.
     */
    private lateinit var adapter: CategoryManagerAdapter
    private lateinit var vm: CategoryManagerViewModel
    /**
     * Footer holding the red-dot switch, the expand-mode row and the help link; it is hidden while
     * editing and shown again afterwards.
     */
    private lateinit var footerView: View
    private lateinit var clExpose: ConstraintLayout
    private lateinit var clCategory: ConstraintLayout
    private lateinit var tvExtendOnNewTab: TextView
    private lateinit var switchExpose: Switch

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_category_manager

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews(savedInstanceState: Bundle?) {
        // Inflated without a parent because the adapter adds it to the list later as a footer
        // view.
        footerView = LayoutInflater.from(this).inflate(R.layout.horcrux_chat_view_category_manager_footer, null, false)
        clExpose = footerView.findViewById(R.id.cl_expose)
        clCategory = footerView.findViewById(R.id.cl_category)
        tvExtendOnNewTab = footerView.findViewById(R.id.tv_category_mode)
        switchExpose = footerView.findViewById(R.id.sw_expose)

        // If there is no current team context or account preference, the footer keeps its default
        // text and none of its rows respond to clicks.
        TeamContext.current()?.accountPreference?.run {
            tvExtendOnNewTab.text = if (this.categoryExtendOnNewTab) getString(R.string.category_expand_setting_child_list)
            else getString(R.string.category_expand_setting_current_list)
            clCategory.setOnClickListener {
                CategorySectionExpandSettingActivity.start(this@CategoryManagerActivity)
            }
            switchExpose.isChecked = this.categoryRedotExpose
            clExpose.setOnClickListener {
                // The target state is computed from the current switch, but the switch itself only
                // changes after the view model reports success.
                val newSwitchState = !switchExpose.isChecked
                if (newSwitchState) {
                    StatisticUtil.traceEvent(StatisticConst.TraceEvent.FOLDERMANAGE_REDDOT_OPEN_CK)
                } else {
                    StatisticUtil.traceEvent(StatisticConst.TraceEvent.FOLDERMANAGE_REDDOT_CLOSE_CK)
                }
                showLoading()
                vm.updateRedotExpose(newSwitchState) { success ->
                    dismissLoading()
                    // On failure the switch keeps its old state and an error toast is shown.
                    if (!success) DIMCommonToast.showIconTextToast(this@CategoryManagerActivity, R.string.network_error, DIMCommonToast.ShowType.WRONG)
                    else switchExpose.isChecked = newSwitchState
                }
            }
            footerView.findViewById<TextView>(R.id.tv_category_help).setOnClickListener {
                // The local language is appended to URL_HELP as a query value before the URL is
                // handed to the UI event handler.
                val lan = DIM.getDataEventHandler()?.getLocalLanguage()
                DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_COMMON_URL, mapOf("url" to "$URL_HELP$lan"), context = this@CategoryManagerActivity)
            }
        }
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // If no view model can be created, the rest of the setup (adapter, list, toolbar) is
        // skipped.
        vm = CategoryManagerViewModel.newInstance(this) ?: return
        addViewModel(vm, BR.vm, savedInstanceState)

        val vchannelId = intent.getStringExtra(VCHANNEL_ID)
        // The conversation is looked up only in move mode and is passed to the adapter; in
        // management mode the adapter receives null.
        val conversation: Conversation? = if (vchannelId != null) vm.fetchConversation(vchannelId) else null
        adapter = CategoryManagerAdapter(this, vm, rv_category, conversation)
        adapter.itemClickListener = {
            CategoryDetailActivity.start(this, it.id)
        }
        // The index is captured when the delete is tapped, but the row is removed only after the
        // server confirms the delete.
        adapter.itemRemoveListener = { id, index ->
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.FOLDERMANAGE_FOLDERDELETE_CK)
            showDeleteDialog {
                showLoading()
                vm.removeCategory(id) { success ->
                    dismissLoading()
                    if (success) adapter.remove(index)
                }
            }
        }
        adapter.addFooterView(footerView)
        // The decoration draws the add entry, and the lambda runs when that entry is tapped.
        // HeaderTouchListener below forwards list touches to this decoration.
        val decoration = CategoryManagerAdapter.CategoryAdapterDecoration(this) {
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.FOLDERMANAGE_ADD_CK)
            showAddCategoryDialog {
                showLoading()
                vm.addCategory(it) {
                    dismissLoading()
                    // A null result (failed add) leaves the list unchanged.
                    it?.apply {
                        adapter.addData(it)
                    }
                }
            }
        }
        rv_category.addItemDecoration(decoration)
        rv_category.addOnItemTouchListener(CategoryManagerAdapter.HeaderTouchListener(rv_category, decoration))
        // The loading indicator stays up until the first fetch returns. A null result leaves the
        // adapter empty.
        showLoading()
        vm.fetchCategories {
            dismissLoading()
            it?.apply {
                adapter.setNewData(it)
            }
        }
        toolbar.addStartIconView(R.drawable.icon_zuojiantou, View.OnClickListener { finish() })
        // The title and end button text depend on the mode: "move to"/done in move mode,
        // management/edit otherwise.
        toolbar.setTitleText(
                getString(
                        if (vchannelId.isNullOrEmpty()) R.string.horcrux_chat_conversation_section_management
                        else R.string.move_to
                )
        )
        toolbar.setEndText(
                getString(
                        if (vchannelId.isNullOrEmpty()) R.string.edit
                        else R.string.horcrux_chat_done
                )
        )
        toolbar.setOnEndClickListener {
            // checkFastClick guards against quick repeated taps running the end action twice.
            checkFastClick {
                //移动模式
                if (!vchannelId.isNullOrEmpty()) {
                    showLoading()
                    // If no category is selected, loading is dismissed and the activity stays
                    // open. Once assignCategory calls back, the activity finishes whatever the
                    // result.
                    adapter.selectedCategory?.apply {
                        when {
                            // isP2P is tested before isChannel, so a category matching both is
                            // traced as the direct-message default.
                            isP2P() -> StatisticUtil.traceEvent(StatisticConst.TraceEvent.GROUP_CATEGORY_MOVE_TO_DEFAUKT_DM_CLICK)
                            isChannel() -> StatisticUtil.traceEvent(StatisticConst.TraceEvent.GROUP_CATEGORY_MOVE_TO_DEFAULT_GC_CLICK)
                            else -> StatisticUtil.traceEvent(StatisticConst.TraceEvent.GROUP_CATEGORY_MOVE_TO_CLICK)
                        }
                        vm.assignCategory(vchannelId, adapter.selectedCategory?.id) {
                            dismissLoading()
                            finish()
                        }
                    } ?: dismissLoading()
                    return@checkFastClick
                }
                // Pressing Done in edit mode: all footers are removed first so the single footer
                // is not added twice.
                if (adapter.editMode) {
                    adapter.removeAllFooterView()
                    adapter.addFooterView(footerView)
                    val map = adapter.changeNameList
                    if (map.isNotEmpty()) {
                        vm.updateRemoteTip()
                    }
                    // Read as "any rename is blank". By this point the footer is already back and
                    // updateRemoteTip has already run, but the list stays in edit mode so the user
                    // can fill in the name.
                    if (!map.entries.none { it.value.isEmpty() }) {
                        toast(R.string.please_enter_category_name)
                        return@checkFastClick
                    }
                    showLoading()
                    // Sends the pending renames together with the current category list. The
                    // callback then resets the adapter's edit state and restores the edit label
                    // and back icon.
                    vm.updateCategory(map, adapter.getCategories()) {
                        dismissLoading()
                        adapter.reset()
                        it?.apply {
                            adapter.setNewData(it)
                        }
                        toolbar.setEndText(getString(R.string.horcrux_chat_edit))
                        toolbar.addStartIconView(R.drawable.icon_zuojiantou, View.OnClickListener { finish() })
                    }
                } else {
                    // Entering edit mode hides the footer and the back icon, so Done is the only
                    // way to leave this state.
                    StatisticUtil.traceEvent(StatisticConst.TraceEvent.FOLDERMANAGE_FOLDEREDIT_CK)
                    adapter.editMode = true
                    adapter.removeFooterView(footerView)
                    toolbar.setEndText(getString(R.string.horcrux_chat_done))
                    toolbar.removeStartIconView()
                }
            }
        }
    }

    /**
     * The action runs only when the confirm button is pressed; cancel does nothing.
     */
    internal fun showDeleteDialog(function: () -> Unit) {
        DIMCommonAlertDialog.Builder(this).apply {
            this.title(R.string.delete_category)
            content(R.string.delete_category_tips)
            leftButtonText(R.string.horcrux_base_cancel)
            rightButtonText(R.string.horcrux_chat_confirm)
            rightButtonClickCallback {
                function.invoke()
            }
        }.build().show()
    }

    /**
     * The entered text is trimmed before it is checked. For example, "  " becomes empty, shows a
     * toast and does not invoke the function, while " Work " is passed on as "Work".
     */
    internal fun showAddCategoryDialog(function: (String) -> Unit) {
        DIMCommonAlertDialog.Builder(this).apply {
            this.title(R.string.horcrux_chat_conversation_category_add)
            editMode(true)
            // A limit of 100 characters, matching the hint shown in the field.
            editMaxLength(100)
            hint(R.string.less_than_100_characters)
            leftButtonText(R.string.horcrux_base_cancel)
            rightButtonText(R.string.horcrux_chat_confirm)
            rightButtonClickCallback {
                val etContent = it.rootView.findViewById<EditText>(R.id.et_content)
                val text = etContent.text.toString().trim()
                if (text.isEmpty()) {
                    toast(getString(R.string.please_enter_category_name))
                    return@rightButtonClickCallback
                }
                function.invoke(text)
            }
        }.build().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistration in onDestroy, so events are received for
        // the whole lifetime of the activity.
        HorcruxEventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        HorcruxEventBus.unregister(this)
    }

    /**
     * Delivered on the main thread because the handler updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<*>) {
        when (event.type) {
            "ACCOUNT_PREFERENCE_CHANGED" -> handleUpdateAccountPreference(event.data as? AccountPreference)
        }
    }

    private fun handleUpdateAccountPreference(accountPreference: AccountPreference?) {
        // A missing or mistyped payload is ignored. Otherwise this repeats the footer setup from
        // initViews, using the new preference.
        accountPreference ?: return
        switchExpose.isChecked = accountPreference.categoryRedotExpose
        tvExtendOnNewTab.text = if (accountPreference.categoryExtendOnNewTab) getString(R.string.category_expand_setting_child_list)
        else getString(R.string.category_expand_setting_current_list)
    }

    companion object {
        private const val VCHANNEL_ID = "vchannel_id"
        private const val URL_HELP = "https://docs.example/conversation_guide/?local="

        /**
         * Passing a null vChannelId stores a null extra, which opens the management mode; any id
         * string, even an empty one, leads initViewModel to fetch that conversation.
         */
        fun start(context: Context, vChannelId: String? = null) {
            Intent(context, CategoryManagerActivity::class.java).apply {
                putExtra(VCHANNEL_ID, vChannelId)
            }.run {
                context.startActivity(this)
            }
        }
    }

}
