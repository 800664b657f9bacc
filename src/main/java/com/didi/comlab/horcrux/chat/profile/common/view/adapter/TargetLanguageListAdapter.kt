/*
 * Binds each target language to a row that shows the language name, with an image view that is
 * visible only for the checked entry.
 */
package com.didi.comlab.horcrux.chat.profile.common.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.data.json.ServiceInfoModel
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter

class TargetLanguageListAdapter(val context: Context) :
        DIMBaseRecyclerAdapter<ServiceInfoModel.TranslationModel.TargetLanguageModel, BaseViewHolder>(R.layout.horcrux_chat_item_target_language) {

    override fun convert(helper: BaseViewHolder, item: ServiceInfoModel.TranslationModel.TargetLanguageModel) {
        helper.getView<TextView>(R.id.tv_language_name).text = item.name
        // `GONE` rather than `INVISIBLE`, so unchecked rows take no space for the image.
        helper.getView<ImageView>(R.id.iv_language_flag).visibility = if (item.checked) View.VISIBLE else View.GONE
    }

}
