/*
 * Draws a vertical rounded traffic bar made of four layers: a shadowed outer frame, a colored band
 * built from ColorBlock scales, a strip covering the part already driven, and a car icon whose
 * height tracks a progress fraction. onLayout sizes everything when the bounds change, creating an
 * offscreen frame bitmap and a band bitmap. setRouteItems, setNightMode and setMapScale update
 * those bitmaps or the car position and invalidate only while the view is visible. onDraw composes
 * the layers and draws nothing until both the size and the band are marked valid. hideList
 * recycles the bitmaps and drops the paint and block list.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.navi.business.RouteTrafficManager;

import java.util.List;

/**
 * <pre>
 *     desc   : 导航路况条，绘制路况色带、已走过部分及车的位置 <br>
 * </pre>
 */
public class MapRoadConditionsView extends View implements NavRouteListView {

    // 是否绘制弱化的车图标
    private boolean isCarWeak = false;
    // 是否夜间模式
    private boolean isNightMode = false;
    // 控件尺寸是否有效
    private boolean isViewSizeValid;
    // 色带是否绘制完成
    private boolean isColorBlockValid;
    // 路况色带
    private List<RouteTrafficManager.ColorBlock> colorBlocks;

    /* 颜色 */
    private int[] trafficColors;
    /* 车已经过部分的颜色(日/夜) */
    private int passedColorDay, passedColorNight, passedColor;
    /* 轮廓(日/夜) */
    private int edgeColorDay, edgeColorNight, edgeColor;
    /* 边框阴影 */
    private int shadowColorDay, shadowColorNight, shadowColor;

    /**
     * One Paint is shared by the offscreen drawing and onDraw; its xfermode and shadow are set and
     * cleared around each use.
     */
    private Paint paint;
    /**
     * Top of the car icon in view coordinates; 0 means onLayout has not placed it yet.
     */
    private float carY;

    /**
     * The strong icon is drawn normally and the weak one while setExpanded(true) is in effect.
     */
    private Bitmap carStrongBitmap;
    private Bitmap carWeakBitmap;
    /**
     * Covers the area inside the shadow and stroke, and is drawn at colorBlocksX/colorBlocksY.
     */
    private Bitmap colorBlocksBitmap;
    // 车的左边距
    private float carLeft;
    /**
     * Car top at progress 0; higher progress subtracts from this value, moving the icon up.
     */
    private float carBeginY;
    /**
     * Vertical distance the car travels between progress 0 and 1.
     */
    private float carMoveRange;
    /**
     * Full-view bitmap holding the shadowed frame, redrawn only on layout or a night-mode change.
     */
    private Bitmap outRectBitmap;

    private Canvas colorBlocksCanvas;
    private Canvas outRectCanvas;

    /**
     * innerRect is the band area minus a bottom strip of innerRadius, in band-bitmap coordinates.
     */
    private RectF innerRect;
    /**
     * lowerRect runs from blockBaseY to the band bottom and is filled with the passed color.
     */
    private RectF lowerRect;
    /**
     * In view coordinates, this strip's top follows the car upward and covers the driven part of
     * the band.
     */
    private RectF passedRect;
    /**
     * contentRect is the frame area inside the shadow, in view coordinates.
     */
    private RectF contentRect;
    /**
     * outerRect is the band bitmap's full bounds with its origin at 0,0.
     */
    private RectF outerRect;

    // 色块位置计算的基准y
    private float blockBaseY;
    /**
     * Top of the passed strip at progress 0; updateCarPosition subtracts the travelled distance
     * from it.
     */
    private float passedRectBaseTop;

    // 色带离距离View左上角x y间距
    private float colorBlocksX;
    private float colorBlocksY;

    // 外圈/内圈圆角半径
    private float outerRadius;
    private float innerRadius;

    // 控件宽高
    private int viewWidth;
    private int viewHeight;
    // 阴影宽度/描边宽度
    private int shadowWidth;
    private int strokeWidth;
    // 车的位置比例 [0,1]
    private float percent;


    public MapRoadConditionsView(Context context) {
        this(context, null);
    }

    public MapRoadConditionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapRoadConditionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        log("init()");
        /* 初始化画笔 */
        paint = new Paint();

        shadowWidth = (int) (Math.floor(getResources().getDimension(R.dimen.road_contitions_shadow_width))); //阴影
        strokeWidth = (int) (Math.ceil(getResources().getDimension(R.dimen.road_contitions_stroke_width))); //描边

        trafficColors = new int[]{
                getResources().getColor(R.color.road_contitions_unknow),
                getResources().getColor(R.color.road_contitions_fast),
                getResources().getColor(R.color.road_contitions_slow),
                getResources().getColor(R.color.road_contitions_jam),
                getResources().getColor(R.color.road_contitions_jamer)};

        /* 车开过的路况底色 */
        passedColorDay = getResources().getColor(R.color.road_contitions_passed_day);
        passedColorNight = getResources().getColor(R.color.road_contitions_passed_night);
        passedColor = passedColorDay;

        edgeColorDay = getResources().getColor(R.color.road_contitions_edge_day);
        edgeColorNight = getResources().getColor(R.color.road_contitions_edge_night);
        edgeColor = edgeColorDay;

        shadowColorDay = getResources().getColor(R.color.road_contitions_shadow_day);
        shadowColorNight = getResources().getColor(R.color.road_contitions_shadow_night);
        shadowColor = shadowColorDay;

        carStrongBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.road_contitions_car_strong);
        carWeakBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.road_contitions_car_weak);

        outerRect = new RectF();
        innerRect = new RectF();
        lowerRect = new RectF();
        contentRect = new RectF();
        passedRect = new RectF();

        // 截获touch事件 避免触摸穿透到下层view
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = (right - left);
        viewHeight = (bottom - top);

        if (changed) {
            // A zero-sized layout marks the view invalid, so onDraw skips it until a later valid
            // layout.
            if (viewWidth <= 0 || viewHeight <= 0) {
                isViewSizeValid = false;
                return;
            }

            // For example, a 4px shadow, a 2px stroke and a 40x300 view give a 6px margin and a
            // 28x288 band.
            int marginSize = shadowWidth + strokeWidth;
            int realWidth = viewWidth - marginSize - marginSize;
            int realHeight = viewHeight - marginSize - marginSize;

            if (realWidth <= 0 || realHeight <= 0) {
                isViewSizeValid = false;
                return;
            }

            isViewSizeValid = true;

            /* 计算圆角半径 */
            outerRadius = (viewWidth - shadowWidth - shadowWidth) / 2f;
            // With the same numbers, the outer radius is (40 - 8) / 2 = 16 and the inner radius is
            // 14.
            innerRadius = outerRadius - strokeWidth;

            /* 创建路况条外横线和内嵌线 */
            // 色带区域，原点为色带位图左上角
            outerRect.set(0, 0, realWidth, realHeight);
            // 288 - 28 * 0.935 = 261.82. Block scales are measured upward from this line, so scale
            // 0 lands on it and scale 1 lands at the band top.
            blockBaseY = outerRect.bottom - (innerRadius + innerRadius) * 0.935f;
            // 288 - 14 gives an inner bottom of 274.
            innerRect.set(outerRect.left, outerRect.top, outerRect.right, outerRect.bottom - innerRadius);
            lowerRect.set(outerRect.left, blockBaseY, outerRect.right, outerRect.bottom);
            contentRect.set(shadowWidth, shadowWidth, viewWidth - shadowWidth, viewHeight - shadowWidth);

            colorBlocksX = marginSize;
            colorBlocksY = marginSize;
            // 300 - 6 - 28 = 266.
            passedRectBaseTop = viewHeight - marginSize - innerRadius - innerRadius;
            // A non-zero top is kept across relayouts; the bottom here is 300 - 6 - 14 = 280.
            // updateCarPosition below recomputes the top from the current progress anyway.
            passedRect.set(colorBlocksX, passedRect.top == 0 ? passedRectBaseTop : passedRect.top, viewWidth - marginSize, viewHeight - marginSize - innerRadius);

            //创建色彩带位图
            if (colorBlocksBitmap != null && !colorBlocksBitmap.isRecycled()) {
                // The previous band bitmap is recycled before being replaced, because each bounds
                // change allocates a new one.
                colorBlocksBitmap.recycle();
            }
            colorBlocksBitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
            colorBlocksCanvas = new Canvas(colorBlocksBitmap);

            //创建外部RoundRect位图
            if (outRectBitmap != null && !outRectBitmap.isRecycled()) {
                outRectBitmap.recycle();
            }
            outRectBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            outRectCanvas = new Canvas(outRectBitmap);
            // The frame is drawn right away, because onDraw only copies this bitmap.
            drawOuterRect();
            // 初始化车和背景 位置
            if (carStrongBitmap == null) {
                // The car bitmaps are reloaded here when hideList has recycled and nulled them.
                carStrongBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.road_contitions_car_strong);
            }
            if (carWeakBitmap == null) {
                carWeakBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.road_contitions_car_weak);
            }
            // For example, a 24x32 car gives carLeft = 8 and carBeginY = 296 - 28 = 268, so the
            // icon's bottom eighth extends below the frame bottom.
            carLeft = (viewWidth - carStrongBitmap.getWidth()) / 2f;
            carBeginY = contentRect.bottom - (carStrongBitmap.getHeight() - carStrongBitmap.getHeight() * 0.125f);
            // 292 - 32 = 260px of travel with the sample sizes.
            carMoveRange = contentRect.bottom - contentRect.top - outerRadius - outerRadius;
            if (carY == 0) {
                carY = carBeginY;
            }
            // Reapplies the stored progress, so the car and the passed strip match the new
            // geometry.
            updateCarPosition(percent);
            //最后绘制色块
            if (colorBlocks == null || colorBlocks.size() == 0) {
                // Without blocks the band stays invalid and onDraw shows nothing until
                // setRouteItems supplies some.
                isColorBlockValid = false;
            } else {
                updateColorBlocks();
            }

            log("onLayout width # " + viewWidth + ", height # " + viewHeight + ", rxout # " + outerRadius + ", rxin = " + innerRadius
                    + ", carStrongBitmap = " + carStrongBitmap.getWidth() + ", " + carStrongBitmap.getHeight()
                    + ", carLeft = " + carLeft + ", carPositionBegin = " + carBeginY);

        }

    }

    /**
     * 绘制色带和车
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        log("onDraw isViewSizeValid " + isViewSizeValid + ", isColorBlockValid " + isColorBlockValid);

        if (isViewSizeValid && isColorBlockValid) {
            if (outRectBitmap != null && colorBlocksBitmap != null) {
                // Reset clears any xfermode or shadow left on the shared paint by the offscreen
                // drawing.
                paint.reset();
                paint.setAntiAlias(true);

                canvas.drawBitmap(outRectBitmap, 0, 0, paint);
                canvas.drawBitmap(colorBlocksBitmap, colorBlocksX, colorBlocksY, paint);
                //绘制主车已经经过的灰色轨迹
                paint.setColor(passedColor);
                // The passed strip is drawn after the band in view coordinates, so it covers the
                // band from the car down.
                canvas.drawRect(passedRect, paint);
                drawCar(canvas);

            } else {
                logError("onDraw outRectBitmap " + outRectBitmap + ", colorBlocksBitmap " + colorBlocksBitmap);
            }
        }
    }

    /**
     * 清空外框位图并绘制带阴影的圆角外框
     */
    private void drawOuterRect() {
        // CLEAR wipes the previous frame first, so a night-mode redraw does not stack on the day
        // one.
        if (outRectCanvas != null && paint != null) {
            paint.setAntiAlias(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            outRectCanvas.drawPaint(paint);
            paint.setXfermode(null);
            paint.setColor(edgeColor);
            // 阴影
            paint.setShadowLayer(shadowWidth, 0, 0, shadowColor);
            outRectCanvas.drawRoundRect(contentRect, outerRadius, outerRadius, paint);
            paint.clearShadowLayer();
        }
    }

    /**
     * 绘制路况色带：先画底色，再叠加各色块，最后用已走过的颜色覆盖底部
     */
    private void drawColorBlocks() {
        if (colorBlocksCanvas != null && paint != null && colorBlocks != null && colorBlocks.size() != 0) {
            // The band is marked invalid during the redraw and valid again only after every layer
            // is painted.
            isColorBlockValid = false;
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            colorBlocksCanvas.drawColor(Color.TRANSPARENT);
            colorBlocksCanvas.drawPaint(paint);
            paint.setXfermode(null);

            paint.setAntiAlias(true);

            // 绘制底色
            paint.setColor(trafficColors[1]);
            colorBlocksCanvas.drawRoundRect(innerRect, innerRadius, innerRadius, paint);
            // 色块只绘制在已有底色的范围内
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            for (RouteTrafficManager.ColorBlock block : colorBlocks) {
                paint.setColor(trafficColors[block.colorIndex]);
                colorBlocksCanvas.drawRect(block.rect, paint);
            }
            paint.setXfermode(null);
            paint.setColor(passedColor);
            // The bottom cap is painted last with the passed color, covering the block area under
            // blockBaseY.
            colorBlocksCanvas.drawRoundRect(lowerRect, innerRadius, innerRadius, paint);

            isColorBlockValid = true;
        }
    }

    /**
     * 绘制车图标
     */
    private void drawCar(Canvas canvas) {
        // The icon is chosen on each draw, so setExpanded only needs an invalidate.
        if (isCarWeak) {
            canvas.drawBitmap(carWeakBitmap, carLeft, carY, paint);

        } else {
            canvas.drawBitmap(carStrongBitmap, carLeft, carY, paint);
        }
    }

    @Override
    public void clearRoutes() {
        log("hide()");
        this.setVisibility(View.GONE);
    }

    @Override
    public void show2() {
        log("show()");
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Recycles every bitmap and nulls the paint. Only a new layout pass with changed bounds
     * rebuilds the band bitmaps and reloads the car bitmaps.
     */
    @Override
    public void hideList() {
        log("destory()");
        isViewSizeValid = false;
        isColorBlockValid = false;

        if (colorBlocksBitmap != null) {
            colorBlocksBitmap.recycle();
            colorBlocksBitmap = null;
        }

        if (carStrongBitmap != null) {
            carStrongBitmap.recycle();
            carStrongBitmap = null;
        }

        if (carWeakBitmap != null) {
            carWeakBitmap.recycle();
            carWeakBitmap = null;
        }

        if (outRectBitmap != null) {
            outRectBitmap.recycle();
            outRectBitmap = null;
        }

        if (colorBlocks != null) {
            colorBlocks.clear();
            colorBlocks = null;
        }

        paint = null;
    }

    @Override
    public void release() {
        // Resets progress to 0 without invalidating, so the new position shows on the next draw.
        updateCarPosition(0);
    }

    public boolean isRoadConditionsVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public Context getAppContext() {
        return getContext().getApplicationContext();
    }

    // ---------------------------------------------------- UI ----------------------------------------------------


    /**
     * 更新车的位置比例并刷新
     */
    @Override
    public void setMapScale(float percent) {
        updateCarPosition(percent);
        refreshIfVisible();
    }

    @Override
    public void setExpanded(boolean isExpand) {
        // When expanded, the weak icon is drawn.
        this.isCarWeak = isExpand;
        refreshIfVisible();
    }

    /**
     * 修改缓存的颜色值
     */
    @Override
    public void setNightMode(boolean nightMode) {
        this.isNightMode = nightMode;
        if (isNightMode) {
            passedColor = passedColorNight;
            edgeColor = edgeColorNight;
            shadowColor = shadowColorNight;

        } else {
            passedColor = passedColorDay;
            edgeColor = edgeColorDay;
            shadowColor = shadowColorDay;
        }

        // The offscreen bitmaps are repainted only after a valid layout. Otherwise the new colors
        // are used when onLayout first draws them.
        if (isViewSizeValid) {
            drawColorBlocks();
            drawOuterRect();
            refreshIfVisible();
        }
    }

    @Override
    public void setRouteItems(List<RouteTrafficManager.ColorBlock> colorBlockList) {
        // An empty or null list is ignored and the current band is kept.
        if (colorBlockList == null || colorBlockList.size() <= 0) {
            logError("onTrafficGetFinish(colorBlocks) colorBlocks = null or colorBlocks.size() <= 0");
            return;
        }
        log("onTrafficGetFinish(colorBlocks) " + colorBlockList.size());
        // The previous list object is emptied when a different list replaces it.
        if (colorBlocks != null && colorBlocks != colorBlockList) {
            colorBlocks.clear();
        }
        colorBlocks = colorBlockList;

        // Out-of-range indices such as -1 or 7 become 0, so every block maps to a color.
        for (RouteTrafficManager.ColorBlock block : colorBlocks) {
            // [0,4]
            block.colorIndex = (block.colorIndex < 0 || block.colorIndex > trafficColors.length - 1) ? 0 : block.colorIndex;
        }

        // If the view is not sized yet, onLayout computes the block rectangles later.
        if (isViewSizeValid) {
            updateColorBlocks();
            refreshIfVisible();
        }
    }

    @Override
    public void setSelectedIndex(int height) {
        // The cast requires a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        if (layoutParams.height == height) {
            return;
        }
        // Passing 0 clears the ABOVE rule, so the explicit height takes effect.
        layoutParams.addRule(RelativeLayout.ABOVE, 0);
        layoutParams.height = height;
        this.setLayoutParams(layoutParams);

        // Re-runs the current progress and redraws; the car geometry itself is recomputed in
        // onLayout once the new height is laid out.
        setMapScale(percent);
    }

    // ---------------------------------------------------- 细节 ----------------------------------------------------

    /**
     * @return 控件的实际高度
     */
    public int getActuallyHeight() {
        return this.getHeight();
    }

    /**
     * 更新车的位置
     *
     * @param percent 位置比例，限制在[0,1]
     */
    private void updateCarPosition(float percent) {
        log("resetCarPosition,percent:" + percent);
        //直接更改车位置
        float maxPercent = 1.0f;
        // Clamps progress to [0,1] so the car stays within the track.
        if (percent > maxPercent) {
            percent = maxPercent;
        }
        if (percent < 0) {
            percent = 0;
        }
        this.percent = percent;
        // For example, carMoveRange 260 at 0.5 moves 130px: carY = 268 - 130 = 138 and the passed
        // top = 266 - 130 = 136.
        float actuallyMove = carMoveRange * percent;
        carY = carBeginY - actuallyMove;
        if (passedRect != null) {
            passedRect.top = passedRectBaseTop - actuallyMove;
        }
    }

    private void refreshIfVisible() {
        // Invisible views are not invalidated; their state is still updated and shows once they
        // become visible and redraw.
        if (this.isRoadConditionsVisible()) {
            this.invalidate();
        }
    }

    /**
     * 根据各色块的比例计算其区域，并重绘色带
     */
    private void updateColorBlocks() {
        if (colorBlocks != null && outerRect != null) {
            for (RouteTrafficManager.ColorBlock block : colorBlocks) {
                // [0,4]
                block.colorIndex = (block.colorIndex < 0 || block.colorIndex > trafficColors.length - 1) ? 0 : block.colorIndex;
                block.rect.left = outerRect.left;
                block.rect.right = outerRect.right;
                // With blockBaseY 261.82, topScale 0.75 gives a top of (int) 65.455 = 65, and
                // bottomScale 0.5 gives a bottom of (int) 130.91 = 130.
                block.rect.top = (int) (blockBaseY - block.topScale * blockBaseY);
                block.rect.bottom = (int) (blockBaseY - block.bottomScale * blockBaseY);
            }
            // The band bitmap is repainted right after the rectangles change; callers invalidate
            // separately.
            drawColorBlocks();
        }
    }

    // ---------------------------------------------------- log ----------------------------------------------------

    private void log(String msg) {
    }

    private void logError(String msg) {
    }
}
