/*
 * A vertical A–Z plus # index strip that draws each letter in an equal-height row and reports the
 * row under the finger. While the finger is down, it shows the active background, shows an
 * optional preview TextView with the current letter, and calls the listener whenever the row
 * changes. Lifting, cancelling or an outside touch restores the normal background, hides the
 * preview and clears the selection.
 */
package com.dradarix.nagini.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradarix.nagini.R;

public class IndexSidebar extends View {
  private final int defaultBackgroundColor = getContext().getResources().getColor(R.color.transparent);
  private final int defaultActiveBackgroundColor = getContext().getResources().getColor(R.color.black25);
  private final float defaultTextSize = getContext().getResources().getDimension(R.dimen.xsmall_text_size);
  private final int defaultTextColor = getContext().getResources().getColor(R.color.black);
  private Paint paint;
  /**
   * -1 means no row is selected, so the first row touched in each gesture differs from it and is
   * reported.
   */
  private int selectedIndex = -1;
  private int activeBackgroundColor;
  private int backgroundColor;
  private float textSize;
  private int textColor;
  private TextView previewDialog;
  private OnSelectedListener listener;
  /**
   * The row count is this array's length, so both drawing and hit testing follow it if letters are
   * added or removed.
   */
  private String[] letters =
      { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
          "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

  /**
   * Interface definition for a callback to be invoked when user select a letter.
   */
  public interface OnSelectedListener {
    void onSelected(String letter);
  }

  public IndexSidebar(Context context) {
    this(context, null);
  }

  public IndexSidebar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IndexSidebar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Attributes are read before the Paint is set up, because the paint takes textSize and
    // textColor from them.
    applyAttributes(context, attrs);

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setTextSize(textSize);
    paint.setColor(textColor);
  }

  private void applyAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndexSidebar);
    if (typedArray != null) {
      try {
        // getInt returns the packed ARGB color value. In this class the resting background is
        // applied only in onTouchEvent, when a touch ends.
        backgroundColor =
            typedArray.getInt(R.styleable.IndexSidebar_backgroundColor, defaultBackgroundColor);
        activeBackgroundColor = typedArray.getInt(R.styleable.IndexSidebar_activeBackgroundColor,
                                                  defaultActiveBackgroundColor);
        textSize = typedArray.getDimension(R.styleable.IndexSidebar_textSize, defaultTextSize);
        textColor = typedArray.getInt(R.styleable.IndexSidebar_textColor, defaultTextColor);
      } finally {
        typedArray.recycle();
      }
    }
  }

  @Override protected void onDraw(Canvas canvas) {
    int height = getHeight();
    int width = getWidth();
    // Integer division: a 540 px view gives 20 px rows, and any remainder is left below the last
    // row.
    int singleHeight = height / letters.length;

    for (int i = 0; i < letters.length; i++) {
      float xPosition = (width - paint.measureText(letters[i])) / 2;
      // yPosition is the text baseline at the bottom of row i, so each letter sits just above its
      // row's lower edge.
      float yPosition = singleHeight * (i + 1);
      canvas.drawText(letters[i], xPosition, yPosition, paint);
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    int height = getHeight();
    int singleHeight = height / letters.length;
    // Example: with 20 px rows, y 65 maps to row 3, which is "D". Drags above or below the view
    // clamp to "A" and "#".
    int index = (int) (event.getY() / singleHeight);

    if (index < 0) {
      index = 0;
    }
    if (index >= letters.length) {
      index = letters.length - 1;
    }

    String selectedLetter = letters[index];
    switch (event.getAction()) {
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
      case MotionEvent.ACTION_UP:
        setBackgroundColor(backgroundColor);
        if (previewDialog != null) {
          previewDialog.setVisibility(GONE);
        }
        selectedIndex = -1;
        return true;
      default:
        setBackgroundColor(activeBackgroundColor);
        if (previewDialog != null) {
          previewDialog.setVisibility(VISIBLE);
          previewDialog.setText(selectedLetter);
        }
        // Moving within one row does not fire the listener again. The reset to -1 on touch end
        // lets the same letter fire again in the next gesture.
        if (listener != null && index != selectedIndex) {
          listener.onSelected(selectedLetter);
        }
        selectedIndex = index;
        return true;
    }
  }

  public TextView getPreviewDialog() {
    return previewDialog;
  }

  public void setPreviewDialog(TextView previewDialog) {
    this.previewDialog = previewDialog;
  }

  public void setOnSelectedListener(OnSelectedListener listener) {
    this.listener = listener;
  }
}
