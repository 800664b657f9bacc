package com.didi.comlab.dim.common.camera.enums

/**
 * What a camera session ends with: SUCCESS carries a photo or a video; the others carry neither.
 */
enum class CameraErrorCode {
    SUCCESS,
    CANCEL,
    ERROR
}
