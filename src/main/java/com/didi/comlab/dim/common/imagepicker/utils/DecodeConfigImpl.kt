/*
 * Exposes the inherited DefaultDecodeConfigImpl as this module's DecodeConfig service provider,
 * adding no behaviour.
 */
package com.didi.comlab.dim.common.imagepicker.utils

import com.didi.util.DefaultDecodeConfigImpl
import com.didi.zxing.barcodescanner.DecodeConfig
import com.didichuxing.foundation.spi.annotation.ServiceProvider

@ServiceProvider(DecodeConfig::class)
class DecodeConfigImpl : DefaultDecodeConfigImpl()
