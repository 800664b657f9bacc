/*
 * Holds a video file path and its first-frame image path together.
 */
package com.didi.comlab.dim.common.camera.bean

data class DIMVideoInfo(val videoPath: String, val firstFramePath: String)
