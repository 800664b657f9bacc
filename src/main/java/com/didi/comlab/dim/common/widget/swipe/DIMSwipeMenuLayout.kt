package com.didi.comlab.dim.common.widget.swipe

import android.content.Context
import android.util.AttributeSet
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout

/**
 * A list row whose first child is its content and whose second child is a menu that a sideways
 * drag slides in; resetStatus() closes it. The swipe itself is EasySwipeMenuLayout's.
 */
class DIMSwipeMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EasySwipeMenuLayout(context, attrs)
