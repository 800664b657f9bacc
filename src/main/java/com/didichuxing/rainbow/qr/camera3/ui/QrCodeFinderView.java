/*
 * Draws the QR scanner overlay: a translucent mask outside a square frame, a grid image that
 * slides down inside the frame and is clipped to it, and corner brackets just outside the frame.
 * The frame is fixed once at construction from the screen width and two dimension resources. Each
 * onDraw posts a delayed invalidate of the frame area only, so drawing repeats continuously while
 * the view is shown.
 */
package com.didichuxing.rainbow.qr.camera3.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.utils.ScreenUtils;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation.
 */
public final class QrCodeFinderView extends RelativeLayout {
	private Context context;
    private Paint paint;// 画笔对象
    private Paint borderPaint;

    private  int maskColor; // 取景框外的背景颜色
    private int frameColor;// 取景框边框的颜色 只有4个边角 中间是空白
    private int laserColor;// 取景框激光的颜色
    private final int cornerColor;// 取景框4个边角的颜色
    private int whiteColor;// 染色的颜色

    private Rect scanFrame;// 扫描的有效区域 对与预览窗口位置， 坐标系和活动窗口相同

    public QrCodeFinderView(Context context) {
        this(context,null);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    @SuppressWarnings("all")
    public QrCodeFinderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        paint = new Paint();
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(ScreenUtils.dpToPx(2.0F));// dp to pixel

        Resources resources = getResources();
        maskColor = resources.getColor(R.color.driver_qr_finder_mask);// 取景框外的背景颜色
        frameColor = resources.getColor(R.color.driver_qr_finder_frame);// 取景框边框的颜色
        laserColor = resources.getColor(R.color.driver_qr_finder_laser);// 取景框激光的颜色
        cornerColor = resources.getColor(R.color.driver_qr_finder_rect_color);// 取景框4个边角的颜色
        whiteColor = resources.getColor(R.color.driver_qr_white);// 染色的颜色 可以不设置

        laserStep = 1;

        // Corner sizes are raw pixels, not dp, so they look smaller on dense screens.
        cornerThickness = 8;
        cornerLength = 40;

        // 动画模式
        mode = 0;

        initView(context);
    }

    private void initView(Context context) {
        // In the layout editor, resource and screen lookups are skipped, and scanFrame stays null,
        // so onDraw draws nothing.
        if (isInEditMode()) {
            return;
        }
        // A RelativeLayout skips onDraw by default; clearing this flag makes the overlay draw.
        setWillNotDraw(false);
        scanFrame = new Rect();

        int size = getResources().getDimensionPixelSize(R.dimen.qr_scan_frame_size);// 正方形 w --- h
        int margintop = getResources().getDimensionPixelOffset(R.dimen.qr_scan_frame_margintop);
        scanFrame = new Rect();
        // Centers the frame horizontally; e.g. a 1080 px screen and 600 px size give left 240 and
        // right 840.
        scanFrame.left = (ScreenUtils.getScreenWidth() - size) / 2;
        scanFrame.top = margintop;
        scanFrame.right = scanFrame.left + size;
        scanFrame.bottom = scanFrame.top + size;
        // 水波线资源
        Drawable drawable = getResources().getDrawable(R.drawable.driver_sdk_qr_scan_grid);
        // Only a bitmap drawable provides the grid; any other drawable leaves gridBitmap null.
        if (drawable instanceof BitmapDrawable) {
            gridBitmap = ((BitmapDrawable)drawable).getBitmap();
        }
    }

    private Bitmap gridBitmap;
    private int laserY,laserStep,cornerThickness,cornerLength,mode;
    private RectF frameRectF = new RectF();

    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode() || null == scanFrame) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // 绘制取景框以外的地方-分四个区域绘制
        paint.setColor(maskColor);
        // The four mask bands do not overlap, so the translucent mask color is never applied
        // twice.
        canvas.drawRect(0, 0, width,scanFrame.top, paint);
        canvas.drawRect(0,scanFrame.top,scanFrame.left,scanFrame.bottom + 1, paint);
        canvas.drawRect(scanFrame.right + 1,scanFrame.top,width,scanFrame.bottom + 1, paint);
        canvas.drawRect(0,scanFrame.bottom + 1,width,height, paint);

            paint.setColor(Color.WHITE);
            // The layer is bounded to the frame, so the grid drawn into it cannot show outside the
            // frame.
            int sc = canvas.saveLayer(scanFrame.left,scanFrame.top,scanFrame.right, scanFrame.bottom, paint,
                        Canvas.ALL_SAVE_FLAG); // 该方法用于在屏幕上（或指定的区域）开辟一个图层，将后续的绘制都绘制在这个图层上，而且还能对这个图层上的图像设置透明度
                        drawLaser(canvas, scanFrame);// 绘制激光在开辟的新图层画
                // DST_IN keeps layer pixels only where the source is opaque; an opaque rect
                // covering the frame leaves the grid as drawn.
                paint.setXfermode(xferMode);// 遮盖层交叉 与 新开辟的图层画有半交的部分
                canvas.drawRect(scanFrame, paint);
                paint.setXfermode(null);
                canvas. restoreToCount(sc);// 用于弹出图层（释放内存），并且把该图层内容合并到上一个图层或屏幕取景框

        // Corners are drawn after the layer is merged so they sit on top, around the frame edges.
        drawCorners(canvas, scanFrame);// 绘制取景框的边角

        // 只刷新取景框内的内容 其他区域没有更改 可以不更新 利于性能提高
        postInvalidateDelayed(10l, scanFrame.left, scanFrame.top,
                scanFrame.right, scanFrame.bottom);
    }

    /**
     * Each corner is two filled bars pushed outward by cornerThickness; with 8 and 40, the
     * top-left horizontal bar spans x from frame.left-8 to frame.left+32 and y from frame.top-8 to
     * frame.top.
     */
    private void drawCorners(Canvas canvas, Rect scanFrame2) {
        paint.setColor(cornerColor);
        // setColor also sets alpha from the resource color; this forces the corners fully opaque.
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(cornerThickness);

        int left = scanFrame2.left - cornerThickness;
        int top = scanFrame2.top - cornerThickness;
        int right = scanFrame2.right + cornerThickness;
        int bottom = scanFrame2.bottom + cornerThickness;

        canvas.drawRect(left, top, left + cornerLength, top + cornerThickness, paint);
        canvas.drawRect(left, top, left + cornerThickness, top + cornerLength, paint);

        canvas.drawRect(right - cornerLength, top, right, top + cornerThickness, paint);
        canvas.drawRect(right - cornerThickness, top, right, top + cornerLength, paint);

        canvas.drawRect(left, bottom - cornerLength, left + cornerThickness, bottom, paint);
        canvas.drawRect(left, bottom - cornerThickness, left + cornerLength, bottom, paint);

        canvas.drawRect(right - cornerLength, bottom - cornerThickness, right, bottom, paint);
        canvas.drawRect(right - cornerThickness, bottom - cornerLength, right, bottom, paint);
    }

    PorterDuffXfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private void drawLaser(Canvas canvas, Rect scanFrame2) {

        // Step scales with density: density 3 gives 6, then 6*2/3 = 4 px per frame; density 2
        // gives 4, then 2 px.
        int step = (int)(getResources().getDisplayMetrics().density * 2);
        step = step * 2 / 3;
        // Once the grid passes the frame bottom, it restarts one bitmap-height above the frame
        // top, so it slides in from above and the layer clips it.
        if (laserY > scanFrame2.bottom) {
            laserY = scanFrame2.top - gridBitmap.getHeight();
        }
        laserY += step;
        // 以上代表直线动画
        int top = laserY;
        if (gridBitmap != null) {
            canvas.drawBitmap(gridBitmap, scanFrame2.left, top, paint);
        }
    }

}
