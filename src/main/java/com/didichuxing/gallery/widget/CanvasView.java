/*
 * Displays a bitmap scaled to fit and centred in the view, shades the image outside a movable crop
 * rectangle, and cuts that rectangle out at the bitmap's own resolution. layoutImage runs on every
 * new bitmap and every size change; it recomputes the drawing matrix, the image's on-screen rect
 * and a frame inset by a tenth on each side, which resets any drag. onTouchEvent moves the frame
 * within the image, onDraw reads the shared rects, and getCroppedBitmap maps the frame back to
 * bitmap pixels.
 */
package com.didichuxing.gallery.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop frame over it (inset a tenth from the image's
 * edges) that the user drags across the image; getCroppedBitmap cuts out what the frame covers.
 * A bitmap the canvas lets go of goes to its recycler.
 */
public class CanvasView extends View {

    /** Takes the bitmaps the canvas no longer shows. */
    public interface Recycler {
        void recycle(Bitmap bitmap);
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Maps bitmap pixels to view pixels; imageRect is the bitmap's bounds through it, and frame is
     * the crop area in view pixels.
     */
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private Recycler recycler;
    /**
     * Pointer position of the last touch event, so each move shifts the frame by the change since
     * the previous one.
     */
    private float lastX, lastY;

    public CanvasView(Context context) {
        this(context, null);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // 3 dp, turned into pixels by the screen density.
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public void setRecycler(Recycler recycler) {
        this.recycler = recycler;
    }

    public void setImageBitmap(Bitmap newBitmap) {
        // The old bitmap goes to the recycler only when a different one replaces it, so setting
        // the same bitmap again keeps it alive.
        if (bitmap != null && bitmap != newBitmap && recycler != null) {
            recycler.recycle(bitmap);
        }
        bitmap = newBitmap;
        layoutImage();
        invalidate();
    }

    /** A new bitmap of the part of the image under the frame; null when no image is shown. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        // One factor serves both axes, since ScaleToFit.CENTER keeps the aspect ratio; a
        // 2000-px-wide bitmap shown 500 px wide gives 4, so a frame edge 50 px right of the
        // image's left edge maps to column 200.
        float scale = bitmap.getWidth() / imageRect.width();
        Rect source = new Rect(Math.round((frame.left - imageRect.left) * scale), Math.round((frame.top - imageRect.top) * scale),
                Math.round((frame.right - imageRect.left) * scale), Math.round((frame.bottom - imageRect.top) * scale));
        // Clips any rounding overshoot at the bitmap's edges.
        source.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (source.isEmpty()) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(source.width(), source.height(), Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(bitmap, source, new Rect(0, 0, source.width(), source.height()), null);
        return cropped;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        imageRect.setEmpty();
        frame.setEmpty();
        // Before the first layout the view has no size; onSizeChanged runs this again once it has
        // one.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.mapRect(imageRect, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        frame.set(imageRect);
        // Example: a 500 by 300 image rect gives a frame 50 px in from the left and right and 30
        // px in from the top and bottom.
        frame.inset(imageRect.width() / 10, imageRect.height() / 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        // Four bands around the frame shade the image outside it without covering the frame area.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shadePaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no image laid out the touch is not taken, so it goes on to the parent.
        if (frame.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            // Returning true on down is what makes the view receive the moves that follow.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The lower bound is at most 0 and the upper bound at least 0, so the move is
                // clamped to keep the frame inside the image; a frame 20 px from the image's left
                // edge moves at most 20 px left.
                float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, event.getX() - lastX));
                float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, event.getY() - lastY));
                frame.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
