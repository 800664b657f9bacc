package com.didi.comlab.horcrux.chat.message.toolbar.flag

import android.app.Application
import com.didi.comlab.horcrux.chat.message.input.audio.DIMVoicePlayManager
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Voice messages play on the speaker or the earpiece; the chat toolbar flags the earpiece mode. */
@RunWith(RobolectricTestRunner::class)
class FlagItemReceiverModeTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val realm = Realm.getDefaultInstance()

    @After
    fun close() {
        DIMVoicePlayManager.setReceiverMode(false)
        realm.close()
    }

    @Test
    fun receiverModeShowsTheFlagAndOutlivesARestart() {
        DIMVoicePlayManager.initialize(app)
        assertFalse(FlagItemReceiverMode().shouldShow(app, realm, "v1"))

        DIMVoicePlayManager.setReceiverMode(true)
        assertTrue(FlagItemReceiverMode().shouldShow(app, realm, "v1"))

        // The app starts again: the mode is read back from the preferences.
        DIMVoicePlayManager.initialize(app)
        assertTrue(FlagItemReceiverMode().shouldShow(app, realm, "v1"))
        assertFalse(DIMVoicePlayManager.isPlaying())
    }
}
