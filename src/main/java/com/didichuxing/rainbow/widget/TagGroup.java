/*
 * Lays adapter views out left to right and wraps them into rows, with optional spacing and an
 * optional cap on the number of rows. setAdapter builds one child per adapter item and rebuilds
 * them whenever the adapter reports a change. Each child stores its adapter index as a tag, and
 * clicks are routed by checkMode: 0 passes the click through, 1 tracks one selected tag, and 2
 * toggles several and reports all checked positions. onMeasure and onLayout share the same
 * wrapping rules, so the rows they compute match.
 */
package com.didichuxing.rainbow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.didichuxing.rainbow.R;

import java.util.ArrayList;
import java.util.List;

public class TagGroup extends ViewGroup {

    /**
     * 0 plain click, 1 single selection, 2 multiple selection; read from the "TagGroup" styleable
     * or set through setCheckedMode.
     */
    private int checkMode = 0;
    /**
     * Per-position checked flags for mode 2, reset to false each time the tags are rebuilt.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray(); 

    private float horizontalSpacing;
    private float verticalSpacing;

    private ListAdapter adapter;
    private boolean limitLineEnabled;
    private int limitLineCount = 1;
    private OnTagClickListener tagClickListener;
    private OnSingleSelectListener singleSelectListener;
    private OnMultipleSelectListener multipleSelectListener;
    private AdapterDataObserver dataObserver;
    private ChildClickListener clickListener;
    /**
     * Starts at 0 and is not reset by populateTags, so in mode 1 the first click treats child 0 as
     * the previous selection.
     */
    private int selectedPosition;

    public TagGroup(Context context) {
        super(context);
        initClickListener();
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener();
        readAttributes(context, attrs);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClickListener();
        readAttributes(context, attrs);
    }

    private void initClickListener() {
        clickListener = new ChildClickListener();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.TagGroup);
        // Styleable indexes 0, 1 and 2 are read as check mode, horizontal spacing and vertical
        // spacing.
        checkMode = attrArray.getInt(0, 0);
        verticalSpacing = attrArray.getDimension(2, 0);
        horizontalSpacing = attrArray.getDimension(1, 0);
        attrArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured with the parent's specs, so a tag can be as wide as the whole
        // group.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //lineWidth代表当前行的宽度，lineHeight代表一行中所有view的高度的最大值。
        int lineWidth = 0, lineHeight = 0, totalHeight = 0, row = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            // GONE children take no space and do not start a new row.
            if (child.getVisibility() == GONE) continue;

            lineWidth += width;
            // Spacing is added after this test, so it separates tags but is not charged to the
            // last tag in a row. Example: with 100 available and 40-wide tags with 10 spacing, the
            // sums are 40 and then 90, and the third tag makes 140, so two tags fit per row.
            if (lineWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                // The cap is reached: later children are left out of the height.
                if(limitLineEnabled && (row == limitLineCount)){//表示换行以后的行数已经超过设定的自动收缩行数，就可以直接计算并返回了
                    break;
                }

                // Adds the finished row's height; the last allowed row gets no vertical spacing
                // after it. Each += narrows the float sum to int.
                if(limitLineEnabled){//最后一行高度为实际高度，而不是Margin
                    if(row+1 == limitLineCount){
                        totalHeight += lineHeight;
                    }else{
                        totalHeight += lineHeight + verticalSpacing;
                    }
                }else{
                    totalHeight += lineHeight + verticalSpacing;
                }

                lineWidth = width;
                lineHeight = height;
                row++;
            } else {
                lineHeight = Math.max(lineHeight, height);
            }
            //spacing
            lineWidth += horizontalSpacing;
        }

        // If the cap was reached, the last allowed row was already added at its wrap; otherwise
        // the row still open is added here.
        if(limitLineEnabled && (row >= limitLineCount)){
            totalHeight += 0;
        }else{
            totalHeight += lineHeight;
        }

        int expectHeight = totalHeight + getPaddingTop() + getPaddingBottom();
        // Once any wrap happened, the group takes the full width; otherwise it shrinks to the
        // single row, whose width includes the trailing horizontal spacing.
        int expectWidth = (row != 0) ? widthSize : (lineWidth + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize : expectWidth,
                (heightMode == MeasureSpec.EXACTLY) ? heightSize : expectHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // Right edge for content in local coordinates; lineWidth starts at paddingLeft, so this
        // matches onMeasure's test against the width minus both paddings.
        int maxWidth = r - l - paddingRight;

        int paddingTop = getPaddingTop();
        int childCount = getChildCount();
        // Rows count from 1 here but from 0 in onMeasure; the cap checks still stop after the same
        // number of rows.
        int lineWidth = paddingLeft, lineHeight = 0, row = 1;//第一行
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            if (child.getVisibility() == GONE) continue;

            // Children after the cap are not laid out again, and onMeasure gave them no space.
            if (lineWidth + width > maxWidth) {
            	if(limitLineEnabled && (row == limitLineCount)){//表示换行以后的行数已经超过设定的自动收缩行数，就可以直接计算并返回了
                    break;
                }

                // Moves down by the row just finished plus vertical spacing, narrowed to int.
                paddingTop += lineHeight + verticalSpacing;
                lineWidth = paddingLeft;
                lineHeight = height;
                row++;
            } else {
                lineHeight = Math.max(lineHeight, height);
            }
            child.layout(lineWidth, paddingTop, lineWidth + width,
                    paddingTop + height);
            lineWidth += width + horizontalSpacing;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children get margin parameters, but onMeasure and onLayout do not read margins.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    private void populateTags() {
        // Rebuilding drops all children, so each child index equals its adapter position, which
        // mode 1 relies on in getChildAt.
        removeAllViews();
        checkedStates.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
        	checkedStates.put(i, false);
            View view = adapter.getView(i, null, this);
            // The index stored here is read back in handleTagClick to tell which item was clicked.
            view.setTag(R.id.tag_group_index, i);
            addView(view, new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, 
                    MarginLayoutParams.WRAP_CONTENT));
            view.setOnClickListener(clickListener);
        }
    }

    private class ChildClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            handleTagClick(v);
        }
        
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        tagClickListener = onTagClickListener;
    }

    public void setOnSingleSelectListener(
            OnSingleSelectListener onSingleSelectListener) {
        singleSelectListener = onSingleSelectListener;
    }
    
    public void setOnMultipleSelectListener(
            OnMultipleSelectListener onMultipleSelectListener) {
        multipleSelectListener = onMultipleSelectListener;
    }

    public void setAdapter(ListAdapter adapter) {
        // Detaches the old adapter's observer first so a change to it no longer rebuilds this
        // group.
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        removeAllViews();
        this.adapter = adapter;
        if (this.adapter != null) {
            // Any data change calls populateTags again, which clears mode 2 checks.
            dataObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(dataObserver);
            populateTags();
        }
    }

    private void handleTagClick(View view) {
        // Every child built by populateTags has this tag, so the cast is set for clicks on those
        // views.
        int position = (Integer) view.getTag(R.id.tag_group_index);
        switch (checkMode) {
        case 0:
            // normal
            if (tagClickListener != null) {
                tagClickListener.onTagClick(this, view, position);
            }
            break;
        case 1:
            // single-check
            boolean isChecked = true;
            boolean selected = false;
            // Clicking another tag clears the previous child's selected flag and selects the new
            // one. Clicking the same tag again toggles it, so the callback can report false.
            int previousPosition = selectedPosition;
            if(previousPosition > -1){
            	selectedPosition = position;
            	if(position != previousPosition){
            		View previous = getChildAt(previousPosition);
            		if (previous != null) previous.setSelected(selected);
                    selected = isChecked;
                    view.setSelected(selected);
            	}else{
            		selected = isChecked = !view.isSelected();
                    view.setSelected(selected);
            	}
            }else{
            	selectedPosition = position;
            	selected = isChecked;
                view.setSelected(selected);
            }
            if (singleSelectListener != null) {
                singleSelectListener.onSingleSelect(this, selectedPosition, selected);
            }
            break;
        case 2:
            // Multi-selection
            boolean isMultipleSelected = true;
        	// Missing keys read as false, so the first click on any tag checks it.
        	if(checkedStates.get(position)){
        		checkedStates.put(position, false);
            	isMultipleSelected = false;
            	view.setSelected(isMultipleSelected);
        	}else{
        		checkedStates.put(position, true);
        		view.setSelected(isMultipleSelected);
        	}
        	
            // callback
            if (multipleSelectListener != null) {
            	// Checked positions are collected in ascending order; for example, checking 3 and
            	// then 1 reports [1, 3].
            	ArrayList<Integer> ps = new ArrayList<Integer>();
            	for (int i = 0; i < adapter.getCount(); i++) {
            		if(checkedStates.get(i)){
            			ps.add(i);
            		}
                }
            	
                multipleSelectListener.onMultipleSelect(this, ps);
            }
            break;
        }
    }

    public int getCheckMode() {
        return checkMode;
    }

    public void setCheckedMode(int checkedMode) {
		this.checkMode = checkedMode;
	}
    
    /**
     * Requests a layout so the cap takes effect at once; setLimitLine only stores the count and
     * waits for the next layout pass.
     */
    public void setIsLimitLine(boolean limitLine) {
    	this.limitLineEnabled = limitLine;
    	requestLayout();
    }

    public void setLimitLine(int limitLineCount){
        this.limitLineCount = limitLineCount;
    }

    public interface OnTagClickListener {
        void onTagClick(TagGroup parent, View view, int position);
    }

    public interface OnSingleSelectListener {
        void onSingleSelect(TagGroup parent, int selectedPosition,
                boolean isSelected);
    }

    public interface OnMultipleSelectListener {
        void onMultipleSelect(TagGroup parent, List<Integer> selectedPositions);
    }

    private class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            // Rebuilding makes a new view for every item and resets the checked states.
            populateTags();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }
}
