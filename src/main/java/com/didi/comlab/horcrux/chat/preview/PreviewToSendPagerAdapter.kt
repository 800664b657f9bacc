/*
 * Pager adapter that shows each image path or URL as a full-screen zoomable DIMBigImageView, one
 * page per entry in images.
 */
package com.didi.comlab.horcrux.chat.preview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import com.didi.comlab.dim.common.imagepicker.widget.DIMBigImageView
import java.util.ArrayList

class PreviewToSendPagerAdapter(val activity: Activity, private val images: ArrayList<String>) : PagerAdapter() {

    override fun getCount(): Int = images.size

    /**
     * Builds a fresh view for the page, sizes it to fill the pager, starts loading the image and
     * adds it to the container. The view itself is returned as the page key.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageUrl = images[position]
        val view: DIMBigImageView = DIMBigImageView(activity)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        view.layoutParams = layoutParams
        view.loadImage(imageUrl)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The key is the view added in instantiateItem, so removing it detaches that page.
        container.removeView(obj as View)
    }

    /**
     * Because the key is the view itself, identity comparison is enough.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean = view === any
}
