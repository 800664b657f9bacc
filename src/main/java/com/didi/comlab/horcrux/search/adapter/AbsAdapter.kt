/*
 * Base list adapter that keeps one item list and builds each row through ViewHolder.get, so
 * subclasses only implement convert to bind an item to its holder. Every data change ends with
 * notifyDataSetChanged.
 */
package com.didi.comlab.horcrux.search.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * create adapter extend basic adapter
 */
abstract class AbsAdapter<T>(context: Context, private var layoutId: Int) : BaseAdapter() {

    protected var mContext: Context = context
    private var mDataList: MutableList<T> = ArrayList()


    /**
     * Appends only when items already exist and isMore is true; otherwise the passed list itself
     * becomes the backing list, so later appends and clearData change the caller's list. Example:
     * 3 items plus 2 with isMore gives 5; without isMore, 2.
     */
    fun setData(mDataList: MutableList<T>, isMore: Boolean){
        if (this.mDataList.size > 0) {
            if (isMore) {
                this.mDataList.addAll(mDataList)
            } else {
                this.mDataList = mDataList
            }
        } else {
            this.mDataList = mDataList
        }
        notifyDataSetChanged()
    }

    fun getData(): List<T> {
        // Returns the live backing list, not a copy.
        return mDataList
    }

    fun clearData() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getItem(position: Int): T {
        return mDataList[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position.toLong()
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // ViewHolder.get receives the recycled convertView and the position; convert then binds
        // the item.
        val holder = ViewHolder.get(mContext,convertView,parent,layoutId,position)
        convert(holder,getItem(position))
        return holder.convertView
    }

    abstract fun convert(holder: ViewHolder, t: T)
}
