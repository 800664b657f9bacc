/*
 * Runs the local media picker screen. On construction it starts two background scans, one for
 * media and one for folders, and hands their results to the gallery context on the main thread.
 * Selections are kept in an ordered set of strings, and each toggle recomputes the bound checkbox,
 * send-button text and send-enabled flag. Picking a folder re-scans only that folder and cancels
 * any folder scan still running. Completing the pick returns the selection and the
 * original-checkbox state to the calling activity and finishes it.
 */
package com.didi.comlab.dim.common.imagepicker.ui.gallery

import android.app.Activity
import android.content.Intent
import android.view.View

import com.didi.comlab.dim.common.imagepicker.BR
import com.didi.comlab.dim.common.imagepicker.DIMImagePicker
import com.didi.comlab.dim.common.imagepicker.R
import com.didi.comlab.dim.common.imagepicker.core.LocalMediaFolder
import com.didi.comlab.dim.common.imagepicker.core.scanner.LocalMediaFolderScanner
import com.didi.comlab.dim.common.imagepicker.core.scanner.LocalMediaScanner
import com.didi.comlab.dim.common.imagepicker.utils.LogUtil
import com.didi.comlab.horcrux.framework.extension.getActivityNullable
import com.didi.comlab.horcrux.framework.extension.getColor
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LocalMediaPickViewModel(context: ILocalMediaGalleryContext, private val param: DIMImagePicker.PickParam):
        DIMBaseViewModel<ILocalMediaGalleryContext>(context) {
    /**
     * A LinkedHashSet ignores duplicate adds and keeps insertion order, so the returned list
     * follows the order in which items were checked.
     */
    val mSelectedMediaData = LinkedHashSet<String>()

    /**
     * Holds only the latest folder refresh, so choosing another folder can cancel a scan that is
     * still running.
     */
    private var refreshDisposable: Disposable? = null

    /**
     * With nothing selected, this starts enabled only when minSize is zero or less; for example, a
     * minSize of 1 starts it disabled.
     */
    var sendButtonEnable: Boolean = 0 >= param.minSize
        set(value) {
            field = value
            notifyPropertyChanged(BR.sendButtonEnable)
        }

    var sendButtonText = context.getString(R.string.di_pick_send)
        set(value) {
            field = value
            notifyPropertyChanged(BR.sendButtonText)
        }

    var titleText: String = context.getString(R.string.di_all_images)
        set(value) {
            field = value
            notifyPropertyChanged(BR.titleText)
        }

    var checkboxEnable: Boolean = false
        set(value) {
            field = value
            // Setting the text colour here goes through its own setter, so both bindings are
            // notified on every change.
            if (value) {
                checkboxTextColor = context.getColor(R.color.di_black1)
            } else {
                checkboxTextColor = context.getColor(R.color.di_black2)
            }
            notifyPropertyChanged(BR.checkboxEnable)
        }

    var checkboxTextColor: Int = context.getColor(R.color.di_black2)
        set(value) {
            field = value
            notifyPropertyChanged(BR.checkboxTextColor)
        }

    var loadingVisibility = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.loadingVisibility)
        }

    val backOnClickListener = View.OnClickListener {
        getActivityNullable(context)?.finish()
    }

    val sendOnClickListener = View.OnClickListener {
        handlePickCompleted()
    }

    /**
     * Both scans start during construction and are registered with addToDisposables.
     */
    init {
        initLocalMediaData()
        initFolderData()
    }

    fun handlePickCompleted() {
        getActivityNullable(context)?.let {
            val result = Intent()
            // The set is copied into an ArrayList because putStringArrayListExtra requires an
            // ArrayList.
            val list = ArrayList(mSelectedMediaData)
            result.putStringArrayListExtra("key_pick_result", list)
            result.putExtra("key_pick_original", context.getOriginalCheckBoxState())
            it.setResult(Activity.RESULT_OK, result)
            it.finish()
        }
    }

    fun updateMediaDataByFolder(folder: LocalMediaFolder) {
        titleText = folder.bucketName
        refreshMediaData(folder.folderType, folder.parentPaths)
    }

    fun handleSelectMediaData(data: String, checked: Boolean) {
        // If the context is gone, the toggle is dropped and no bound state changes.
        context.getContext()?.let {
            if (checked) {
                mSelectedMediaData.add(data)
            } else {
                mSelectedMediaData.remove(data)
            }
            checkboxEnable = !mSelectedMediaData.isEmpty()
            sendButtonText = if (mSelectedMediaData.isEmpty()) {
                it.getString(R.string.di_pick_send)
            } else {
                // For example, with three items selected the label becomes the send string
                // followed by "(3)".
                it.getString(R.string.di_pick_send) + "(" + mSelectedMediaData.size + ")"
            }

            // For example, with minSize 2 and one item selected, sending stays disabled until a
            // second item is checked.
            sendButtonEnable = mSelectedMediaData.size >= param.minSize
        }
    }

    private fun initLocalMediaData() {
        context.getContext()?.let {
            val scannerConfiguration = LocalMediaScanner.MediaScannerConfiguration(it)
            if (!param.enablePickVideo) {
                // This same video filter step is repeated in every scan, so the initial, folder
                // and refresh queries filter alike.
                scannerConfiguration.setFilterVideoMimes(emptyArray())
            }
            scannerConfiguration.showGif(param.showGif)

            // Unlike the folder and refresh scans, this initial media scan does not toggle
            // loadingVisibility.
            val subscribe = LocalMediaScanner(it, scannerConfiguration).queryLocalMedias()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        context.updateLocalMediaData(it)
                    },
                    {
                        LogUtil.e(it)
                    }
                )
            subscribe.addToDisposables()
        }
    }

    private fun initFolderData() {
        context.getContext()?.let {
            // Builder calls are chained, but the video filter below is applied afterwards on the
            // same configuration object.
            val scannerConfiguration = LocalMediaFolderScanner.MediaFolderScannerConfiguration(it)
                .showAllFolder(true)
                .showVideosFolder(param.enablePickVideo)
                .showGif(param.showGif)
            if (!param.enablePickVideo) {
                scannerConfiguration.setFilterVideoMimes(emptyArray())
            }
            val subscribe = LocalMediaFolderScanner(it, scannerConfiguration).queryLocalMediaFolders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    loadingVisibility = View.VISIBLE
                }
                .doFinally {
                    loadingVisibility = View.GONE
                }
                .subscribe(
                    {
                        context.updateLocalFolderData(it)
                    },
                    {
                        LogUtil.e(it)
                    }
                )
            subscribe.addToDisposables()
        }
    }


    private fun refreshMediaData(folderType: Int, parentPaths: ArrayList<String>) {
        context.getContext()?.let {
            val config = LocalMediaScanner.MediaScannerConfiguration(it)
                .setScannerType(if (folderType == 1 || folderType == 2)
                    1
                else
                    3)
                .setParentPaths(parentPaths)
                .showGif(param.showGif)
            if (!param.enablePickVideo) {
                config.setFilterVideoMimes(emptyArray())
            }
            // The old scan is disposed first, which runs its doFinally and hides the loader before
            // the new scan shows it again. This also stops results from an earlier folder from
            // overwriting the new folder's list.
            refreshDisposable?.dispose()
            val subscribe = LocalMediaScanner(it, config).queryLocalMedias()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    loadingVisibility = View.VISIBLE
                }
                .doFinally {
                    loadingVisibility = View.GONE
                }
                .subscribe(
                    {
                        context.updateLocalMediaData(it)
                    },
                    {
                        LogUtil.e(it)
                    }
                )
            refreshDisposable = subscribe
            // The refresh is also added to the shared disposables, so it is cleared along with the
            // others.
            subscribe.addToDisposables()
        }
    }


    companion object {
        /**
         * Forwards its arguments straight to the constructor, so both scans start as soon as this
         * is called.
         */
        fun newInstance(context: ILocalMediaGalleryContext, params: DIMImagePicker.PickParam): LocalMediaPickViewModel {
            return LocalMediaPickViewModel(context, params)
        }
    }
}
