/*
 * Lets a child view tell InnerScrollableViewPager whether it can scroll horizontally in a
 * direction.
 */
package com.didi.comlab.horcrux.chat.view

interface InnerScrollableInterface {
    fun canScrollHor(direction: Int): Boolean
}
