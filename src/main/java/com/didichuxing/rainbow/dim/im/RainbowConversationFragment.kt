/*
 * Customizes the shared conversation screen with its own toolbar, a search header and a "more
 * options" popup. The toolbar built in createToolbarView sends each tap to one of two places:
 * scrolling the list to its top, or showMoreOptionsPopup. showMoreOptionsPopup sizes, fills and
 * positions a CustomPopupWindow according to how many items MoreItemRegister holds. The popup's
 * adapter closes that same window through PopupDismissCallback. showTips and newInstance are the
 * entry points for callers outside the fragment.
 */
package com.didichuxing.rainbow.dim.im

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.horcrux.chat.conversation.ConversationConfig
import com.didi.comlab.horcrux.chat.conversation.HorcruxConversationFragment
import com.didi.comlab.horcrux.chat.conversation.handler.MoreItemRegister
import com.didi.comlab.horcrux.chat.conversation.view.ConversationView
import com.didi.comlab.horcrux.chat.conversation.view.LifecycleView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.view.CustomPopupWindow
import com.didi.comlab.horcrux.search.view.GlobalSearchResultActivity
import com.didichuxing.rainbow.dim.adapter.RainbowConversationToolbarView2
import com.didichuxing.rainbow.dim.adapter.ability.MorePopAdapter
import com.didichuxing.rainbow.utils.AppUtils2

class RainbowConversationFragment : HorcruxConversationFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun createToolbarView(context: Context): LifecycleView {
        return RainbowConversationToolbarView2(context).apply {
            // conversationView may be null before the base fragment has built it, in which case
            // the safe call makes the tap do nothing.
            setOnWholeClickListener { conversationView?.scrollToPosition(0)}
            // The clicked toolbar view is passed on as the anchor view for the popup.
            setOnMenuItemAddViewClickListener { showMoreOptionsPopup(context, it)}
        }
    }

    override fun onInitDone() {
        super.onInitDone()
    }

    /**
     * Inflated on first access with no parent, so no root supplies layout params; they are set
     * here to fill the width and wrap the height. The click listener goes on the search text field
     * only, not on the whole header.
     */
    private val searchHeaderView: View by lazy {
        View.inflate(context, com.didichuxing.rainbow.R.layout.rainbow_item_search_layout, null).also {view ->
            view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            view.findViewById<TextView>(com.didichuxing.rainbow.R.id.search_edit_text).setOnClickListener(SearchHeaderClickListener(view))
        }
    }

    /**
     * Height and top padding both follow the count of registered items. With three or more, the
     * window wraps its content; with two or fewer, the window is fixed at dip2px(106) and the list
     * gets a top padding of dip2px(6). Both checks call getRegisteredItems(), so they agree as
     * long as the registry does not change between them.
     */
    @Suppress("DEPRECATION")
    private fun showMoreOptionsPopup(context: Context, view: View) {
        val height = if (MoreItemRegister.getRegisteredItems().size > 2) {ViewGroup.LayoutParams.WRAP_CONTENT}else{DensityUtil.dip2px(context, 106f)}
        val customPopupWindow = CustomPopupWindow.Builder().setContext(context)
                .setContentView(com.didichuxing.rainbow.R.layout.popup_conversation_options)
                .setwidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setheight(height)
                .setFouse(true)
                .setOutSideCancel(true)
                .builder()
        val recyclerView: RecyclerView = customPopupWindow.getItemView(com.didichuxing.rainbow.R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter needs the hosting activity as an AppCompatActivity, and it gets a callback
        // that closes this same window.
        recyclerView.adapter = MorePopAdapter(activity as AppCompatActivity, PopupDismissCallback(customPopupWindow))
        if (MoreItemRegister.getRegisteredItems().size <= 2){
            val padding = DensityUtil.dip2px(context, 6f)
            recyclerView.setPadding(recyclerView.paddingLeft, padding, recyclerView.paddingRight, recyclerView.paddingBottom)
        }
        // The window is placed from the top-left of the screen, not beside the anchor: x is the
        // screen width minus dip2px(160), and y is dip2px(93). For example, with a 1080 px screen
        // and dip2px(160) returning 480, x is 600.
        customPopupWindow.showAtLocation(view, Gravity.TOP or Gravity.START,
                DensityUtil.getScreenWidthInPx(context) - DensityUtil.dip2px(context, 160f),
                DensityUtil.dip2px(context, 93f))
        // The activity background is dimmed only after the window has been shown.
        customPopupWindow.setBackgroundAlpha(activity, 0.8f)
    }

    fun showTips() {
        (conversationView as? ConversationView)?.run {
            showEfficiencyTip()
            showTodoTips()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Turns MorePopAdapter's dismiss request into closing the popup window passed in.
     */
    private class PopupDismissCallback(private val window: CustomPopupWindow) : MorePopAdapter.DismissListener {
        override fun dismiss() {
            window.dismiss()
        }
    }

    private class SearchHeaderClickListener(private val view: View) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Uses the header view's context rather than the clicked view's. The search screen is
            // opened before the click is traced.
            AppUtils2.startActivityWithExtras(view.context, GlobalSearchResultActivity::class.java)
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.MESSAGE_SEARCH_CLICK)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(config: ConversationConfig): RainbowConversationFragment {
            val fragment = RainbowConversationFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("KEY_CONFIG", config)
            }
            return fragment
        }
    }
}
