package com.didi.comlab.dim.common.camera.enums

/**
 * The quality of the video a camera session records.
 */
enum class DIMVideoQuality {
    QUALITY_LOW
}
