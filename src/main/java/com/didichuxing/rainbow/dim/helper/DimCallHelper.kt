/*
 * Entry points that fire asynchronous requests through the shared Retrofit service, each sending
 * the login token and handing its result to a callback class in this package. The send check is a
 * round trip: checkSendCallStatus enqueues a SendCheckCallback, which may show a dialog whose
 * buttons call back into handleSendCheckResult to either continue the send or close the screen.
 * The fetch methods return nothing, and their results arrive only through the supplied lambdas.
 */
package com.didichuxing.rainbow.dim.helper

import android.app.Activity
import com.didi.comlab.horcrux.chat.di.manager.DiMessageEditLauncher
import com.didi.comlab.horcrux.framework.view.IContext
import com.didichuxing.rainbow.api.RetrofitWrapperNode
import com.didichuxing.rainbow.dim.adapter.channel.RainbowChannelStatusModel
import com.didichuxing.rainbow.dim.adapter.channel.RainbowOperationModel
import com.didichuxing.rainbow.login.LoginFacade
import com.didichuxing.rainbow.login.LoginManager
import com.didichuxing.rainbow.model.CallStatus
import com.google.common.base.Joiner

object DimCallHelper {

    /**
     * 发送消息或通话前检测
     */
    fun checkSendCallStatus(context: IContext,
                            uidList: List<String>,
                            sendType: DiMessageEditLauncher.SendType,
                            callback: DiMessageEditLauncher.SendCheckResultCallback) {
        // The service takes recipients as one comma-separated string, e.g. ["u1", "u2"] becomes
        // "u1,u2".
        val uids = Joiner.on(",").join(uidList)
        // The current user's dichat uid is read from LoginManager here, whereas fetchCallStatus
        // takes it from its caller.
        RetrofitWrapperNode.getInstance().appService.checkCallStatus(
                LoginFacade.getToken(), 2,
                sendType.type,
                LoginManager.getInstance().userInfo.dichatUid,
                uids)
                .enqueue(SendCheckCallback(callback, uidList, sendType, context))
    }

    /**
     * 获取发送通话的状态
     */
    fun fetchCallStatus(uid: String?, im_uid_list: String?, function: ((CallStatus?) -> Unit)?) {
        RetrofitWrapperNode.getInstance().appService.checkCallStatus(
                LoginFacade.getToken(), 1,
                DiMessageEditLauncher.SendType.CALL.type,
                uid,
                im_uid_list)
                .enqueue(CallStatusCallback(function))
    }

    /**
     * 获取联系人状态
     */
    fun fetchContactStatus(uid: String?, im_uid: String?, function: ((RainbowChannelStatusModel) -> Unit)?) {
        RetrofitWrapperNode.getInstance().appService.getContactStatus(
                LoginFacade.getToken(),
                uid,
                im_uid)
                .enqueue(ContactStatusCallback(function))
    }

    /**
     * 获取运营活动信息
     */

    fun fetchOperationInfo(imUids: String?, function: ((RainbowOperationModel) -> Unit)?) {
        RetrofitWrapperNode.getInstance().appService.getOperationInfo(LoginFacade.getToken(), imUids)
                .enqueue(OperationInfoCallback(function))
    }


    /**
     * 类型为 2 或 3 时继续发送，否则关闭页面
     */
    internal fun handleSendCheckResult(activity: Activity, type: Int?, uidList: java.util.ArrayList<String>,
                                       callback: DiMessageEditLauncher.SendCheckResultCallback) {
        // A null type, or any value other than 2 or 3, falls to the else branch. uidList is
        // whatever the caller built, which in SendCheckCallback is already filtered for calls.
        when (type) {
            2 -> callback.onSendCheckResult(uidList)
            3 -> callback.onSendCheckResult(uidList)
            else -> activity.finish()
        }
    }
}
