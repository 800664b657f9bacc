/*
 * Launches the local media gallery for a result and hands the picked paths back to a lambda. A
 * caller gets an instance from from, which accepts only an AppCompatActivity, and may attach a
 * PickParam with withParam before calling startPick. The param goes to the gallery as a
 * Serializable intent extra. The result comes back through AvoidOnResult as a string list plus an
 * original-quality flag.
 */
package com.didi.comlab.dim.common.imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.didi.comlab.dim.common.imagepicker.ui.gallery.LocalMediaGalleryActivity
import com.didi.comlab.dim.common.imagepicker.utils.AvoidOnResult
import java.io.Serializable

class DIMImagePicker private constructor(private val activity: AppCompatActivity) {

    private var pickParam: PickParam? = null

    fun startPick(callback: (List<String>, Boolean) -> Unit) {
        Intent(activity, LocalMediaGalleryActivity::class.java).apply {
            putExtra("key_pick_param",pickParam)
            AvoidOnResult(activity).startForResult(this, REQUEST_CODE, object : AvoidOnResult.Callback {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
                    // A cancelled gallery reports nothing.
                    if (resultCode != Activity.RESULT_OK) return
                    val pickResult = data.getStringArrayListExtra("key_pick_result")
                    val pickOriginal = data.getBooleanExtra("key_pick_original",false)

                    callback(pickResult,pickOriginal)
                }
            })
            // Called right after starting the gallery, so the bottom-to-top slide applies to this
            // transition.
            @Suppress("DEPRECATION")
            activity.overridePendingTransition(R.anim.di_activity_open_from_bottom_to_top, R.anim.di_activity_keep_status)
        }
    }

    /**
     * Returns this so it chains between from and startPick. It must be called before startPick,
     * because the param is read only when the intent is built.
     */
    fun withParam(pickParam: PickParam): DIMImagePicker {
        this.pickParam = pickParam
        return this
    }

    /**
     * The private constructor leaves build as the only way to make one. The block overrides the
     * defaults below, e.g. build { maxSize = 1 } keeps minSize 0 and enablePickVideo true.
     */
    class PickParam private constructor() : Serializable {
        /**
         * 是否开启拍摄的入口，默认为false
         */
        var enableCamera: Boolean = false

        /**
         * 是否单选，默认为false
         */
        var singlePick: Boolean = false

        /**
         * 最多选择可选择的数量，默认为9张
         */
        var maxSize: Int = 9

        /**
         * 最少可选择的数量，默认为0张
         */
        var minSize: Int = 0

        /**
         * 可选择的最大文件大小，单位为字节 Bytes
         */
        var maxPickFileSize: Long? = null

        /**
         * 是否可选择视频
         */
        var enablePickVideo: Boolean = true

        /**
         * 是否展示gif图片
         */
        var showGif:Boolean = true

        companion object {
            fun build(block: PickParam.() -> Unit): PickParam {
                return PickParam().apply(block)
            }
        }
    }

    companion object {
        private const val REQUEST_CODE = 10103

        /**
         * Any other Context, such as an application context, makes this throw a plain Throwable.
         */
        fun from(context: Context): DIMImagePicker {
            if (context !is AppCompatActivity)
                throw Throwable("can not support activity not be AppCompatActivity,please upgrade it!")
            return DIMImagePicker(context)
        }
    }
}
