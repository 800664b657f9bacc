/*
 * Loads one message from the personal Realm, turns its text (or its translation) into messageText
 * for a screen of selectable text, and runs the copy and select-all menu for that text. The
 * companion factory opens the Realm. The init block reads a detached copy of the message and
 * parses it, or finishes the activity if the message is missing. The touch listener and the action
 * mode callback share mMenu, which the callback sets while the menu is shown, so a short tap
 * either closes that menu or closes the screen. The Realm is closed in onDestroy.
 */
package com.didi.comlab.horcrux.chat.message

import android.text.Selection
import android.text.Spannable
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.di.view.IMessageTextCopyContext
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.parser.MentionParser
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.ClipboardHelper
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.realm.Realm

class MessageTextCopyViewModel private constructor(
        context: IMessageTextCopyContext,
        messageKey: String?,
        translate: Boolean,
        realm: Realm
) : DIMBaseViewModel<IContext>(context) {

    private val realm: Realm = realm
    private val messageKey: String? = messageKey
    /**
     * Holds an unmanaged copy made by copyFromRealm, so it stays readable after the Realm is
     * closed.
     */
    private var mMessage: Message? = null
    var messageText: CharSequence = ""
        set(value) {
            field = value
            // Tells data binding observers that messageText changed, so bound views pick up the
            // new text.
            notifyPropertyChanged(BR.messageText)
        }
    /**
     * Non-null only between onPrepareActionMode and onDestroyActionMode.
     */
    private var mMenu: Menu? = null

    private val translate: Boolean = translate

    val onTouchListener = object : View.OnTouchListener {
        var downY = 0f
        var downTimeMillis = 0L

        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            event?.let {
                when (it.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downY = it.y
                        downTimeMillis = System.currentTimeMillis()
                    }
                    MotionEvent.ACTION_UP -> {
                        // a short tap without movement closes the menu, or the screen when no menu is shown
                        if (Math.abs(it.y - downY) < ViewConfiguration.get(context.getActivity()).scaledTouchSlop
                                && System.currentTimeMillis() - downTimeMillis < ViewConfiguration.getLongPressTimeout()) {
                            if (mMenu != null) {
                                mMenu?.close()
                            } else {
                                context.getActivity().finish()
                            }
                        }
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling,
            // including text selection, still runs.
            return false
        }

    }

    val actionModeCallback = object : ActionMode.Callback {

        override fun onPrepareActionMode(act: ActionMode?, menu: Menu?): Boolean {
            // Keeps the menu so a tap in onTouchListener can close it.
            mMenu = menu
            val inflater: MenuInflater? = act?.menuInflater
            // Clearing first stops repeated prepare calls from adding the copy items again.
            menu?.clear()
            inflater?.inflate(R.menu.horcrux_chat_menu_copy, menu)
            return true
        }

        override fun onActionItemClicked(act: ActionMode?, item: MenuItem?): Boolean {
            when (item?.itemId) {
                R.id.action_copy -> {
                    var result: String? = null
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, "Message_PartialCopy_ck")
                    // getSelectionIndex gives start and end as first and second, so selecting 2..5
                    // of "hello world" yields "llo".
                    with(context.getSelectionIndex()) {
                        result = context.getSelectionText()?.subSequence(first, second)?.toString()
                    }
                    // Reformats mentions in the copied text using the mentions parsed from the
                    // message content.
                    result = MentionParser.formatGeneratedMention(result, MessageContentModel.parse(this@MessageTextCopyViewModel.mMessage)?.mentions)
                    mMessage?.let { ClipboardHelper.copyMessage(context.getActivity(), result, it) }
                    context.updateContentText(messageText)
                    mMenu?.close()
                }
                R.id.action_selected_all -> {
                    // Selects the whole text from 0 to its length, or 0 to 0 when the selection
                    // text is null.
                    Selection.setSelection(context.getSelectionText() as Spannable, 0, context.getSelectionText()?.length ?: 0)
                }
            }
            // Returns true for every item, so each click counts as handled.
            return true
        }

        override fun onCreateActionMode(act: ActionMode?, menu: Menu?): Boolean {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE_BUBBLE, StatisticConst.TraceEvent.TRACE_EVENT_DOUBLE_CLICK_SELECT)
            return true
        }

        override fun onDestroyActionMode(act: ActionMode?) {
            // Once this is null, the next short tap finishes the activity instead of closing a
            // menu.
            mMenu = null
        }

    }

    init {
        this.mMessage = MessageHelper.fetchByKey(realm, messageKey)?.let { realm.copyFromRealm(it) }
        mMessage?.let { message ->
            val targetLang = MessageTranslationManager.targetLanguage
            val translation = MessageContentModel.parse(message)?.translation
            // Shows the translation only when translation was requested and the message has one;
            // if there is no pair for the target language, an empty string is parsed.
            messageText = if (this.translate && translation != null) {
                HorcruxTextParserHelper.parseMessage(context.getActivity(),
                        message,
                        translation.getTextTranslatePair(targetLang)?.content ?: "",
                        false)
            } else {
                HorcruxTextParserHelper.parseMessage(context.getActivity(), message, false)
            }
        } ?: run {
            // There is nothing to show without the message, so the screen is closed.
            Herodotus.d("can't find message by key: $messageKey")
            context.getActivity().finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the Realm opened in newInstance; mMessage is still readable because it is an
        // unmanaged copy.
        realm.close()
    }

    companion object {

        /**
         * Returns null when there is no current team or no personal Realm; otherwise it turns on
         * auto refresh and hands that Realm to the view model.
         */
        fun newInstance(context: IMessageTextCopyContext, messageKey: String?, translate: Boolean): MessageTextCopyViewModel? {
            return TeamContext.current()?.personalRealm()?.let {
                it.setAutoRefresh(true)
                MessageTextCopyViewModel(context, messageKey, translate, it)
            }
        }

    }


}
