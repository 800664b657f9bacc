package com.didi.comlab.dim.component.task.model

import com.didi.comlab.dim.component.task.utils.log.DLog
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class Todo {

    @TodoStatus
    @SerializedName("status")
    var status: Int = STATUS_UNDONE

    @TodoOriginType
    @SerializedName("origin_type")
    var originType: String? = null

    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("owner_id")
    var ownerId: Long = 0L

    @SerializedName("title")
    var title: String? = null

    @SerializedName("origin_name")
    var originName: String? = null

    @SerializedName("created_at")
    var createdAt: Long = 0L

    @SerializedName("updated_at")
    var updatedAt: Long = 0L

    @SerializedName("content")
    var content: String? = null

    fun <T> getObjFromContent(clazz: Class<T>): T? {
        try {
            if (content != null) {
                return when (originType to clazz) {
                    ORIGIN_TYPE_VCHANNEL to TodoVChannelContent::class.java -> Gson().fromJson(content, clazz)
                    else -> null
                }
            }
            return null
        } catch (ex: Exception) {
            DLog.getLog().e("parse todo content exception: " + ex.message)
            return null
        }
    }

    /**
     * Source retention only, so nothing checks these values at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class TodoOriginType

    @Retention(AnnotationRetention.SOURCE)
    annotation class TodoStatus

    companion object {
        const val ORIGIN_TYPE_VCHANNEL = "VCHANNEL"
        const val STATUS_DONE = 1
        const val STATUS_UNDONE = 2
    }
}
