/*
 * Drives a data-bound local photo and video picker. On construction it scans all local media and
 * the media folders on the io scheduler, then builds the two adapters on the main thread. Each
 * tick or untick in LocalMediaAdapter updates mSelectedMediaSet, an insertion-ordered set that
 * both adapters also receive. Every tick or untick then recomputes the original-image checkbox,
 * the original flag and the send button label. Picking a folder retitles the screen, rescans only
 * that folder into the media list and closes the folder panel. Sending passes the selected paths
 * to DIMMessageSender and finishes the activity.
 */
package com.didi.comlab.horcrux.chat.photopick

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.extension.getColor
import com.didi.comlab.horcrux.framework.extension.getDrawable
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * maxSelectedSize and singleMode are only forwarded to LocalMediaAdapter, and vchannel is the
 * destination that sendOnClickListener passes to DIMMessageSender.
 */
class LocalMediaPickViewModel(context: IContext, vchannel: String, selfUid: String,
                              maxSelectedSize: Int, singleMode: Boolean): DIMBaseViewModel<IContext>(context) {

    /**
     * Stays null until the first media scan succeeds; the setter notifies binding so the bound
     * list picks up the adapter once it exists.
     */
    var mediaAdapter: LocalMediaAdapter? = null
        set(adapter) {
            field = adapter
            notifyPropertyChanged(BR.mediaAdapter)
        }

    var folderAdapter: LocalFolderAdapter? = null
        set(adapter) {
            field = adapter
            notifyPropertyChanged(BR.folderAdapter)
        }

    /**
     * Holds a View visibility constant; switchFolderOnClickListener treats GONE as closed and any
     * other value as open.
     */
    var folderPickViewVisible = View.GONE
        set(visible) {
            field = visible
            notifyPropertyChanged(BR.folderPickViewVisible)
        }

    var buttonText: String? = context.getString(R.string.horcrux_chat_pick_send)
        set(text) {
            field = text
            notifyPropertyChanged(BR.buttonText)
        }

    var titleText: String? = context.getString(R.string.horcrux_chat_all_images)
        set(text) {
            field = text
            notifyPropertyChanged(BR.titleText)
        }

    var iconDrawable: Drawable? = context.getDrawable(R.drawable.horcrux_chat_ic_return_down)
        set(drawable) {
            field = drawable
            notifyPropertyChanged(BR.iconDrawable)
        }

    /**
     * true 发送原图
     * false 发送普通图片
     */
    var original: Boolean = false
        set(original) {
            field = original
            notifyPropertyChanged(BR.original)
        }

    /**
     * Assigning through this setter also recomputes checkboxTextColor, so the text colour follows
     * every enable or disable.
     */
    var checkboxEnable: Boolean = false
        set(enable) {
            field = enable
            checkboxTextColor = context.getColor(if (enable) R.color.horcrux_chat_black12 else R.color.horcrux_chat_balck13)
            notifyPropertyChanged(BR.checkboxEnable)
        }

    var checkboxTextColor: Int = context.getColor(R.color.horcrux_chat_balck13)
        set(color) {
            field = color
            notifyPropertyChanged(BR.checkboxTextColor)
        }

    /**
     * Clicks with nothing selected are ignored, so original cannot be switched on for an empty
     * selection and no trace event is recorded for them.
     */
    var checkboxOnClickListener = View.OnClickListener {
        if (mSelectedMediaSet.size == 0) {
            return@OnClickListener
        }

        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                StatisticConst.TraceEvent.ALBUM_IMAGE_UPLOAD_ORIGIN_CLICK)

        original = !original
    }

    val folderPickViewOnClickListener = View.OnClickListener { hideFolderPickView() }

    val backOnClickListener = View.OnClickListener { context.getActivity().finish() }

    val switchFolderOnClickListener = View.OnClickListener {
        StatisticUtil.traceEvent(TRACE_CAT_CONVERSATION,
                TRACE_EVENT_MSG_TOOLBAR_PLUS_ALL_IMAGES)

        if (folderPickViewVisible == View.GONE) showFolderPickView() else hideFolderPickView()
    }

    /**
     * The set is copied so the sender gets a list in selection order; the inverse of original is
     * passed as the third argument, then the screen closes.
     */
    val sendOnClickListener = View.OnClickListener {
        val l = ArrayList(mSelectedMediaSet)
        val activity = context.getActivity() as Context
        DIMMessageSender.sendFiles(activity, vchannel, !original, l)
        context.getActivity().finish()
    }

    private lateinit var mScanner: BaseScanner
    private var mFolderMediaDisposable: Disposable? = null
    /**
     * LinkedHashSet keeps paths in the order they were ticked and ignores duplicate adds. This
     * same instance is handed to both adapters through updateSelectedMediaSet.
     */
    private val mSelectedMediaSet = LinkedHashSet<String>()

    /**
     * The init block runs after all property initializers above. If getContext() returns null, the
     * activity is finished and neither scan starts.
     */
    init {
        context.getContext()?.apply {
            initMediaPickView(this, maxSelectedSize, singleMode)
            initFolderPickView(this)
        } ?: context.getActivity().finish()
    }

    @SuppressLint("CheckResult")
    private fun initMediaPickView(context: Context, maxSelectedSize: Int, singleMode: Boolean) {
        val scannerMediaConfig = LocalMediaScanner.MediaScannerConfiguration(context)
        mScanner = LocalMediaScanner(context, scannerMediaConfig)
        // queryLocalMedias() returns a nullable Single; the !! makes a null result throw before
        // any subscription is made.
        val localMedias: Single<ArrayList<LocalMedia>> = mScanner.queryLocalMedias()!!
        localMedias.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ localMedia ->
                    mediaAdapter = LocalMediaAdapter(context, maxSelectedSize, singleMode) {
                        path, selected ->
                            if (selected) {
                                mSelectedMediaSet.add(path)
                            } else {
                                mSelectedMediaSet.remove(path)
                            }
                            checkboxEnable = mSelectedMediaSet.isNotEmpty()
                            // Clears original once the selection becomes empty. For example, tick
                            // one image, turn original on, then untick it: the set is empty, so
                            // original becomes false and the checkbox is disabled.
                            original = original && mSelectedMediaSet.isNotEmpty()
                            // With three paths selected the label becomes the send string followed
                            // by "(3)". With none it reverts to the bare send string.
                            buttonText = when {
                                mSelectedMediaSet.isEmpty() -> context.getString(R.string.horcrux_chat_pick_send)
                                else -> context.getString(R.string.horcrux_chat_pick_send) + "(${mSelectedMediaSet.size})"
                            }
                    }
                    mediaAdapter?.updateSelectedMediaSet(mSelectedMediaSet)
                    mediaAdapter?.setData(localMedia)
                }, { throwable -> Herodotus.e(throwable) })
    }

    @SuppressLint("CheckResult")
    private fun initFolderPickView(context: Context) {
        val scannerFolderConfig = LocalMediaFolderScanner.MediaFolderScannerConfiguration(context)
                .showAllFolder(true)
                .showVideosFolder(true)
        val folderScanner = LocalMediaFolderScanner(context, scannerFolderConfig)
        val localMediaFolders: Single<ArrayList<LocalMediaFolder>> = folderScanner.queryLocalMediaFolders()!!
        localMediaFolders.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    localMediaFolderList ->
                    folderAdapter = LocalFolderAdapter { folder -> folderSelected(folder) }
                    folderAdapter?.updateSelectedMediaSet(mSelectedMediaSet)
                    folderAdapter?.setData(localMediaFolderList)
                }, { throwable -> Herodotus.e(throwable) })
    }

    private fun folderSelected(folder: LocalMediaFolder) {
        titleText = folder.bucketName

        // Refreshes the media adapter's copy of the selection before its data is replaced, so
        // ticks made in other folders stay marked.
        mediaAdapter?.updateSelectedMediaSet(mSelectedMediaSet)

        replaceFolderMedia(folder.folderType, folder.indexesOfParentDir)

        hideFolderPickView()
    }

    private fun showFolderPickView() {
        folderPickViewVisible = View.VISIBLE

        iconDrawable = context.getDrawable(R.drawable.horcrux_chat_ic_return_up)

        folderAdapter?.updateSelectedMediaSet(mSelectedMediaSet)

        // The original-image checkbox is disabled while the folder panel is open;
        // hideFolderPickView re-enables it only if something is selected.
        checkboxEnable = false
    }

    private fun hideFolderPickView() {
        folderPickViewVisible = View.GONE

        iconDrawable = context.getDrawable(R.drawable.horcrux_chat_ic_return_down)

        checkboxEnable = mSelectedMediaSet.isNotEmpty()
    }

    @SuppressLint("CheckResult")
    private fun replaceFolderMedia(folderType: Int, indexesOfParentDir: ArrayList<Int>) {
        context.getContext()?.apply {
            val scannerMediaConfig = LocalMediaScanner.MediaScannerConfiguration(this)
                    .setScannerType(when (folderType) {
                        1, 2 -> 1
                        else -> 3
                    })
                    .setIndexesOfParentDir(indexesOfParentDir)
            // Replaces mScanner, so later queries use this folder's configuration rather than the
            // initial all-media one.
            mScanner = LocalMediaScanner(this, scannerMediaConfig)
            val localMedias: Single<ArrayList<LocalMedia>> = mScanner.queryLocalMedias()!!
            // Disposing the previous folder query first stops a slower earlier scan from landing
            // after, and overwriting, the list for the folder just picked.
            mFolderMediaDisposable?.dispose()
            mFolderMediaDisposable = localMedias.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        localMediaList ->
                        folderAdapter?.updateSelectedMediaSet(mSelectedMediaSet)
                        mediaAdapter?.setData(localMediaList)
                    }, { throwable -> Herodotus.e(throwable) })
        }
    }

    companion object {
        private const val TRACE_CAT_CONVERSATION = "消息"
        private const val TRACE_EVENT_MSG_TOOLBAR_PLUS_ALL_IMAGES = "会话工具栏-点击「+」-点击相册-点击图片和视频"

        /**
         * Plain factory that forwards every argument unchanged to the constructor.
         */
        fun newInstance(context: IContext, vchannelId: String, selfUid: String, maxSelectedSize: Int, singleMode: Boolean)
                = LocalMediaPickViewModel(context, vchannelId, selfUid, maxSelectedSize, singleMode)
    }
}
