/*
 * Backs the custom sticker management screen. It lists the custom stickers stored in the personal
 * realm through an adapter, and the manage and close buttons toggle an edit mode. In edit mode,
 * the delete button sends the selected sticker ids to the server and removes them locally once the
 * server accepts. The realm is opened when the view model is built and closed in close().
 */
package com.didi.comlab.horcrux.chat.message.input.sticker

import android.app.Activity
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityCustomStickerBinding
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.StickerHelper
import com.didi.comlab.horcrux.core.log.Herodotus
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.io.use

class CustomStickerManagerViewModel private constructor(activity: Activity, binding: HorcruxChatActivityCustomStickerBinding, val teamContext: TeamContext) : HorcruxViewModel<HorcruxChatActivityCustomStickerBinding>(activity, binding) {

    private var isEditable = false
    /**
     * Opened at construction and shared with the adapter's sticker query; close() releases it.
     */
    internal var realm = teamContext.personalRealm()

    val adapter = CustomStickerManagerAdapter(activity, StickerHelper.findCustomStickers(realm)).apply {
        // The adapter reports the current selection count, which drives the label and the delete
        // button.
        selectItemListener = { updateSelectedText(it) }
    }

    val onClickCloseListener = View.OnClickListener {
        // While editing, close only leaves edit mode; otherwise it finishes the activity.
        if (isEditable) {
            setEditable(false)
            adapter.openEditMode(this@CustomStickerManagerViewModel.isEditable)
        } else {
            activity.finish()
        }
    }

    val onClickManageListener = View.OnClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
            StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_ADD_MANAGE)
        setEditable(!isEditable)
        adapter.openEditMode(this@CustomStickerManagerViewModel.isEditable)
    }

    val onClickDeleteListener = View.OnClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
            StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_ADD_DELETE)
        // Deletion is ignored outside edit mode or when nothing is selected.
        if (!isEditable) return@OnClickListener

        // Snapshotting the ids keeps the request and the local deletion on the same set, even if
        // the adapter's selection changes meanwhile.
        val chooseStickerIds = adapter.chooseStickerIds.toList()
        if (chooseStickerIds.isEmpty()) return@OnClickListener
        val jsonArray = JsonArray().apply { chooseStickerIds.forEach { add(it) } }
        val memberUid = JsonObject().apply { add("sticker_ids", jsonArray) }
        teamContext.generalApi().deleteCustomStickers(memberUid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                if (data.code != 0) return@subscribe
                // Local rows are removed only after the response code is 0. If a write transaction
                // is already open, the deletes run inside it instead of calling
                // executeTransaction.
                teamContext.personalRealm().use {
                    if (it.isInTransaction) {
                        chooseStickerIds.forEach {
                            StickerHelper.deleteCustomStickerById(realm, it)
                        }
                    } else {
                        it.executeTransaction {
                            chooseStickerIds.forEach {
                                StickerHelper.deleteCustomStickerById(realm, it)
                            }
                        }
                    }
                }
                setEditable(false)
                adapter.openEditMode(this@CustomStickerManagerViewModel.isEditable)
            }, { e ->
                Herodotus.e(e)
            })
    }

    /**
     * Only refreshes this view's UI; callers switch the adapter's mode themselves.
     */
    fun setEditable(isEditable: Boolean) {
        this.isEditable = isEditable
        updateEditableUI()
    }

    private fun updateSelectedText(selectedSize: Int) {
        // For example, a count of 3 formats the selected-sticker string with "3", while 0 gives a
        // blank label and a disabled delete button.
        val selectedText = if (selectedSize == 0) "" else activity.getString(R.string.horcrux_chat_selected_sticker, selectedSize.toString())
        binding.selectText.text = selectedText
        binding.delete.isEnabled = selectedSize != 0
    }

    private fun updateEditableUI(){
        binding.bottomBar.show(isEditable)
        // Each mode switch resets the selection display to zero.
        updateSelectedText(0)
        val manageText = if (isEditable) activity.getString(R.string.horcrux_chat_done) else activity.getString(R.string.horcrux_chat_manage_sticker)
        binding.toolbar.setEndText(manageText)
    }

    companion object {
        /**
         * Returns null when no team context is current, so callers must handle a missing view
         * model.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityCustomStickerBinding): CustomStickerManagerViewModel? {
            val teamContext = TeamContext.current()
            return if (teamContext != null)
                CustomStickerManagerViewModel(activity, binding, teamContext)
            else null
        }
    }

    override fun close() {
        super.close()
        realm.close()
    }
}
