/*
 * Shows a full-screen pager of media files, with one MediaItemFragment per item. initViews sets
 * the full-screen flag, builds the fragment state pager adapter and binds it to the view pager.
 * initViewModel then passes that same adapter to MultiMediaPreviewViewModel, which fills it with
 * data. Closing the activity, whether by back or by finish, removes the full-screen flag.
 */
package com.didi.comlab.horcrux.chat.preview

import android.os.Bundle
import android.view.WindowManager
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityVideoPlayerBinding
import com.didi.comlab.horcrux.chat.mvvm.view.adapter.DiChatBaseFragmentStatePagerAdapter
import com.didi.comlab.horcrux.chat.mvvm.view.ui.DiChatBaseActivity
import com.didi.comlab.horcrux.chat.view.InnerScrollableViewPager

class MultiMediaPreviewActivity: DiChatBaseActivity<HorcruxChatActivityVideoPlayerBinding>() {

    private lateinit var mAdapter: DiChatBaseFragmentStatePagerAdapter<MediaFileViewBean>

    override fun getLayoutId() = R.layout.horcrux_chat_activity_video_player

    override fun initViews(bundle: Bundle?) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The factory lambda ignores the page index i and builds each fragment from the item t
        // alone.
        mAdapter = DiChatBaseFragmentStatePagerAdapter(supportFragmentManager) { i, t -> MediaItemFragment.newInstance(t) }
        val viewPager: InnerScrollableViewPager = findViewById(R.id.view_pager)
        mAdapter.bindViewPager(viewPager)
    }

    override fun initViewModel(bundle: Bundle?) {
        // mAdapter is lateinit, so this line needs initViews to have run first; otherwise Kotlin
        // throws UninitializedPropertyAccessException.
        this.addViewModel(MultiMediaPreviewViewModel.newInstance(this, mAdapter), BR.vm, bundle)
    }

    override fun onBackPressed() {
        // Back goes through the overridden finish so the full-screen flag is cleared; if that
        // throws, the default back handling runs instead.
        try {
            finish()
        } catch (t: Throwable) {
            super.onBackPressed()
        }
    }

    override fun finish() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.finish()
    }
}
