package com.didi.comlab.horcrux.core

import android.annotation.SuppressLint
import android.content.Context
import com.didi.comlab.dim.ability.connection.client.DIMAbsConnectionClient
import com.didi.comlab.dim.ability.network.DIMNetwork
import com.didi.comlab.horcrux.core.api.AccountApi
import com.didi.comlab.horcrux.core.api.ChannelApi
import com.didi.comlab.horcrux.core.api.ContactApi
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.api.DiMessageApi
import com.didi.comlab.horcrux.core.api.FileApi
import com.didi.comlab.horcrux.core.api.GeneralApi
import com.didi.comlab.horcrux.core.config.TextSizeStyle
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.data.RealmFactory
import com.didi.comlab.horcrux.core.data.extension.getTipFlagValue
import com.didi.comlab.horcrux.core.data.global.model.Account
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.data.global.model.Session
import com.didi.comlab.horcrux.core.data.helper.AccountHelper
import com.didi.comlab.horcrux.core.data.helper.SessionHelper
import com.didi.comlab.horcrux.core.data.json.ServiceInfoModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.json.UserPermissionModel
import com.didi.comlab.horcrux.core.event.EventType
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.event.model.HorcruxUnreadEvent
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.BaseConnectionManager
import com.didi.comlab.horcrux.core.network.SyncManager
import com.didi.comlab.horcrux.core.network.halo.HaloConnectionManager
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.network.snitch.SnitchApiClient
import com.didi.comlab.horcrux.core.network.snitch.SnitchConfig
import com.didi.comlab.horcrux.core.preference.GlobalPreference
import com.didi.comlab.horcrux.core.preference.PersonalPreference
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.core.util.NetworkUtil
import com.didi.comlab.horcrux.core.util.tryOptional
import com.didi.comlab.voip.voip.VoIPManager
import io.realm.Realm
import java.util.Calendar
import java.util.Locale

/**
 * The signed-in team: its session and own account, the personal Realm of that account and the
 * global one, the API services of its server, its preferences, and the long connection and sync
 * that keep its data current. One exists at a time: created at login, restored at start from the
 * session stored in the global Realm, and dropped by destroy().
 */
class TeamContext private constructor(
        context: Context,
        val subdomain: String,
        session: Session,
        private val snitchConfig: SnitchConfig?,
        private val logLevel: Int
) {

    private val appContext: Context = context.applicationContext ?: context

    /** An unmanaged copy of the stored session. */
    var session: Session = session
        private set

    /** The signed-in account, an unmanaged copy. */
    var self: Account = session.account
            ?: throw IllegalArgumentException("Session of $subdomain has no account")
        private set

    val selfUid: String
        @JvmName("selfUid") get() = self.id

    fun getSelfUid(): String = selfUid

    val preference = PersonalPreference(appContext, subdomain, selfUid)

    /**
     * The own preferences as last read from the global Realm or the server, unmanaged; each new
     * value is posted as ACCOUNT_PREFERENCE_CHANGED, which the conversation list waits for.
     */
    var accountPreference: AccountPreference? = RealmFactory.getGlobalRealmInstance().use { realm ->
        AccountHelper.fetchPreference(realm)?.let { realm.copyFromRealm(it) }
    }
        @JvmName("accountPreferenceValue") get
        set(value) {
            field = value
            HorcruxEventBus.post(EventType.ACCOUNT_PREFERENCE_CHANGED, value)
        }

    fun getAccountPreference(): AccountPreference? = accountPreference

    var accountPermission: UserPermissionModel? = null

    var serviceInfo: ServiceInfoModel? = preference.serviceInfoJson?.let {
        tryOptional { GsonSingleton.get().fromJson(it, ServiceInfoModel::class.java) }
    }
        private set

    /** The vchannel whose messages are on screen, if any. */
    var currentVchannelId: String? = null
        @JvmName("updateCurrentVchannelId") set

    fun setCurrentVchannelId(vchannelId: String?) {
        currentVchannelId = vchannelId
    }

    /** Unread messages of all conversations, as last counted by updateUnreadAndMentionCount. */
    var conversationsUnreadCount: Int = 0
        @JvmName("conversationsUnreadCountValue") get
        private set

    fun getConversationsUnreadCount(): Int = conversationsUnreadCount

    var mentionCount: Int = 0
        private set

    var readLaterCount: Int = 0
        private set

    private val localTipShown = HashSet<Int>()

    // ---- server and API ----

    val baseUrl: String
        @JvmName("baseUrlValue") get() = (snitchConfig?.createPersonalBaseUrl() ?: DIMCore.serverUrl).trimEnd('/')

    fun getBaseUrl(): String = baseUrl

    val acceptLanguage: String
        get() = snitchConfig?.acceptLanguage ?: language

    val localeLanguage: String
        get() = acceptLanguage

    val language: String
        get() = GlobalPreference.get().language

    fun updateLanguage(language: String) {
        GlobalPreference.get().language = language
    }

    fun isEnLocaleLanguage(): Boolean = acceptLanguage.toLowerCase(Locale.ROOT).startsWith("en")

    val isEnLocaleLanguage: Boolean
        @JvmName("isEnLocaleLanguageValue") get() = isEnLocaleLanguage()

    private var apiToken: String? = null
    private var apiProvider: ((Class<*>) -> Any)? = null

    // The services are made for the current access token, and made again when it changes.
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun <T> getSnitchApi(cls: Class<T>): T {
        val token = session.oauth?.accessToken ?: ""
        if (apiProvider == null || token != apiToken) {
            apiToken = token
            apiProvider = if (snitchConfig != null) {
                val client = SnitchApiClient.createPersonal(token, snitchConfig, logLevel);
                { c: Class<*> -> client.getApi<Any>(c) }
            } else {
                val network = DIMNetwork.createPrivate(appContext, DIMCore.serverUrl, token);
                { c: Class<*> -> network.getApi<Any>(c) }
            }
        }
        return apiProvider!!(cls) as T
    }

    fun accountApi(): AccountApi = getSnitchApi(AccountApi::class.java)

    fun channelApi(): ChannelApi = getSnitchApi(ChannelApi::class.java)

    fun conversationApi(): ConversationApi = getSnitchApi(ConversationApi::class.java)

    fun filesApi(): FileApi = getSnitchApi(FileApi::class.java)

    fun generalApi(): GeneralApi = getSnitchApi(GeneralApi::class.java)

    fun contactApi(): ContactApi = getSnitchApi(ContactApi::class.java)

    val diMessageApi: DiMessageApi
        @JvmName("diMessageApiValue") get() = getSnitchApi(DiMessageApi::class.java)

    fun getDiMessageApi(): DiMessageApi = diMessageApi

    /** The headers that authorize a request of the signed-in account. */
    fun getAuthHeader(): Map<String, String> =
            mapOf("Authorization" to "bearer ${session.oauth?.accessToken ?: ""}",
                    "User-Agent" to NetworkUtil.userAgent)

    /** The authorizing headers in the form a download task takes (a list of values a name). */
    val downloadHeaderMap: HashMap<String, List<String>>
        @JvmName("downloadHeaderMapValue") get() = getAuthHeader().mapValuesTo(HashMap()) { listOf(it.value) }

    fun getDownloadHeaderMap(): HashMap<String, List<String>> = downloadHeaderMap

    // ---- storage ----

    /** A Realm of the signed-in account's own data; the caller closes it. */
    fun personalRealm(inMemory: Boolean = false): Realm = RealmFactory.getPersonalRealmInstance(selfUid, inMemory)

    // ---- connection and sync ----

    val connectionManager: BaseConnectionManager by lazy { HaloConnectionManager(this, appContext) }

    val syncManager: SyncManager by lazy { SyncManager(this) }

    val connectionClient: DIMAbsConnectionClient
        get() = DIMConnectionService.getClient()

    // ---- updates ----

    /** Keeps a refreshed session (a new token) in the global Realm and here. */
    fun updateSession(newSession: Session) {
        val stored = RealmFactory.getGlobalRealmInstance().use { realm ->
            val updated = SessionHelper.updateSessionInRealm(realm, subdomain, newSession)
            SessionHelper.fetchBySubdomain(realm, subdomain)?.let { realm.copyFromRealm(it) } ?: updated
        }
        session = stored
        stored.account?.let { self = it }
    }

    fun updateAccount(account: Account) {
        self = account
        session.account = account
    }

    fun updateServiceInfo(info: ServiceInfoModel) {
        serviceInfo = info
        preference.serviceInfoJson = GsonSingleton.toJson(info)
    }

    /** Counts the unread messages and mentions of all conversations and tells the screens. */
    fun updateUnreadAndMentionCount(realm: Realm) {
        val conversations = realm.where(Conversation::class.java).findAll()
        conversationsUnreadCount = conversations.sumBy { it.unreadCount }
        mentionCount = conversations.sumBy { it.mentionMeCount + it.mentionAllCount }
        HorcruxEventBus.postEvent(HorcruxUnreadEvent(conversationsUnreadCount))
        HorcruxEventBus.post(EventType.UNREAD_COUNT_CHANGE, conversationsUnreadCount)
        HorcruxEventBus.post(EventType.MENTION_MESSAGE_COUNT_CHANGE, mentionCount)
    }

    /** Counts the conversations marked to read later and tells the screens. */
    fun updateConversationsReadLater(realm: Realm) {
        readLaterCount = realm.where(Conversation::class.java).equalTo("readLater", true).count().toInt()
        HorcruxEventBus.post(EventType.CONVERSATION_READ_LATER_STATE_CHANGE, readLaterCount)
    }

    // ---- do not disturb ----

    /**
     * Keeps the do-not-disturb settings; with [upload] they came from this device and are sent to
     * the server too. Times are "HH:mm".
     */
    @JvmOverloads
    fun updateDndSettings(manualEnabled: Boolean, scheduleEnabled: Boolean, start: String?, end: String?,
                          upload: Boolean = false) {
        preference.localDndMode = when {
            manualEnabled -> DND_MANUAL
            scheduleEnabled -> DND_SCHEDULE
            else -> DND_OFF
        }
        preference.localDndFromTime = start
        preference.localDndToTime = end
        if (upload) {
            accountApi().updateDND(manualEnabled, scheduleEnabled, start ?: "", end ?: "")
                    .map(ResponseToResult())
                    .subscribe({ Herodotus.i("DND settings uploaded") }, { DIMExceptionHandler.handle(it) })
        }
    }

    /** Whether notifications are held now: always in manual mode, within the hours by schedule. */
    fun isInDnd(): Boolean = when (preference.localDndMode) {
        DND_MANUAL -> true
        DND_SCHEDULE -> {
            val from = minutesOf(preference.localDndFromTime)
            val to = minutesOf(preference.localDndToTime)
            val now = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
            when {
                from == null || to == null -> false
                from <= to -> now in from until to
                else -> now >= from || now < to
            }
        }
        else -> false
    }

    private fun minutesOf(time: String?): Int? = tryOptional {
        val parts = time!!.split(":")
        parts[0].trim().toInt() * 60 + parts[1].trim().toInt()
    }

    // ---- tips ----

    /** A tip shows until the server's flag records it, or until shown once in this session. */
    fun shouldShowTip(index: Int): Boolean =
            index !in localTipShown && accountPreference?.getTipFlagValue(index) != true

    fun updateLocalTipState(index: Int) {
        localTipShown.add(index)
    }

    fun resetAllLocalTipState() {
        localTipShown.clear()
    }

    // ---- text size ----

    val localeTextSizeStyle: TextSizeStyle
        get() = TextSizeStyle.values().getOrElse(preference.textSizeStyle) { TextSizeStyle.NORMAL }

    fun updateTextStyle(style: TextSizeStyle) {
        preference.textSizeStyle = style.ordinal
        HorcruxEventBus.post(EventType.EVENT_UPDATE_TEXT_SIZE_STYLE, style)
    }

    // ---- end ----

    /**
     * Drops this context: stops the sync and the connection, and on logout removes the stored
     * session so the next start asks to sign in.
     */
    /**
     * Logs VoIP out of this device, as when the server revokes this device's session.
     */
    fun releaseVoIP() {
        VoIPManager.logout(appContext)
    }

    fun destroy(isLogout: Boolean = false) {
        Herodotus.i("Destroy TeamContext of $subdomain, logout: $isLogout")
        tryOptional { syncManager.destroy() }
        tryOptional { connectionManager.destroy() }
        // The long connection is the connection service's: closed, the next sign-in's open() syncs anew.
        tryOptional { DIMConnectionService.close() }
        if (isLogout) {
            RealmFactory.getGlobalRealmInstance().use { realm ->
                realm.executeTransaction {
                    SessionHelper.fetchBySubdomain(realm, subdomain)?.deleteFromRealm()
                }
            }
        }
        synchronized(Companion) {
            if (sCurrent === this) {
                sCurrent = null
            }
        }
    }

    override fun toString(): String = "TeamContext[$subdomain][$selfUid]"

    companion object {
        const val DND_OFF = 0
        const val DND_MANUAL = 1
        const val DND_SCHEDULE = 2

        @Volatile
        private var sCurrent: TeamContext? = null
        private var sSnitchConfig: SnitchConfig? = null
        private var sLogLevel: Int = Herodotus.currentLogLevel
        private val sCreateListeners = ArrayList<() -> Unit>()

        @JvmStatic
        fun current(): TeamContext? = sCurrent

        /**
         * Remembers the server settings and restores the team whose session the global Realm
         * keeps, if any.
         */
        @SuppressLint("CheckResult")
        fun initialize(context: Context, snitchConfig: SnitchConfig? = null,
                       logLevel: Int = Herodotus.currentLogLevel) {
            sSnitchConfig = snitchConfig
            sLogLevel = logLevel
            val stored = RealmFactory.getGlobalRealmInstance().use { realm ->
                realm.where(Session::class.java).isNotNull("account").findFirst()?.let { realm.copyFromRealm(it) }
            }
            val subdomain = stored?.subdomain
            if (stored != null && subdomain != null) {
                create(context, subdomain, stored, snitchConfig, logLevel)
            } else {
                Herodotus.i("No stored session, TeamContext waits for login")
            }
        }

        /** Makes the team of [session] the current one, and tells those waiting for it. */
        fun create(context: Context, subdomain: String? = null, session: Session,
                   snitchConfig: SnitchConfig? = sSnitchConfig, logLevel: Int = sLogLevel): TeamContext {
            val domain = subdomain ?: session.subdomain ?: DIMCore.getServerDomain()
            val copy = if (io.realm.RealmObject.isManaged(session)) {
                RealmFactory.getGlobalRealmInstance().use { it.copyFromRealm(session) }
            } else session
            val teamContext = TeamContext(context, domain, copy, snitchConfig, logLevel)
            val listeners = synchronized(this) {
                sCurrent?.takeIf { it !== teamContext }?.destroy()
                sCurrent = teamContext
                ArrayList(sCreateListeners).also { sCreateListeners.clear() }
            }
            Herodotus.i("TeamContext created: $teamContext")
            listeners.forEach { it.invoke() }
            return teamContext
        }

        /** Runs [listener] once, when the next TeamContext is created. */
        fun registerCreateListener(listener: () -> Unit) {
            synchronized(this) { sCreateListeners.add(listener) }
        }
    }
}
