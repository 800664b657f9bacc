/*
 * Loads one robot by the id in the launching intent and exposes it to the card layout. It also
 * provides click handlers for going back, opening the robot admin's user profile and opening the
 * robot's profile settings. The toolbar's end icon is shown only to a channel manager or to the
 * robot's own admin. That visibility is computed twice: once before the request and again after
 * the robot arrives.
 */
package com.didi.comlab.horcrux.chat.profile.robot

import android.app.Activity
import android.view.View

import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRobotCardBinding
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.RobotViewResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class RobotCardModel private constructor(activity: Activity, binding: HorcruxChatActivityRobotCardBinding, private val teamContext: TeamContext,
                                         private val robotId: String, private val channelAdmin: Boolean) :
    HorcruxViewModel<HorcruxChatActivityRobotCardBinding>(activity, binding) {

    /**
     * Null until robotGet succeeds, so each handler and getter below treats a null robot as
     * "nothing loaded yet".
     */
    var robot: RobotViewResponse? = null

    val onClickBack = View.OnClickListener { activity.finish() }

    val onAuthorClick = View.OnClickListener {
        // Does nothing when the robot, its admin or the admin's name is still null.
        robot?.admin?.name?.also {
            // 10004: open the profile of the user with this name
            DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_USER_PROFILE, mapOf("name" to it), context = activity)
        }
    }

    val onClickSetting = View.OnClickListener {
        // Before the load finishes, robot is null and the click is ignored.
        robot?.also {
            HorcruxChatActivityNavigator.startRobotProfileActivity(activity, it.vChannelId, it)
        }
    }

    init {
        // Runs before the robot loads, so here only the can_manage flag decides; the admin id
        // check sees a null robot until the load below sets it again.
        binding.toolbar.setEndIconVisibility(getRobotSettingVisibility())
        // On failure the robot stays null and the error goes to DIMExceptionHandler.
        val disposable = teamContext.channelApi().robotGet(robotId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BaseResponse<RobotViewResponse>> {
                robot = it.result
                // Lets bound views re-read robot-based getters such as getRobotStateVisibility
                // once the result is set.
                notifyChange()
                binding.toolbar.setEndIconVisibility(getRobotSettingVisibility())
            }, Consumer<Throwable> {
                DIMExceptionHandler.handle(activity, it)
            })
        disposable.addToDisposables()
    }

    /**
     * Only the status string "deleted" shows the state view; a null robot or any other status
     * hides it.
     */
    fun getRobotStateVisibility(): Int = if (robot?.status == "deleted") View.VISIBLE else View.GONE

    /**
     * With can_manage false and no robot loaded, the check compares null with selfUid. The result
     * is GONE unless selfUid is also null.
     */
    private fun getRobotSettingVisibility(): Int =
            if (channelAdmin || robot?.admin?.id == teamContext.selfUid) View.VISIBLE else View.GONE

    companion object {
        fun newInstance(activity: Activity, binding: HorcruxChatActivityRobotCardBinding): RobotCardModel? {
            // A missing robot_id aborts creation and returns null, while a missing can_manage
            // defaults to false.
            val robotId = activity.intent.getStringExtra("robot_id") ?: return null
            val channelAdmin = activity.intent.getBooleanExtra("can_manage", false)
            return TeamContext.current()?.let { RobotCardModel(activity, binding, it, robotId, channelAdmin) }
        }
    }

}
