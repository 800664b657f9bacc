/*
 * Carries the settings for capture: a recording duration, an output video quality, and two zoom
 * flags, one for preview and one for recording. The nested Builder starts from defaults and each
 * setter returns the same Builder, so calls can be chained. build reads the current values into a
 * new immutable parameter object.
 */
package com.didi.comlab.dim.common.camera.data

import com.didi.comlab.dim.common.camera.enums.DIMVideoQuality

/**
 * Calling this constructor directly bypasses the Builder defaults, so every value must be
 * supplied.
 */
data class DIMCameraParameter(
    val duration: Int, 
    val qualityDIM: DIMVideoQuality,
    //拍照时是否支持放大，默认为TRUE
    val isPreviewSupportZoom : Boolean,
    //录像时是否支持，默认为TRUE
    val isRecordSupportZoom: Boolean) {

    class Builder {

        private var duration: Int = 10  //最长录制视频的时间，默认10

        private var qualityDIM = DIMVideoQuality.QUALITY_LOW  //输出视频的清晰度，默认低清晰度

        private var isPreviewSupportZoom = true

        private var isRecordSupportZoom = true

        fun setVideoDuration(duration: Int): Builder {
            this.duration = duration
            return this
        }

        fun setVideoQuality(qua: DIMVideoQuality): Builder {
            this.qualityDIM = qua
            return this
        }

        fun setIsPreviewSupportZoom(isPreviewSupportZoom: Boolean): Builder {
            this.isPreviewSupportZoom = isPreviewSupportZoom
            return this
        }

        fun setIsRecordSupportZoom(isRecordSupportZoom: Boolean): Builder {
            this.isRecordSupportZoom = isRecordSupportZoom
            return this
        }

        /**
         * The Builder stays usable after this; later setter calls don't alter objects already
         * built.
         */
        fun build(): DIMCameraParameter = DIMCameraParameter(duration, qualityDIM,
            isPreviewSupportZoom, isRecordSupportZoom)
    }
}
