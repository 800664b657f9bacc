/*
 * A concrete conversation fragment that plugs a toolbar, a status view and a ConversationView into
 * AbsConversationFragment. create stores the ConversationConfig as a serializable argument under
 * "KEY_CONFIG". Once the view exists, the config's pullDown value is applied to the conversation
 * view, or false if there is no config. Tapping anywhere on the toolbar scrolls the conversation
 * to position 0.
 */
package com.didi.comlab.horcrux.chat.conversation

import android.content.Context
import android.os.Bundle
import android.view.View
import com.didi.comlab.horcrux.chat.conversation.view.ConversationStatusView
import com.didi.comlab.horcrux.chat.conversation.view.ConversationToolbarView
import com.didi.comlab.horcrux.chat.conversation.view.ConversationView
import com.didi.comlab.horcrux.chat.conversation.view.LifecycleView

open class HorcruxConversationFragment : AbsConversationFragment() {

    companion object {

        fun create(config: ConversationConfig): HorcruxConversationFragment {
            val fragment = HorcruxConversationFragment()
            val args = Bundle()
            args.putSerializable("KEY_CONFIG", config)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Left empty, so nothing extra runs when initialisation finishes.
     */
    override fun onInitDone() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (conversationView as? ConversationView)?.setPullDownEnabled(mConversationConfig?.pullDown ?: false)
    }

    override fun createToolbarView(context: Context): LifecycleView {
        val view = ConversationToolbarView(context)
        view.setOnWholeClickListener {
            conversationView?.scrollToPosition(0)
        }
        return view
    }

    override fun createStatusView(context: Context): LifecycleView {
        return ConversationStatusView(context)
    }

    override fun createConversationView(context: Context): AbsConversationView {
        return ConversationView(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
