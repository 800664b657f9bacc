/*
 * Base RecyclerView adapter for efficiency conversation lists whose rows may be expandable groups
 * with nested children. A personal Realm from the team context is opened lazily, and its life
 * follows the adapter's attachment: attaching runs the open hook and detaching calls close, which
 * closes that Realm. Row view types come from each item's itemType. Removing a row also removes
 * its expanded children and takes the item out of its parent's subItems.
 */
package com.didi.comlab.horcrux.chat.conversation.efficiency

import android.content.Context
import android.util.SparseIntArray
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.chat.conversation.IConversationAdapter
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter

import io.realm.Realm

abstract class AbsEfficiencyConversationAdapter<T : MultiItemEntity, S : BaseViewHolder>(val context: Context, val teamContext: TeamContext):
    DIMBaseRecyclerAdapter<T, S>(-1), IConversationAdapter<T> {

    /**
     * DEFAULT_VIEW_TYPE is the type given to null rows and the key that setDefaultViewTypeLayout
     * registers. TYPE_NOT_FOUND is what getLayoutId returns for a type with no registered layout.
     */
    companion object {
        private const val DEFAULT_VIEW_TYPE = -255
        const val TYPE_NOT_FOUND = -404
    }

    protected val mLogger = DIMLogger.getLogger(this::class.java)

    /**
     * Opened on first access rather than at construction, and closed by close().
     */
    protected val mRealm: Realm by lazy { teamContext.personalRealm() }

    /**
     * Maps view type to layout resource. It stays null until setDefaultViewTypeLayout is first
     * called.
     */
    private var layouts: SparseIntArray? = null

    /**
     * Hook run from onAttachedToRecyclerView after the base attach; it does nothing by default.
     */
    open fun open(recyclerView: RecyclerView){}

    override fun close() {
        mRealm.close()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        open(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        close()
    }

    /**
     * A null entry maps to DEFAULT_VIEW_TYPE, so it can still use the registered default layout.
     */
    override fun getDefItemViewType(position: Int): Int {
        return mData[position]?.itemType ?: DEFAULT_VIEW_TYPE
    }

    protected fun setDefaultViewTypeLayout(layout: Int) {
        layouts = layouts ?: SparseIntArray()
        layouts?.put(DEFAULT_VIEW_TYPE, layout)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): S {
        return createBaseViewHolder(parent, getLayoutId(viewType))
    }


    /**
     * Returns -1 when no layout was ever registered, and TYPE_NOT_FOUND (-404) for a type missing
     * from the map.
     */
    private fun getLayoutId(viewType: Int): Int {
        return layouts?.get(viewType, TYPE_NOT_FOUND) ?: -1
    }

    /**
     * A null list and out-of-range positions are ignored. Children go first, while the item is
     * still at position and its children are still at position+1 onward. Then the item leaves its
     * parent's subItems, and only then the flat list.
     */
    override fun remove(position: Int) {
        mData?.let {
            if (position >= 0 && position < it.size) {
                val item = it[position]
                if (item is IExpandable<*>) {
                    removeAllChild(item, position)
                }
                removeDataFromParent(item!!)
                super.remove(position)
            }
        }
    }

    // Removes the visible children that directly follow an expanded item
    protected  fun removeAllChild(item: IExpandable<*>, position: Int) {
        // Collapsed items have no child rows in the flat list, so there is nothing to remove.
        if (!item.isExpanded) {
            return
        }
        item.subItems?.let {
            if (it.size == 0) {
                return
            }
            // Each remove(position + 1) shifts the next child into that slot, so subItems.size
            // calls clear them all. For example, an expanded item at 3 with two children loses
            // rows 4 and 5. Expanded grandchildren are cleared through the recursive remove.
            for (i in 0 until it.size) {
                remove(position + 1)
            }
        }
    }

    /**
     * Only the parent's subItems changes here; the flat list is left to the caller. A negative
     * parent position means the item is top level, and nothing is done.
     */
    protected fun removeDataFromParent(item: T) {
        val position = getParentPosition(item)
        if (position >= 0) {
            val parent = mData[position] as IExpandable<*>
            (parent.subItems as MutableCollection<T>).remove(item)
        }
    }

    // Nearest preceding expandable item with a lower level, or -1
    fun getParentPositionInAll(position: Int): Int {
        val item = getItem(position)
        // An expandable item needs a parent of strictly lower level, so siblings are skipped. With
        // level 0 at index 0 and level 1 at index 2, an expandable level-1 item at 4 returns 0. A
        // plain item takes the nearest preceding expandable, whatever its level.
        if (isExpandable(item)) {
            val expandable = item as? IExpandable<*> ?: return -1
            for (i in position - 1 downTo 0) {
                val temp = getData()[i]
                if (isExpandable(temp)) {
                    val iLevel = expandable.level
                    val iExpandable = temp as IExpandable<*>
                    val tempLevel = iExpandable.level
                    if (iLevel > tempLevel) {
                        return i
                    }
                }
            }
        } else {
            for (i in position - 1 downTo 0) {
                if (isExpandable(getData()[i])) {
                    return i
                }
            }
        }

        return -1
    }
}
