package com.didi.comlab.horcrux.chat.di.viewmodel

import android.os.Bundle

import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageMemberViewBean
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.framework.extension.activity
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

/**
 * Holds the list adapter for its whole life, and the private constructor means instances are made
 * only through newInstance.
 */
class DiMessageDetailMemberViewModel private constructor(context: IContext, private val adapter: IAdapter<DiMessageMemberViewBean>) : DIMBaseViewModel<IContext>(context){
    companion object{
        fun newInstance(context: IContext, adapter: IAdapter<DiMessageMemberViewBean>)
                = DiMessageDetailMemberViewModel(context, adapter)
    }

    /**
     * Replaces the adapter's data, so later click positions refer to this list.
     */
    fun updateMemberList(list: List<DiMessageMemberViewBean>){
        adapter.setData(list)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The listener is set in onCreate, so clicks before onCreate reach no handler; each click
        // looks up its item by position, so it sees the latest list.
        adapter.setOnItemClickListener { _, position ->
            val data = adapter.getItemData(position)
            // Pass the clicked member's name to the UI event handler (event 10004)
            DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_USER_PROFILE, mapOf("name" to data.name), context = context.activity)
        }
    }
}
