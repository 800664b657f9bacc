/*
 * Drives the robot profile screen: it fills the bound rows from a RobotViewResponse and lets the
 * user remove the robot, switch its push state, edit its name and description, and view or replace
 * its avatar. Every network call goes through the team's channel API, is observed on the main
 * thread and is tracked with addToDisposables, and errors are passed to DIMExceptionHandler. The
 * instance registers with EventBus when it is built and unregisters in close, and it reloads the
 * robot when a matching ROBOT_STATE_UPDATE event arrives. The edit screens and the crop screen
 * report back through onActivityResult, which the hosting activity must forward; a cropped image
 * is uploaded, and its download URL is sent as the new avatar.
 */
package com.didi.comlab.horcrux.chat.profile.robot

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.ability.uploader.DIMFileUploader
import com.didi.comlab.dim.ability.uploader.core.DIMUploadTask
import com.didi.comlab.dim.ability.uploader.core.config.DIMUploadListenerAdapter
import com.didi.comlab.dim.common.imagepicker.DIMImagePicker
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRobotProfileBinding
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.preview.media.HorcruxMediaPreviewNavigator
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.RobotViewResponse
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.yalantis.ucrop.UCrop
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor is private, so instances come only from newInstance, which needs a current
 * TeamContext.
 */
class RobotProfileViewModel private constructor(
    activity: Activity,
    binding: HorcruxChatActivityRobotProfileBinding,
    private val teamContext: TeamContext,
    val robot: RobotViewResponse
): HorcruxViewModel<HorcruxChatActivityRobotProfileBinding>(activity, binding) {

    companion object {

        /**
         * These are compared with robot.category; only the custom value is read here, and it
         * decides whether the avatar modify row is shown.
         */
        const val ROBOT_CATEGORY_IN = "桔厂服务"
        const val ROBOT_CATEGORY_CUSTOM = "自定义"
        const val ROBOT_CATEGORY_OUT = "外部服务"

        /**
         * Only the normal value is read in this class: normal means push is on, and any other
         * status shows the switch off.
         */
        const val ROBOT_STATE_NORMAL = "normal"
        const val ROBOT_STATE_PAUSE = "paused"
        const val ROBOT_STATE_DELETE = "deleted"

        /**
         * Returns null when no TeamContext is current, so callers must handle a missing view
         * model.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityRobotProfileBinding, robot: RobotViewResponse): RobotProfileViewModel? {
            return TeamContext.current()?.let {
                RobotProfileViewModel(activity, binding, it, robot)
            }
        }
    }

    val onClickBack: View.OnClickListener = View.OnClickListener {
        activity.finish()
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, and removal runs only from
     * the right (confirm) button.
     */
    val onRemoveClick = View.OnClickListener {
        DIMCommonAlertDialog.Builder(activity)
            .title(activity.getString(R.string.horcrux_chat_robot_remove_introduce))
            .cancelable(false)
            .cancelableOnTouchOutSize(false)
            .leftButtonText(activity.getString(R.string.horcrux_chat_cancel))
            .rightButtonText(activity.getString(R.string.horcrux_chat_confirm))
            .rightButtonClickCallback{
                robotRemove()
            }
            .build().show()
    }

    /**
     * On success it shows a toast and finishes the activity; on failure the screen stays open and
     * the error is handled.
     */
    private fun robotRemove() {
        teamContext.channelApi().robotDelete(robot.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    activity.toast(R.string.horcrux_chat_robot_delete)
                    activity.finish()
                },
                { error ->
                    DIMExceptionHandler.handle(activity, error)
                }).addToDisposables()
    }

    /**
     * Starts from the constructor's robot and is reset on every initView, so the full-size preview
     * shows the most recently loaded avatar.
     */
    var avatarUrl: String = robot.avatarUrl

    /**
     * Computed once from the initial robot; a reload through getRobotData does not recompute it.
     */
    val robotAvatarModifyVisible = if (ROBOT_CATEGORY_CUSTOM == robot.category) View.VISIBLE else View.GONE

    init {
        initView(robot)

        // This registration is undone only in close, so close must be called to release the
        // subscription.
        EventBus.getDefault().register(this)
    }

    override fun close() {
        super.close()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<Map<String, Any>>) {
        // Only ROBOT_STATE_UPDATE is handled, and only when the event's id equals this robot's id;
        // other events are ignored.
        when (event.type) {
            "ROBOT_STATE_UPDATE" -> {
                event.data?.let {
                    if (it["id"] as String == robot.id) {
                        getRobotData(robot.id)
                    }
                }

            }
        }
    }

    /**
     * initView rebinds every row and click handler to the fetched robot, while the robot property
     * keeps the object given at construction.
     */
    private fun getRobotData(robotId: String) {
        teamContext.channelApi().robotGet(robotId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result->
                    initView(result.result)
                    // Needed so that data-bound fields such as avatarUrl pick up the values set in
                    // initView.
                    notifyChange()
                }, { error ->
                    DIMExceptionHandler.handle(activity, error)
                }).addToDisposables()
    }

    private fun initView(robot: RobotViewResponse) {
        with(binding) {
            itemAuthor.setData(R.string.horcrux_chat_robot_author,
                false,
                false,
                robot.admin.fullname
            ) {
                // Opens the author's profile through the UI event handler, if one is set, and
                // passes the admin's name rather than the fullname shown in the row.
                DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_USER_PROFILE, mapOf("name" to robot.admin.name), context = activity)
            }
            // This row shows the conversation name; its click handler does nothing.
            itemConversation.setData(R.string.horcrux_chat_robot_from_conversation,
                false,
                false,
                robot.vchannel.name
            ) {
            }
            itemRobot.setData(R.string.horcrux_chat_robot_name,
                false,
                false,
                robot.name) {
                // Request code 49 is matched in onActivityResult, which writes the edited name
                // back.
                HorcruxChatActivityNavigator.startRobotEditTextActivity(activity,
                    robot.id, robot.name, 49)
            }
            itemDescription.setData(R.string.horcrux_chat_robot_description,
                false,
                false,
                robot.description) {
                // Request code 50 is matched in onActivityResult, which writes the edited
                // description back.
                HorcruxChatActivityNavigator.startRobotEditTextActivity(activity,
                    robot.id, robot.description, 50)
            }
            // Holds the last confirmed push state for the switch handler below and is used to roll
            // the switch back. For example, with status "paused" it starts false; if the user
            // turns it on and the request fails, updateSwitch(false) restores the switch.
            var notificationOn = ROBOT_STATE_NORMAL == robot.status
            itemNotification.setData(R.string.horcrux_chat_robot_push,
                true,
                ROBOT_STATE_NORMAL == robot.status,
                null) {
                // When offline, no request is sent and the switch is put back to the confirmed
                // state.
                if (!DIMConnectivity.isConnected(activity)) {
                    activity.toast(R.string.network_abnormal)
                    binding.itemNotification.updateSwitch(notificationOn)
                } else {
                    val itemSwitch = binding.itemNotification.findViewById<Switch>(R.id.item_switch)
                    // The switch's current checked state is taken as the state the user asked for.
                    val wantedOn = itemSwitch.isChecked
                    getRobotStateObservable(wantedOn, robot.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // After a successful call the requested state becomes the
                                // confirmed one, so a later rollback returns to it.
                                notificationOn = wantedOn
                            }, { error ->
                                activity.toast(R.string.horcrux_chat_robot_update_fail)
                                // The activity-less overload is used here because a failure toast
                                // has already been shown.
                                DIMExceptionHandler.handle(error)
                                binding.itemNotification.updateSwitch(notificationOn)
                            }).addToDisposables()
                }
            }

            itemModifyAvatar.setData(R.string.horcrux_chat_robot_modify,
                false,
                false,
                null
            ) {
                showUpdateAvatarDialog()
            }

            avatarUrl = robot.avatarUrl
        }
    }

    /**
     * false sends a pause request and true sends a resume request; both return the same response
     * type.
     */
    private fun getRobotStateObservable(resume: Boolean, robotId: String): Observable<BaseResponse<Any?>> {
        return if (!resume) {
            // 关闭推送
            teamContext.channelApi().robotPause(robotId)
        } else {
            // 开启推送
            teamContext.channelApi().robotResume(robotId)
        }
    }

    private fun showUpdateAvatarDialog() {
        val viewFullSizeAvatarTxt = activity.getString(R.string.horcrux_chat_look_pic)
        val updateAvatarTxt = activity.getString(R.string.horcrux_chat_robot_update_icon)
        // The listener matches on the item's text, so the two entries work only while their
        // strings differ.
        CommonBottomSheet.StringBuilder(activity)
            .item(viewFullSizeAvatarTxt)
            .item(updateAvatarTxt)
            .cancelView()
            .listener { _: Int, item: CommonBottomSheet.Item<String> ->
                when(item.data) {
                    viewFullSizeAvatarTxt -> {
                        handleViewFullSizeAvatar()
                    }

                    updateAvatarTxt -> {
                        handleUpdateRobotAvatar()
                    }
                }
            }
            .build()
            .show()
    }

    private fun handleViewFullSizeAvatar() {
        HorcruxMediaPreviewNavigator.startSimpleImagePreview(activity, avatarUrl, binding.ivAvatar)
    }

    private fun handleUpdateRobotAvatar() {
        // Allows a single image from the gallery or the camera, with video and GIFs excluded; an
        // empty result or path ends the flow without cropping.
        DIMImagePicker.from(activity)
            .withParam(
                DIMImagePicker.PickParam.build {
                    singlePick = true
                    enableCamera = true
                    enablePickVideo = false
                    showGif = false
                }
            )
            .startPick { paths, _ ->
                val filePath = paths.firstOrNull()
                if (filePath.isNullOrEmpty()) {
                    return@startPick
                }

                startCrop(filePath)
            }
    }

    private fun startCrop(uri: String) {
        // The output always goes to the same file name in the external cache, so each crop
        // overwrites the last one.
        val destinationUri = Uri.fromFile(File(activity.externalCacheDir, "icon.jpg"))
        var uCrop: UCrop = UCrop.of(Uri.fromFile(File(uri)), destinationUri)
        // Forces a square crop; the options below only style the crop screen.
        uCrop.withAspectRatio(1f, 1f)
        val options = UCrop.Options()
        options.setAllowedGestures(3, 0, 3)
        options.setToolbarTitle("")
        options.setCropGridStrokeWidth(2)
        options.setCropFrameStrokeWidth(10)
        options.setMaxScaleMultiplier(3f)
        options.setHideBottomControls(true)
        options.setShowCropGrid(false)
        options.setCircleDimmedLayer(true)
        options.setShowCropFrame(false)
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"))
        options.setDimmedLayerColor(Color.parseColor("#AA000000"))
        options.setToolbarColor(Color.parseColor("#000000"))
        options.setStatusBarColor(Color.parseColor("#000000"))
        options.setCropGridColor(Color.parseColor("#ffffff"))
        options.setCropFrameColor(Color.parseColor("#ffffff"))

        uCrop = uCrop.withOptions(options)
        // The crop screen is started only from an AppCompatActivity; otherwise nothing opens and
        // no crop result comes back.
        if (activity is AppCompatActivity) {
            uCrop.start(activity)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed result is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // robot name edited
            49 -> {
                val robotName = data?.getStringExtra("modify_txt")
                // A missing extra is stored on the robot as an empty string, but null is passed on
                // to the row.
                robot.name = robotName ?: ""
                binding.itemRobot.updateOptions(robotName)
            }

            // robot description edited
            50 -> {
                val robotDescription = data?.getStringExtra("modify_txt")
                robot.description = robotDescription ?: ""
                binding.itemDescription.updateOptions(robotDescription)
            }

            // The path of the crop output file is uploaded; a missing output or a missing path is
            // ignored.
            UCrop.REQUEST_CROP -> {
                if (data != null) {
                    val resultUri = UCrop.getOutput(data)
                    resultUri?.path?.let {
                        uploadRobotAvatar(it)
                    }
                }
            }
        }
    }

    private fun uploadRobotAvatar(filePath: String) {
        // The picked image is compressed by the uploader before it is sent.
        val task = DIMUploadTask.Builder()
            .apply {
                this.filePath = filePath
                compress = true
            }
            .build()

        DIMFileUploader.add(task, object : DIMUploadListenerAdapter() {

            // The avatar update is sent only after the upload completes, using the returned
            // download URL; ResponseToResult maps the response before the success toast.
            override fun onCompleted(key: String, downloadUrl: String, source: String, cache: Boolean, duplicate: Boolean) {
                teamContext.channelApi().robotUpdateAvatar(robot.id, downloadUrl)
                        .map(ResponseToResult())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                activity.toast(R.string.horcrux_chat_uploading_completed)
                            }, { error ->
                                DIMExceptionHandler.handle(activity, error)
                            }).addToDisposables()
            }

            override fun onError(key: String, e: Throwable?, cache: Boolean, duplicate: Boolean) {
                // A null error is ignored without any message.
                e?.let {
                    DIMExceptionHandler.handle(activity, it)
                }
            }
        })
    }
}
