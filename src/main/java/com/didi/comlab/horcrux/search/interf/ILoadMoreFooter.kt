/*
 * Footer contract: it exposes a nullable view, reacts to loading, complete, reset and no-more
 * events, and accepts nullable load-more and network-error listeners. State lists five modes.
 */
package com.didi.comlab.horcrux.search.interf

import android.view.View

interface ILoadMoreFooter {

    enum class State {
        Normal,
        ManualLoadMore,
        NoMore,
        Loading,
        NetWorkError
    }

    fun getFootView(): View?

    fun onLoading()

    fun onComplete()

    fun onReset()

    fun onNoMore()

    fun setOnClickLoadMoreListener(l: OnLoadMoreListener?)

    fun setNetworkErrorViewClickListener(l: OnNetWorkErrorListener?)
}
