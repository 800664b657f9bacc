/*
 * Adapts a Retrofit callback for call-status requests into one nullable lambda: a response
 * delivers its data field, while a transport failure delivers null and also shows a network-error
 * toast through the application context.
 */
package com.didichuxing.rainbow.dim.helper

import android.widget.Toast
import com.didichuxing.rainbow.R
import com.didichuxing.rainbow.RainbowAppDelegate
import com.didichuxing.rainbow.model.ApiResult
import com.didichuxing.rainbow.model.CallStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallStatusCallback(private val function: ((CallStatus?) -> Unit)?) : Callback<ApiResult<CallStatus>> {
    override fun onResponse(call: Call<ApiResult<CallStatus>>, response: Response<ApiResult<CallStatus>>) {
        // Retrofit leaves body() null for unsuccessful HTTP responses, so an error status also
        // reaches the lambda as null, but without the toast.
        val apiResult = response.body()?.data
        function?.invoke(apiResult)
    }

    override fun onFailure(call: Call<ApiResult<CallStatus>>, t: Throwable) {
        function?.invoke(null)
        Toast.makeText(RainbowAppDelegate.getAppContext(), RainbowAppDelegate.getAppContext().resources?.getString(R.string.tips_network_error), Toast.LENGTH_SHORT).show()
    }
}
