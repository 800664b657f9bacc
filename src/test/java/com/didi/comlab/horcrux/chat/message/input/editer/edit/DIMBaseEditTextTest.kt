/*
 * Robolectric tests of DIMBaseEditText's whole-span mentions. Each test builds a fresh edit text
 * holding "hi" with the cursor at its end, inserts a MentionEditSpan, then checks the text, the
 * cursor, or the deletion callback. Backspace is sent through onKeyDown, and the
 * DeleteWholeListener records the text it removed.
 */
package com.didi.comlab.horcrux.chat.message.input.editer.edit

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A mention typed into the message input stays one piece: the cursor skips it, backspace takes it whole. */
@RunWith(RobolectricTestRunner::class)
class DIMBaseEditTextTest {

    private fun editText(): DIMBaseEditText {
        val attrs = Robolectric.buildAttributeSet().build()
        // The cursor sits at 2, the end of "hi", so a mention inserted there follows directly with
        // no space: "hi@Ann".
        return DIMBaseEditText(RuntimeEnvironment.getApplication(), attrs).apply {
            setText("hi")
            setSelection(2)
        }
    }

    @Test
    fun backspaceAfterMentionDeletesItWholeAndReportsIt() {
        val edit = editText()
        val deleted = mutableListOf<String>()
        edit.onDeleteWholeListener = object : DIMBaseEditText.DeleteWholeListener {
            override fun onDeleteWhole(text: String) {
                deleted.add(text)
            }
        }
        edit.insertWholeSpan(MentionEditSpan("@Ann"), isAtWithPound = false)
        assertEquals("hi@Ann", edit.text.toString())

        // onKeyDown returns true here because the delete key was consumed by removing the whole
        // span.
        assertTrue(edit.onKeyDown(KeyEvent.KEYCODE_DEL, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)))
        assertEquals("hi", edit.text.toString())
        assertEquals(listOf("@Ann"), deleted)
    }

    /** At the length limit, a mention picked over selected text takes that text's place. */
    @Test
    fun mentionOverSelectedTextAtTheLimitReplacesIt() {
        val edit = editText()
        // The text already fills DEFAULT_LIMIT_TEXT_LENGTH, so the mention fits only by replacing
        // the four selected characters. The expected result stays exactly at the limit: four
        // mention characters plus the remaining limit-4.
        edit.setText("a".repeat(DIMBaseEditText.DEFAULT_LIMIT_TEXT_LENGTH))
        edit.setSelection(0, 4)
        edit.insertWholeSpan(MentionEditSpan("@Ann"), isAtWithPound = false)
        assertEquals("@Ann" + "a".repeat(DIMBaseEditText.DEFAULT_LIMIT_TEXT_LENGTH - 4), edit.text.toString())
    }

    @Test
    fun cursorPlacedInsideMentionMovesToItsNearerEnd() {
        val edit = editText()
        edit.insertWholeSpan(MentionEditSpan("@Annabel"), isAtWithPound = false)
        // "hi@Annabel": the mention runs from 2 to 10
        edit.setSelection(4)
        assertEquals(2, edit.selectionStart)
        // Position 8 is 6 from the span's start and 2 from its end, so it moves to 10. Likewise 4
        // was 2 from the start and moved to 2.
        edit.setSelection(8)
        assertEquals(10, edit.selectionStart)
    }
}
