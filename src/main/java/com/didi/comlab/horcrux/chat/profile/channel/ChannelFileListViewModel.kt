/*
 * Runs the channel file list screen. A factory reads the channel id from the launching intent and
 * the current team context, and opens a personal Realm that this view model closes in onDestroy.
 * The init block binds a recycler adapter to the layout and sends each item's "more" tap to a
 * bottom sheet of actions. The chosen label is matched back to a send, download, star or delete
 * handler, whose network results are observed on the main thread and whose errors go to the shared
 * exception handler.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.view.View
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelFileListBinding
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.realm.Realm

class ChannelFileListViewModel(
        activity: ChannelFileListActivity,
        binding: HorcruxChatActivityChannelFileListBinding,
        private val teamContext: TeamContext,
        private val realm: Realm, vchannelId: String) : HorcruxViewModel<HorcruxChatActivityChannelFileListBinding>(activity, binding) {

    val onClickBack: View.OnClickListener
    val adapter: ChannelFileListRecyclerAdapter

    companion object {

        fun newInstance(activity: ChannelFileListActivity, binding: HorcruxChatActivityChannelFileListBinding): ChannelFileListViewModel? {
            // Returns null when the intent lacks the extra or no team context exists, so the
            // caller must handle a missing view model.
            val vchannelId = activity.intent.getStringExtra("vchannel_id") ?: return null
            val teamContext = TeamContext.current() ?: return null
            // The Realm opened here belongs to this view model, and the adapter receives the same
            // instance.
            val realm = teamContext.personalRealm(false)
            return ChannelFileListViewModel(activity, binding, teamContext, realm, vchannelId)
        }
    }

    init {
        onClickBack = View.OnClickListener { activity.finish() }

        val refreshLayout = binding.refreshLayout

        adapter = ChannelFileListRecyclerAdapter(activity, teamContext, realm, vchannelId, refreshLayout)
        adapter.bindToRecyclerView(binding.recyclerView)
        adapter.setOnClickItemMoreListener { file: MessageFileModel ->
            showFileOptionDialog(file)
        }
    }

    private fun showFileOptionDialog(file: MessageFileModel) {
        val sendStr = activity.getString(R.string.horcrux_chat_send)
        val downloadStr = activity.getString(R.string.horcrux_base_download)
        val starStr = activity.getString(R.string.horcrux_base_star)
        val deleteStr = activity.getString(R.string.horcrux_base_delete)
        // Delete is offered only when the current user's uid equals the file's uid, so others'
        // files show three options.
        val options = if (teamContext.selfUid == file.uid) {
            listOf(sendStr, downloadStr, starStr, deleteStr)
        } else {
            listOf(sendStr, downloadStr, starStr)
        }
        CommonBottomSheet.StringBuilder(activity)
                .items(options)
                .cancelView()
                .listener{ _, item ->
                    val data = item.data
                    // Dispatch compares the tapped item's data with the same label strings passed
                    // to items, so the localized labels act as the action keys.
                    when (data) {
                        sendStr -> handleSendClicked(file)
                        downloadStr -> handleDownloadClicked(file)
                        starStr -> handleStarClicked(file)
                        deleteStr -> handleDeleteClicked(file)
                    }
                }
                .build()
                .show()
    }

    private fun handleSendClicked(file: MessageFileModel) {
        ForwardPicker.forwardFiles(activity, listOf(file.id to file.name))
    }

    private fun handleDownloadClicked(file: MessageFileModel) {
        // An already-downloaded file only produces a toast, and no second download starts.
        if (HorcruxDownloader.isDownloaded(activity, file)) {
            activity.toast(R.string.horcrux_chat_already_downloaded)
            return
        }
        val subscription = HorcruxDownloader.createDownloadObservable(activity, file,
                teamContext.downloadHeaderMap)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer<Disposable> {
                    activity.toast(R.string.horcrux_chat_start_download)
                })
                .doOnComplete(Action {
                    // The saved path is looked up only after completion, so the toast shows where
                    // the finished file sits.
                    val path = HorcruxDownloader.getDownloadedFile(activity, file).path
                    val text = activity.getString(R.string.horcrux_base_saved_to_format, path)
                    activity.toast(text)
                })
                .subscribe({}, { throwable ->
                    ExceptionHandler.handle(activity, throwable)
                })
        // Hands the subscription to the base view model's disposables collection instead of
        // dropping it.
        subscription.addToDisposables()
    }

    private fun handleStarClicked(file: MessageFileModel) {
        val starId = file.starId
        if (starId == null) {
            MessageActionOperateHelper.starFile(activity, file.id) {
                // If the callback gives null, the file id itself is stored, so the file still
                // counts as starred. For example, with starId null, a tap stars the file, and the
                // next tap takes the cancel branch with the file id.
                file.starId = it ?: file.id
            }
        } else {
            MessageActionOperateHelper.cancelStar(activity, starId) {
                // Clearing starId makes the next tap star the file again.
                file.starId = null
            }
        }
    }

    private fun handleDeleteClicked(file: MessageFileModel) {
        teamContext.filesApi().deleteFile(file.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The row is removed only after the server call succeeds, and on failure the
                    // list stays unchanged.
                    adapter.removeItem(file)
                }, { throwable ->
                    ExceptionHandler.handle(activity, throwable)
                })
    }

    /**
     * Closes the Realm opened in newInstance, so the screen must call this when it is destroyed.
     */
    fun onDestroy() {
        realm.close()
    }
}
