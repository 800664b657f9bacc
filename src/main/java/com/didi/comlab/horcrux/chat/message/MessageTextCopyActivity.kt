/*
 * Reads the message key and the translate flag from the intent and asks MessageTextCopyViewModel
 * for a model. If the model can't be made, the screen closes; otherwise the model is registered
 * under BR.vm. The screen serves the model as IMessageTextCopyContext by exposing the message
 * TextView's selection and text and letting the model replace that text. start builds the intent
 * that initViewModel reads.
 */
package com.didi.comlab.horcrux.chat.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageTextCopyBinding
import com.didi.comlab.horcrux.chat.di.view.IMessageTextCopyContext
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

/**
 * A text message (or its translation) on a screen of its own, where any part of it can be selected
 * and copied; [MessageTextCopyViewModel] runs it.
 */
class MessageTextCopyActivity : DIMBaseActivity<HorcruxChatActivityMessageTextCopyBinding>(), IMessageTextCopyContext {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_message_text_copy

    /**
     * Nothing to set up here; the binding supplies the views.
     */
    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        val viewModel = MessageTextCopyViewModel.newInstance(this,
                intent.getStringExtra(HorcruxChatActivityNavigator.KEY_MESSAGE_KEY),
                intent.getBooleanExtra(KEY_TRANSLATE, false))
        // A null model means nothing can be shown, so the screen closes at once.
        if (viewModel == null) {
            finish()
        } else {
            addViewModel(viewModel, BR.vm, savedInstanceState)
        }
    }

    /**
     * TextView gives -1 for both ends when there is no selection.
     */
    override fun getSelectionIndex(): Pair<Int, Int> =
            binding.messageTv.selectionStart to binding.messageTv.selectionEnd

    /**
     * This is the whole text, not just the selected part; callers cut it with getSelectionIndex.
     */
    override fun getSelectionText(): CharSequence = binding.messageTv.text

    override fun updateContentText(text: CharSequence) {
        binding.messageTv.text = text
    }

    companion object {
        /**
         * The same key is written by start and read by initViewModel.
         */
        private const val KEY_TRANSLATE = "translate"

        fun start(context: Context, messageKey: String?, translate: Boolean = false) {
            val intent = Intent(context, MessageTextCopyActivity::class.java)
            intent.putExtra(HorcruxChatActivityNavigator.KEY_MESSAGE_KEY, messageKey)
            intent.putExtra(KEY_TRANSLATE, translate)
            // Starting an activity from a context that is not an activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
