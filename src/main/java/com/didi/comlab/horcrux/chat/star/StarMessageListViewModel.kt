/*
 * Drives the starred-message screen. It fetches pages of stars from the general API, turns each
 * raw map into a StarMessageViewBean, and feeds the result into the adapter. refreshing and state
 * are exposed as bindable properties for the layout. onCreate, the retry callback and the refresh
 * callback each reload from page 0; a call with refresh false appends a later page. Unstarring
 * removes a row after the server call succeeds, and file downloads report their progress as text
 * through a callback. Each Rx subscription is registered with addToDisposables so the base view
 * model owns it.
 */
package com.didi.comlab.horcrux.chat.star

import android.os.Bundle
import android.view.View
import androidx.databinding.Bindable
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.view.CommonDefaultView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The constructor is private because instances come from newInstance, which needs a current
 * TeamContext.
 */
class StarMessageListViewModel private constructor(
        context: IContext,
        val teamContext: TeamContext,
        val adapter: IAdapter<StarMessageViewBean>) : DIMBaseViewModel<IContext>(context) {


    @get:Bindable
    var refreshing = false
        /**
         * The setter is private, so only this class changes the value, and every change notifies
         * the binding.
         */
        private set(value) {
            field = value
            notifyPropertyChanged(BR.refreshing)
        }
    @get:Bindable
    var state = CommonDefaultView.State.LOADING
        private set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }

    /**
     * The state is set to LOADING before the reload so the default view shows progress instead of
     * the old error.
     */
    val retryListener: () -> Unit = {
        state = CommonDefaultView.State.LOADING
        loadData(true)
    }

    val onBackListener = View.OnClickListener { context.getActivity().finish() }

    val onRefreshListener: () -> Unit = {
        loadData(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadData(true)
    }

    fun cancelStar(position: Int, starId: String) {

        // The row is removed only in the success callback, so a failed unstar leaves the list
        // unchanged.
        MessageActionOperateHelper.cancelStar(context.getActivity(), starId) {
            adapter.removeData(position)
            // When the last row is removed, the screen switches to the empty view without a
            // reload.
            if (adapter.getDataCount() == 0) {
                state = CommonDefaultView.State.EMPTY
                notifyPropertyChanged(BR.state)
            }
        }
    }

    fun hasTargetConversation(message: Message): Boolean {
        // use closes the Realm after the lookup. The result is true only when a local conversation
        // has the message's vchannelId.
        return teamContext.personalRealm().use {
            ConversationHelper.fetchByVid(it, message.vchannelId) != null
        }
    }

    fun downloadFile(file: MessageFileModel, downloadListener: (message: String) -> Unit) {
        // A file already on disk is not fetched again; the listener just gets the "already
        // downloaded" text.
        if (HorcruxDownloader.isDownloaded(context.getActivity(), file)) {
            downloadListener(context.getString(R.string.horcrux_chat_already_downloaded))
            return
        }

        val disposable = HorcruxDownloader.createDownloadObservable(context.getActivity(), file, teamContext.downloadHeaderMap)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { downloadListener(context.getString(R.string.horcrux_chat_start_download)) }
                .doOnComplete {
                    downloadListener(context.getActivity().getString(R.string.horcrux_base_saved_to_format, HorcruxDownloader.getDownloadedFile(context.getActivity(), file).path))
                }
                .subscribe(Consumer { }, Consumer<Throwable> {
                    DIMExceptionHandler.handle(context.getContext(), it)
                })
        disposable.addToDisposables()
        // This event is logged as soon as the download is subscribed, even if the download later
        // fails.
        StatisticUtil.traceEvent("\u6536\u85cf\u5939", if (file.isImage || file.isPlayableVideo) "Favorites_DownloadMedia_ck" else "Favorites_DownloadFiles_ck")
    }

    /**
     * page defaults to 0, so the refresh callers load the first page.
     */
    fun loadData(refresh: Boolean, page: Int = 0) {

        val disposable = teamContext.generalApi().fetchStars(page, PAGE_SIZE)
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    handleResult(refresh, it)
                }, Consumer {
                    DIMExceptionHandler.handle(it)
                    // A failed refresh shows the full-screen error view. A failed load-more keeps
                    // the list (state NONE) and marks load-more as failed so it can be tried
                    // again.
                    state = if (refresh) {
                        CommonDefaultView.State.ERROR
                    } else {
                        CommonDefaultView.State.NONE
                    }
                    if (!refresh) {
                        adapter.loadMoreFail()
                    }
                    // refreshing is cleared on both success and failure, so the pull-to-refresh
                    // spinner always stops.
                    refreshing = false
                })
        disposable.addToDisposables()
    }

    private fun handleResult(refresh: Boolean, starList: List<Map<String, Any?>>) {
        val starViewBeanList = transformStarMessageViewBean(starList)
        refreshing = false
        // A refresh replaces the whole list, and an empty first page shows the empty view. A later
        // page is appended.
        if (refresh) {
            adapter.setData(starViewBeanList)
            state = if (starList.isEmpty()) CommonDefaultView.State.EMPTY else CommonDefaultView.State.NONE
        } else {
            adapter.addData(starViewBeanList)
            state =  CommonDefaultView.State.NONE
        }
        // A short page ends paging. For example, 13 items call loadMoreEnd, but exactly 20 call
        // loadMoreComplete, so one more request is made and it returns fewer.
        if (starViewBeanList.size < PAGE_SIZE) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    private fun transformStarMessageViewBean(starList: List<Map<String, Any?>>): List<StarMessageViewBean> {
        val resultList = mutableListOf<StarMessageViewBean>()
        val gson = GsonSingleton.get()
        for (starMessage in starList) {
            // The casts throw if a field is missing or of another type. Inside subscribe, the
            // error goes to the error consumer.
            val targetType = starMessage["target_type"] as String
            // A file star carries only file data, so it is wrapped in a new Message whose JSON
            // content holds the file and its author, with subtype "file". This lets it go through
            // the same message rendering as other stars.
            val message = if (targetType == "file") {
                val dataJson = starMessage["data"] as Map<*, *>
                val fileMap = gson.fromJson<MessageFileModel>(JSONObject(dataJson).toString(), MessageFileModel::class.java)
                val message = Message()
                val content = MessageContentModel(file = fileMap, author = fileMap.author)
                message.content = GsonSingleton.toJson(content)
                message.subtype = "file"
                message
            } else {
                val dataJson = starMessage["data"] as Map<*, *>
                // Any other target type carries a whole message and is parsed straight into
                // Message.
                gson.fromJson<Message>(JSONObject(dataJson).toString(), Message::class.java)
            }
            val updateAt = starMessage["updated_at"] as String
            // The pattern expects milliseconds and a numeric zone offset such as +0800. A
            // timestamp in another shape makes parse throw.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
            val starViewBean = StarMessageViewBean(
                    starId = starMessage["id"] as String,
                    targetType = targetType,
                    message = message,
                    updateAt = format.parse(updateAt)
            )
            resultList.add(starViewBean)
        }

        return resultList
    }

    companion object {

        /**
         * This is the size of each requested page. It is also the threshold in handleResult that
         * decides whether more pages may exist.
         */
        private const val PAGE_SIZE: Int = 20

        /**
         * Returns null when no team is current, so callers must handle a missing view model.
         */
        fun newInstance(context: IContext, adapter: IAdapter<StarMessageViewBean>): StarMessageListViewModel? {
            val teamContext = TeamContext.current()
            if (teamContext != null) {
                return StarMessageListViewModel(context, teamContext, adapter)
            }
            return null
        }
    }

}
