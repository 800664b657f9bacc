package com.didichuxing.rainbow.dim.camera

import com.didi.comlab.dim.common.camera.listener.DIMCameraStaticConfig
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil

/**
 *
 * Traces camera click statistics under the toolbar plus camera key
 */
class CameraStaticConfig : DIMCameraStaticConfig {

    /**
     * The ToolBar Plus
     */
    private val toolbarPlusCameraKey = "toolbar_plus_camera_ck"

    /**
     * The ToolBar Camera Click
     */
    private val chatToolBarCameraKey = "ChatToolBar_Camera_ck"

    /**
     * The Camera TakePhoto Click
     */
    private val cameraTakePhotoKey = "Camera_TakePhoto_ck"

    /**
     * The TakePhoto Send Click
     */
    private val takePhotoSendKey = "TakePhoto_Send_ck"

    /**
     * The Camera RecordVideo Click
     */
    private val cameraRecordVideoKey = "Camera_RecordVideo_ck"

    /**
     * The RecordVideo Send Click
     */
    private val recordVideoSendKey = "RecordVideo_Send_ck"

    /**
     * The Camera Back Click
     */
    private val cameraBackKey = "Camera_Back_ck"

    /**
     * The TakePhoto Back Click
     */
    private val takePhotoBackKey = "TakePhoto_Back_ck"

    /**
     * The RecordVideo Back Click
     */
    private val recordVideoBackKey = "RecordVideo_Back_ck"

    /**
     * The ToolBar Camera Click
     */
    override fun onChatToolBarCameraClick() {
        // Every handler passes toolbarPlusCameraKey first and a per-action key second, grouping
        // all camera events under the toolbar plus entry. New events should keep that argument
        // order.
        StatisticUtil.traceEvent(toolbarPlusCameraKey, chatToolBarCameraKey)
    }

    /**
     * The Camera Back Click
     */
    override fun onCameraBackClick() {
        // This is back from the camera screen itself. It is separate from the back keys used after
        // a photo or video is captured.
        StatisticUtil.traceEvent(toolbarPlusCameraKey, cameraBackKey)
    }

    /**
     * The Camera TakePhoto Click
     */
    override fun onCameraTakePhotoClick() {
        StatisticUtil.traceEvent(toolbarPlusCameraKey, cameraTakePhotoKey)
    }

    /**
     * The Camera RecordVideo Click
     */
    override fun onCameraRecordVideoClick() {
        StatisticUtil.traceEvent(toolbarPlusCameraKey, cameraRecordVideoKey)
    }

    /**
     * The TakePhotoBack Click
     */
    override fun onTakPhotoBackClick() {
        StatisticUtil.traceEvent(toolbarPlusCameraKey, takePhotoBackKey)
    }

    /**
     * The TakePhotoSend Click
     */
    override fun onTakePhotoSendClick() {
        // Send and back after a photo use separate keys, so the two outcomes of a captured photo
        // are counted apart.
        StatisticUtil.traceEvent(toolbarPlusCameraKey, takePhotoSendKey)
    }

    /**
     * The RecordVideo Back Click
     */
    override fun onRecordVideoBackClick() {
        StatisticUtil.traceEvent(toolbarPlusCameraKey, recordVideoBackKey)
    }

    /**
     * The RecordVideo Send Click
     */
    override fun onRecordVideoSendClick() {
        // This mirrors the photo pair. Video send and video back are traced under their own keys.
        StatisticUtil.traceEvent(toolbarPlusCameraKey, recordVideoSendKey)
    }
}
