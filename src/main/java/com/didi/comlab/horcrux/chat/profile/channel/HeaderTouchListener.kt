/*
 * Makes the section headers located by ChannelMsgSearchResultDecoration respond to taps. A press
 * that lands on a header is intercepted. The rest of the gesture then goes through onTouchEvent
 * into a gesture detector. Its single-tap handler plays the click sound and passes the event to
 * the header view. It also clicks the header's "more results" view when the tap falls on it.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.horcrux.chat.R

class HeaderTouchListener(private val recyclerView: RecyclerView,
                          private val decoration: ChannelMsgSearchResultDecoration) : RecyclerView.SimpleOnItemTouchListener() {

    private val tapDetector = GestureDetector(recyclerView.context, SingleTapDetector())

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        tapDetector.onTouchEvent(e)
    }

    /**
     * Only the initial press is checked. -1 means no header lies under the point, and the touch
     * then goes to the list items as usual.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return (e.action == MotionEvent.ACTION_DOWN
                && decoration.findHeaderPositionUnder(e.x.toInt(), e.y.toInt()) != -1)
    }

    inner class SingleTapDetector : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val position = decoration.findHeaderPositionUnder(e.x.toInt(), e.y.toInt())
            if (position == -1) return false
            val header = decoration.getHeaderView(recyclerView, position)
            val moreView = header.findViewById<TextView>(R.id.moreResultView)
            // The "more results" click fires only when the decoration reports the tap inside that
            // view. The sound and the header's own touch handling happen for any tap on a header.
            if (decoration.findHeaderClickView(moreView, e.x.toInt(), e.y.toInt())) {
                moreView.performClick()
            }
            recyclerView.playSoundEffect(SoundEffectConstants.CLICK)
            header.onTouchEvent(e)
            return true
        }
    }
}
