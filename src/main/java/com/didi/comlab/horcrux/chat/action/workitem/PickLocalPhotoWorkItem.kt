/*
 * Handles a "pick_local_photo" action by opening the image picker with size bounds and a
 * single-pick flag taken from params. The chosen paths are then returned to the callback as a JSON
 * string.
 */
package com.didi.comlab.horcrux.chat.action.workitem

import android.content.Context
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.dim.common.imagepicker.DIMImagePicker
import com.didi.comlab.horcrux.core.util.GsonSingleton

class PickLocalPhotoWorkItem : WorkItem() {

    companion object {

        private const val TYPE = "pick_local_photo"
    }

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        val resultRunCatching = runCatching {
            // as? Int gives null for any value that is not an Int, such as 3.0 parsed as a Double.
            // Such values fall back to the defaults of 1, 9 and false.
            val min = action.params["min"] as? Int ?: 1
            val max = action.params["max"] as? Int ?: 9
            val single = action.params["single"] as? Boolean ?: false

            DIMImagePicker.from(context)
                .withParam(
                    DIMImagePicker.PickParam.build {
                        minSize = min
                        maxSize = max
                        singlePick = single
                    })
                .startPick { paths, _ ->
                    callback?.onSuccess(GsonSingleton.get().toJson(paths))
                }
        }
        resultRunCatching.exceptionOrNull()?.let {
            callback?.onFailed(it)
        }
    }

    override val type: String get() = TYPE
}
