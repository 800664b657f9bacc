/*
 * Holds the file path of one captured image as a value.
 */
package com.didi.comlab.dim.common.camera.bean

data class DIMImageInfo(val imagePath: String)
