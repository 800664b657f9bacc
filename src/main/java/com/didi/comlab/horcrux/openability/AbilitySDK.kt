/*
 * Launches the web-based ability screen from four entry points, one for each menu or message
 * context, and holds the pending result callback. Each public start method checks the ids its case
 * needs, then hands off to startAbilityH5. That method stores the callback in resultblock, packs
 * the menu config, ids and type code into an Intent for AbilityWebActivity, and starts it.
 * invokeResultBlock later reports the outcome once and clears the callback. init must run first so
 * that abilityConfig and ToastUtil are set up.
 */
package com.didi.comlab.horcrux.openability

import android.content.Context
import android.content.Intent
import com.didi.comlab.horcrux.openability.bean.AbilityMenuConfig
import com.didi.comlab.horcrux.openability.bridge.BaseExpandMethod
import com.didi.comlab.horcrux.openability.bridge.BridgeMethodManager
import com.didi.comlab.horcrux.openability.configs.AbilityConfig
import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode
import com.didi.comlab.horcrux.openability.enums.AbilityType
import com.didi.comlab.horcrux.openability.ui.AbilityWebActivity
import com.didi.comlab.horcrux.openability.ui.ToastUtil

class AbilitySDK {

    companion object {
        /**
         * Holds one callback shared by the whole process; it is set by startAbilityH5 and cleared
         * by invokeResultBlock, so only the latest launch's callback is kept.
         */
        var resultblock: ((AbilityErrorCode, String?) -> Unit)? = null

        /**
         * Stays null until init is called; callers can read it but only init can assign it.
         */
        var abilityConfig:AbilityConfig?=null
            private set

        /**
         * 插件入口-更多菜单启动
         * @param context 上下文
         * @param menuConfig 菜单配置
         * @param block 结果回调
         */
        fun startByMore(context: Context?, menuConfig: AbilityMenuConfig, block: (AbilityErrorCode, String?) -> Unit) {
            startAbilityH5(context,
                    AbilityType.TYPE_FUNCTION,
                    menuConfig,
                    null,
                    null,
                    null,
                    block)
        }

        /**
         * 插件入口-功能菜单启动
         * @param context 上下文
         * @param menuConfig 菜单配置
         * @param channelId 房间id
         * @param block 结果回调
         */
        fun startByFunction(context: Context?, menuConfig: AbilityMenuConfig, channelId: String?, block: (AbilityErrorCode, String?) -> Unit) {
            // A function launch needs a room, so a null, empty or whitespace-only channelId ends
            // the call before any screen is started.
            if (channelId.isNullOrBlank()) {
                invokeResultBlock(AbilityErrorCode.FAILED, "param channel is null or blank !")
                return
            }
            startAbilityH5(context,
                    AbilityType.TYPE_FUNCTION,
                    menuConfig,
                    channelId,
                    null,
                    null,
                    block)
        }

        /**
         * 插件入口-单条消息分享启动
         * @param context 上下文
         * @param menuConfig 菜单配置
         * @param channelId 房间id
         * @param messageId 消息id
         * @param block 结果回调
         */
        fun startByMessage(context: Context?, menuConfig: AbilityMenuConfig, channelId: String?, messageId: String?, block: (AbilityErrorCode, String?) -> Unit) {
            // A single-message share needs both a room and a message id, so the channel is checked
            // first and then the message, and the first failure stops the launch.
            if (channelId.isNullOrBlank()) {
                invokeResultBlock(AbilityErrorCode.FAILED, "param channel is null or blank !")
                return
            }
            if (messageId.isNullOrBlank()) {
                invokeResultBlock(AbilityErrorCode.FAILED, "param messageId is null or blank !")
                return
            }
            startAbilityH5(context,
                    AbilityType.TYPE_SINGLE_MESSAGE,
                    menuConfig,
                    channelId,
                    messageId,
                    null,
                    block)
        }

        /**
         * 插件入口-多条消息分享启动
         * @param context 上下文
         * @param menuConfig 菜单配置
         * @param channelId 房间id
         * @param messageIds 多条消息id集合
         * @param block 结果回调
         */
        fun startByMessageList(context: Context?, menuConfig: AbilityMenuConfig, channelId: String?, messageIds: List<String>?, block: (AbilityErrorCode, String?) -> Unit) {
            // Blank channel ids are rejected here too, and an empty list counts as missing
            // messages just as null does.
            if (channelId.isNullOrBlank()) {
                invokeResultBlock(AbilityErrorCode.FAILED, "param channel is null !")
                return
            }
            if (messageIds.isNullOrEmpty()) {
                invokeResultBlock(AbilityErrorCode.FAILED, "param messageIds is null or empty !")
                return
            }
            startAbilityH5(context,
                    AbilityType.TYPE_MULTI_MESSAGE,
                    menuConfig,
                    channelId,
                    null,
                    messageIds,
                    block)
        }

        /**
         * 插件启动
         * @param context 上下文
         * @param abilityType 插件启动类型
         * @param menuConfig 菜单配置
         * @param channelId 房间id
         * @param messageId 消息id
         * @param messageIds 多条消息的id集合
         */
        @JvmStatic
        fun startAbilityH5(context: Context?, abilityType: AbilityType, menuConfig: AbilityMenuConfig, channelId: String?, messageId: String?, messageIds: List<String>?, block: (AbilityErrorCode, String?) -> Unit) {
            // With no context nothing can be started, so the given block is called directly and is
            // not stored.
            if (context == null) {
                block.invoke(AbilityErrorCode.FAILED, "param context is null !")
                return
            }

            // Stored so that invokeResultBlock can report the outcome after the activity starts;
            // any earlier callback still pending is replaced.
            resultblock = block

            // The messageIds are copied into an ArrayList because putStringArrayListExtra takes
            // that type, and a null list becomes an empty one, so the extra is always present.
            val ids = ArrayList<String>()
            messageIds?.let { ids.addAll(it) }

            val intent = Intent(context, AbilityWebActivity::class.java)
            intent.putExtra("menu_config", menuConfig)
            intent.putExtra("channel_id", channelId)
            intent.putExtra("message_id", messageId)
            // Only the type's code travels in the Intent, not the enum itself.
            intent.putExtra("ability_type", abilityType.code)
            intent.putStringArrayListExtra("message_list", ids)
            if (context is Context) context.startActivity(intent)

        }

        /**
         * Registers an expand method with [BridgeMethodManager].
         * @param baseExpandMethod is the method you want to expand
         */
        fun registerBridgeMethod(baseExpandMethod: BaseExpandMethod) {
            BridgeMethodManager.registerBridge(baseExpandMethod)
        }

        /**
         * Calls the stored callback at most once, then clears it, so a second call does nothing
         * until the next launch sets a new one.
         */
        fun invokeResultBlock(code: AbilityErrorCode, msg: String?) {
            this.resultblock?.invoke(code, msg)
            resultblock = null
        }

        /**
         * Keeps the config and passes the application context to ToastUtil.
         */
        fun init(appContext: Context,abilityConfig:AbilityConfig){
            this.abilityConfig = abilityConfig
            ToastUtil.init(appContext)
        }
    }

}
