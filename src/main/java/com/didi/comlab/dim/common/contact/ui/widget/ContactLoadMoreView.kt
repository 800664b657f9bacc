/*
 * Supplies the load-more footer layout, where the end and fail states share the tv_empty view.
 */
package com.didi.comlab.dim.common.contact.ui.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.didi.comlab.dim.common.contact.R

class ContactLoadMoreView: LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.view_common_loadmore

    override fun getLoadingViewId(): Int = R.id.progress_bar

    override fun getLoadEndViewId(): Int = R.id.tv_empty

    override fun getLoadFailViewId(): Int = R.id.tv_empty
}
