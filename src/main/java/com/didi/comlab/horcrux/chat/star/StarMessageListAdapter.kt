/*
 * Binds each starred item to a shared wrapper row: a header with the author's avatar, name and
 * star time, and a message body view rebuilt on every bind inside cl_content. A tap on the row
 * hands the current position, star id, file flag and message to the constructor callback, but only
 * while the copy popup is hidden. A long press on the body opens that popup. A touch interceptor
 * on the content layout logs one statistics event per gesture, chosen by message kind, and never
 * takes the gesture.
 */
package com.didi.comlab.horcrux.chat.star

import android.view.MotionEvent
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.view.CommonMessageItemViewFactory
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.view.CopyActionPopupWindow
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.extension.isCombinedMessage
import com.didi.comlab.horcrux.core.data.extension.isFileMessage
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import kotlinx.android.synthetic.main.horcrux_chat_item_common_msg_wrapper.view.*

class StarMessageListAdapter(
        private val copyActionPopupWindow: CopyActionPopupWindow,
        private val onMoreClickListener: (pos: Int, starId: String, isFile: Boolean, target: Message) -> Unit) :
        DIMBaseRecyclerAdapter<StarMessageViewBean, BaseViewHolder>(R.layout.horcrux_chat_item_common_msg_wrapper, ArrayList()) {
    override fun convert(holder: BaseViewHolder, item: StarMessageViewBean) {
        val target = item.message
        val itemView = holder.itemView
        // The author can be null, and then a null avatar URL and a null name go to the loader and
        // the name view.
        val author = target.fetchAuthor()
        ImageLoader.loadCircleImage(author?.avatarUrl, itemView.iv_avatar)
        itemView.tv_name.text = author?.displayName()
        itemView.tv_date.text = DateUtil.prettyDatetime(itemView.context, item.updateAt)
        // While the copy popup opened by a long press is on screen, a tap is ignored so that both
        // actions do not run together.
        itemView.setOnClickListener {
            if (!copyActionPopupWindow.isShowing) {
                // layoutPosition is read when the tap happens, not at bind time, so it stays
                // correct after earlier rows are removed. The file flag is true only when
                // targetType is exactly "file".
                onMoreClickListener(holder.layoutPosition, item.starId, item.targetType == "file", target)
            }
        }

        val contentLayout = itemView.cl_content
        // Holders are recycled, so the body view from the item bound before must be removed;
        // otherwise bodies would pile up in one row.
        contentLayout.removeAllViews()
        contentLayout.addView(CommonMessageItemViewFactory.createMessageBodyView(contentLayout, target, View.OnLongClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_START_LIST,
                    StatisticConst.TraceEvent.TRACE_EVENT_START_LIST_LONG_PRESS)
            copyActionPopupWindow.show(it, target, StatisticConst.TraceCat.TRACE_CAT_START_LIST)
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            true
        }))
        contentLayout.interceptTouchEventListener = setInterceptTouchEventListener@{
            var hasIntercept = false

            // Every event but a down event is skipped, so each gesture is counted once, at its down event.
            if (it.action != MotionEvent.ACTION_DOWN) {
                return@setInterceptTouchEventListener false
            }

            if (target.isFileMessage()) {
                // If parsing gives null or there is no file part, no event is logged.
                MessageContentModel.parse(target)?.file?.let { file ->
                    if (file.isImage || file.isPlayableVideo) {
                        // The event name depends on whether the file is an image or a playable
                        // video.
                        StatisticUtil.traceEvent("\u6536\u85cf\u5939", "ep_contact_myfollowing_ck")
                    } else {
                        StatisticUtil.traceEvent("\u6536\u85cf\u5939", "Favorites_Files_ck")
                    }
                }
            } else if (target.isCombinedMessage()) {
                StatisticUtil.traceEvent("\u6536\u85cf\u5939", "Favorites_CombinedMessage_ck")
            }

            // hasIntercept is only ever false, so every gesture reaches the body view and this
            // listener just records it.
            hasIntercept
        }
    }
}
