package com.didi.comlab.horcrux.search.adapter

import android.content.Context
import android.widget.TextView
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.search.viewbean.SearchHistory

/**
 * The tags of the recent searches: each shows the entry's name, without the highlight markers.
 */
class SearchHistoryAdapter(context: Context, layoutId: Int) : AbsAdapter<SearchHistory>(context, layoutId) {

    override fun convert(holder: ViewHolder, t: SearchHistory) {
        holder.getView<TextView>(R.id.tv_history_name).text = CommonUtils.getOriginalSearchResult(t.name)
    }
}
