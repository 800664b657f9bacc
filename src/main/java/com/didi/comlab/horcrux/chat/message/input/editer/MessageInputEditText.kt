/*
 * Chat input field that caps text at the team's message length limit, opens the member picker when
 * '@' is typed in a channel, and routes pastes through its own insertText. insertText filters the
 * text, runs the mention and dmoji parsers, then splices the result into the field, cut to fit the
 * cap. insertMention replaces back to the nearest '@' or '#' and inserts the mention as one whole
 * span through the base class. Mentions are only kept in, and cleared from, a shared list once
 * bindMessageInputWrapper has been called.
 */
package com.didi.comlab.horcrux.chat.message.input.editer

import android.app.Activity
import android.content.ClipboardManager
import android.text.InputFilter
import android.util.AttributeSet
import android.content.Context
import com.didi.comlab.dim.common.parser.DIMParser
import com.didi.comlab.dim.common.parser.parser.DIMDmojiParser
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.message.input.MessageInputWrapper
import com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberActivity.Companion.AT_REQUEST_CODE
import com.didi.comlab.horcrux.chat.message.input.editer.edit.DIMBaseEditText
import com.didi.comlab.horcrux.chat.message.input.editer.edit.MentionEditSpan
import com.didi.comlab.horcrux.chat.parser.MentionParser
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.util.filterIllegalCharacter
import com.didi.comlab.horcrux.core.util.tryResult
import android.text.SpannableStringBuilder

class MessageInputEditText(context: Context, attrs: AttributeSet) : DIMBaseEditText(context, attrs) {

    /**
     * Null until bindMessageInputWrapper; its currentMentionList collects mentions parsed from
     * inserted text and is cleared by the text watcher.
     */
    private var mMessageInputWrapper: MessageInputWrapper? = null
    var isChannel = false
    var vchannelId: String? = null

    val textWatcher = object : TextWatcherHelper() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            if (s.isNotEmpty() && isChannel) {
                // The LengthFilter stops text growing past the cap, so reaching it here shows the
                // toast and skips the '@' check.
                if (s.length >= mMaxMessageTextLength) {
                    showTextLimitToast()
                    return
                }
                val channelId = vchannelId ?: return
                // True only when characters were added, so deleting an '@' never opens the picker.
                if (count > before) {
                    // Only a single typed '@' counts; pasting "@abc" gives count 4 and does not
                    // open the picker.
                    if (s[start] == '@' && count == 1) {
                        if (!this@MessageInputEditText.isChannel) {
                            return
                        }
                        (context as? Activity)?.let {
                            HorcruxChatActivityNavigator.startAtMemberActivity(it, channelId, AT_REQUEST_CODE)
                        }
                    }
                }
            } else {
                // Runs when the field is empty or isChannel is false, so outside channels every
                // edit clears the mention list.
                val currentMentionList = mMessageInputWrapper?.currentMentionList
                currentMentionList?.clear()
            }
        }
    }

    init {
        addTextChangedListener(textWatcher)
        // Replaces the base default of 3000 when the team supplies a message limit.
        mMaxMessageTextLength = TeamContext.current()?.serviceInfo?.messageLimit?.messageMaxLength
            ?: DEFAULT_LIMIT_TEXT_LENGTH
        // Replaces any filters set from XML, so this cap applies to typing and to every
        // programmatic insert.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mMaxMessageTextLength))
    }

    /**
     * Pastes skip the default handling: the first clip item is read as plain text and passed to
     * insertText, so mention parsing, dmoji parsing and the length cap all apply.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            return tryResult {
                val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val pdata = clipboardManager.primaryClip
                if (pdata != null && pdata.itemCount != 0) {
                    val item = pdata.getItemAt(0) ?: return@tryResult
                    val str = item.text?.toString() ?: return@tryResult
                    if (str.isEmpty()) return@tryResult
                    insertText(str)
                }
                true
            }
        }
        return super.onTextContextMenuItem(id)
    }


    fun bindMessageInputWrapper(wrapper: MessageInputWrapper) {
        mMessageInputWrapper = wrapper
    }

    fun insertMention(mention: String, isAtWithPound: Boolean) {
        var selection = selectionEnd
        if (isAtWithPound && selection > 0) {
            val str = text.toString()
            // Searching from selection - 1 looks backward from the character just before the
            // cursor.
            val atPos = str.lastIndexOf("@", selection - 1)
            val poundPos = str.lastIndexOf("#", selection - 1)
            val replacePos = when {
                // When both marks occur, the one nearer the cursor wins.
                atPos != -1 && poundPos != -1 -> if (atPos > poundPos) atPos else poundPos
                atPos != -1 -> atPos
                poundPos != -1 -> poundPos
                // If neither is found nothing is replaced and the mention goes in at the cursor.
                else -> selection
            }
            setSelection(replacePos, selection)
        }
        insertWholeSpan(MentionEditSpan(mention), true)
    }

    /**
     * Overloads rather than overrides the base insertText(CharSequence), so base-class calls such
     * as those in insertWholeSpan still use the base version.
     */
    fun insertText(text: String) {
        if (text.isEmpty()) {
            return
        }
        // Without a bound wrapper, mentions parsed here go into a temporary list and are dropped.
        val mentionList = mMessageInputWrapper?.currentMentionList ?: mutableListOf()
        val filterText = text.filterIllegalCharacter()
        val spannable = SpannableStringBuilder(filterText)
        MentionParser.parseMentionEditUser(spannable, mentionList)
        MentionParser.parseMentionEditRobot(spannable, mentionList)
        MentionParser.parseMentionEditGroup(context, spannable)
        val selectstart = getSelectionStart()
        val selectEnd = getSelectionEnd()
        // A new dmoji parser is loaded into DIMParser on every call before parsing.
        val dmojiparser = DIMDmojiParser()
        DIMParser.load(dmojiparser)
        val insertText = DIMParser.parse(context, spannable)
        if (selectstart != selectEnd) {
            // Example: cap 3000, selection starting at 2990 and 20 characters to insert: endPos is
            // 3010, so only the first 10 are kept.
            val endPos = selectstart + insertText.length
            val result = when {
                endPos <= mMaxMessageTextLength -> insertText
                else -> insertText.subSequence(0, insertText.length - (endPos - mMaxMessageTextLength)).toString()
            }
            this.text?.replace(selectstart, selectEnd, result)
        } else {
            // Example: 2995 characters present and 10 to insert: endPos is 3005, so the first 5
            // are inserted at the cursor.
            val endPos = (this.text?.length ?: 0) + insertText.length
            val result = when {
                endPos <= mMaxMessageTextLength -> insertText
                else -> insertText.subSequence(0, insertText.length - (endPos - mMaxMessageTextLength)).toString()
            }
            this.text?.insert(selectEnd, result)
        }
    }

}
