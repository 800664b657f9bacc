/*
 * Maps an operation-info response to a RainbowOperationModel for the lambda. A non-zero or missing
 * errno yields a hidden model, and a successful response with data yields a fully populated one. A
 * successful response without data, or a network failure, produces no callback.
 */
package com.didichuxing.rainbow.dim.helper

import android.text.TextUtils
import com.didichuxing.rainbow.dim.adapter.channel.RainbowOperationModel
import com.didichuxing.rainbow.model.ApiResult
import com.didichuxing.rainbow.model.OperationInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OperationInfoCallback(private val function: ((RainbowOperationModel) -> Unit)?) : Callback<ApiResult<OperationInfo>> {

    override fun onResponse(call: Call<ApiResult<OperationInfo>>, response: Response<ApiResult<OperationInfo>>) {
        val result = response?.body()
        // A missing body makes errno default to -1, so it takes the hidden path like any server
        // error.
        if ((result?.errno ?: -1) != 0) {
            val model = RainbowOperationModel(isShow = false)

            function?.invoke(model)
            return
        }
        val apiResult = response.body()?.data
        // remain、title、remainDetail、process 至少有一个不为空
        if (apiResult != null) {
            // The final argument is true when any of the remain, title, remainDetail or
            // process-percent texts is non-empty. For example, a title of "Sale" alone gives true,
            // and all four null gives false.
            val model = RainbowOperationModel(apiResult.type, apiResult.remain?.text, apiResult.remain?.imageUrl,
                    apiResult.title?.text, apiResult.remainDetail?.text, apiResult.process?.percent, apiResult.process?.text,
                    apiResult.remainDetail?.isJump, apiResult.remainDetail?.jumpType, apiResult.remainDetail?.jumpUrl, apiResult.remainDetail?.jumpText,
                    apiResult.closeInfo?.text, apiResult.closeInfo?.endTime, apiResult.closeInfo?.isClose,
                    apiResult.closeShow, apiResult.recordInfo?.state, apiResult.recordInfo?.activityId,
                    !TextUtils.isEmpty(apiResult.remain?.text) || !TextUtils.isEmpty(apiResult.title?.text) || !TextUtils.isEmpty(apiResult.remainDetail?.text) || !TextUtils.isEmpty(apiResult.process?.percent))

            function?.invoke(model)
        }

    }

    override fun onFailure(call: Call<ApiResult<OperationInfo>>, t: Throwable) {
    }
}
