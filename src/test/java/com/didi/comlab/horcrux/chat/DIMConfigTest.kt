package com.didi.comlab.horcrux.chat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The default config that DIM.initialize reads ships in the assets and fills every section. */
@RunWith(RobolectricTestRunner::class)
class DIMConfigTest {
    @Test
    fun defaultAssetConfigParsesWithEverySection() {
        val assets = RuntimeEnvironment.getApplication().resources.assets
        val config = assets.open("config/dim-default-config.json").use { DIMConfig.parse(it) }
        assertTrue(config.conversation.operation.contains("pin"))
        assertTrue(config.message.menu.contains("copy"))
        assertEquals(100, config.message.maxChooseCount)
        assertTrue(config.settings.groupManagement.isNotEmpty())
        assertTrue(config.misc.multipartUploadEnabled)
    }
}
