/*
 * Adds the camera entry to the chat input's function panel. A click records a trace event and
 * requests storage, audio and camera permissions. When they are granted, it opens the SDK camera
 * with a video duration of 60 and low video quality. A captured video or photo path is then sent
 * into the channel as a file. If the permission request is refused or fails, a dialog offers a way
 * to the app's page in system settings.
 */
package com.didi.comlab.horcrux.chat.message.input.function.item

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS

import androidx.appcompat.app.AppCompatActivity

import com.didi.comlab.dim.common.camera.DIMCameraSDK
import com.didi.comlab.dim.common.camera.bean.DIMImageInfo
import com.didi.comlab.dim.common.camera.bean.DIMVideoInfo
import com.didi.comlab.dim.common.camera.data.DIMCameraParameter
import com.didi.comlab.dim.common.camera.enums.CameraErrorCode
import com.didi.comlab.dim.common.camera.enums.DIMVideoQuality
import com.didi.comlab.dim.common.rxpermission.RxPermission
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.log.Herodotus

import io.reactivex.functions.Consumer

class CameraFunctionItem : AbsFunctionItem() {
    companion object {
        const val TYPE = "camera"
    }

    /**
     * The Disposable returned by subscribe is not kept, which is why the CheckResult lint is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    override fun onItemClick(activity: Activity, vchannelId: String) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_PLUS_CAMERA)
        // The cast requires the caller's Activity to be an AppCompatActivity. Any other Activity
        // throws ClassCastException here, before any permission is asked.
        RxPermission.create(activity as AppCompatActivity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .subscribe(Consumer<Boolean> { granted ->
                    if (granted) {
                        // Only two options are set on the builder: a video duration of 60 and the
                        // low quality preset.
                        val dimCameraParameter = DIMCameraParameter.Builder()
                                .setVideoDuration(60)
                                .setVideoQuality(DIMVideoQuality.QUALITY_LOW)
                                .build()
                        // The callback returns early on every code other than SUCCESS, so a
                        // capture that ends any other way sends nothing.
                        DIMCameraSDK.startCameraActivity(activity, dimCameraParameter) { code: CameraErrorCode, videoInfo: DIMVideoInfo?, imageInfo: DIMImageInfo? ->
                            if (code != CameraErrorCode.SUCCESS) return@startCameraActivity
                            // With no current team context, the uid becomes an empty string.
                            // Together with a blank uid, this drops the capture without sending.
                            // The uid is only checked here and is not passed on.
                            val selfUid = TeamContext.current()?.selfUid ?: ""
                            if (selfUid.isBlank()) return@startCameraActivity
                            val path = ArrayList<String>()
                            // A video takes precedence: when both infos are present, only the
                            // video path is added. The list therefore holds at most one entry.
                            if (videoInfo != null) {
                                path.add(videoInfo.videoPath)
                            } else if (imageInfo != null) {
                                path.add(imageInfo.imagePath)
                            }
                            DIMMessageSender.sendFiles(activity, vchannelId, false, path)
                        }
                    } else {
                        // A denied grant and an error from the permission stream both end in the
                        // same settings guide dialog. In the error case, the throwable is first
                        // handed to Herodotus.e.
                        showCameraPermissionGuideDialog(activity)
                    }
                }, Consumer<Throwable> { e ->
                    Herodotus.e(e)
                    showCameraPermissionGuideDialog(activity)
                })
    }

    /**
     * The dialog cannot be dismissed with the back key or by touching outside it, so the user has
     * to press one of the two buttons. The right button opens this app's details page in system
     * settings.
     */
    private fun showCameraPermissionGuideDialog(activity: Activity) {
        val appName = activity.getString(R.string.app_name)
        val title = activity.getString(R.string.permission_request)
        // The app name fills both format arguments of the camera permission text.
        val desc = activity.getString(R.string.permission_request_camera_chat, appName, appName)
        val cancel = activity.getString(R.string.horcrux_chat_cancel)
        val confirm = activity.getString(R.string.permission_to_settings)
        val dialog = DIMCommonAlertDialog.Builder(activity)
                .title(title)
                .content(desc)
                .cancelable(false)
                .cancelableOnTouchOutSize(false)
                .leftButtonText(cancel)
                .rightButtonText(confirm)
                .leftButtonClickCallback {

                }
                .rightButtonClickCallback {
                    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.parse("package:${activity.packageName}")
                    // NEW_TASK starts the settings screen in its own task rather than on top of
                    // this activity's stack.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                }
                .build()
        dialog.show()
    }

    /**
     * The item is shown for every vchannelId, without any conversation lookup.
     */
    override fun shouldShow(vchannelId: String) = true

    override fun getIconResId(context: Context) = R.drawable.ic_menu_camera

    override fun getTitle(context: Context) = context.getString(R.string.horcrux_chat_function_camera)

    override fun getFunctionId() = ""

    override fun getFunctionType(): String {
        return TYPE
    }

    override fun getIconUrl(context: Context) = ""

    override fun getSort() = 0
}
