/*
 * Loads preview media from the dataSource set on DIMMediaViewer and pushes it to the context.
 * Construction starts the first fetch, which runs on an IO thread and delivers its result on the
 * main thread. Later calls with isInit false reload without picking a start index. A failed fetch
 * is logged and closes the activity. If no dataSource is set, nothing is fetched and the context
 * is never updated.
 */
package com.didi.comlab.dim.common.imagepicker.ui.preview

import android.view.View
import com.didi.comlab.dim.common.imagepicker.DIMMediaViewer
import com.didi.comlab.dim.common.imagepicker.utils.LogUtil
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MediaPreviewViewModel(context: MediaPreviewContext, private val param: DIMMediaViewer.PreviewParam) : DIMBaseViewModel<MediaPreviewContext>(context) {

    val onClickBackListener = View.OnClickListener {
        context.getActivity().finish()
    }
    val onClickTopMenuListener = View.OnClickListener {
        // Does nothing when no menu listener is set, and passes the clicked view's context on.
        DIMMediaViewer.menuClickListener?.invoke(it.context)
    }
    /**
     * Computed once at construction, so later changes to the param are not reflected.
     */
    val topMenuVisibility = if (param.showTopMenuButton) View.VISIBLE else View.GONE

    init {
        fetchMediaData(true)
    }

    fun fetchMediaData(isInit: Boolean) {
        DIMMediaViewer.dataSource?.also {
            val disposable = it.fetchData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data ->
                        var index = -1
                        // Index stays -1 on reloads or when no id matches; for example, ids [a, b,
                        // c] with indexId b give 1.
                        if (isInit) {
                            // The break keeps the first match if ids repeat.
                            for ((i, item) in data.withIndex()) {
                                if (item.id == param.indexId) {
                                    index = i
                                    break
                                }
                            }
                        }

                        context.updateMediaData(data, index)
                    }, {
                        LogUtil.e(it)
                        context.getActivity().finish()
                    })
            disposable.addToDisposables()
        }
    }

    companion object {

        fun newInstance(context: MediaPreviewContext, param: DIMMediaViewer.PreviewParam) = MediaPreviewViewModel(context, param)
    }
}
