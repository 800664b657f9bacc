/*
 * Shows a file snippet's text full-screen and offers file actions in a bottom sheet, while the
 * view model pushes text, errors and refresh state back through the context interface. The
 * activity is launched through start, which packs the file, an optional collection id and a
 * combined flag into the intent. initViewModel reads them back and builds the view model only when
 * both a file and a current team exist. A non-blank collection id switches the sheet to favorites
 * mode (forward, open or download, remove); otherwise it offers repost, star toggling and open or
 * download.
 */
package com.didi.comlab.horcrux.chat.message.snippet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageSnippetPreviewBinding
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class MessageSnippetPreviewActivity : DIMBaseActivity<HorcruxChatActivityMessageSnippetPreviewBinding>(), IMessageSnippetPreviewContext {

    /**
     * Null means the file is not starred, which picks star over cancel star in the menu; the star
     * and cancel-star callbacks keep it updated.
     */
    private var mFileStarId: String? = null

    /**
     * Stays null if the file extra or the current team is missing, so every menu action that calls
     * it through ?. then does nothing.
     */
    private var mViewModel: MessageSnippetPreviewViewModel? = null

    var collectionId: String = ""//收藏夹ID，用于收藏夹消息转发与删除
    /**
     * In favorites mode, true leaves the remove entry out of the sheet.
     */
    var isCombined = false
    override fun getLayoutId() = R.layout.horcrux_chat_activity_message_snippet_preview

    override fun initViews(savedInstanceState: Bundle?) {
        // Pull-to-refresh is turned off for the user, so the indicator moves only through
        // showRefreshing.
        binding.refreshLayout.isEnabled = false
        // The toolbar end text stays disabled until showSnippetText delivers content, and
        // showError disables it again.
        binding.toolbar.setEndTextEnable(false)
        binding.tvContent.setNeedConnor(false)
        binding.tvContent.setRenderSequenceBackground(false)
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // The safe cast yields null for a missing or differently typed extra, and in that case
        // nothing is set up.
        val file = intent.getParcelableExtra<Parcelable>(PARAM_MESSAGE_FILE) as? MessageFileModel
        if (file != null) {
            val team = TeamContext.current()
            if (team != null) {
                mFileStarId = file.starId
                // A missing extra becomes an empty string, which isBlank treats as non-favorites
                // mode.
                collectionId = intent.getStringExtra(PARAM_COLLECTION_ID) ?: ""
                isCombined = intent.getBooleanExtra(PARAM_IS_COMBINED, false)
                mViewModel = MessageSnippetPreviewViewModel.newInstance(this, team, file, collectionId)
                // The !! holds because mViewModel was assigned on the line above.
                addViewModel(mViewModel!!, BR.vm, savedInstanceState)
            }
        }
    }

    override fun showSnippetText(text: CharSequence) {
        binding.toolbar.setEndTextEnable(true)
        binding.tvContent.text = text
    }

    override fun showError(errorInfo: String) {
        binding.toolbar.setEndTextEnable(false)
        // The dialog ignores taps outside it, and its only button closes the activity.
        DIMCommonAlertDialog.Builder(this)
                .content(errorInfo)
                .rightButtonText(getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_retry))
                .cancelableOnTouchOutSize(false)
                .rightButtonClickCallback { finish() }
                .build()
                .show()
    }

    override fun showRefreshing(refreshing: Boolean) {
        binding.refreshLayout.isRefreshing = refreshing
    }

    override fun showMoreAction(file: MessageFileModel) {

        val rePost = getString(R.string.horcrux_chat_repost)
        val star = getString(R.string.horcrux_base_file_star)
        val cancelStar = getString(R.string.horcrux_chat_action_cancel_star)
        val openByOtherApp = getString(R.string.horcrux_chat_open_by_other_app)
        val download = getString(R.string.horcrux_chat_download)
        val remove = getString(R.string.horcrux_chat_remove)
        val forward = getString(R.string.horcrux_chat_forward)

        // Items are added in display order. For example, in favorites mode with an undownloaded,
        // non-combined file, the sheet reads forward, download, remove.
        val items = mutableListOf<String>()

        if (collectionId.isBlank()) {
            items.add(rePost)
            if (mFileStarId == null) {
                items.add(star)
            } else {
                items.add(cancelStar)
            }

            if (HorcruxDownloader.isDownloaded(this, file)) {
                items.add(openByOtherApp)
            } else {
                items.add(download)
            }
        } else {
            items.add(forward)
            if (HorcruxDownloader.isDownloaded(this, file)) {
                items.add(openByOtherApp)
            } else {
                items.add(download)
            }
            if(!isCombined) {
                items.add(remove)
            }
        }

        CommonBottomSheet.StringBuilder(this)
                .items(items)
                .cancelView()
                .listener { _, item ->
                    val data = item.data
                    // The chosen item is matched by its label text. Repost and forward share the
                    // forwarding path, and the extra favorites event is traced only in favorites
                    // mode.
                    if (data == rePost || data == forward) {
                        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_SNIPPET_FORWARD)
                        if (collectionId.isNotBlank()) {
                            StatisticUtil.traceEvent("收藏夹", "ep_favorites_detailsforward_ck")
                        }
                        // The file is forwarded as a single (id, name) pair, and the boolean tells
                        // the picker whether it comes from favorites.
                        val pair = file.id to file.name
                        ForwardPicker.forwardFiles(this, listOf(pair), collectionId.isNotBlank())
                    } else if (data == star) {
                        // The callback receives the new star id, so the next time the sheet opens
                        // it offers cancel star.
                        MessageActionOperateHelper.starFile(this@MessageSnippetPreviewActivity, file.id) {
                            mFileStarId = it
                            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_SNIPPET_STAR)
                        }
                    } else if (data == cancelStar) {
                        // Passes the stored star id; clearing it in the callback brings the star
                        // entry back.
                        MessageActionOperateHelper.cancelStar(this, mFileStarId) {
                            mFileStarId = null
                        }
                    } else if (data == openByOtherApp) {
                        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_SNIPPET_OPEN_OTHER)
                        mViewModel?.openFileByOtherApp()
                    } else if (data == download) {
                        mViewModel?.downloadSnippetFile()
                    } else if (data == remove) {
                        showAlertDialog()
                    }
                }.build()
                .show()
    }

    fun showAlertDialog() {
        DIMCommonAlertDialog.Builder(this)
                .cancelable(true)
                .title(resources.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_whether_remove_favorite))
                .leftButtonText(resources.getString(com.didi.comlab.horcrux.chat.R.string.cancel))
                .rightButtonText(resources.getString(com.didi.comlab.horcrux.chat.R.string.confirm))
                .rightButtonClickCallback {
                    // When offline, a network error toast is shown and removeCollection is not
                    // called.
                    if (!DIMConnectivity.isConnected(this@MessageSnippetPreviewActivity)) {
                        DIMCommonToast.showTextToast(this@MessageSnippetPreviewActivity, com.didi.comlab.horcrux.chat.R.string.horcrux_chat_preview_file_network_error)
                    } else {
                        StatisticUtil.traceEvent("收藏夹", "ep_favorites_detailsremove_ck")
                        mViewModel?.removeCollection()
                    }
                }.build()
                .show()
    }

    companion object {

        /**
         * Intent extra keys shared by start and initViewModel.
         */
        private val PARAM_MESSAGE_FILE = "file"
        private val PARAM_COLLECTION_ID = "collectionId"
        private val PARAM_IS_COMBINED = "isCombined"

        fun start(context: Context, file: MessageFileModel, collectionId: String? = null, isCombined: Boolean = false) {
            val intent = Intent(context, MessageSnippetPreviewActivity::class.java)
            intent.putExtra(PARAM_MESSAGE_FILE, file)
            intent.putExtra(PARAM_COLLECTION_ID, collectionId)
            intent.putExtra(PARAM_IS_COMBINED, isCombined)
            // Only favorites launches from an Activity are started for a result with the
            // navigator's request code. All other launches use FLAG_ACTIVITY_NEW_TASK, which a
            // non-Activity context needs in order to start an activity.
            if (context is Activity && !collectionId.isNullOrBlank()) {
                context.startActivityForResult(intent, HorcruxChatActivityNavigator.CODE_REQUEST)
            } else {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }


}
