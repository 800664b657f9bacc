/*
 * Describes a service configuration tree that Gson fills from JSON: a version plus optional
 * sections for message length limits, send-menu and message-menu entries, translation targets,
 * searchable message types, sticker version and channel settings. @SerializedName maps the JSON
 * keys onto the Kotlin property names. Nested types are plain holders. The only logic sits in
 * MenuNameModel.getName, which picks a label by device language, and MenuNaviModel.getNaviType,
 * which turns a numeric navigation type into an enum. Any section may be null when its key is
 * absent.
 */
package com.didi.comlab.horcrux.core.data.json

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class ServiceInfoModel(
        val version: Long = 0,
        @SerializedName("message") val messageLimit: MessageLimitModel? = null,
        @SerializedName("send_menu") val sendMenu: SendMenuConfigurationModel? = null,
        @SerializedName("translation") var translation: TranslationModel? = null,
        @SerializedName("search") var search: SearchConfigModel? = null,
        @SerializedName("sticker_version") var stickerVersion: String? = null,
        @SerializedName("channel") var channelConfig: ChannelConfigModel? = null
) {

    data class MessageLimitModel(
            @SerializedName("message_max_length") val messageMaxLength: Int = 0
    )

    /**
     * Groups the menu lists by JSON key. msgRecallControl maps a string key to the recall rule for
     * that key.
     */
    data class SendMenuConfigurationModel(
            @SerializedName("service_infos") val sendMenus: List<SendMenuModel>? = null,
            @SerializedName("message_infos") val messageInfos: List<MenuConfigModel>? = null,
            @SerializedName("multi_message_infos") val multiMessageInfos: List<MenuConfigModel>? = null,
            @SerializedName("operation_infos") val operationInfos: List<MenuConfigModel>? = null,
            @SerializedName("more_infos") val moreInfos: List<MenuConfigModel>? = null,
            @SerializedName("msg_recall_control") var msgRecallControl: HashMap<String, MsgRecallModel>? = null
    ) {

        data class SendMenuModel(
                val id: String? = null,
                val active: Boolean = false,
                val subtype: String? = null,
                val content: SendMenuContentModel? = null,
                val icon: String? = null,
                val name: SendMenuNameModel? = null
        ) {

            data class SendMenuContentModel(
                    val link: String? = null
            )

            data class SendMenuNameModel(
                    val chn: String? = null,
                    val en: String? = null
            )
        }

        /**
         * Unlike the data classes around it, this is an open class, so equality stays
         * identity-based and toString is written out by hand. Its active flag defaults to true,
         * while SendMenuModel's defaults to false.
         */
        open class MenuConfigModel(
                val id: String? = null,
                val icon: String? = null,
                val active: Boolean = true,
                val sort: String? = null,
                @SerializedName("subtype") val subType: String? = null,
                val name: MenuNameModel? = null,
                @SerializedName("navi") val menuNavi: MenuNaviModel? = null
        ) {


            data class MenuNameModel(
                    val chn: String? = null,
                    val en: String? = null
            ) {
                /**
                 * Returns chn when the current locale's language code starts with "zh" (for
                 * example "zh" in both zh-CN and zh-TW) and en otherwise. If the chosen field is
                 * null it returns null and does not fall back to the other language.
                 */
                fun getName(context: Context): String? {
                    val lan = context.resources.configuration.locale.language
                    return if (lan?.startsWith("zh") == true)
                        chn
                    else
                        en
                }
            }

            data class MenuNaviModel(
                    val url: String? = null,
                    val type: Int? = null,
                    val showTitleType: Int? = null) {

                /**
                 * Scans the enum for a value equal to type. A null type or an unlisted number such
                 * as 5 falls through to NATIVE.
                 */
                fun getNaviType(): NaviType {
                    NaviType.values().forEach {
                        if (type == it.value)
                            return it
                    }
                    return NaviType.NATIVE
                }

                enum class NaviType(val value: Int) {
                    NATIVE(0), IN_APP_BROWSER(1), IN_PHONE_BROWSER(2)
                }
            }

            /**
             * name prints through MenuNameModel's generated data-class toString, for example
             * MenuNameModel(chn=..., en=...).
             */
            override fun toString(): String {
                return "MenuConfigModel{" +
                        "id=$id, " +
                        "type=$subType, " +
                        "name=$name, " +
                        "navi=" + menuNavi +
                        '}'.toString()
            }
        }
    }

    data class TranslationModel(
            @SerializedName("target_languages") val targetLanguages: List<TargetLanguageModel>? = null
    ) {
        /**
         * checked is the only mutable field here, so it can hold a selection state that is not
         * part of the JSON payload.
         */
        data class TargetLanguageModel(
                val key: String,
                val name: String,
                val en: String,
                @SerializedName("zh-CN") val zh: String,
                var checked: Boolean = false
        )
    }

    data class SearchConfigModel(
            @SerializedName("searchable_message_types") val searchTypes: List<SearchConfigTypeModel>? = null
    ) {
        data class SearchConfigTypeModel(
                var key: String? = null,
                var name: SearchConfigTypeNameModel? = null
        ) {
            data class SearchConfigTypeNameModel(
                    @SerializedName("zh-CN") var nameZh: String? = null,
                    @SerializedName("en") var nameEn: String? = null
            )
        }
    }

    /**
     * The recall limit is a duration in milliseconds, per its JSON key. When the keys are absent,
     * recall is disabled and the limit is 0.
     */
    data class MsgRecallModel(
            @SerializedName("recall_enable") var recallEnable: Boolean = false,
            @SerializedName("recall_limit_ms") var recallLimit_ms: Long = 0L
    )
}
