/*
 * Keeps a process-wide list of unanswered must-reply messages and shows them in a non-cancelable
 * dialog placed near the top of the current activity. Data comes from paging the unreplied list
 * from the team's API, either after sync finishes or on a DI_MESSAGE_RECEIVED event. Each page is
 * parsed into view beans and appended, and the final page's unread ids drive the count event and
 * the red dot. Confirm and later-on events trim the collections, then refresh or dismiss the
 * dialog. Resume and pause callbacks show or tear down the dialog, and init must run first so
 * these listeners are registered.
 */
package com.didi.comlab.horcrux.chat.di.view

import android.app.Activity
import android.view.Gravity

import androidx.appcompat.app.AlertDialog

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.chat.di.manager.ActivityManager
import com.didi.comlab.horcrux.chat.di.manager.ActivityOnResumeOrPauseListener
import com.didi.comlab.horcrux.chat.di.manager.ForegroundListener
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageGlobalViewBean
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.status.StatusCenterManager
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.personal.model.DiMessage
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.network.sync.DIMSyncManager
import com.didi.comlab.horcrux.core.network.sync.DIMSyncStatusChangeListener
import com.didi.comlab.voip.voip.ui.VoIPChatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.SoftReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object DiMessageGlobalDialogManager : ActivityOnResumeOrPauseListener, ForegroundListener {

    private val mLogger = DIMLogger.getLogger(this.javaClass)
    /**
     * Page size for each request. A page that comes back with exactly this many items makes
     * another request follow.
     */
    private const val LIMIT = 100
    /**
     * Clearing this cancels any in-flight fetch chain. The same container is handed to each float
     * view, so clearing it also drops whatever the view added to it.
     */
    private val mDisposable = CompositeDisposable()
    /**
     * Matched by exact class through contains, so subclasses of a banned activity are not blocked.
     */
    private val mBanActivityList = ArrayList<Class<*>>()
    /**
     * Held softly, so getFloatView may return null once the view is reclaimed, and updates are
     * then skipped.
     */
    private var mFloatViewSR: SoftReference<DiMessageGlobalFloatView>? = null
    private var mDiMessageDialog: AlertDialog? = null
    /**
     * Starts true so a dialog can appear before the first foreground callback arrives.
     */
    private var mAppForeground: Boolean = true
    /**
     * Server-side unread ids, which drive the count. These can differ from mUnreadMessages,
     * because a later-on action removes the message but keeps its id.
     */
    private val mUnreadIds = HashSet<String>()
    private val mUnreadMessages = ArrayList<DiMessageGlobalViewBean>()
    /**
     * Should be called once at startup. Each call adds another sync listener and appends the list
     * to the ban list again.
     */
    fun init(activityList: List<Class<*>>) {
        HorcruxEventBus.register(this)
        ActivityManager.setPauseOrResume(this)
        ActivityManager.setForegroundListener(this)
        mBanActivityList.addAll(activityList)
        DIMSyncManager.registerStatusChangedListener(object : DIMSyncStatusChangeListener {
            override fun onChanged(old: DIMSyncManager.Status, status: DIMSyncManager.Status) {
                // Only the transition into SYNC_DONE triggers a fetch; every other status change
                // is ignored.
                if (status == DIMSyncManager.Status.SYNC_DONE) {
                    fetchUnReplyMessageList()
                }
            }
        })
    }

    @JvmStatic
    fun addBanActivity(activity: Class<*>) {
        mBanActivityList.add(activity)
    }

    @JvmStatic
    fun removeBanActivity(activity: Class<*>) {
        // ArrayList.remove drops only the first matching entry, so a class added twice needs two
        // removals.
        mBanActivityList.remove(activity)
    }

    @JvmStatic
    fun addBanActivity(activityList: List<Class<*>>) {
        mBanActivityList.addAll(activityList)
    }

    /**
     * Delivered on the main thread, so these handlers run on the same thread as the fetch results
     * and the lifecycle callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<out Map<String, Any>>) {
        when (event.type) {
            "DI_MESSAGE_RECEIVED" -> {
                fetchUnReplyMessageList()
            }
            "DI_MESSAGE_STATE_UPDATE_LATER_ON" -> {
                event.data?.let {
                    // Both keys must be present as strings; the casts fail otherwise.
                    val id = it["must_reply_message_id"] as String
                    val uid = it["confirm_uid"] as String
                    handleDiMessageStateUpdate(id, true, uid)
                }
            }
            "DI_MESSAGE_STATE_UPDATE_CONFIRM" -> {
                event.data?.let {
                    val id = it["must_reply_message_id"] as String
                    val uid = it["confirm_uid"] as String
                    handleDiMessageStateUpdate(id, false, uid)
                }
            }
        }
    }

    @Synchronized
    private fun handleDiMessageStateUpdate(diMessageId: String, laterOn: Boolean, uid: String) {
        val diMessage = mUnreadMessages.find { it.id == diMessageId }
        // Without a team context nothing changes, not even the id count.
        val context = TeamContext.current() ?: return
        // The message is dropped only when the acting user is this user. For example, a later-on
        // by self removes the message but leaves the count unchanged. A confirm by another user
        // keeps the message but still lowers the count.
        if (diMessage != null && uid == context.selfUid) {
            mUnreadMessages.remove(diMessage)
        }
        if (!laterOn) {
            mUnreadIds.remove(diMessageId)
            HorcruxEventBus.post(
                "DI_MESSAGE_COUNT_UPDATE",
                mapOf("count" to mUnreadIds.size)
            )
            StatusCenterManager.updateRedDotCount(
                StatusCenterManager.Type.Di,
                mUnreadIds.size
            )
        }
        mLogger.i(
            "Handle di message event id: $diMessageId laterON: $laterOn uid: $uid message size: ${mUnreadMessages.size} id size: ${mUnreadIds.size}"
        )
        // Once no messages remain the dialog is closed; otherwise the remaining list is pushed to
        // the view if it is still reachable.
        if (mUnreadMessages.isEmpty()) {
            dismissDiMessageDialog()
        } else {
            getFloatView()?.updateDiMessageList(mUnreadMessages)
        }
    }

    /**
     * A timestamp of -1 requests the first page. Later pages call back in with loadMore true, so
     * their results are appended instead of replacing the list.
     */
    fun fetchUnReplyMessageList(timestamp: Long = -1, loadMore: Boolean = false) {
        mLogger.i("Fetch unReply message start: $timestamp loadMore: $loadMore")
        // Cancels any earlier chain. A new event that arrives mid-paging therefore restarts from
        // the first page.
        mDisposable.clear()
        try {
            // The catch only covers errors raised while building the chain; stream errors go to
            // DIMExceptionHandler.
            val context = TeamContext.current() ?: return
            mDisposable.add(context.diMessageApi.getUnReplyDiMessageList(start = timestamp,
                size = LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResponseToResult())
                .map {
                    // Runs on the main thread because observeOn comes first, and parsing needs the
                    // current activity.
                    updateUnreadMessages(it.data, loadMore)
                    it
                }
                .subscribe({
                    // A full page means there may be more: continue from the last message's timestamp
                    if (it.data.size >= LIMIT) {
                        // For example, with 250 unreplied messages: page one (100) replaces the
                        // list, page two (100) is appended, and page three (50) ends paging, so
                        // the ids update and the dialog is shown.
                        fetchUnReplyMessageList(it.data.last().createTs, true)
                    } else {
                        updateDiUnreadIds(it.unreadIds)
                        showDiMessageDialog()
                    }
                }, { DIMExceptionHandler.handle(it) }))
        } catch (e: Exception) {
            mLogger.e(e)
        }
    }

    /**
     * A null list leaves the set empty, so a count of 0 is posted.
     */
    fun updateDiUnreadIds(diUnreadIds: List<String>?) {
        mUnreadIds.clear()
        diUnreadIds?.let {
            mUnreadIds.addAll(it)
        }
        HorcruxEventBus.post(
            "DI_MESSAGE_COUNT_UPDATE",
            mapOf("count" to mUnreadIds.size)
        )
        StatusCenterManager.updateRedDotCount(
            StatusCenterManager.Type.Di,
            mUnreadIds.size
        )
        mLogger.i("Update unread ids: $mUnreadIds")
    }

    fun updateUnreadMessages(messages: List<DiMessage>, loadMore: Boolean) {
        // If the activity, context or realm is missing, the list is left as it was, even for a
        // first page.
        val activity = ActivityManager.currentActivity ?: return
        val context = TeamContext.current() ?: return
        val realm = context.personalRealm() ?: return
        if (!loadMore) {
            mUnreadMessages.clear()
        }
        val res = messages.map {
            // A null key is looked up as an empty string.
            val messageEntity = MessageHelper.fetchByKey(realm, it.messageKey ?: "")
            val messageData = it.message
            // Prefers the locally stored message, then the message embedded in the item, and
            // finally the plain text.
            val parseMessage = when {
                messageEntity != null -> HorcruxTextParserHelper.parseMessage(activity, messageEntity, true)
                messageData != null -> HorcruxTextParserHelper.parseMessage(activity, messageData, true)
                else -> HorcruxTextParserHelper.parseText(activity, it.text as CharSequence, true)
            }
            DiMessageGlobalViewBean(it.id, it.author ?: "", parseMessage)
        }
        mUnreadMessages.addAll(res)
        // Closed only after mapping, because every lookup above uses it.
        realm.close()
        mLogger.i("Update unread message size: ${mUnreadMessages.size}")
    }

    @JvmStatic
    @Synchronized
    fun showDiMessageDialog(activity: Activity? = null) {
        // An explicitly passed activity takes precedence over the tracked current one.
        val activityLocal = activity ?: ActivityManager.currentActivity
        if (activityLocal == null) {
            mLogger.w("Not show DiMessageDialog, Current activity is null")
            return
        }
        if (activityLocal is VoIPChatActivity) {
            mLogger.w("Not show DiMessageDialog, Current activity is VoIPChatActivity")
            return
        }
        if (mBanActivityList.contains(activityLocal::class.java)) {
            mLogger.w("Not show DiMessageDialog, activity is ban: ${getActivityName(activityLocal)}")
            return
        }
        // The dialog is not shown while the app is in the background or when there is nothing to
        // display.
        if (!mAppForeground || mUnreadMessages.isEmpty()) {
            mLogger.w("Not show DiMessageDialog, Messages size: ${mUnreadMessages.size}, app is foreground: $mAppForeground")
            return
        }
        // An open dialog is refreshed in place rather than rebuilt.
        if (mDiMessageDialog?.isShowing == true) {
            getFloatView()?.updateDiMessageList(mUnreadMessages)
            mLogger.w("Updated dialog data for ${mUnreadMessages.size} messages")
            return
        }

        // Clears any stale dialog and view reference before a new pair is built.
        dismissDiMessageDialog()
        val floatView = DiMessageGlobalFloatView(activityLocal,mDisposable, true)
        mFloatViewSR = SoftReference(floatView)
        floatView.setGlobalFloatViewCallback(object : DiMessageGlobalFloatView.GlobalFloatViewCallback {
            override fun onViewDetail(position: Int, id: Int) {
                StatisticUtil.traceEvent(StatisticConst.TraceEvent.READ_RECEIPT_BANNER_DETAIL_CLICK)
            }

            override fun onLaterHandle(position: Int) {
                StatisticUtil.traceEvent(StatisticConst.TraceEvent.READ_RECEIPT_BANNER_LATER_CLICK)
            }

            override fun onConfirm(position: Int, count: Int) {}
        })
        floatView.updateDiMessageList(mUnreadMessages)
        mDiMessageDialog = AlertDialog.Builder(activityLocal)
            .setView(floatView)
            .create()
        // Back presses and outside touches do not close it; it goes away only through
        // dismissDiMessageDialog.
        mDiMessageDialog?.setCanceledOnTouchOutside(false)
        mDiMessageDialog?.setCancelable(false)
        val window = mDiMessageDialog?.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val wlp = window.attributes
            // The vertical offset in pixels from the top, combined with the TOP gravity set after
            // show.
            wlp.y = 100
            window.attributes = wlp
            try {
                mDiMessageDialog?.show()
            } catch (e: Exception) {
                mLogger.e(e)
                dismissDiMessageDialog()
            }
            window.setGravity(Gravity.TOP)
            mLogger.i(
                "Show dialog $mDiMessageDialog for ${mUnreadMessages.size} messages in activity: ${getActivityName(
                    activityLocal
                )}"
            )
        }
    }

    /**
     * The finally block clears both references even when dismiss throws, so showDiMessageDialog
     * never sees a stale dialog.
     */
    private fun dismissDiMessageDialog() {
        try {
            mLogger.i("dismiss dialog: $mDiMessageDialog")
            mDiMessageDialog?.dismiss()
            mFloatViewSR?.clear()
        } catch (e: Throwable) {
            mLogger.e(e)
        } finally {
            mDiMessageDialog = null
            mFloatViewSR = null
        }
    }

    private fun getFloatView(): DiMessageGlobalFloatView? {
        // Returns null when no view was created or its referent has been reclaimed.
        return if (mFloatViewSR != null && mFloatViewSR?.isEnqueued == false) mFloatViewSR!!.get() else null
    }

    /**
     * Clears the dialog and data only; the listeners registered in init stay in place.
     */
    fun release() {
        dismissDiMessageDialog()
        mUnreadMessages.clear()
        mUnreadIds.clear()
    }

    /**
     * A true state means resume and false means pause. Banned activities skip both the show and
     * the dismiss.
     */
    private fun handleActivityStateChange(state: Boolean) {
        val activity = ActivityManager.currentActivity ?: return
        if (mBanActivityList.contains(activity::class.java)) {
            return
        }
        mLogger.i(getActivityName(activity) + ": ${if (state) "onResume" else "onPause"}")
        if (state) {
            showDiMessageDialog(activity)
        } else {
            dismissDiMessageDialog()
            // Pausing also cancels any in-flight fetch. The next resume shows the dialog from the
            // cached list.
            mDisposable.clear()
        }
    }

    private fun getActivityName(activity: Activity?): String {
        return activity?.let { it::class.java.simpleName } ?: ""
    }

    override fun onPause() {
        handleActivityStateChange(false)
    }

    override fun onResume() {
        handleActivityStateChange(true)
    }

    /**
     * Only sets the flag; coming to the foreground does not show the dialog by itself.
     */
    override fun onAppForeground() {
        mAppForeground = true
    }

    override fun onAppBackground() {
        mAppForeground = false
    }

}
