/*
 * Tab strip for a view pager. setTitles builds one equal-weight child per title, holding a title
 * TextView and a hidden badge TextView, then selects tab 0. currentIndex and indicatorX hold the
 * selection. setIndicatorChecked and onPageScrolled update them and invalidate, and dispatchDraw
 * then paints a short gradient line under the current title after the children draw. A title click
 * moves the indicator and reports the index through a single stored listener that both setters
 * overwrite. setTabCount needs setTitles to have run first.
 */
package com.cynolio.droid.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynolio.droid.R;
import com.cynolio.droid.utils.DensityUtils;

public class SimpleViewPagerIndicator extends LinearLayout implements ViewPagerIndicator {

    private String[] titles;
    /**
     * Measured pixel width of each title's text, filled per index in initTabs.
     */
    private int[] titleWidths;
    private int currentTitleWidth;

    private int tabWidth;
    private OnIndicatorClickLisener clickListener;

    private final int indicatorHeight = 40;
    private int indicatorColor;

    private ColorStateList textColors;
    private int textSize;
    private int tabCount;
    private int currentIndex;
    /**
     * Pixel x of the current tab's left edge, used as the canvas translation in dispatchDraw.
     */
    private float indicatorX;

    private final int defaultIndicatorColor = Color.parseColor("#FF7D41");
    private Paint paint = new Paint();

    /**
     * One badge per tab, in the same order as titles.
     */
    private TextView[] badgeViews;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (tabCount > 0) {
            // Integer division plus 2, e.g. width 1000 with 3 tabs gives 333 + 2 = 335.
            tabWidth = w / tabCount + 2;
        } else {
            tabWidth = w;
        }

    }

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleViewPagerIndicator);
        textColors = typedArray.getColorStateList(R.styleable.SimpleViewPagerIndicator_svpi_textColor);
        if (textColors == null) {
            textColors = ContextCompat.getColorStateList(context,R.color.viewpager_text_color);
        }
        // Falls back to 40 pixels when the attribute is not set.
        textSize = typedArray.getDimensionPixelSize(R.styleable.SimpleViewPagerIndicator_svpi_textSize, 40);
        indicatorColor = typedArray.getColor(R.styleable.SimpleViewPagerIndicator_indicator_color, defaultIndicatorColor);
        paint.setColor(indicatorColor);
        // 样式
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 锯齿不显示
        paint.setAntiAlias(true);
        // The indicator line is 6 pixels thick, with rounded ends from the ROUND cap.
        paint.setStrokeWidth(6);
        // The TypedArray must not be read after recycle, so every attribute is read above.
        typedArray.recycle();
    }

    public void setTitles(String[] titles) {

        // A null or empty array is ignored, leaving the existing tabs and tabCount as they were.
        if (titles == null || titles.length <= 0) {
            return;
        }
        this.titles = titles;
        this.tabCount = titles.length;
        initTabs();
        setIndicatorChecked(0);
    }

    public void setOnIndicatorClickLisener(OnIndicatorClickLisener clickLisener) {
        this.clickListener = clickLisener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();

        // Restores the save() above before returning when there are no tabs.
        if (tabCount == 0){
            canvas.restore();
            return;
        }
        // Moves the origin to the current tab's left edge and 8dp above the bottom, so the line's
        // x values below are relative to that tab.
        canvas.translate(indicatorX,getHeight() - DensityUtils.dpToPx(8f));

        // Relies on the layout from initTabs: each child is a LinearLayout with its title at index
        // 0.
        LinearLayout parentLayout = (LinearLayout) getChildAt(currentIndex);
        TextView view = (TextView) parentLayout.getChildAt(0);
        // The title's centre within its tab, e.g. left 20 and width 60 give 20 + 30 = 50, so the
        // line runs from 50 − 14dp to 50 + 14dp.
        float middleX = view.getLeft() + view.getWidth() / 2;
        int [] colors = new int[]{indicatorColor,indicatorColor, Color.parseColor("#FF5B41")};
        // The first half stays the indicator color, then it blends toward the end color across
        // the line.
        float[] pos = new float[]{0.2f,0.5f,1.0f};
        // The gradient spans the same 28dp segment as the line, so its stops fall on the drawn
        // pixels; CLAMP keeps the first color before stop 0.2.
        LinearGradient linearGradient = new LinearGradient(middleX - DensityUtils.dpToPx(14f), 0f,
                middleX + DensityUtils.dpToPx(14f), 0, colors, pos, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawLine(middleX - DensityUtils.dpToPx(14f), 0,
                middleX + DensityUtils.dpToPx(14f), 0, paint);

        canvas.restore();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {

        // Repeated calls for the current position return early, so offset changes within one page
        // do not move the indicator.
        if (position == currentIndex){
            return;
        }
        currentIndex = position;
        // positionOffset is added as pixels to the tab's left edge; clicks pass 0 so the line sits
        // at that edge.
        indicatorX = (getChildAt(currentIndex).getLeft() + positionOffset);
        // titleWidths is null until setTitles runs.
        currentTitleWidth = titleWidths[position];
        invalidate();
    }

    @Override
    public void setOnIndicatorClickListener(final OnIndicatorClickListener listener) {
        // Replaces any listener set through setOnIndicatorClickLisener; only one is kept. A null
        // listener clears it.
        clickListener = listener == null ? null : new OnIndicatorClickLisener() {
            @Override
            public void onIndicatorClick(int position) {
                listener.onIndicatorClick(position);
            }
        };
    }

    @Override
    public void setIndicatorChecked(int position) {
        currentIndex = position;
        View checkedTab = getChildAt(position);
        if (checkedTab != null) {
            indicatorX = checkedTab.getLeft();
        }
        invalidate();
        // Each title gets the whole ColorStateList; setSelected on the tab passes the selected
        // state down so the list picks the matching color.
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout parentLayout = (LinearLayout) getChildAt(i);
            TextView view = (TextView) parentLayout.getChildAt(0);
            if (view != null) {
                view.setTextColor(textColors);
                parentLayout.setSelected(i == position);
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Same method as OnIndicatorClickListener; setOnIndicatorClickListener adapts that type into
     * this one.
     */
    public interface OnIndicatorClickLisener {
        void onIndicatorClick(int position);
    }

    private void initTabs() {
        // Each setTitles rebuilds every tab, dropping old badges and their counts.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        final int count = titles.length;

        titleWidths = new int[count];
        badgeViews = new TextView[count];

        // Weight sum equals the count and each tab has weight 1, so tabs share the width equally.
        setWeightSum(count);
        for (int i = 0; i < count; i++) {
            LinearLayout parentLayout = new LinearLayout(getContext());
            TextView textView = new TextView(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parentLayout.setGravity(Gravity.CENTER);
            params.weight = 1;
            parentLayout.setLayoutParams(params);
            textView.setTextColor(textColors);
            textView.setText(titles[i]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The tag stores the index, read back as the position in the click handler.
            textView.setTag(i);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(1);
            // Measured with the TextView's own paint after setting the size, so the width reflects
            // textSize in pixels.
            final int textWidth = (int) textView.getPaint().measureText(titles[i]);
            titleWidths[i] = textWidth;

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a click neither moves the indicator nor is reported.
                    if (clickListener != null) {
                        int curPos = (int) v.getTag();
                        // Moves the indicator before reporting; for the current tab onPageScrolled
                        // returns early.
                        onPageScrolled(curPos, 0f);
                        clickListener.onIndicatorClick(curPos);
                    }
                }
            });
            parentLayout.addView(textView);

            //badge
            int size =  DensityUtils.dpToPx(getContext(), 16f);
            int padding = DensityUtils.dpToPx(getContext(), 5f);
            badgeViews[i] = new TextView(getContext());
            badgeViews[i].setTextColor(Color.WHITE);
            badgeViews[i].setBackground(getContext().getDrawable(R.drawable.shape_circle_bg));
            badgeViews[i].setGravity(Gravity.CENTER);
            badgeViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            badgeViews[i].setMinWidth(size);
            badgeViews[i].setPadding(padding, 0, padding, 0);
            LayoutParams badgeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size);
            badgeParams.setMarginStart(padding);
            badgeViews[i].setLayoutParams(badgeParams);
            parentLayout.addView(badgeViews[i]);
            // Hidden until setTabCount passes a positive count.
            badgeViews[i].setVisibility(GONE);

            addView(parentLayout);
        }


    }


    /**
     * 设置指定位置的 tab 的提示数量
     *
     * @param tagIndex
     * @param goodsCount
     */
    public void setTabCount(int tagIndex, int goodsCount) {
        // Throws when setTitles has not built badges or the index is past the last tab.
        if (badgeViews == null || tagIndex > badgeViews.length - 1) {
            throw new IllegalArgumentException("You must init the layout or checkout your tag at first");
        }

        // A zero or negative count hides the badge and leaves its old text.
        if (goodsCount > 0) {
            badgeViews[tagIndex].setText(String.valueOf(goodsCount));
            badgeViews[tagIndex].setVisibility(VISIBLE);
        } else {
            badgeViews[tagIndex].setVisibility(GONE);
        }


    }

}
