/*
 * A TextView that paints a filled circle behind its text to make a round letter badge. It starts
 * at the large_text_size dimension, and onMeasure shrinks it to a square sized by the smaller
 * exact dimension. onDraw fills a circle in that square using the paint's color, which
 * setAlphaBackgroundColor changes.
 */
package com.dradarix.nagini.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.dradarix.nagini.R;

public class AlphaTextView extends TextView {
  private Paint paint;
  private int width;
  private int height;
  private int textColor;
  private int backgroundColor;
  private float textSize;
  private Context context;

  public AlphaTextView(Context context) {
    this(context, null);
  }

  public AlphaTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AlphaTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    init();
  }

  private void init() {
    paint = new Paint();
    // Width and height start at this dimension, and onMeasure keeps it when neither measure spec
    // is EXACTLY.
    width = context.getResources().getDimensionPixelSize(R.dimen.large_text_size);
    height = context.getResources().getDimensionPixelSize(R.dimen.large_text_size);
    textColor = Color.BLACK;
    backgroundColor = Color.GRAY;
    textSize = context.getResources().getDimensionPixelSize(R.dimen.large_text_size);

    paint.setColor(backgroundColor);
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setDither(true);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    // Example: width EXACTLY 200 and height AT_MOST 300 give min(200, 300) = 200, so the view is
    // 200 x 200. With width UNSPECIFIED and height EXACTLY 150, the height's size stands in for
    // the width, giving 150 x 150.
    if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
      // height is clamped along with width, so onDraw centres on the view, which is width x width.
      width = widthMode == MeasureSpec.UNSPECIFIED ? heightSize : widthSize;
      height = heightMode == MeasureSpec.UNSPECIFIED ? widthSize : heightSize;
      width = Math.min(width, height);
      height = width;
    }
    setMeasuredDimension(width, width);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The circle is drawn before super.onDraw so the text lands on top of it. Centre and radius
    // use integer division, so a 45-pixel view gets centre 22 and radius 22.
    canvas.drawCircle(width / 2, height / 2,
                      Math.min(width, height) / 2, paint);
    super.onDraw(canvas);
  }

  public void setAlphaBackgroundColor(int color) {
    this.backgroundColor = color;
    paint.setColor(backgroundColor);
    invalidate();
  }

  public void setAlphaTextSize(float size) {
    this.textSize = size;
    // The size is given in pixels, matching the pixel dimension AvatarView reads from attributes.
    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
    invalidate();
  }

  public void setAlphaTextColor(int color) {
    this.textColor = color;
    super.setTextColor(textColor);
    invalidate();
  }
}
