/*
 * Supplies the footer layout and the ids of its loading, end and fail views, which the load-more
 * footer toggles as paging state changes.
 */
package com.didi.comlab.horcrux.framework.view.adapter

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.didi.comlab.horcrux.framework.R

class DefaultLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_view_load_more_default
    }

    override fun getLoadingViewId(): Int {
        return R.id.ll_loading
    }

    override fun getLoadEndViewId(): Int {
        return R.id.fl_load_end
    }

    override fun getLoadFailViewId(): Int {
        return R.id.fl_load_fail
    }
}
