/*
 * Turns a contact-status response into a RainbowChannelStatusModel for the lambda, which runs only
 * when the response carries data; missing data and network failures give the caller no callback at
 * all.
 */
package com.didichuxing.rainbow.dim.helper

import com.didichuxing.rainbow.dim.adapter.channel.RainbowChannelStatusModel
import com.didichuxing.rainbow.model.ApiResult
import com.didichuxing.rainbow.model.ContactStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactStatusCallback(private val function: ((RainbowChannelStatusModel) -> Unit)?) : Callback<ApiResult<ContactStatus>> {
    override fun onResponse(call: Call<ApiResult<ContactStatus>>, response: Response<ApiResult<ContactStatus>>) {
        val apiResult = response.body()?.data
        if (apiResult != null) {
            // Fields are copied from the response by position, so this argument order must match
            // the model constructor.
            val status = RainbowChannelStatusModel(
                    apiResult.show, apiResult.status, apiResult.title, apiResult.title_color,
                    apiResult.subtitle, apiResult.subtitle_color, apiResult.bg_color, apiResult.icon_path, apiResult.showCall)
            function?.invoke(status)
        }

    }

    override fun onFailure(call: Call<ApiResult<ContactStatus>>, t: Throwable) {}
}
