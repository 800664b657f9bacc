package com.didi.comlab.dim.common.widget.sticky

import android.view.View

/**
 * Adapters implement this to mark which positions pin as headers; ViewSetup lets the view be
 * prepared when it sticks and restored after.
 */
interface DIMStickyHeader {
    interface ViewSetup {
        /**
         * Prepares [view] for display as a sticky header.
         * @param view
         */
        fun setupStickyHeaderView(view: View)

        /**
         * Restores [view] once it is no longer shown as a sticky header.
         * @param view
         */
        fun teardownStickyHeaderView(view: View)
    }

    /**
     * Returns whether this item should be treated as a sticky header.
     * @param position The position in the adapter to check.
     * @return
     */
    fun isStickyHeader(position: Int): Boolean
}
