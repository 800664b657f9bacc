/*
 * Process-wide entry point for calling: a singleton created by initialize and returned by get,
 * wiring a CometManager, a Call and a MediaEngine together. setUserInfo must run before authToken
 * or authSessionKey, because both checkNotNull the stored uri and tag. Authentication runs as a
 * TransactionClient whose response returns through onTransactionTerminated, which stores the
 * session key, schedules an expiry warning and hands the key to Call. Call status changes come
 * back through onCallStatusChanged and go to the event listener. A failed media join hangs up the
 * call.
 */
package com.didi.comlab.quietus

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.didi.comlab.quietus.call.Call
import com.didi.comlab.quietus.call.CallStatusChangeListener
import com.didi.comlab.quietus.comet.CometManager
import com.didi.comlab.quietus.log.DefaultLoggerImpl
import com.didi.comlab.quietus.log.IQuietusLogger
import com.didi.comlab.quietus.log.QuietusLogger
import com.didi.comlab.quietus.model.AddressComponent
import com.didi.comlab.quietus.model.Authentication
import com.didi.comlab.quietus.model.CallInfo
import com.didi.comlab.quietus.model.Message
import com.didi.comlab.quietus.transaction.Transaction
import com.didi.comlab.quietus.transaction.TransactionClient
import com.didi.comlab.quietus.transaction.TransactionListener
import com.didi.comlab.quietus.util.MessageFactory
import com.didi.comlab.quietus.util.NetUtil
import com.didi.comlab.quietus.util.TransactionTimer
import com.didi.comlab.quietus.vendor.MediaEngine
import com.didi.comlab.quietus.vendor.MediaListener
import com.didi.comlab.quietus.vendor.SupplierAppID
import com.didichuxing.ep.im.tracelog.TraceLogUtil
import com.ralrevo.halo.HaloClientProxy

/**
 * QuietusClient is the main class to initialize, authenticate, call and answer
 */
class QuietusClient private constructor(private val context: Context,
                                        proxy: HaloClientProxy,
                                        id: SupplierAppID,
                                        logger: IQuietusLogger?) : CallStatusChangeListener,
                                                                   TransactionListener,
                                                                   MediaListener
{

    private val mCometManager: CometManager
    private val mCallManager: Call
    private val mMediaEngine: MediaEngine

    private var mUri: String? = null
    private var mTag: String? = null

    private var mSessionKey: String? = null
    private var mLoginListener: LoginListener? = null

    // Replaced after each successful auth response that carries an expiry, and cancelled in
    // destroy.
    private var mSessionKeyExpireTimer: TransactionTimer? = null

    private val mVendorList: ArrayList<String>

    // CometManager is created first because Call takes it. A null logger falls back to
    // DefaultLoggerImpl.
    init {
        mCometManager = CometManager(proxy)
        mCallManager = Call(mCometManager, this)
        mVendorList = MediaEngine.vendorList

        QuietusLogger.init(logger ?: DefaultLoggerImpl())
        NetUtil.initState(context)
        mMediaEngine = MediaEngine(context, id, this)
    }

    fun getUri(): String? = mUri

    fun getCallInfo(): CallInfo = mCallManager.getCallInfo()

    val speakerEnabled: Boolean get() = mMediaEngine.isSpeakerphoneEnabled()

    fun setUserInfo(uri: String, tag: String) {
        mUri = uri
        mTag = tag
        // The uri fills both the first and third parts of the address.
        mCallManager.setAddress(AddressComponent(uri, tag, uri))
        mCometManager.setUserInfo(uri, tag)
    }

    fun setNetworkChangedListener(listener: (state: Int, pipe: Int) -> Unit) {
        mCometManager.setNetworkChangedListener(listener)
    }

    fun register(namespace: String, path: String) {
        mCometManager.register(namespace, path)
    }

    fun unregister(namespace: String, path: String) {
        mCometManager.unregister(namespace, path)
    }

    // mSessionKey is left untouched, so a returned key is reported through sessionKeyUpdated
    // whenever it differs from any key stored earlier.
    fun authToken(token: String, l: LoginListener?) {
        mLoginListener = l
        val message = MessageFactory.createAuthRequestMessage(checkNotNull(mUri), checkNotNull(mTag), token, null)
        // The transaction object is not kept; its outcome reaches this client only through the
        // TransactionListener callbacks.
        TransactionClient("Auth", mCometManager, message, this, TraceLogUtil.createTraceId())
    }

    fun authSessionKey(sessionKey: String, l: LoginListener?) {
        mSessionKey = sessionKey
        mLoginListener = l
        val message = MessageFactory.createAuthRequestMessage(checkNotNull(mUri), checkNotNull(mTag), null, sessionKey)
        TransactionClient("Auth", mCometManager, message, this, TraceLogUtil.createTraceId())
    }

    fun call(uri: String, mediaType: String, subject: String? = null) {
        // Every vendor in MediaEngine.vendorList is offered in the call body.
        val body = Message.Body(mVendorList, mediaType)
        mCallManager.call(uri, body, subject)
    }

    fun cancel() {
        mCallManager.cancel()
    }

    fun accept(mediaType: String) {
        mCallManager.accept(mediaType)
    }

    fun decline() {
        mCallManager.decline()
    }

    fun hangup() {
        mCallManager.hangup()
    }

    fun setEventListener(l: QuietusEventListener?) {
        mEventListener = l
        QuietusLogger.d("Quietus setEventListener done!")
    }

    fun startAvChat() {
        if (mUri != null) {
            // Uses Agora when Call reports no preferred vendor.
            mMediaEngine.join(mUri ?: "",
                              mCallManager.getChannelId(),
                              mCallManager.getPreferredVendor() ?: QUIETUS_VENDOR_TYPE_AGORA,
                              mCallManager.getMediaAuth())
        } else {
            QuietusLogger.e("Cannot start AvChat, uri is null")
        }
    }

    fun leave() {
        mMediaEngine.leaveCurrentChannel()
    }

    fun toggleMute(mute: Boolean) {
        mMediaEngine.muteLocalAudio(mute)
    }

    fun toggleSpeaker(enable: Boolean) {
        mMediaEngine.enableSpeakerphone(enable)
    }

    fun isAvailable(): Boolean {
        return mCometManager.isAvailable()
    }

    fun destroy() {
        // Stops the expiry timer before leaving media and tearing down Call. The singleton stays
        // set, so a later initialize will not build a new client.
        mSessionKeyExpireTimer?.cancel()
        mMediaEngine.leaveCurrentChannel()
        mCallManager.destroy()
    }

    private var mEventListener: QuietusEventListener? = null

    /**
     * Send an implicit broadcast when receive an INVITE request
     */
    @SuppressLint("WrongConstant")
    private fun sendIncomingBroadcast() {
        val intent = Intent(QUIETUS_ACTION_RECEIVE_INVITE)
        // hidden flag that also delivers the broadcast to background receivers
        intent.addFlags(0x01000000)
        context.sendBroadcast(intent)
    }

    override fun onCallStatusChanged(status: Call.CallStatus) {
        QuietusLogger.d("QuietusClient CallStatusChanged: $status")
        if (status == Call.CallStatus.RINGING) {
            sendIncomingBroadcast()
        }
        mEventListener?.onCallStatusChanged(status)
    }


    // This class starts only Auth transactions, so any timeout here is reported as a login
    // timeout.
    override fun onTransactionTimeout(transaction: Transaction) {
        mLoginListener?.loginTimeout()
    }


    override fun onTransactionTerminated(message: Message, transaction: Transaction) {
        // Only responses are handled; requests are ignored.
        if (message.isRequest()) return

        if (message.code != CODE_OK) {
            // A response without a code is reported as -1.
            mLoginListener?.loginFailed(message.code ?: -1)
            return
        }

        message.authentication?.let { auth ->
            auth.newSessionKey?.let { sessionKey ->
                if (mSessionKey != auth.newSessionKey) {
                    mSessionKey = sessionKey
                    mLoginListener?.sessionKeyUpdated(sessionKey)
                }

                mLoginListener?.loginSucceed(sessionKey)

                // The previous timer is cancelled, so at most one expiry warning is pending at a
                // time.
                mSessionKeyExpireTimer?.cancel()
                auth.sessionKeyExpireInSeconds?.let { expire ->
                    if (expire > 7200) {
                        mSessionKeyExpireTimer = TransactionTimer().apply {
                            start((expire - 7200) * 1000L) {
                                mLoginListener?.sessionKeyExpiresSoon(sessionKey)
                            }
                        }
                    } else {
                        mLoginListener?.sessionKeyExpiresSoon(sessionKey)
                    }
                    // Call receives the authentication only when the response also carries an
                    // expiry, because this step sits inside that let.
                    val authentication = Authentication().apply {
                        this.sessionKey = mSessionKey
                        this.uid = mUri
                    }
                    mCallManager.setAuthentication(authentication)
                }
            }
        }
    }

    override fun onTransactionCallback(message: Message) {

    }

    override fun onProvisionalResponse(message: Message, client: TransactionClient) {

    }


    override fun joinChannelResult(channelId: String?, joined: Boolean) {
        QuietusLogger.d("QuietusClient onJoinedChannel success:$joined")
        // A failed join hangs up the call so that signalling does not stay connected without
        // media.
        if (!joined) mCallManager.hangup()
    }



    companion object {

        /**
         * Holds the single client. get throws until initialize has run.
         */
        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var instance: QuietusClient? = null

        /**
         * Later calls log a warning and ignore their arguments, including a different context or
         * logger.
         */
        fun initialize(context: Context, haloClientProxy: HaloClientProxy, supplierAppID: SupplierAppID, logger: IQuietusLogger? = null) {
            if (instance == null) {
                instance = QuietusClient(context, haloClientProxy, supplierAppID, logger)
            } else {
                QuietusLogger.w("QuietusClient has already been initialized")
            }
        }

        fun get(): QuietusClient {
            return instance ?: throw RuntimeException("Must call initialize before call QuietusClient.get()")
        }
    }
}
