/*
 * Registers, through the service-provider annotation, a DecodeConfig implementation that inherits
 * everything from DefaultDecodeConfigImpl unchanged.
 */
package com.didi.comlab.horcrux.chat.util

import com.didi.util.DefaultDecodeConfigImpl
import com.didi.zxing.barcodescanner.DecodeConfig
import com.didichuxing.foundation.spi.annotation.ServiceProvider

@ServiceProvider(DecodeConfig::class)
class DecodeConfigImpl : DefaultDecodeConfigImpl() {

}
