/*
 * Draws a dimmed full-screen overlay with a hole cut over a target view, and places up to three
 * guide images (arrow, character, text) above or below that hole. drawBackground paints the
 * overlay into an off-screen bitmap, clears a circle or rounded rectangle in it with a CLEAR
 * transfer mode, and copies the result onto the view's canvas. assemble reads the same inherited
 * geometry fields (mCenter, mLocation, target width and height, mMyShape). For each non-null
 * direction it builds a vertical LinearLayout holding one image, positions it with RelativeLayout
 * margins worked out from the hole and the device width, and adds it as a child. Both methods need
 * those geometry fields filled in before they run.
 */
package com.didi.driver.ollie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

/**
 * Lint warns when a custom view lacks the (Context, AttributeSet) constructor used for XML
 * inflation; this view is only built in code through the two constructors below.
 */
@SuppressLint("ViewConstructor")
public class StrongGuideView extends BaseGuideView {

    /**
     * getSimpleName gives the runtime class name, so log lines are tagged with the concrete class.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Sets only the context field, not the fragment. The three ImageViews created here are the
     * single instances that assemble fills and places each time it runs.
     */
    public StrongGuideView(Context context) {
        super(context);
        this.context = context;
        mArrowGuideView = new ImageView(context);
        mRogerGuideView = new ImageView(context);
        mTextGuideView = new ImageView(context);
    }

    /**
     * Only the fragment field is set here. assemble uses fragment.getContext() to build its
     * layouts when the context field is null.
     */
    public StrongGuideView(Fragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
        mArrowGuideView = new ImageView(fragment.getContext());
        mRogerGuideView = new ImageView(fragment.getContext());
        mTextGuideView = new ImageView(fragment.getContext());
    }

    /**
     * 绘制遮罩背景，并镂空目标区域
     *
     * @param canvas 目标画布
     */
    @Override
    public void drawBackground(Canvas canvas) {
        // Each call allocates a fresh canvas-sized ARGB_8888 bitmap. The overlay and the hole are
        // drawn into it, and it is recycled after being copied to the canvas.
        Log.v(TAG, "drawBackground");
        //创建画布大小的bitmap
        mBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        //创建相关画布
        mTemp = new Canvas(mBitmap);
        //创建画笔用以绘制背景
        Paint paint = new Paint();
        /**
         * 如果存在背景颜色则设置背景颜色，否则设置默认背景
         * 默认背景颜色 -- R.color.bg_shadow
         */
        if (bgColor != 0) {
            // A bgColor of 0 counts as unset, so a fully transparent color value falls back to the
            // default shadow color.
            paint.setColor(bgColor);
        } else {
            // The Resources.getColor(int) overload without a theme is used, which resolves the
            // resource color directly.
            paint.setColor(getResources().getColor(R.color.bg_shadow));
        }

        //绘制背景，背景为全屏背景
        mTemp.drawRect(0, 0, mTemp.getWidth(), mTemp.getHeight(), paint);
        // The hole paint is created once and kept. Its transfer mode and antialiasing are set
        // again on every draw, which is harmless.
        if (mCirclePaint == null) mCirclePaint = new Paint();
        // CLEAR sets every pixel this paint touches to fully transparent. Drawing into the
        // separate bitmap limits that clearing to the overlay layer, so the screen content behind
        // the view shows through the hole.
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mCirclePaint.setXfermode(mPorterDuffXfermode);
        mCirclePaint.setAntiAlias(true);//可选是否抗锯齿

        // With no shape chosen, a plain circle of radius mRadius around mCenter is cleared. In the
        // rectangular case, mRadius is used as the corner radius instead.
        if (mMyShape != null) {
            RectF rectF = new RectF();
            switch (mMyShape) {
                //圆形镂空区域
                case CIRCULAR:
                    // The radius is half the larger side plus 8 px of padding. For example, a
                    // 100x60 target gives 100/2 + 8 = 58, so the circle fully covers even the
                    // narrow side.
                    mTemp.drawCircle(mCenter[0], mCenter[1],
                            (Math.max(mTargetViewWidth, mTargetViewHeight) / 2) + 8, mCirclePaint);
                    break;
                //矩形镂空区域
                case RECTANGULAR:
                    // The hole is the target's box grown by 8 px on every side. The horizontal
                    // edges come from mLocation[0]; the vertical edges come from the centre y ±
                    // half height.
                    if (mIsContain) {//target View 包含在背景layout内部
                        // Example: mLocation[0]=40, width 100, centre y 300, height 60 gives left
                        // 32, top 262, right 148, bottom 338.
                        rectF.left = mLocation[0] - 8;
                        rectF.top = mCenter[1] - mTargetViewHeight / 2 - 8;
                        rectF.right = mLocation[0] + mTargetViewWidth + 8;
                        rectF.bottom = mCenter[1] + mTargetViewHeight / 2 + 8;
                    } else {//target View 不包含在背景layout内部
                        // Otherwise the rectangle is inset by the target's padding and grown by
                        // the offset fields. Horizontal edges use the left and right paddings, and
                        // both vertical edges use the top padding.
                        rectF.left = mLocation[0] + targetView.getPaddingLeft() - offsetLeft;
                        // The top edge is taken from the centre, not from mLocation[1]. For
                        // example, centre y 300, height 60, paddingTop 10 and offsetTop 4 give
                        // 300-30+10-4 = 276.
                        rectF.top = mCenter[1] - mTargetViewHeight / 2 + targetView.getPaddingTop() - offsetTop;
                        rectF.right = mLocation[0] + mTargetViewWidth - targetView.getPaddingRight() + offsetRight;
                        // Example continued: with offsetBottom 4, the bottom edge is 300+30-10+4 =
                        // 324. It is pulled in by the same top padding used for the top edge.
                        rectF.bottom = mCenter[1] + mTargetViewHeight / 2 - targetView.getPaddingTop() + offsetBottom;
                    }
                    //绘制矩形镂空区域，第二个和第三个参数 分别是 rx，ry，即 对应的 x轴 和 y轴 上的 圆角半径
                    mTemp.drawRoundRect(rectF, mRadius, mRadius, mCirclePaint);
                    break;
            }
        } else {
            // When no shape is set, mRadius is the circle radius and no 8 px padding is added.
            mTemp.drawCircle(mCenter[0], mCenter[1], mRadius, mCirclePaint);
        }
        //画布绘制
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        // The bitmap is recycled right after it is drawn, so mBitmap must not be drawn again until
        // the next drawBackground replaces it.
        mBitmap.recycle();
    }

    @Override
    public void assemble() {
        // Each direction field (arrow, character, content) is handled on its own. A null direction
        // skips that image, and each handled one adds its own child layout to this view.
        Log.v(TAG, "assemble");
        //创建布局参数
        LinearLayout.LayoutParams lp_arrow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each ImageView gets its own wrap-content params, so every image keeps its natural size
        // inside its column.
        LinearLayout.LayoutParams lp_roger = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lp_content = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //判断相关布局参数是否存在，都存在则继续执行，否则不执行就默认背景
        if (mArrowGuideView != null && mRogerGuideView != null && mTextGuideView != null) {
            /**
             * 设置仅箭头区域布局
             */
            if (arrowDirection != null) {
                // Only index 1 of topLeftLocation and bottomLeftLocation is read below: the
                // target's top and bottom edge y. For example, centre y 300 and height 60 give 270
                // and 330.
                int[] topLeftLocation = new int[]{mCenter[0] - mTargetViewWidth / 2, mCenter[1] - mTargetViewHeight / 2};
                int[] topRightLocation = new int[]{mCenter[0] + mTargetViewWidth / 2, mCenter[0] - mTargetViewWidth / 2};
                int[] bottomLeftLocation = new int[]{mCenter[0] - mTargetViewWidth / 2, mCenter[0] + mTargetViewWidth / 2};
                // These assignments put the edge y values into index 1. The x values set in the
                // initializers are not used afterwards.
                topRightLocation[1] = mCenter[1] - mTargetViewHeight / 2;
                bottomLeftLocation[1] = mCenter[1] + mTargetViewHeight / 2;
                {
                    LinearLayout _layout;
                    RelativeLayout.LayoutParams parentLayoutParams;
                    // Only TOP and BOTTOM are handled. Any other direction value leaves the arrow
                    // out without adding a layout.
                    switch (arrowDirection) {
                        case TOP:
                            //设置Gravity
                            setGravity(Gravity.CENTER_HORIZONTAL);
                            //创建Layout
                            if (null != context) {
                                // The stored context is preferred, with the fragment's context as
                                // the fallback.
                                _layout = new LinearLayout(context);
                            } else if (null != fragment) {
                                _layout = new LinearLayout(fragment.getContext());
                            } else {
                                // Returning here ends all of assemble, so the character and text
                                // images are skipped as well, not just the arrow.
                                return;
                            }
                            // The column spans the full parent width so that its centred gravity
                            // centres the image. The left and right margins below then shift the
                            // whole column sideways.
                            parentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            //设置topArrow布局参数
                            _layout.setOrientation(LinearLayout.VERTICAL);
                            _layout.setGravity(Gravity.CENTER_HORIZONTAL);

                            // The same ImageView is updated in place with the arrow resource and
                            // then placed in the new column.
                            mArrowGuideView.setImageResource(arrowResId);
                            mArrowGuideView.setLayoutParams(lp_arrow);
                            _layout.addView(mArrowGuideView);
                            //偏移量
                            if (mMyShape == Ollie.GuideShape.RECTANGULAR) {
                                // The left margin moves the column's centre from mid-screen to the
                                // target's x plus arrowOffsetX; the right margin is its negative.
                                // Example: device width 1080, centre x 300, offset 0 gives left
                                // -240 and right 240, so the column spans -240..840, centred on
                                // 300. The top margin places the column's bottom arrowOffsetY
                                // above the target's top edge plus paddingTop, using the value
                                // Utils.getTargetHeight returns for the layout.
                                parentLayoutParams.setMargins(
                                        isArrowCenterHorizontal ? 0 : arrowOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                        (topLeftLocation[1] + targetView.getPaddingTop()) - (arrowOffsetY + Utils.getTargetHeight(_layout)),//top纵向偏移
                                        isArrowCenterHorizontal ? 0 : -arrowOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                        -(topLeftLocation[1] + targetView.getPaddingTop()) + (arrowOffsetY + Utils.getTargetHeight(_layout))
                                );
                                // This logs the target paddings that feed into the rectangle
                                // offsets.
                                Log.i(TAG, "getPaddingLeft = " + targetView.getPaddingLeft() + " getPaddingTop = " + targetView.getPaddingTop());
                            } else {
                                // For circles the top edge is the centre y minus half the larger
                                // side, without the 8 px padding. Example: centre y 300 and a
                                // 100x60 target give 250; the top margin is then 250 -
                                // arrowOffsetY - layout height.
                                parentLayoutParams.setMargins(
                                        isArrowCenterHorizontal ? 0 : arrowOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                        (mCenter[1] - Math.max(mTargetViewWidth, mTargetViewHeight) / 2) - arrowOffsetY - Utils.getTargetHeight(_layout),//top纵向偏移
                                        isArrowCenterHorizontal ? 0 : -arrowOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                        -(mCenter[1] - Math.max(mTargetViewWidth, mTargetViewHeight) / 2) + arrowOffsetY + Utils.getTargetHeight(_layout)
                                );
                                Log.i(TAG, "getPaddingLeft = " + targetView.getPaddingLeft() + " getPaddingTop = " + targetView.getPaddingTop());
                            }
                            // Bottom alignment pins the column to the parent's bottom and replaces
                            // only the bottom margin. The left, top and right margins computed
                            // above stay in the params.
                            if (isArrowAlignBottom) {//需要调整为底部对齐
                                parentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                parentLayoutParams.bottomMargin = arrowMarginBottom;
                            }

                            // Every call adds a new column as a child; existing children are not
                            // removed here.
                            _layout.setLayoutParams(parentLayoutParams);
                            this.addView(_layout);
                            break;
                        // BOTTOM places the image below the hole, measured from the target's
                        // bottom edge rather than from the layout's own height.
                        case BOTTOM:
                            //设置Gravity
                            setGravity(Gravity.CENTER_HORIZONTAL);
                            //创建Layout
                            if (null != context) {
                                _layout = new LinearLayout(context);
                            } else if (null != fragment) {
                                _layout = new LinearLayout(fragment.getContext());
                            } else {
                                // As in the TOP case, returning here also skips the character and
                                // text images.
                                return;
                            }
                            parentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            //设置底部箭头布局参数
                            _layout.setOrientation(LinearLayout.VERTICAL);
                            _layout.setGravity(Gravity.CENTER_HORIZONTAL);
                            mArrowGuideView.setImageResource(arrowResId);
                            mArrowGuideView.setLayoutParams(lp_arrow);
                            _layout.addView(mArrowGuideView);
                            //偏移量
                            if (isArrowAlignBottom) {//需要调整为底部对齐
                                // When aligned to the bottom, the target's vertical position is
                                // ignored. The top margin is 0, and arrowMarginBottom alone sets
                                // the gap from the parent's bottom.
                                parentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                parentLayoutParams.setMargins(
                                        isArrowCenterHorizontal ? 0 : arrowOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                        0,//top纵向偏移
                                        isArrowCenterHorizontal ? 0 : -arrowOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                        arrowMarginBottom
                                );
                            } else if (mMyShape == Ollie.GuideShape.RECTANGULAR) {
                                // Rectangle: the top margin is the target's bottom edge plus
                                // arrowOffsetY minus paddingTop. For example, bottom edge 330,
                                // offset 20 and padding 10 give 340.
                                parentLayoutParams.setMargins(
                                        isArrowCenterHorizontal ? 0 : arrowOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                        (bottomLeftLocation[1] + arrowOffsetY) - targetView.getPaddingTop(),//top纵向偏移
                                        isArrowCenterHorizontal ? 0 : -arrowOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                        -(bottomLeftLocation[1] + arrowOffsetY) + targetView.getPaddingTop()
                                );
                            } else {
                                // Circle: the top margin is the centre y plus half the larger side
                                // plus the offset. For example, centre y 300, a 100x60 target and
                                // offset 20 give 370.
                                parentLayoutParams.setMargins(
                                        isArrowCenterHorizontal ? 0 : arrowOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                        (mCenter[1] + Math.max(mTargetViewWidth, mTargetViewHeight) / 2) + arrowOffsetY,//top纵向偏移
                                        isArrowCenterHorizontal ? 0 : -arrowOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                        -(mCenter[1] + Math.max(mTargetViewWidth, mTargetViewHeight) / 2) - arrowOffsetY
                                );
                            }

                            // The computed margins take effect once the column is attached to this
                            // view.
                            _layout.setLayoutParams(parentLayoutParams);
                            this.addView(_layout);
                            break;
                    }
                }
            }
            /**
             * 设置仅角色区域布局
             */
            if (rogerDirection != null) {
                // The character image uses the same edge math as the arrow, driven by the roger
                // offsets, flags and margins.
                int[] topLeftLocation = new int[]{mCenter[0] - mTargetViewWidth / 2, mCenter[1] - mTargetViewHeight / 2};
                int[] topRightLocation = new int[]{mCenter[0] + mTargetViewWidth / 2, mCenter[0] - mTargetViewWidth / 2};
                int[] bottomLeftLocation = new int[]{mCenter[0] - mTargetViewWidth / 2, mCenter[0] + mTargetViewWidth / 2};
                topRightLocation[1] = mCenter[1] - mTargetViewHeight / 2;
                bottomLeftLocation[1] = mCenter[1] + mTargetViewHeight / 2;
                {
                    LinearLayout _layout;
                    RelativeLayout.LayoutParams parentLayoutParams;
                    // Only TOP and BOTTOM add a layout; other values leave the character image
                    // out.
                    switch (rogerDirection) {
                        case TOP:
                            //设置Gravity
                            setGravity(Gravity.CENTER_HORIZONTAL);
                            //创建Layout
                            if (null != context) {
                                _layout = new LinearLayout(context);
                            } else if (null != fragment) {
                                _layout = new LinearLayout(fragment.getContext());
                            } else {
                                // Returning here also skips the text image that follows.
                                return;
                            }
                            parentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            //设置topArrow布局参数
                            _layout.setOrientation(LinearLayout.VERTICAL);
                            _layout.setGravity(Gravity.CENTER_HORIZONTAL);

                            // The character ImageView is reused and given rogerResId before it is
                            // placed.
                            mRogerGuideView.setImageResource(rogerResId);
                            mRogerGuideView.setLayoutParams(lp_roger);
                            _layout.addView(mRogerGuideView);
                            //偏移量
                            if (mMyShape == Ollie.GuideShape.RECTANGULAR) {
                                // The margins use the same formulas as the arrow's TOP case, with
                                // rogerOffsetX and rogerOffsetY in place of the arrow offsets.
                                parentLayoutParams.setMargins(
                                        isRogerCenterHorizontal ? 0 : rogerOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                        (topLeftLocation[1] + targetView.getPaddingTop()) - (rogerOffsetY + Utils.getTargetHeight(_layout)),//top纵向偏移
                                        isRogerCenterHorizontal ? 0 : -rogerOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                        -(topLeftLocation[1] + targetView.getPaddingTop()) + (rogerOffsetY + Utils.getTargetHeight(_layout))
                                );
                                Log.i(TAG, "getPaddingLeft = " + targetView.getPaddingLeft() + " getPaddingTop = " + targetView.getPaddingTop());
                            } else {
                                parentLayoutParams.setMargins(
                                        isRogerCenterHorizontal ? 0 : rogerOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                        (mCenter[1] - Math.max(mTargetViewWidth, mTargetViewHeight) / 2) - rogerOffsetY - Utils.getTargetHeight(_layout),//top纵向偏移
                                        isRogerCenterHorizontal ? 0 : -rogerOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                        -(mCenter[1] - Math.max(mTargetViewWidth, mTargetViewHeight) / 2) + rogerOffsetY + Utils.getTargetHeight(_layout)
                                );
                                Log.i(TAG, "getPaddingLeft = " + targetView.getPaddingLeft() + " getPaddingTop = " + targetView.getPaddingTop());
                            }
                            // This pins the column to the bottom and overrides only bottomMargin
                            // with rogerMarginBottom.
                            if (isRogerAlignBottom) {//需要调整为底部对齐
                                parentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                parentLayoutParams.bottomMargin = rogerMarginBottom;
                            }

                            _layout.setLayoutParams(parentLayoutParams);
                            this.addView(_layout);
                            break;
                        // BOTTOM places the character below the hole unless bottom alignment is
                        // requested.
                        case BOTTOM:
                            //设置Gravity
                            setGravity(Gravity.CENTER_HORIZONTAL);
                            //创建Layout
                            if (null != context) {
                                _layout = new LinearLayout(context);
                            } else if (null != fragment) {
                                _layout = new LinearLayout(fragment.getContext());
                            } else {
                                return;
                            }
                            parentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            //设置底部箭头布局参数
                            _layout.setOrientation(LinearLayout.VERTICAL);
                            _layout.setGravity(Gravity.CENTER_HORIZONTAL);
                            mRogerGuideView.setImageResource(rogerResId);
                            mRogerGuideView.setLayoutParams(lp_roger);
                            _layout.addView(mRogerGuideView);
                            //偏移量
                            if (isRogerAlignBottom) {//需要调整为底部对齐
                                parentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                parentLayoutParams.setMargins(
                                        isRogerCenterHorizontal ? 0 : rogerOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                        0,//top纵向偏移
                                        isRogerCenterHorizontal ? 0 : -rogerOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                        rogerMarginBottom
                                );
                            } else {
                                // The shape picks which bottom edge is used: the padded rectangle
                                // edge, or the centre plus half the larger side for circles.
                                if (mMyShape == Ollie.GuideShape.RECTANGULAR) {
                                    parentLayoutParams.setMargins(
                                            isRogerCenterHorizontal ? 0 : rogerOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                            (bottomLeftLocation[1] + rogerOffsetY) - targetView.getPaddingTop(),//top纵向偏移
                                            isRogerCenterHorizontal ? 0 : -rogerOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                            -(bottomLeftLocation[1] + rogerOffsetY) + targetView.getPaddingTop()
                                    );
                                } else {
                                    parentLayoutParams.setMargins(
                                            isRogerCenterHorizontal ? 0 : rogerOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                            (mCenter[1] + Math.max(mTargetViewWidth, mTargetViewHeight) / 2) + rogerOffsetY,//top纵向偏移
                                            isRogerCenterHorizontal ? 0 : -rogerOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                            -(mCenter[1] + Math.max(mTargetViewWidth, mTargetViewHeight) / 2) - rogerOffsetY
                                    );
                                }
                            }

                            // The character column is added alongside any arrow column already
                            // attached.
                            _layout.setLayoutParams(parentLayoutParams);
                            this.addView(_layout);
                            break;
                    }
                }
            }
            /**
             * 设置仅文案区域布局
             */
            if (contentDirection != null) {
                // The text image reuses the same top and bottom edge y values, computed from the
                // content offsets' target geometry.
                int[] topLeftLocation = new int[]{mCenter[0] - mTargetViewWidth / 2, mCenter[1] - mTargetViewHeight / 2};
                int[] topRightLocation = new int[]{mCenter[0] + mTargetViewWidth / 2, mCenter[0] - mTargetViewWidth / 2};
                int[] bottomLeftLocation = new int[]{mCenter[0] - mTargetViewWidth / 2, mCenter[0] + mTargetViewWidth / 2};
                topRightLocation[1] = mCenter[1] - mTargetViewHeight / 2;
                bottomLeftLocation[1] = mCenter[1] + mTargetViewHeight / 2;
                /**
                 * 设置上下区域布局
                 */
                view_layout:
                {
                    // The labelled block gives the TOP case a way to stop building the text column
                    // without returning from assemble.
                    LinearLayout _layout;
                    RelativeLayout.LayoutParams parentLayoutParams;
                    // Only TOP and BOTTOM add the text column.
                    switch (contentDirection) {
                        case TOP:
                            //设置Gravity
                            setGravity(Gravity.CENTER_HORIZONTAL);
                            //创建Layout
                            if (null != context) {
                                _layout = new LinearLayout(context);
                            } else if (null != fragment) {
                                _layout = new LinearLayout(fragment.getContext());
                            } else {
                                // Leaving the labelled block ends the text step. Since it is the
                                // last step, assemble then finishes without adding a text layout.
                                break view_layout;
                            }
                            parentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            //设置topArrow布局参数
                            _layout.setOrientation(LinearLayout.VERTICAL);
                            _layout.setGravity(Gravity.CENTER_HORIZONTAL);

                            // The text image is a drawable resource, contentResId, shown through
                            // the same reused-ImageView approach as the others.
                            mTextGuideView.setImageResource(contentResId);
                            mTextGuideView.setLayoutParams(lp_content);
                            _layout.addView(mTextGuideView);
                            //偏移量
                            if (mMyShape == Ollie.GuideShape.RECTANGULAR) {
                                // The margins use the arrow TOP formulas with contentOffsetX and
                                // contentOffsetY. isContentCenterHorizontal zeroes both side
                                // margins, keeping the column centred on screen.
                                parentLayoutParams.setMargins(
                                        isContentCenterHorizontal ? 0 : contentOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                        (topLeftLocation[1] + targetView.getPaddingTop()) - (contentOffsetY + Utils.getTargetHeight(_layout)),//top纵向偏移
                                        isContentCenterHorizontal ? 0 : -contentOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                        -(topLeftLocation[1] + targetView.getPaddingTop()) + (contentOffsetY + Utils.getTargetHeight(_layout))
                                );
                                Log.i(TAG, "getPaddingLeft = " + targetView.getPaddingLeft() + " getPaddingTop = " + targetView.getPaddingTop());
                            } else {
                                parentLayoutParams.setMargins(
                                        isContentCenterHorizontal ? 0 : contentOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                        (mCenter[1] - Math.max(mTargetViewWidth, mTargetViewHeight) / 2) - contentOffsetY - Utils.getTargetHeight(_layout),//top纵向偏移
                                        isContentCenterHorizontal ? 0 : -contentOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                        -(mCenter[1] - Math.max(mTargetViewWidth, mTargetViewHeight) / 2) + contentOffsetY + Utils.getTargetHeight(_layout)
                                );
                                Log.i(TAG, "getPaddingLeft = " + targetView.getPaddingLeft() + " getPaddingTop = " + targetView.getPaddingTop());
                            }
                            // This pins the text column to the parent's bottom and sets
                            // bottomMargin to contentMarginBottom; the other margins stay as
                            // computed.
                            if (isContentAlignBottom) {//需要调整为底部对齐
                                parentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                parentLayoutParams.bottomMargin = contentMarginBottom;
                            }

                            _layout.setLayoutParams(parentLayoutParams);
                            this.addView(_layout);
                            break;
                        // BOTTOM places the text below the hole, or at the parent's bottom when
                        // bottom alignment is set.
                        case BOTTOM:
                            //设置Gravity
                            setGravity(Gravity.CENTER_HORIZONTAL);
                            //创建Layout
                            if (null != context) {
                                _layout = new LinearLayout(context);
                            } else if (null != fragment) {
                                _layout = new LinearLayout(fragment.getContext());
                            } else {
                                // This case returns instead of breaking the block; the effect is
                                // the same because nothing follows it.
                                return;
                            }
                            parentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            //设置底部箭头布局参数
                            _layout.setOrientation(LinearLayout.VERTICAL);
                            _layout.setGravity(Gravity.CENTER_HORIZONTAL);
                            mTextGuideView.setImageResource(contentResId);
                            mTextGuideView.setLayoutParams(lp_content);
                            _layout.addView(mTextGuideView);
                            //偏移量
                            if (isContentAlignBottom) {//需要调整为底部对齐
                                // With bottom alignment, the top margin is 0 and
                                // contentMarginBottom is the only vertical placement.
                                parentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                parentLayoutParams.setMargins(
                                        isContentCenterHorizontal ? 0 : contentOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                        0,//top纵向偏移
                                        isContentCenterHorizontal ? 0 : -contentOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                        contentMarginBottom
                                );
                            } else {
                                // Rectangle: bottom edge + contentOffsetY - paddingTop. Circle:
                                // centre y + half the larger side + contentOffsetY.
                                if (mMyShape == Ollie.GuideShape.RECTANGULAR) {
                                    parentLayoutParams.setMargins(
                                            isContentCenterHorizontal ? 0 : contentOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                            (bottomLeftLocation[1] + contentOffsetY) - targetView.getPaddingTop(),//top纵向偏移
                                            isContentCenterHorizontal ? 0 : -contentOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                            -(bottomLeftLocation[1] + contentOffsetY) + targetView.getPaddingTop()
                                    );
                                } else {
                                    parentLayoutParams.setMargins(
                                            isContentCenterHorizontal ? 0 : contentOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                            (mCenter[1] + Math.max(mTargetViewWidth, mTargetViewHeight) / 2) + contentOffsetY,//top纵向偏移
                                            isContentCenterHorizontal ? 0 : -contentOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                            -(mCenter[1] + Math.max(mTargetViewWidth, mTargetViewHeight) / 2) - contentOffsetY
                                    );
                                }
                            }

                            // The text column is the last child added, so it is drawn above the
                            // arrow and character columns.
                            _layout.setLayoutParams(parentLayoutParams);
                            this.addView(_layout);
                            break;
                    }
                }
            }
        }
    }


}
