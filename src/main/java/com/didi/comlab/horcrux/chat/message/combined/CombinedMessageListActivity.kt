/*
 * Shows the messages of one combined message in a scrolling list, with a watermark of the current
 * user's name behind the list and a header date that follows the first visible row. The launcher
 * `start` packs everything into intent extras. `initViews` reads `collectionId` from those extras,
 * and `initViewModel` then hands that value to the adapter, so it relies on `initViews` having run
 * first. A non-empty `collectionId` enables a toolbar menu that can forward the messages, using
 * the other extras, or remove the collection through the view model after a confirmation dialog.
 */
package com.didi.comlab.horcrux.chat.message.combined

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.dim.common.widget.DIMCommonBottomSheet
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityCombinedMessageListBinding
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.view.WatermarkDrawable
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import kotlinx.android.synthetic.main.horcrux_chat_activity_combined_message_list.*

class CombinedMessageListActivity : DIMBaseActivity<HorcruxChatActivityCombinedMessageListBinding>(), CombinedMessageListContext {

    // Set only in `initViewModel` and null until then; the remove action calls it through a safe
    // call, so it does nothing if the view model was never created.
    var viewModel: CombinedMessageListViewModel? = null

    // Taken from the "collectionId" extra; whether it is empty decides if the toolbar menu
    // appears, and it is also passed to every message body view through the adapter.
    var collectionId: String? = null

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_combined_message_list

    override fun initViews(savedInstanceState: Bundle?) {
        collectionId = intent.getStringExtra("collectionId")

        // `TextUtils.isEmpty` is true for both null and "", so a missing extra and an empty one
        // both hide the end icon and attach no click listener.
        if (TextUtils.isEmpty(collectionId)) {
            binding.toolBar.setEndIconVisibility(View.GONE)
        } else {
            binding.toolBar.setEndIconVisibility(View.VISIBLE)
            binding.toolBar.setOnEndClickListener {
                showBottomSheet()
            }
        }
    }

    // The chosen item is matched by comparing its data with the two localized label strings, so
    // the branches depend on these exact labels.
    private fun showBottomSheet() {
        val forward = this.getString(R.string.horcrux_chat_forward)
        val remove = this.getString(R.string.horcrux_chat_remove)
        val operations = listOf(forward, remove)

        DIMCommonBottomSheet.StringBuilder(this)
                .items(operations)
                .listener { _, choice ->
                    val data = choice.data
                    if (data == forward) {
                        StatisticUtil.traceEvent("\u6536\u85cf\u5939", "ep_favorites_detailsforward_ck")
                        // These extras come from `start`; when the caller passed no keys or JSON
                        // they are read back as null and forwarded that way.
                        val vchannelId = intent.getStringExtra("vchannel_id")
                        val messageKeys = intent.getStringArrayListExtra("messageKeys")
                        val messagesJson = intent.getStringExtra("messagesJson")
                        ForwardPicker.forwardMessages(this, vchannelId, messageKeys, messagesJson)
                    } else if (data == remove) {
                        showAlertDialog()
                    }
                }
                .build()
                .show()
    }

    // Connectivity is checked only when the confirm button is pressed; when offline, a toast is
    // shown and `removeCollection` is not called.
    private fun showAlertDialog() {
        DIMCommonAlertDialog.Builder(this)
                .cancelable(true)
                .title(resources.getString(R.string.horcrux_chat_whether_remove_favorite))
                .leftButtonText(resources.getString(R.string.cancel))
                .rightButtonText(resources.getString(R.string.confirm))
                .rightButtonClickCallback { _ ->
                    if (!DIMConnectivity.isConnected(this)) {
                        DIMCommonToast.showTextToast(this, R.string.horcrux_chat_preview_file_network_error)
                    } else {
                        StatisticUtil.traceEvent("\u6536\u85cf\u5939", "ep_favorites_detailsremove_ck")
                        viewModel?.removeCollection()
                    }
                }
                .build()
                .show()
    }

    // The adapter is bound to the RecyclerView before the view model is created, because
    // `newInstance` receives that adapter.
    override fun initViewModel(savedInstanceState: Bundle?) {
        val messageAdapter = CombinedMessageListAdapter(this, collectionId)
        messageAdapter.bindToRecyclerView(rv_message)
        // Show the date of the first visible message while scrolling
        rv_message.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // The date follows the top row, for example if rows 0–2 have scrolled away,
                    // row 3's `createdTs` is shown.
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val firstVisibleItem = messageAdapter.data[firstVisibleItemPosition]
                    updateDate(firstVisibleItem.createdTs)
                }
            }
        })
        this.viewModel = CombinedMessageListViewModel.newInstance(this, messageAdapter)
        viewModel?.let {
            val user = it.teamContext.self
            // The watermark text is the signed-in user's name from the team context, drawn with
            // the colour "#FFFFFF".
            rv_message.background = WatermarkDrawable(this, listOf(user.name), "#FFFFFF")
        }
        viewModel.let { addViewModel(it, BR.vm, savedInstanceState) }
    }

    // Implements the `CombinedMessageListContext` callback; `DateUtil.parseDate` does the
    // formatting.
    override fun updateDate(timestamp: Long) {
        binding.tvLatestDate.text = DateUtil.parseDate(timestamp)
    }

    companion object {
        /**
         * Every argument becomes an intent extra under a fixed key; the optional ones default to
         * null, and a null value is still written, so it reads back as null.
         */
        fun start(context: Context, title: String, vchannelId: String?, combineId: String?,
                  collectionId: String? = null, messagesJson: String? = null, messageKeys: ArrayList<String>? = null) {

            val intent = Intent(context, CombinedMessageListActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("vchannel_id", vchannelId)
            intent.putExtra("combine_id", combineId)
            intent.putExtra("collectionId", collectionId)
            intent.putExtra("messagesJson", messagesJson)
            intent.putStringArrayListExtra("messageKeys", messageKeys)
            // A result is requested only when launched from an Activity for a collection; any
            // other launch takes the else branch.
            if (context is Activity && !TextUtils.isEmpty(collectionId)) {
                context.startActivityForResult(intent, HorcruxChatActivityNavigator.CODE_REQUEST)
            } else {
                // Starting an activity from a non-Activity context needs `FLAG_ACTIVITY_NEW_TASK`,
                // which is why that branch sets it.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
