/*
 * Full-screen pager activity that shows media items as swipeable fragments. The view model is
 * created in initViewModel and sends lists back through updatePagerData. That method swaps the
 * adapter data and selects a page, or closes the screen on an empty list. The full-screen flag set
 * in initViews is cleared in finish.
 */
package com.didi.comlab.horcrux.chat.preview.media

import android.os.Bundle
import android.view.WindowManager

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityVideoPlayerBinding
import com.didi.comlab.horcrux.chat.preview.IMultiMediaPreviewContext
import com.didi.comlab.horcrux.chat.view.InnerScrollableViewPager
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class MultiMediaPreviewActivity : DIMBaseActivity<HorcruxChatActivityVideoPlayerBinding>(),
    IMultiMediaPreviewContext {

    private lateinit var mAdapter: MediaPreviewFragmentAdapter

    /**
     * Null until initViewModel runs, so shouldAutoPlayVideoFile returns false before then.
     */
    private var mViewModel: MultiMediaPreviewViewModel? = null

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_video_player

    override fun initViews(savedInstanceState: Bundle?) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // mAdapter is lateinit and must be set here before updatePagerData runs.
        mAdapter = MediaPreviewFragmentAdapter(supportFragmentManager)
        mAdapter.bindViewPager(findViewById(R.id.view_pager))
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        val viewModel = MultiMediaPreviewViewModel.newInstance(this)
        mViewModel = viewModel
        addViewModel(viewModel, BR.vm, savedInstanceState)
    }

    fun shouldAutoPlayVideoFile(prepareFileId: String): Boolean {
        return mViewModel?.shouldAutoPlayVideoFile(prepareFileId) ?: false
    }

    /**
     * Back goes through finish so the full-screen flag is cleared; if that throws, default back
     * handling runs instead.
     */
    override fun onBackPressed() {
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

    override fun getCurrentPosition(): Int {
        return binding.viewPager.currentItem
    }

    override fun updatePagerData(data: List<MediaItemEntity>, position: Int) {
        if (data.isEmpty()) {
            Herodotus.w("no preview data!")
            finish()
            return
        }
        mAdapter.setData(data)
        // A negative position keeps the current page, so -1 with page 3 showing stays on 3.
        val prepareSelectPosition = if (position < 0) getCurrentPosition() else position
        findViewById<InnerScrollableViewPager>(R.id.view_pager)
            .setCurrentItem(prepareSelectPosition, false)
    }
}
