/*
 * Feeds the view pager one MediaItemFragment per MediaItemEntity. The base adapter holds the list
 * that getItemData reads from.
 */
package com.didi.comlab.horcrux.chat.preview.media

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseFragmentStatePagerAdapter

class MediaPreviewFragmentAdapter(manager: FragmentManager) :
    DIMBaseFragmentStatePagerAdapter<MediaItemEntity>(manager) {

    /**
     * Builds a fresh fragment for the entity at the position the pager asks for.
     */
    override fun getItem(position: Int): Fragment =
        MediaItemFragment.newInstance(getItemData(position))

}
