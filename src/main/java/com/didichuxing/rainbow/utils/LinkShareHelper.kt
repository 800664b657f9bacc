/*
 * Asks the current team's conversation API for preview details of a web link. Then, on the main
 * thread, it opens the forward picker with the link's description and image. Any error goes to the
 * shared exception handler.
 */
package com.didichuxing.rainbow.utils

import android.annotation.SuppressLint
import android.app.Activity
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers

object LinkShareHelper {

    @JvmStatic
    @SuppressLint("CheckResult")
    fun forwardShareLink(context: Activity, url: String, title: String) {
        // With no current team context the call returns quietly and nothing is fetched.
        val conversationApi = TeamContext.current()?.conversationApi() ?: return
        conversationApi.fetchShareLinkInfo(url, "dichat.web")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            if (!AppUtils2.isActivityGone(context)) {
                                val urlInfo = response.result.urlInfo
                                if (urlInfo != null) {
                                    ForwardPicker.forwardLink(context, url, title, urlInfo.desc, urlInfo.image)
                                }
                            }
                        },
                        { error ->
                            DIMExceptionHandler.handle(context, error)
                        })
    }
}
