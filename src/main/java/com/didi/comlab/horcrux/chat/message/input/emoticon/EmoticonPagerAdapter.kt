/*
 * Builds one EmoticonView page for each entry in types, all reading from the shared Realm. Click
 * and delete events from every page are forwarded to this adapter's two listeners. Each page view
 * is added to the container when created, returned as its own page key, and removed again on
 * destroy.
 */
package com.didi.comlab.horcrux.chat.message.input.emoticon

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import io.realm.Realm

class EmoticonPagerAdapter(
        val context: Context,
        val realm: Realm,
        private val types: List<String>
) : PagerAdapter() {
    var itemClickListener: ((Int, Any) -> Unit)? = null
    var emoticonDeleteListener: (() -> Unit)? = null

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = types.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = EmoticonView(context).apply {
            setData(container.context, realm, types[position])
            // Each lambda reads the adapter's listener when the event fires, so a listener
            // assigned after pages exist still gets events.
            emoticonItemClickListener = { position, emoticon -> itemClickListener?.invoke(position, emoticon) }
            emoticonDeleteListener = { this@EmoticonPagerAdapter.emoticonDeleteListener?.invoke() }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
