/*
 * Shows a full-window overlay that dims the activity, cuts a transparent circle or rounded
 * rectangle over a target view, and stacks a text view, a roger view and an arrow view above or
 * below that hole. Builder keeps one shared GuideView in a static field: create makes it, the
 * chained setters fill it, and build wires the roger click before returning it. show attaches the
 * overlay to the activity's decor view, reads the target's size and position, derives center and
 * radius, and lays out the guide views. onDraw then paints the dim layer with the hole. dismiss
 * detaches the overlay and clears its geometry through resetState.
 */
package com.didichuxing.rainbow.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cynolio.droid.utils.DisplayUtil;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.utils.GuideHelper;

public class GuideView extends RelativeLayout {

    private final String tag = this.getClass().getSimpleName();

    /**
     * Read only by layoutViews, which adds no child while this is null.
     */
    private Direction direction;
    private MyShape shape;
    /**
     * In pixels, and used both as the circle radius and as the corner radius of the rounded
     * rectangle; zero means unset, and show then derives it from the target's diagonal.
     */
    private int radius;
    private int bgColor;
    private int targetWidth;
    private int targetHeight;
    /**
     * Pixels by which the rectangle hole shrinks inward when contain is false, and by which
     * layoutViews moves the guide column toward the target.
     */
    private int rootPaddingX;
    private int rootPaddingY;
    /**
     * In pixels: offsetX shifts the guide column sideways, and offsetY spaces its children and
     * moves the column away from the target.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Window coordinates of the target's center and top-left corner. show fills both only while
     * center is null, so a caller that sets center itself must also set location before a
     * RECTANGULAR draw reads it.
     */
    private int[] center;
    private int[] location;

    private View targetView;
    private View rogerView;
    private View arrowView;
    private View textView;

    /**
     * When true, the rectangle hole extends 8 px past each target edge and ignores the root
     * paddings.
     */
    private boolean contain = false;

    /**
     * Set by dismiss and never cleared, so a dismissed instance ignores show; shown likewise makes
     * a second show return at once.
     */
    private boolean dismissed;
    /**
     * True only if the target had positive width and height when show ran; it gates the size and
     * radius helpers.
     */
    private boolean hasTargetSize;

    private OnClickCallback clickCallback;

    private PorterDuffXfermode xfermode;
    private Paint paint;

    private Context context;

    private Bitmap bitmap;
    private Canvas canvas;
    private boolean shown;

    public GuideView(Context context) {
        super(context);
        this.context = context;
    }

    public int[] getLocation() {
        return location;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = DisplayUtil.dp2px(radius);
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setShape(MyShape myShape) {
        this.shape = myShape;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setRootPaddingX(int rootPaddingX) {
        this.rootPaddingX = DisplayUtil.dp2px(rootPaddingX);
    }

    public void setRootPaddingY(int rootPaddingY) {
        this.rootPaddingY = DisplayUtil.dp2px(rootPaddingY);
    }

    public int[] getCenter() {
        return center;
    }

    public void setCenter(int[] center) {
        this.center = center;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = DisplayUtil.dp2px(offsetX);
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = DisplayUtil.dp2px(offsetY);
    }

    public void setContain(boolean contain) {
        this.contain = contain;
    }

    public void setRogerGuideView(View rogerView) {
        this.rogerView = rogerView;
    }

    public void setArrowGuideView(View arrowView) {
        this.arrowView = arrowView;
    }

    public void setTextGuideView(View textView) {
        this.textView = textView;
    }

    public void setOnClickListener(OnClickCallback onClickCallback) {
        this.clickCallback = onClickCallback;
    }

    /**
     * The roger view must be set before this runs, and build calls it last; the callback is read
     * at click time, so it can still be replaced afterwards.
     */
    private void bindRogerClick() {
        if (rogerView != null) {
            rogerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallback != null) {
                        clickCallback.onClick3();
                    }
                }
            });
        }
    }

    /**
     * The casts below require context to be an Activity whose decor view is a FrameLayout.
     */
    public void show() {
        if (context == null || targetView == null) {
            return;
        }
        if (dismissed) {
            return;
        }
        if (shown) {
            return;
        }
        // Set before attaching, so a repeated call stops at the check above.
        shown = true;
        // Giving the group a background lets its onDraw run; a ViewGroup without one skips drawing
        // itself.
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
        ((FrameLayout) ((Activity) context).getWindow().getDecorView()).addView(this);

        // A target that has not been laid out reports zero size; then hasTargetSize stays false
        // and the radius falls back to -1 below.
        if (targetView.getHeight() > 0 && targetView.getWidth() > 0) {
            targetWidth = targetView.getWidth();
            targetHeight = targetView.getHeight();
            hasTargetSize = true;
        }

        if (center == null) {
            location = new int[2];
            targetView.getLocationInWindow(location);

            center = new int[2];
            // For example, location (100, 200) and a 300x400 target give center (250, 400).
            center[0] = location[0] + targetView.getWidth() / 2;
            center[1] = location[1] + targetView.getHeight() / 2;
        }

        if (radius == 0) {
            radius = getTargetViewRadius();
        }

        layoutViews();
    }

    /**
     * dismissed is set before the guard, so a later show is ignored even when the method returns
     * early because a guide view was never set.
     */
    public void dismiss() {
        dismissed = true;
        if (rogerView == null || arrowView == null || textView == null) {
            return;
        }
        // Children are removed first, then the overlay leaves the decor view, then resetState
        // clears the geometry; the shown and dismissed flags keep their values.
        removeAllViews();
        ((FrameLayout) ((Activity) context).getWindow().getDecorView()).removeView(this);
        resetState();
    }

    /**
     * Returns {-1, -1} when the target had no usable size at show time; otherwise it returns the
     * target's current width and height.
     */
    private int[] getTargetViewSize() {
        final int[] size = new int[]{-1, -1};
        if (hasTargetSize) {
            size[0] = targetView.getWidth();
            size[1] = targetView.getHeight();
        }
        return size;
    }

    private int getTargetViewRadius() {
        if (hasTargetSize) {
            final int[] size = getTargetViewSize();
            int w = size[0];
            int h = size[1];
            // For a 300x400 target, sqrt(90000 + 160000) = 500, halved to 250, which gives a
            // circle that reaches the target's corners; -1 is returned when no size was recorded.
            return (int) (Math.sqrt(w * w + h * h) / 2);
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.v(tag, "onDraw");

        // Drawing without a target dismisses the overlay instead.
        if (targetView == null) {
            dismiss();
            return;
        }

        drawBackground(canvas);
    }

    /**
     * A new full-size bitmap is filled with the dim color and the hole is cleared in it; the
     * result is then copied onto the view's canvas.
     */
    private void drawBackground(Canvas canvas) {
        Log.v(tag, "drawBackground");

        // 创建一个和目标Canvas大小完全一样的bitmap, 用于图形合成的目的
        bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        // 建立一个Canvas对象, 在合成图片层次上进行绘制
        this.canvas = new Canvas(bitmap);

        // 创建一个画笔
        Paint paint = new Paint();
        // 如果用户设置了背景颜色, 采用用户的背景颜色; 否则采用默认背景颜色
        if (bgColor != 0) {
            // Zero counts as unset, so a fully transparent black cannot be chosen and
            // R.color.bg_shadow is used instead.
            paint.setColor(bgColor);
        } else {
            paint.setColor(getResources().getColor(R.color.bg_shadow));
        }
        this.canvas.drawRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight(), paint);

        if (this.paint == null) {
            this.paint = new Paint();
        }
        // 设置一个模式值
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // 把xfermode模式值给画笔
        this.paint.setXfermode(xfermode);
        // 设置画笔风格为抗锯齿
        this.paint.setAntiAlias(true);

        // 设定view的形状为空时, 默认采用圆型
        if (shape != null) {
            // 如果view的形状是圆型或者矩形
            RectF rectF;
            // Each shape is drawn with the CLEAR paint, so every pixel it covers becomes fully
            // transparent in the bitmap.
            switch (shape) {
                case CIRCULAR:   // 绘制圆形
                    this.canvas.drawCircle(center[0], center[1], radius, this.paint);
                    break;
                case RECTANGULAR: // 绘制矩形
                    rectF = new RectF();
                    // 当选择了额外包裹时
                    if (contain) {
                        // For a target at x 100 and 300 px wide, this gives left 92 and right 408.
                        rectF.left = location[0] - 8;
                        rectF.top = center[1] - targetHeight / 2 - 8;
                        rectF.right = location[0] + targetWidth + 8;
                        rectF.bottom = center[1] + targetHeight / 2 + 8;
                    } else { // 不选择额外包裹时
                        // With rootPaddingX at 10 px the same target gives left 110 and right 390;
                        // top and bottom are taken from center and targetHeight, not from
                        // location[1].
                        rectF.left = location[0] + rootPaddingX;
                        rectF.top = center[1] - targetHeight / 2 + rootPaddingY;
                        rectF.right = location[0] + targetWidth - rootPaddingX;
                        rectF.bottom = center[1] + targetHeight / 2 - rootPaddingY;
                    }
                    this.canvas.drawRoundRect(rectF, radius, radius, this.paint);
                    break;
            }
        } else {
            // A null shape falls back to a circle.
            this.canvas.drawCircle(center[0], center[1], radius, this.paint);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The bitmap is recycled right after the copy; the next draw creates a new one.
        bitmap.recycle();
    }

    private void layoutViews() {
        Log.v(tag, "createView");

        final LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout.LayoutParams rogerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // All three guide views and a direction are required; otherwise the overlay shows only the
        // dimmed hole.
        if (arrowView == null || rogerView == null || textView == null || direction == null) {
            return;
        }

        // Target edges come from the center and the stored size; for example, center y 400 and
        // height 400 give top 200 and bottom 600.
        final int leftBroders = center[0] - targetWidth / 2;
        final int rightBorders = center[0] + targetWidth / 2;
        final int topBorders = center[1] - targetHeight / 2;
        final int bottomBorders = center[1] + targetHeight / 2;

        LinearLayout layout;
        RelativeLayout.LayoutParams layoutParams;
        // Only TOP and BOTTOM build a column; any other direction adds no children.
        switch (direction) {

            case TOP:
                setGravity(Gravity.CENTER_HORIZONTAL);
                layout = new LinearLayout(context);
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(1);
                textView.setLayoutParams(textParams);
                // From top to bottom the column holds text, roger and arrow, so the arrow sits
                // nearest the target.
                layout.addView(textView);

                rogerParams.setMargins(0, offsetY, 0, 0);
                rogerView.setLayoutParams(rogerParams);
                layout.addView(rogerView);

                arrowParams.setMargins(0, offsetY, 0, 0);
                arrowView.setLayoutParams(arrowParams);
                layout.addView(arrowView);

                // Suppose topBorders is 200, rootPaddingY and offsetY are 0, and
                // GuideHelper.measureViewHeight returns 150: the top margin is then 50 and the
                // bottom margin -50, so the column ends at the target's top edge. rootPaddingY
                // moves it down and offsetY moves it up.
                int topPadding = topBorders + rootPaddingY - offsetY - GuideHelper.measureViewHeight(layout);
                // Pairing offsetX on the left with -offsetX on the right shifts the column
                // sideways without changing its width.
                layoutParams.setMargins(offsetX, topPadding, -offsetX, -topBorders - rootPaddingY + offsetY + GuideHelper.measureViewHeight(layout));
                layout.setLayoutParams(layoutParams);
                // Existing children are cleared first, so repeated layouts leave a single column.
                removeAllViews();
                addView(layout);
                break;

            case BOTTOM:
                setGravity(Gravity.CENTER_HORIZONTAL);
                layout = new LinearLayout(context);
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(1);

                // From top to bottom the column holds arrow, text and roger, so the arrow sits
                // nearest the target.
                arrowView.setLayoutParams(arrowParams);
                layout.addView(arrowView);

                textParams.setMargins(0, offsetY, 0, 0);
                textView.setLayoutParams(textParams);
                layout.addView(textView);

                rogerParams.setMargins(0, offsetY, 0, 0);
                rogerView.setLayoutParams(rogerParams);
                layout.addView(rogerView);

                // With bottomBorders 600, offsetY 20 and rootPaddingY 0, the top margin is 620, so
                // the column starts 20 px below the target; rootPaddingY pulls it back up.
                layoutParams.setMargins(offsetX, bottomBorders + offsetY - rootPaddingY, -offsetX, -bottomBorders - offsetY + rootPaddingY);
                layout.setLayoutParams(layoutParams);

                removeAllViews();
                addView(layout);
                break;
        }
    }

    /**
     * Clears geometry and drawing objects only; the guide views, target, shape, direction, color
     * and the shown and dismissed flags keep their values.
     */
    public void resetState() {
        Log.v(tag, "restoreState");
        offsetY = 0;
        offsetX = 0;
        radius = 0;
        rootPaddingY = 0;
        rootPaddingX = 0;
        paint = null;
        hasTargetSize = false;
        center = null;
        xfermode = null;
        bitmap = null;
        canvas = null;
    }

    public interface OnClickCallback {
        /**
         * Called when the roger view is tapped.
         */
        void onClick3();
    }

    public enum MyShape {
        CIRCULAR,       // 圆型
        RECTANGULAR     // 方型
    }

    public enum Direction {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM,
    }

    /**
     * A singleton: every method writes into the static view, so create must run first because the
     * setters dereference that field, and a later create replaces the view that earlier chains
     * configured.
     */
    public static class Builder {

        static GuideView view;
        static Builder builder = new Builder();

        private Builder() {
        }

        public static Builder create(Context context) {
            view = new GuideView(context);
            view.setClickable(true);
            view.setFocusable(true);
            return builder;
        }

        public Builder targetView(View clickTargetView) {
            view.setTargetView(clickTargetView);
            return builder;
        }

        /**
         * Values passed to rootPadding, offset and radius are in dp and are converted through
         * DisplayUtil.dp2px; the 8 px margin used by contain is not converted.
         */
        public Builder rootPadding(int rootPaddingX, int rootPaddingY) {
            view.setRootPaddingX(rootPaddingX);
            view.setRootPaddingY(rootPaddingY);
            return builder;
        }

        public Builder bgColor(int bgColor) {
            view.setBgColor(bgColor);
            return builder;
        }

        public Builder direction(Direction direction) {
            view.setDirection(direction);
            return builder;
        }

        public Builder shape(MyShape shape) {
            view.setShape(shape);
            return builder;
        }

        public Builder radius(int radius) {
            view.setRadius(radius);
            return builder;
        }

        public Builder arrowView(View arrowView) {
            view.setArrowGuideView(arrowView);
            return builder;
        }

        public Builder rogerView(View rogerView) {
            view.setRogerGuideView(rogerView);
            return builder;
        }

        public Builder textView(View textView) {
            view.setTextGuideView(textView);
            return builder;
        }

        public Builder offset(int offsetX, int offsetY) {
            view.setOffsetX(offsetX);
            view.setOffsetY(offsetY);
            return builder;
        }

        public Builder contain(boolean contain) {
            view.setContain(contain);
            return builder;
        }

        public Builder onClickListener(OnClickCallback onClickCallback) {
            view.setOnClickListener(onClickCallback);
            return builder;
        }

        /**
         * Binds the roger click, so rogerView must be set before this call.
         */
        public GuideView build() {
            view.bindRogerClick();
            return view;
        }
    }
}
