/*
 * Hosts one detail fragment chosen by the launching intent's extras. The toolbar gets a back arrow
 * that finishes the activity and a title from the "title" extra. For the group chat record display
 * type, the extras are unpacked into a GroupChatRecordsFragment. The chosen type is kept in a
 * companion field, so it is shared by every instance and outlives the activity.
 */
package com.didi.comlab.horcrux.search.view

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.didi.comlab.horcrux.search.BR
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.base.BaseActivity
import com.didi.comlab.horcrux.search.databinding.ActivityFragmentDetailBinding
import com.didi.comlab.horcrux.search.viewmodel.FragmentDetialViewModel

class FragmentDetailActivity : BaseActivity<ActivityFragmentDetailBinding>() {
    companion object {
        const val BUNDLE_KEY_DISPLAY_TYPE = "BUNDLE_KEY_DISPLAY_TYPE"
        const val DISPLAY_GROUP_CHAT_RECORD = 1
        /**
         * Holds the type of the most recent launch that had extras and stays 0 until one arrives;
         * a launch without extras leaves it unchanged.
         */
        var displayType = 0
    }

    override fun getLayoutId() = R.layout.activity_fragment_detail
    override fun initViewModel(savedInstanceState: Bundle?) {
        addViewModel(FragmentDetialViewModel(this), BR.vm, savedInstanceState)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val toolbar: Toolbar = findViewById(R.id.common_toolbar)
        toolbar.setNavigationIcon(R.drawable.icon_return)
        toolbar.setNavigationOnClickListener { finish() }
        val bundle = this.intent.extras
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = bundle?.getString("title")

        // Without extras the title is null and the method returns before any transaction, leaving
        // the container empty.
        bundle ?: return
        displayType = bundle.getInt(BUNDLE_KEY_DISPLAY_TYPE, 0)
        val fragment = when (displayType) {
            DISPLAY_GROUP_CHAT_RECORD -> {
                // Absent extras become empty strings, so newInstance always receives non-null
                // arguments.
                val key = bundle.getString("key") ?: ""
                val vchannelId = bundle.getString("vchannel_id") ?: ""
                val name = bundle.getString("name") ?: ""
                val type = bundle.getString("type") ?: ""
                val filters = bundle.getString("filters") ?: ""
                GroupChatRecordsFragment.newInstance(key, vchannelId, name, type, filters)
            }
            else -> null
        }
        val transaction = supportFragmentManager.beginTransaction()
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // again would stack a duplicate. An unknown display type yields null, and an empty
        // transaction is committed.
        if (savedInstanceState == null) fragment?.let {
            transaction.add(R.id.container, it)
        }
        transaction.commit()
    }
}
