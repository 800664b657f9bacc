/*
 * Shows a floating card that pages through a list of items, each with one button to open its
 * detail and one to answer it as handled later. The host builds it with a CompositeDisposable that
 * the host owns, registers a GlobalFloatViewCallback, then passes lists to updateDiMessageList,
 * which refreshes the pager and the count label. Both buttons first check connectivity. The detail
 * path navigates at once and reports onViewDetail, then onConfirm. The later path sends a LATER_ON
 * reply; on success it reports onLaterHandle and onConfirm, then posts a state-update event on
 * HorcruxEventBus.
 */
package com.didi.comlab.horcrux.chat.di.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatDialogDiMessageGlobalBinding
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageGlobalViewBean
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.DiMessageApiRequestBody
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DiMessageGlobalFloatView (context: Context,
                                val disposable: CompositeDisposable,
                                private val detailClick: Boolean) : FrameLayout(context) {

    private val binding: HorcruxChatDialogDiMessageGlobalBinding

    private lateinit var adapter: DiMessageGlobalPagerAdapter
    private var callback: GlobalFloatViewCallback? = null

    /**
     * Set before a reply request is sent and cleared in doFinally, so repeated taps while a
     * request is in flight are ignored.
     */
    private var isProcessing :Boolean = false

    init {
        binding = DataBindingUtil.inflate<HorcruxChatDialogDiMessageGlobalBinding>(
                LayoutInflater.from(context),
                R.layout.horcrux_chat_dialog_di_message_global,
                null,
                false)
        // The card is full width with an 8dp side inset and a 5dp top inset, converted to pixels
        // so the gap looks the same at any screen density.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.leftMargin = DensityUtil.dip2px(context, 8f)
        params.rightMargin = DensityUtil.dip2px(context, 8f)
        params.topMargin = DensityUtil.dip2px(context, 5f)
        addView(binding.root, params)
        initView()
    }

    private fun initView() {
        // When offline, each click handler shows a network error toast and stops; the labeled
        // return leaves only the lambda, not initView.
        adapter = DiMessageGlobalPagerAdapter(detailClick, { position ->
            if(!DIMConnectivity.isConnected(context)){
                context.toast(R.string.network_error_tip)
                return@DiMessageGlobalPagerAdapter
            }
            toDiMessageDetail(position)
        }, { position ->
            if(!DIMConnectivity.isConnected(context)){
                context.toast(R.string.network_error_tip)
                return@DiMessageGlobalPagerAdapter
            }
            laterHandleDiMessage(position)
        })
        adapter.bindViewPager(binding.pagerMessageList)
    }

    fun setGlobalFloatViewCallback(callback: DiMessageGlobalFloatView.GlobalFloatViewCallback){
        this.callback = callback
    }

    /**
     * The order matters here: the count label reads the adapter after setData, so it shows the
     * size of the new list.
     */
    fun updateDiMessageList(list: List<DiMessageGlobalViewBean>) {
        adapter.setData(list)
        updatePositionOrder()
    }

    @SuppressLint("SetTextI18n")
    private fun updatePositionOrder() {
        val dataCount = adapter.getDataCount()
        // The label shows the total item count as plain digits, which is why the lint check is
        // suppressed on this function.
        binding.tvOrder.text = dataCount.toString()
    }

    private fun laterHandleDiMessage(position: Int) {
        if(isProcessing) return
        isProcessing = true
        val teamContext = TeamContext.current() ?: return
        // The message id is read before the request starts, so the reply and the bus event use the
        // item that was at this position when the user tapped.
        val messageId = adapter.getItemData(position).id
        val body = DiMessageApiRequestBody.replyDiMessageBody(messageId, "LATER_ON")
        disposable.add(teamContext.diMessageApi.replyDiMessage(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally{isProcessing = false}
                .subscribe({
                    callback?.onLaterHandle(position)
                    callback?.onConfirm(position,adapter.getDataCount())
                    // Other listeners learn of the change through the bus, keyed by the replied
                    // message id and the current user's id.
                    HorcruxEventBus.post("DI_MESSAGE_STATE_UPDATE_LATER_ON",
                            hashMapOf(
                                    "must_reply_message_id" to messageId,
                                    "confirm_uid" to teamContext.selfUid
                            ))
                }, {
                    DIMExceptionHandler.handle(context, it)
                })
        )
    }

    private fun toDiMessageDetail(position: Int) {
        val data = adapter.getItemData(position)
        // The detail screen opens as for a message not sent by me (isFromMe false, isRead false).
        HorcruxChatActivityNavigator.startDiMessageDetailActivity(context, data.id, false, false)
        // Both callbacks fire right after navigation starts, with no network request, so onConfirm
        // is reported for detail views as well as for later replies.
        callback?.onViewDetail(position,adapter.getDataCount())
        callback?.onConfirm(position,adapter.getDataCount())
    }

    interface GlobalFloatViewCallback{
        fun onViewDetail(position: Int,totalCount: Int)
        fun onConfirm(position: Int,totalCount: Int)
        fun onLaterHandle(position: Int)
    }

}
