/*
 * Draws a coloured band in a contact list wherever a non-department row directly follows a
 * department row, which separates the department block from the member block. getItemOffsets
 * reserves the band's height above such a row, and onDraw paints the band in that reserved space.
 * Both use the same test, so they stay in step. The band is 10dp converted to pixels, and its
 * colour comes from the given colour resource.
 */
package com.didi.comlab.dim.common.contact.ui.department

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.ui.base.CommonContactAdapter
import com.didi.comlab.dim.common.contact.util.DensityUtil

/**
 * 注：不能进行复用，因为此分割线只对于部门成员页面而言是合适的
 */
class DepartmentContentItemDecoration(
    context: Context,
    @ColorRes dividerColorRes: Int,
    private val adapter: CommonContactAdapter<BaseContactModel>
) : RecyclerView.ItemDecoration() {

    private val mDividerHeight: Int = DensityUtil.dip2px(context, 10f)

    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, dividerColorRes)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val currentPosition = parent.getChildAdapterPosition(view)
        val currentContactModel = adapter.getItem(currentPosition)
        val currentIsDepartment = currentContactModel?.isDepartmentData ?: false
        // The previous row's model decides whether this row starts a new block, so each row is
        // compared only with its neighbour.
        val departmentDataBefore = adapter.getItem(currentPosition - 1)
        val isPreviousIsDepartment = departmentDataBefore?.isDepartmentData ?: false
        // Example: for rows [dept, dept, member], only the member at position 2 gets top =
        // mDividerHeight; the other rows get 0.
        if (!currentIsDepartment && isPreviousIsDepartment) {
            outRect.top = mDividerHeight
        } else {
            outRect.top = 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        // Only attached children are visited, so bands are drawn only for rows that are currently
        // laid out.
        for (i in 0 until childCount) {
            val childView = parent.getChildAt(i)
            val currentPosition = parent.getChildAdapterPosition(childView)
            val currentContactModel = adapter.getItem(currentPosition)
            val currentIsDepartment = currentContactModel?.isDepartmentData ?: false
            val departmentDataBefore = adapter.getItem(currentPosition - 1)
            val isPreviousIsDepartment = departmentDataBefore?.isDepartmentData ?: false
            if (!currentIsDepartment && isPreviousIsDepartment) {
                // The rectangle spans the parent's width between its left and right padding.
                // Vertically it covers the mDividerHeight pixels just above the child's top, which
                // is the gap reserved in getItemOffsets.
                c.drawRect(
                    parent.paddingLeft.toFloat(),
                    childView.top.minus(mDividerHeight).toFloat(),
                    parent.width.toFloat().minus(parent.paddingRight),
                    childView.top.toFloat(),
                    mPaint
                )
            }
        }
    }
}
