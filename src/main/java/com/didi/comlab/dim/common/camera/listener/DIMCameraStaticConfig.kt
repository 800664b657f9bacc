package com.didi.comlab.dim.common.camera.listener

/**
 * The host's statistics hooks of the camera: each is told of one click on the camera screens.
 */
interface DIMCameraStaticConfig {

    fun onChatToolBarCameraClick()

    fun onCameraBackClick()

    fun onCameraTakePhotoClick()

    fun onCameraRecordVideoClick()

    fun onTakPhotoBackClick()

    fun onTakePhotoSendClick()

    fun onRecordVideoBackClick()

    fun onRecordVideoSendClick()
}
