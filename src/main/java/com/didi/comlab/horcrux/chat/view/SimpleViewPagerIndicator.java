/*
 * A horizontal tab strip that builds one tab per title and draws a short gradient underline
 * beneath the current tab. Each tab holds a title, a red dot and a count badge, and the dot and
 * badge start hidden. setTitles must come first: it builds the tab views and the per-tab arrays,
 * then checks tab 0, and the badge and dot methods rely on those arrays. scroll and
 * setIndicatorChecked update the shared position and shift and then invalidate, and dispatchDraw
 * reads both to place the underline. A tap on a title moves the underline and notifies the
 * registered click listener.
 */
package com.didi.comlab.horcrux.chat.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.util.DensityUtil;

public class SimpleViewPagerIndicator extends LinearLayout implements ViewPagerIndicator{

    private final int COLOR_INDICATOR_COLOR = Color.parseColor("#FF7D41");

    /**
     * Fallback title size in pixels when the svpi_textSize attribute is absent; it is applied with
     * COMPLEX_UNIT_PX.
     */
    private final int DEFAULT_TEXT_SIZE = 40;

    /**
     * Title colors by state; the title is colored by whether its tab is selected, and
     * setIndicatorChecked marks only one tab selected.
     */
    private ColorStateList mTextStateColorList;

    private String[] mTitles;

    private int mTabCount;

    private int mIndicatorColor;

    private int mCurrentDrawWidth;

    /**
     * Horizontal canvas shift for the underline: the current tab's left edge plus any scroll
     * offset.
     */
    private float mTranslationX;

    private Paint mPaint = new Paint();

    private int mTabWidth;

    /**
     * Title text widths in pixels, one per tab, measured after each title's text size is set.
     */
    private int[] mTitlesWidth;

    /**
     * Index of the tab under the underline; dispatchDraw reads this child to find the underline's
     * center.
     */
    private int mPosition;

    private int mTextSize;

    private OnIndicatorClickListener mOnIndicatorClickListener;

    /**
     * Per-tab count badges and red dots, indexed like the titles; both stay null until setTitles
     * builds the tabs.
     */
    private TextView[] mCountTv;

    private View[] mRedPoints;


    public interface OnIndicatorClickListener {
        void onIndicatorClick(int position);
    }

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    /**
     * Reads the title colors, title size and underline color from the layout attributes, with
     * defaults for each, and sets up a round-capped, anti-aliased 6 px stroke for the underline.
     */
    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleViewPagerIndicator);
        mTextStateColorList = a.getColorStateList(R.styleable.SimpleViewPagerIndicator_svpi_textColor);
        if (mTextStateColorList == null) {
            mTextStateColorList = ContextCompat.getColorStateList(context, R.color.horcrux_chat_viewpager_text_color);
        }
        mTextSize = a.getDimensionPixelSize(R.styleable.SimpleViewPagerIndicator_svpi_textSize, DEFAULT_TEXT_SIZE);
        mIndicatorColor = a.getColor(R.styleable.SimpleViewPagerIndicator_indicator_color, COLOR_INDICATOR_COLOR);
        mPaint.setColor(mIndicatorColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(6);
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (mTabCount > 0) {
            // Example: a width of 1080 with 3 tabs gives 1080 / 3 + 2 = 362; with no tabs the full
            // width is used.
            mTabWidth = w / mTabCount + 2;
        } else {
            mTabWidth = w;
        }
    }

    public void setTitles(String[] titles) {
        // A null or empty array is ignored and the existing tabs stay as they are.
        if (titles == null || titles.length <= 0) {
            return;
        }
        mTitles = titles;
        mTabCount = mTitles.length;
        generateTitleView();
        setIndicatorChecked(0);
    }

    public void setOnIndicatorClickLisener(OnIndicatorClickListener onIndicatorClickLisener) {
        this.mOnIndicatorClickListener = onIndicatorClickLisener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        // Restores the save above before returning when there are no tabs.
        if (mTabCount == 0) {
            canvas.restore();
            return;
        }
        // Moves the origin to the current tab's left edge, 8 dp above the bottom, so the line
        // below is drawn at y = 0.
        canvas.translate(mTranslationX, getHeight() - DensityUtil.INSTANCE.dip2px(getContext(),8));
        int gradualColor = Color.parseColor("#FF5B41");
        int[] arrayOfColor = {mIndicatorColor, mIndicatorColor, gradualColor};
        float[] positions = {0.2f, 0.5f, 1f};
        // The title is the first child of each tab layout, and its left edge is relative to that
        // layout; with the canvas already shifted by the tab's left edge, centerX lands mid-title.
        TextView tv = (TextView) (((LinearLayout) this.getChildAt(mPosition)).getChildAt(0));
        int centerX = tv.getLeft() + (tv.getWidth() / 2);
        // The underline is 28 dp long, centered under the title.
        float startX = centerX - DensityUtil.INSTANCE.dip2px(getContext(), 14);
        float endX = centerX + DensityUtil.INSTANCE.dip2px(getContext(), 14);
        // The gradient spans the line; at 0.2 and 0.5 it is the indicator color, and it blends to
        // the second color by 1.0.
        LinearGradient linearGradient = new LinearGradient(startX, 0, endX, 0, arrayOfColor, positions, Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);
        canvas.drawLine(startX, 0, endX, 0, mPaint);
        canvas.restore();
    }

    @Override
    public void scroll(int position, float offset) {
        // A call for the current position returns early, so a new offset within the same tab does
        // not move the underline.
        if (position == mPosition) {
            return;
        }
        mPosition = position;
        mTranslationX = getChildAt(mPosition).getLeft() + offset;
        mCurrentDrawWidth = mTitlesWidth[position];
        invalidate();
    }

    @Override
    public void setOnIndicatorClickListener(OnIndicatorClickListener listener) {
        // A null listener clears the field, so tab clicks are then ignored.
        mOnIndicatorClickListener = listener == null ? null : (position) -> listener.onIndicatorClick(position);
    }

    @Override
    public void setIndicatorChecked(int position) {
        mPosition = position;
        // An index with no child keeps the previous shift, but mPosition still changes.
        View checkedTab = getChildAt(position);
        if (checkedTab != null) {
            mTranslationX = checkedTab.getLeft();
        }
        invalidate();
        for (int i = 0; i < this.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) this.getChildAt(i);
            TextView tv = (TextView) child.getChildAt(0);
            if (tv != null) {
                tv.setTextColor(mTextStateColorList);
                // Only the chosen tab is marked selected, so the state list gives that title its
                // selected color and the others their normal color.
                child.setSelected(i == position);
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private void generateTitleView() {
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        int count = mTitles.length;
        mTitlesWidth = new int[count];
        mCountTv = new TextView[count];
        mRedPoints = new View[count];
        // With the weight sum equal to the tab count and a weight of 1 on each tab, the tabs share
        // the width equally.
        setWeightSum(count);
        for (int i = 0; i < count; i++) {
            LinearLayout layout = new LinearLayout(getContext());
            TextView tv = new TextView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            layout.setGravity(Gravity.CENTER);
            lp.weight = 1;
            layout.setLayoutParams(lp);
            tv.setTextColor(mTextStateColorList);
            tv.setText(mTitles[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            // The tag carries the tab index for the click handler below.
            tv.setTag(i);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setMaxLines(1);
            mTitlesWidth[i] = (int) tv.getPaint().measureText(mTitles[i]);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap does nothing, and the underline does not move
                    // either.
                    if (mOnIndicatorClickListener != null) {
                        int position = (int) v.getTag();
                        scroll(position, 0);
                        mOnIndicatorClickListener.onIndicatorClick(position);
                    }
                }
            });
            layout.addView(tv);
            int size = DensityUtil.INSTANCE.dip2px(getContext(), 18);
            int padding = DensityUtil.INSTANCE.dip2px(getContext(), 5);
            mRedPoints[i] = new View(getContext());
            mRedPoints[i].setBackground(getContext().getDrawable(R.drawable.shape_red_point));
            LayoutParams redPointLp = new LayoutParams(DensityUtil.INSTANCE.dip2px(getContext(),10), DensityUtil.INSTANCE.dip2px(getContext(), 10));
            // The negative left margin pulls the dot back over the end of the title, and the
            // bottom margin raises it.
            redPointLp.leftMargin = -20;
            redPointLp.bottomMargin = 20;
            mRedPoints[i].setLayoutParams(redPointLp);
            mCountTv[i] = new TextView(getContext());
            mCountTv[i].setTextColor(Color.WHITE);
            mCountTv[i].setBackground(getContext().getDrawable(R.drawable.horcrux_chat_bg_circle_red_solid));
            mCountTv[i].setGravity(Gravity.CENTER);
            mCountTv[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mCountTv[i].setMinWidth(size);
            mCountTv[i].setHeight(size);
            mCountTv[i].setPadding(padding, 0, padding, 0);
            LayoutParams countLp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
            countLp.setMarginStart(padding);
            mCountTv[i].setLayoutParams(countLp);
            layout.addView(mRedPoints[i]);
            layout.addView(mCountTv[i]);
            mCountTv[i].setVisibility(GONE);
            mRedPoints[i].setVisibility(GONE);
            this.addView(layout);
        }
    }

    @Override
    public void setTabCount(int tag, int count) {
        // A tag above the last index, or a call before setTitles, throws instead of being ignored.
        if (mCountTv == null || tag > mCountTv.length - 1) {
            throw new IllegalArgumentException("You must init the layout or checkout your tag at first");
        }
        // Any positive count shows the badge with that number; zero or a negative count hides it.
        if (count > 0) {
            mCountTv[tag].setText(String.valueOf(count));
            mCountTv[tag].setVisibility(VISIBLE);
        } else {
            mCountTv[tag].setVisibility(GONE);
        }
    }

    public void showOrHideRedPoint(int tag, boolean isShow) {
        // Unlike setTabCount, an out-of-range tag or a call before setTitles is silently ignored
        // here.
        if (mRedPoints == null || tag >= mRedPoints.length) {
            return;
        }
        mRedPoints[tag].setVisibility(isShow ? VISIBLE : GONE);
    }

    public boolean redPointShow(int tag) {
        if (mRedPoints == null || tag >= mRedPoints.length) {
            return false;
        }
        return mRedPoints[tag].getVisibility() == VISIBLE;
    }
}
