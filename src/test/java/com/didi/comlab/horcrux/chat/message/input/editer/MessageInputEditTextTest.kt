package com.didi.comlab.horcrux.chat.message.input.editer

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The chat input's mention insert, as the input wrapper calls it for a picked member. */
@RunWith(RobolectricTestRunner::class)
class MessageInputEditTextTest {

    /** With no '@' or '#' before the cursor, a mention inserted with the pound flag goes in at the cursor. */
    @Test
    fun poundMentionWithoutTriggerBeforeTheCursorGoesInAtTheCursor() {
        val edit = MessageInputEditText(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        edit.setText("hi ")
        edit.setSelection(3)

        edit.insertMention("@Ann", true)

        assertEquals("hi  @Ann ", edit.text.toString())
    }
}
