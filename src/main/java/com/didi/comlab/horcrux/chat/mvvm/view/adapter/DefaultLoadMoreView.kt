/*
 * Gives BaseQuickAdapter's load-more footer its layout and the ids of the views shown while
 * loading, at the end and on failure.
 */
package com.didi.comlab.horcrux.chat.mvvm.view.adapter

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.didi.comlab.horcrux.chat.R

class DefaultLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_view_load_more_default

    override fun getLoadingViewId(): Int = R.id.ll_loading

    override fun getLoadEndViewId(): Int = R.id.fl_load_end

    override fun getLoadFailViewId(): Int = R.id.fl_load_fail

}
