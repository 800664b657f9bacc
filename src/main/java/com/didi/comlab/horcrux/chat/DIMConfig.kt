/*
 * Turns a JSON configuration, given as text or as a byte stream, into one object with five nested
 * sections. Both parse paths hand the input to the shared Gson instance, which fills annotated
 * fields from the keys named in their SerializedName annotations. The sections are mostly string
 * lists plus a few flags and counts, and fields declared var can be changed after parsing.
 */
package com.didi.comlab.horcrux.chat

import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.annotations.SerializedName
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

data class DIMConfig(
    val conversation: Conversation,
    val message: Message,
    val settings: Settings,
    val contacts: Contacts,
    val misc: Misc
) {
    companion object {
        /**
         * JvmStatic lets Java callers write DIMConfig.parse(...) directly instead of going through
         * Companion.
         */
        @JvmStatic
        fun parse(configJson: String): DIMConfig {
            return GsonSingleton.get().fromJson(configJson, DIMConfig::class.java)
        }

        @JvmStatic
        fun parse(inputStream: InputStream): DIMConfig {
            // The reader decodes bytes with the platform default charset, and neither it nor the
            // stream is closed here, so the caller still owns and must close the stream.
            return GsonSingleton.get().fromJson(BufferedReader(InputStreamReader(inputStream)), DIMConfig::class.java)
        }
    }

    data class Conversation(
        val operation: ArrayList<String>,
        val menu: ArrayList<String>,
        @SerializedName("category_mode")
        val categoryMode: ArrayList<String>
    )

    data class Message(
        val menu: ArrayList<String>,
        @SerializedName("di_operation")
        val diOperation: ArrayList<String>,
        @SerializedName("multi_choose_operation")
        val multiChooseOperation: ArrayList<String>,
        @SerializedName("forward_operation")
        val forwardOperation: ArrayList<String>,
        val emoticon: ArrayList<String>,
        @SerializedName("max_choose_count")
        var maxChooseCount: Int,
        @SerializedName("prefetch_enabled")
        var prefetchEnabled: Boolean
    )

    data class Settings(
        @SerializedName("group_menu")
        val groupMenu: ArrayList<String>,
        val operation: ArrayList<String>,
        @SerializedName("group_management")
        val groupManagement: ArrayList<String>
    )

    data class Contacts(
        @SerializedName("contact_recent_enabled")
        val contactRecentEnabled: Boolean
    )

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson
     * can use; this keeps the defaults for keys absent from the JSON, so a config without
     * max_video_count leaves dchatVideoMaxCount at 17. The activity-center flag is read from its
     * key with or without a leading space.
     */
    data class Misc(
        @SerializedName("multipart_upload")
        var multipartUploadEnabled: Boolean = true,
        @SerializedName("multipart_is_single_thread")
        var multipartIsSingleThread: Boolean = true,

        @SerializedName("virtual_call_prompt_text")
        var virtualCallPromptText: String? = null,

        @SerializedName("dc_voip_video_toggle")
        var dchatVoIPVideoEnable: Boolean = true,
        @SerializedName("max_video_count")
        var dchatVideoMaxCount: Int = 17,

        @SerializedName(value = "dchat-enable-activity-center", alternate = [" dchat-enable-activity-center"])
        var enableNewCenter: Boolean = false,

        var defaultAvatarResId: Int? = null,

        var msgFetchAsync: Boolean = true,

        var dchatVoIPMeetingNpsEnable: Boolean = false,
        var dchatVoIPP2PNpsEnable: Boolean = false,

        var dchatVoIPMeetingNpsItems: String? = null,
        var dchatVoIPP2PNpsItems: String? = null,

        var messageToTaskEnable: Boolean = false
    )
}
