package com.didichuxing.rainbow.qr.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.qr.zxing.camera.ScanFrameManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation.
 * 二维码扫描图
 */
public final class ViewfinderView extends View {

  private static float density;
  private Paint maskPaint;   //匹配framingRect的框架画笔
  Bitmap scanLineBitmap;
  Rect scanLineRect = new Rect();
  private int  cornerLength, cornerInset;
  private int scanLineY;
  private int scanLineBottom;
  private Context context;
  private String scanMsg;      //扫描框上方的提示文本


  private final int maskColor;    //扫描框外部掩模的颜色
  private final int resultColor;          //有结果图时扫描框外部掩模的颜色
  private final int frameColor;
  private Bitmap resultBitmap;
  private final Collection<ResultPoint> resultPoints;
  private boolean boundsInitialized;

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    //尺寸计算
    density = context.getResources().getDisplayMetrics().density;
    cornerLength = (int)(12.f * density);
    cornerInset = (int)(8.f * density);
    maskPaint = new Paint();
    // Initialize these once for performance rather than calling them every time in onDraw().
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.driver_sdk_scan_qr_code_mask);
    resultColor = resources.getColor(R.color.driver_sdk_scan_qr_code_result);
    frameColor = resources.getColor(R.color.black);
    resultPoints = new HashSet<ResultPoint>(5);
    BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.driver_sdk_icon_scanline);
    scanLineBitmap = bitmapDrawable.getBitmap();
  }


  /**
   * 显示二维码扫描提示
   * @param msg 提示文本
   */
  public void setScanMsg(String msg) {
    this.scanMsg = msg;
  }


  @Override
  public void onDraw(Canvas canvas) {
    // The framing rect comes from a shared manager and is edited in place below, so every change
    // to it must be undone before this method returns.
    Rect frame = ScanFrameManager.getInstance().getFramingRect();
    if (frame == null) {
      return;
    }
    // The scan line range is fixed from the first non-null frame; a later change to the framing
    // rect does not move it.
    if (!boundsInitialized) {
      boundsInitialized = true;
      scanLineY = frame.top;
      scanLineBottom = frame.bottom;
    }

    int width = getWidth();
    int height = getHeight();

    ////第一步，画方框周围四个区域的阴影，以保证识别区域的扫描线是高亮的
    // Draw the exterior (i.e. outside the framing rect) darkened
    maskPaint.setColor(resultBitmap != null ? resultColor : maskColor);
    canvas.drawRect(0, 0, width, frame.top, maskPaint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, maskPaint);
    canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);

    //直接拍取的二维码图片显示作为结果
    if (resultBitmap != null) {
      // Draw the opaque result bitmap over the scanning rectangle
      maskPaint.setAlpha(0xFF);
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, maskPaint);
    } else { //非结果视图模式，则绘制扫描线等

      //画方框的4个角
      maskPaint.setColor(context.getResources().getColor(android.R.color.white));
      int l  = frame.left,t = frame.top, r = frame.right, b = frame.bottom;
      // Insets the corners by cornerInset, e.g. 8dp at density 2 gives 16px, so the marks sit
      // inside the frame edge.
      frame.left += cornerInset;
      frame.top += cornerInset;
      frame.right -= cornerInset;
      frame.bottom -= cornerInset;
      //左上
      canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 4, maskPaint);
      canvas.drawRect(frame.left, frame.top, frame.left + 4,frame.top+cornerLength, maskPaint);
      //右上
      canvas.drawRect(frame.right-cornerLength, frame.top, frame.right, frame.top+4, maskPaint);
      canvas.drawRect(frame.right - 4,frame.top,frame.right,frame.top+cornerLength, maskPaint);
      //左下
      canvas.drawRect(frame.left,frame.bottom - 4,frame.left + cornerLength,frame.bottom, maskPaint);
      canvas.drawRect(frame.left,frame.bottom - cornerLength,frame.left + 4,frame.bottom, maskPaint);
      //右下
      canvas.drawRect(frame.right - cornerLength,frame.bottom - 4,frame.right,frame.bottom, maskPaint);
      canvas.drawRect(frame.right - 4,frame.bottom - cornerLength,frame.right,frame.bottom, maskPaint);

      // Restores the shared rect after the inset, before it is used for the scan line and the
      // invalidate region.
      frame.left = l;
      frame.top = t;
      frame.right = r;
      frame.bottom = b;
      //绘制移动扫描线
      scanLineY += (int) (3  * density);
      if (scanLineY >= frame.bottom) {
        scanLineY = frame.top;
      }
      scanLineRect.left = frame.left;
      scanLineRect.right = frame.right;
      scanLineRect.top = scanLineY;
      scanLineRect.bottom = scanLineY + (int)(1 * density);
      canvas.drawBitmap(scanLineBitmap, null, scanLineRect, maskPaint);

      //绘制扫码提示文案
      maskPaint.setColor(getResources().getColor(android.R.color.white));
      maskPaint.setTextSize(14.0f * density);
      // Half alpha applies to the hint text; setColor above reset alpha to opaque, so the order
      // matters.
      maskPaint.setAlpha(0x80);
      maskPaint.setAntiAlias(true);
      Typeface font = Typeface.create("System", Typeface.BOLD);
      maskPaint.setTypeface(font);

      // An empty or null message falls back to the default string, which is then kept for later
      // draws.
      if (TextUtils.isEmpty(scanMsg)) {
        scanMsg = getResources().getString(R.string.driver_sdk_scan_qr_code);
      }
      float textWidth = maskPaint.measureText(scanMsg);
      // Centred horizontally, with the baseline 15dp above the frame top.
      canvas.drawText(scanMsg, (width - textWidth) / 2.0f, frame.top - 15.0f*density, maskPaint);

      // Request another update at the animation interval, but only repaint the framing rect,
      // not the entire viewfinder mask.
      maskPaint.setAlpha(0x40);
      postInvalidateDelayed(10, frame.left, frame.top, frame.right,
              frame.bottom);
    }
  }
}
