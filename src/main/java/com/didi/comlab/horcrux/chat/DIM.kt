/*
 * Acts as the single static entry point that configures the chat layer, starts it and drives its
 * login and logout cycle. A host first sets optional pieces through the chainable setters: config
 * JSON or asset, log level, connection URL and TLS, trace senders and event handlers. It then
 * calls initialize once with the Application. That call fills the menu and settings registries
 * from the config and starts the core, notifications, voice, parser, uploader, web view, VoIP
 * picker, handy-action work items, media and web methods. logout tears media, notifications and
 * VoIP down, empties several registries and sets releasedByLogout, and the next session emitted by
 * loginObservable clears that flag and restarts media.
 */
package com.didi.comlab.horcrux.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import com.didi.comlab.dim.ability.handy.DIMHandyAction
import com.didi.comlab.dim.ability.uploader.DIMFileUploader
import com.didi.comlab.dim.ability.uploader.core.config.DIMUploadConfig
import com.didi.comlab.dim.ability.uploader.core.config.DIMUploadTraceSender
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.imagepicker.DIMMediaCore
import com.didi.comlab.dim.common.imagepicker.core.MediaTraceSender
import com.didi.comlab.dim.common.imagepicker.core.image.DIMImageLoaderConfig
import com.didi.comlab.dim.common.parser.DIMParser
import com.didi.comlab.dim.common.webview.DIMWebViewManager
import com.didi.comlab.horcrux.chat.action.DIMDefaultSchemeConverter
import com.didi.comlab.horcrux.chat.action.DIMSchemeConverter
import com.didi.comlab.horcrux.chat.action.js.MethodContactWithName
import com.didi.comlab.horcrux.chat.action.js.MethodIMCommon
import com.didi.comlab.horcrux.chat.action.js.MethodPickAndShareLink
import com.didi.comlab.horcrux.chat.action.js.MethodShareLink
import com.didi.comlab.horcrux.chat.action.js.WebSharePickerProvider
import com.didi.comlab.horcrux.chat.action.workitem.CallPhoneWorkItem
import com.didi.comlab.horcrux.chat.action.workitem.ContactWithNameWorkItem
import com.didi.comlab.horcrux.chat.action.workitem.DefaultSchemeWorkItem
import com.didi.comlab.horcrux.chat.action.workitem.JoinGroupWorkItem
import com.didi.comlab.horcrux.chat.action.workitem.MessageReceiptWorkItem
import com.didi.comlab.horcrux.chat.action.workitem.OpenEmailWorkItem
import com.didi.comlab.horcrux.chat.action.workitem.OpenGroupWorkItem
import com.didi.comlab.horcrux.chat.action.workitem.OpenLinkWorkItem
import com.didi.comlab.horcrux.chat.action.workitem.OpenVoipWorkItem
import com.didi.comlab.horcrux.chat.action.workitem.PasteTexToInputWorkItem
import com.didi.comlab.horcrux.chat.action.workitem.PickLocalPhotoWorkItem
import com.didi.comlab.horcrux.chat.action.workitem.ShareLinkWorkItem
import com.didi.comlab.horcrux.chat.action.workitem.UploadLogWorkItem
import com.didi.comlab.horcrux.chat.conversation.handler.MoreItemRegister
import com.didi.comlab.horcrux.chat.conversation.menu.DIMConversationActionMenuRegistry
import com.didi.comlab.horcrux.chat.di.manager.ActivityManager
import com.didi.comlab.horcrux.chat.di.manager.ForegroundListener
import com.didi.comlab.horcrux.chat.di.view.DiMessageDetailActivity
import com.didi.comlab.horcrux.chat.di.view.DiMessageGlobalDialogManager
import com.didi.comlab.horcrux.chat.event.DIMDataEventHandler
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.message.action.handler.DIMMessageActionHandlerRegistry
import com.didi.comlab.horcrux.chat.message.bottom.DIMMessageBottomMenuRegistry
import com.didi.comlab.horcrux.chat.message.forward.header.DIMForwardPickerHeaderRegistry
import com.didi.comlab.horcrux.chat.message.input.audio.CacheRecycleManager
import com.didi.comlab.horcrux.chat.message.input.audio.DIMVoicePlayManager
import com.didi.comlab.horcrux.chat.message.input.audio.VoiceFileRecycleStrategy
import com.didi.comlab.horcrux.chat.message.input.function.item.DIMMessageInputFunctionItemRegistry
import com.didi.comlab.horcrux.chat.notification.MessageNotificationHandler
import com.didi.comlab.horcrux.chat.settings.footer.DIMSettingsFooterRegistry
import com.didi.comlab.horcrux.chat.settings.header.DIMSettingsHeaderRegistry
import com.didi.comlab.horcrux.chat.settings.item.DIMSettingsItemRegistry
import com.didi.comlab.horcrux.chat.settings.item.group.menu.DIMGroupSettingsMenuRegistry
import com.didi.comlab.horcrux.chat.settings.manage.DIMGroupManageItemRegistry
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.statistic.TraceSender
import com.didi.comlab.horcrux.chat.util.ClipboardHelper
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.callback.DIMCallback
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.data.global.model.Session
import com.didi.comlab.horcrux.core.exception.DIMException
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.util.tryIgnore
import com.didi.comlab.horcrux.openability.unite.DIMWebLauncher
import com.didi.comlab.voip.statistic.VoIPTraceSender
import com.didi.comlab.voip.voip.VoIPCallStatusManager
import com.didi.comlab.voip.voip.VoIPChatHelper
import com.didi.comlab.voip.voip.VoIPManager
import io.reactivex.Observable

object DIM {

    /**
     * Null until setConfig, setAssetsConfig or initialize fills it; getConfig throws while it is
     * null, and the uploader callbacks read it on every call.
     */
    private var config: DIMConfig? = null
    /**
     * Only stored and returned here; the getter gives null until a handler has been set.
     */
    private var dataHandler: DIMDataEventHandler? = null
    private var uiEventHandler: DIMUIEventHandler? = null
    /**
     * Set by logout and cleared by the first session that loginObservable emits afterwards,
     * telling login that the media core was destroyed and needs initMedia again.
     */
    private var releasedByLogout = false
    /**
     * One shared instance, handed to VoIPManager by addVoIPMemberPickCallback, that opens the
     * member picker for re-inviting people to a VoIP channel.
     */
    private val reInviteCallback = object:VoIPCallStatusManager.ChooseMemberFoReInviteCallback{
        override fun openChooseMemberViewModel(activity: Activity, vchannelId: String, filterIds: ArrayList<String>, callback: (ArrayList<String>, ArrayList<String>, ArrayList<String>) -> Unit) {
            Herodotus.d("reInviteCallback $vchannelId ${vchannelId.isEmpty()}")
            // Built but not handed on; the picker receives the raw ids
            val members = ArrayList<Member>()
            filterIds.forEach {
                members.add(Member(it))
            }
            // The picker's three lists reach VoIP's callback unchanged and in the same order:
            // addList, inviteMembersId, cancelMembersId.
            HorcruxChatActivityNavigator.startVoIPMemberPickerActivity(
                activity,
                vchannelId,
                filterIds
            ) { addList: ArrayList<String>, inviteMembersId: ArrayList<String>, cancelMembersId: ArrayList<String> ->
                    callback.invoke(addList, inviteMembersId, cancelMembersId)
                }
        }

    }

    @JvmStatic
    fun setUIEventHandler(handler: DIMUIEventHandler) {
        DIM.uiEventHandler = handler
    }

    @JvmStatic
    fun getUIEventHandler(): DIMUIEventHandler? = uiEventHandler

    @JvmStatic
    fun setDataEventHandler(handler: DIMDataEventHandler) {
        DIM.dataHandler = handler
    }

    @JvmStatic
    fun getDataEventHandler(): DIMDataEventHandler? = dataHandler

    /**
     * Replaces any earlier config and returns DIM for chaining, e.g.
     * DIM.setConfig(json).setDebugEnabled(true); it must run before initialize, because
     * registerByConfig reads the config only there.
     */
    @JvmStatic
    fun setConfig(configJson: String): DIM {
        DIM.config = DIMConfig.Companion.parse(configJson)
        return this
    }

    @JvmStatic
    fun setAssetsConfig(context: Context, filepath: String): DIM {
        // assets.open throws IOException when the file is missing, so a wrong path fails here
        // rather than later.
        config = DIMConfig.parse(context.resources.assets.open(filepath))
        return this
    }

    @JvmStatic
    fun getConfig(): DIMConfig = config ?: throw RuntimeException("Config is null")

    @JvmStatic
    fun setDebugEnabled(enabled: Boolean): DIM {
        // Enabled sets the core threshold to Log.DEBUG; disabled sets Log.INFO, which drops debug
        // output.
        DIMCore.setLogLevel(if (enabled) { Log.DEBUG } else { Log.INFO })
        return this
    }

    @JvmStatic
    fun setHaloUrl(url: String): DIM {
        // Goes to DIMConnectionService's own state rather than into config, so it does not depend
        // on which config gets loaded.
        DIMConnectionService.haloUrl = url
        return this
    }

    @JvmStatic
    fun setTlsEnabled(tlsEnabled: Boolean): DIM {
        DIMConnectionService.tlsEnabled = tlsEnabled
        return this
    }

    @JvmStatic
    fun initialize(application: Application, appId: String, serverUrl: String) {
        // Without an earlier setConfig or setAssetsConfig, the bundled default asset is parsed
        // instead.
        if (config == null) {
            config = DIMConfig.Companion.parse(application.resources.assets.open("config/dim-default-config.json"))
        }
        // Registries are filled first, from whichever config won; config cannot be null here
        // because the branch above either assigned it or threw.
        registerByConfig(config!!)
        // Core comes up before the uploader, whose serverUrl callback reads DIMCore.serverUrl.
        initDIMCore(application, appId, serverUrl)
        MessageNotificationHandler.register(application)
        DIMVoicePlayManager.initialize(application)
        // The voice-file strategy is added before the recycle task starts, so it is present from
        // the task's first run.
        CacheRecycleManager.addRecycleStrategy(VoiceFileRecycleStrategy(application))
        CacheRecycleManager.startRecycleTask()
        ClipboardHelper.clear(application)
        // The dialog manager starts with an empty list, and DiMessageDetailActivity is then added
        // as a banned activity.
        DiMessageGlobalDialogManager.init(listOf())
        DiMessageGlobalDialogManager.addBanActivity(DiMessageDetailActivity::class.java)
        DIMParser.initialize(application)
        initUploader(application)
        DIMWebViewManager.initialize(application)
        addVoIPMemberPickCallback()
        initDIMHandyAction()
        initMedia(application)
        initDIMAbilitySDK(application)
    }

    private fun initDIMCore(app: Application, appId: String, serverUrl: String) {
        DIMCore.initialize(app, appId, serverUrl)
        // Foreground and background switches are forwarded to the connection service as true and
        // false.
        ActivityManager.setForegroundListener(object : ForegroundListener {
            override fun onAppForeground() {
                DIMConnectionService.onGroundChanged(true)
            }

            override fun onAppBackground() {
                DIMConnectionService.onGroundChanged(false)
            }

        })
    }

    private fun initDIMAbilitySDK(app: Application) {
        // Four JS expand methods and one share provider are registered with the web launcher.
        DIMWebLauncher.registerIMExpandMethod(MethodIMCommon())
        DIMWebLauncher.registerIMExpandMethod(MethodContactWithName())
        DIMWebLauncher.registerIMExpandMethod(MethodShareLink())
        DIMWebLauncher.registerIMExpandMethod(MethodPickAndShareLink())
        DIMWebLauncher.registerShareProvider(WebSharePickerProvider())
    }

    private fun initMedia(app: Application) {
        DIMMediaCore.initialize(app, object : MediaTraceSender {
            override fun trace(traceId: String, map: HashMap<String, Any>?) {
                StatisticUtil.traceEvent(traceId, map)
            }
        },
            object : DIMImageLoaderConfig {
                override fun getCommonHeaders(): Map<String, String> {
                    // Auth headers of the current team, or an empty map when no team context
                    // exists, so image requests made before login carry no auth.
                    return TeamContext.current()?.getAuthHeader() ?: emptyMap()
                }

                override fun getWhiteRemoteHost(): List<String> {
                    // A fixed host list, built anew on each call.
                    return listOf("images.example", "storage.example")
                }

            })
    }

    private fun initDIMHandyAction() {
        DIMHandyAction.registerWorkItem(OpenLinkWorkItem())
        DIMHandyAction.registerWorkItem(OpenVoipWorkItem())
        DIMHandyAction.registerWorkItem(DefaultSchemeWorkItem())
        DIMHandyAction.registerWorkItem(PasteTexToInputWorkItem())
        DIMHandyAction.registerWorkItem(CallPhoneWorkItem())
        DIMHandyAction.registerWorkItem(ContactWithNameWorkItem())
        DIMHandyAction.registerWorkItem(JoinGroupWorkItem())
        DIMHandyAction.registerWorkItem(OpenEmailWorkItem())
        DIMHandyAction.registerWorkItem(OpenGroupWorkItem())
        DIMHandyAction.registerWorkItem(UploadLogWorkItem())
        DIMHandyAction.registerWorkItem(MessageReceiptWorkItem())
        DIMHandyAction.registerWorkItem(PickLocalPhotoWorkItem())
        DIMHandyAction.registerWorkItem(ShareLinkWorkItem())
        DIMHandyAction.registerConverter(DIMSchemeConverter())
        DIMHandyAction.registerConverter(DIMDefaultSchemeConverter())
    }

    private fun initUploader(app: Application) {
        DIMFileUploader.initialize(app, object : DIMUploadConfig {
            override fun enableMultipart(): Boolean {
                // Comparing with true turns a null flag into false, so multipart stays off unless
                // the config enables it.
                return getConfig().misc.multipartUploadEnabled == true
            }

            override val isSingleThreadTransfer: Boolean get() {
                return getConfig().misc.multipartIsSingleThread == true
            }

            override fun serverToken(): String {
                // Empty string when there is no team, session, oauth object or token.
                return TeamContext.current()?.session?.oauth?.accessToken ?: ""
            }

            override fun serverUrl(): String {
                return DIMCore.serverUrl
            }

            override fun teamId(): String {
                // The team id as text, or an empty string when no team or self is present.
                return TeamContext.current()?.self?.teamId?.toString() ?: ""
            }

        }, object : DIMUploadTraceSender {
            override fun trace(eventId: String, attrs: java.util.HashMap<String, Any?>) {
                // The uploader's map allows null values while traceEvent takes Any; the cast is
                // unchecked, so null values reach traceEvent as they are.
                @Suppress("UNCHECKED_CAST")
                StatisticUtil.traceEvent(eventId, attrs as java.util.HashMap<String, Any>)
            }
        })
    }

    /**
     * Header and footer registries take their defaults; each of the others is filled from its own
     * section of the config.
     */
    private fun registerByConfig(config: DIMConfig) {
        DIMConversationActionMenuRegistry.registerByConfigJson(config.conversation.operation)
        DIMMessageActionHandlerRegistry.registerLongClickHandlerByConfigJson(config.message.menu)
        DIMForwardPickerHeaderRegistry.registerByConfigJson(config.message.forwardOperation)
        DIMMessageBottomMenuRegistry.registerByConfigJson(config.message.multiChooseOperation)
        DIMMessageInputFunctionItemRegistry.registerByConfigJson(config.conversation.menu)
        DIMSettingsHeaderRegistry.registerDefault()
        DIMSettingsFooterRegistry.registerDefault()
        DIMSettingsItemRegistry.registerByConfigJson(config.settings.operation)
        DIMGroupSettingsMenuRegistry.registerByConfigJson(config.settings.groupMenu)
        DIMGroupManageItemRegistry.registerByConfigJson(config.settings.groupManagement)
    }

    private fun addVoIPMemberPickCallback(){
        VoIPManager.addVoIPMemberPickerCallback(reInviteCallback)
    }

    @JvmStatic
    fun setTraceSender(traceSender: TraceSender) {
        StatisticUtil.init(traceSender)
    }

    @JvmStatic
    fun setVoIPTraceSender(traceSender: VoIPTraceSender) {
        VoIPManager.setVoIPTraceSender(traceSender)
    }

    @SuppressLint("CheckResult")
    @JvmStatic
    fun login(context: Context, ticket: String, type: String, callback: DIMCallback<Boolean>) {
        // Each emitted Session calls the callback with true; an error is wrapped by
        // DIMException.wrapper and passed to the same callback.
        loginObservable(context, ticket, type)
            .subscribe({
                callback.invoke(true)
            }, {
                callback.invoke(DIMException.Companion.wrapper(it))
            })
    }

    @JvmStatic
    fun loginObservable(context: Context, ticket: String, type: String): Observable<Session> {
        // doOnNext runs before the subscriber sees the session, so media and notifications are
        // ready when login reports success.
        return DIMCore.loginObservable(context, ticket, type)
            .doOnNext {
                if (releasedByLogout) {
                    releasedByLogout = false
                    // Only the media core comes back: the registries keep their defaults and the
                    // app's own items, which refilling them from the config would drop.
                    initMedia(context.applicationContext as Application)
                }
                // Registered again on every login because logout unregisters it.
                MessageNotificationHandler.register(context)
            }
    }

    @SuppressLint("CheckResult")
    @JvmStatic
    fun logout(context: Context, force: Boolean, callback: DIMCallback<Boolean>) {
        // VoIP release and notification unregistration run inside tryIgnore, so an exception there
        // does not stop the rest of logout.
        tryIgnore {
            val app = context.applicationContext
            VoIPChatHelper.releaseVoIP(app)
            MessageNotificationHandler.unregister()
        }
        DIMMediaCore.destory()
        // Set right after the media core is destroyed, so the next login knows to run initMedia
        // again.
        releasedByLogout = true
        // Only these three registries and MoreItemRegister's config items are emptied; the
        // conversation menu, forward header and settings registries keep their entries.
        DIMMessageInputFunctionItemRegistry.registerConfigs(emptyList())
        DIMMessageActionHandlerRegistry.registerConfigs(emptyList())
        DIMMessageBottomMenuRegistry.registerConfigs(emptyList())
        MoreItemRegister.registerConfigMoreItems(emptyList())
        DiMessageGlobalDialogManager.release()
        // Core logout runs last, after local teardown, and only its outcome reaches the callback.
        DIMCore.logout(force, callback)
    }

}
