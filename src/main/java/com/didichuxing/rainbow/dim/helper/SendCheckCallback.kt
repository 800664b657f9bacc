/*
 * Handles the server's verdict before a message or call is sent. If no alert is requested, the
 * send continues at once with the original recipients. Otherwise a non-cancelable two-button
 * dialog is built from the response, and each button's action type goes through
 * DimCallHelper.handleSendCheckResult. A network failure only shows a toast, and the send callback
 * is then never invoked.
 */
package com.didichuxing.rainbow.dim.helper

import android.widget.Toast
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.di.manager.DiMessageEditLauncher
import com.didi.comlab.horcrux.framework.extension.activity
import com.didi.comlab.horcrux.framework.view.IContext
import com.didichuxing.rainbow.R
import com.didichuxing.rainbow.model.ApiResult
import com.didichuxing.rainbow.model.CallStatus
import com.didichuxing.rainbow.utils.AppUtils2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendCheckCallback(private val callback: DiMessageEditLauncher.SendCheckResultCallback,
                                                     private val uidList: List<String>,
                                                     private val sendType: DiMessageEditLauncher.SendType,
                                                     private val context: IContext) : Callback<ApiResult<CallStatus>> {
    override fun onResponse(call: Call<ApiResult<CallStatus>>, response: Response<ApiResult<CallStatus>>) {

        val callStatus = response.body()?.data
        // Missing data, including a null body from an HTTP error, counts as no alert and lets the
        // send proceed.
        if (callStatus == null || !callStatus.showAlert) {
            callback.onSendCheckResult(uidList)
            return
        }
        val uids = ArrayList<String>()
        // For calls, only entries marked canCall survive; e.g. three recipients with one unable to
        // call leaves two. Other send types keep every recipient.
        if (sendType == DiMessageEditLauncher.SendType.CALL) {
            callStatus?.callList?.filter { it.canCall }?.forEach { uids.add(it.uid) }
        } else {
            uidList.forEach { uids.add(it) }
        }
        var leftBtnTxt: String? = ""
        var leftBtnType: Int? = 1
        var rightBtnTxt: String? = ""
        var rightBtnType: Int? = 1
        // With fewer than two actions, the index error is swallowed and the defaults stay. A
        // missing button then has blank text and type 1, which handleSendCheckResult treats as
        // closing the page.
        try {
            leftBtnTxt = callStatus.actionList[0].actionName
            leftBtnType = callStatus.actionList[0].type
        } catch (e: Exception) {
        }
        try {
            rightBtnTxt = callStatus.actionList[1].actionName
            rightBtnType = callStatus.actionList[1].type
        } catch (e: Exception) {
        }
        // If the activity is already gone, no dialog appears and the send callback is never
        // reached.
        if (context != null && !AppUtils2.isActivityGone(context.activity)) {
            DIMCommonAlertDialog.Builder(context.activity)
                    .title(callStatus.title ?: "")
                    .content(callStatus.content ?: "")
                    .cancelable(false).cancelableOnTouchOutSize(false)
                    .leftButtonText(leftBtnTxt ?: "")
                    .leftButtonClickCallback {
                        DimCallHelper.handleSendCheckResult(context.activity, leftBtnType, uids, callback)
                    }
                    .rightButtonText(rightBtnTxt ?: "")
                    .rightButtonClickCallback {
                        DimCallHelper.handleSendCheckResult(context.activity, rightBtnType, uids, callback)
                    }
                    .build().show()
        }

    }

    override fun onFailure(call: Call<ApiResult<CallStatus>>, t: Throwable) {
        Toast.makeText(context.getContext(), context.getContext()?.resources?.getString(R.string.tips_network_error), Toast.LENGTH_SHORT).show()
    }
}
