/*
 * A bottom bar holding a submit button and a progress bar, styled from XML attributes.
 * setInProgress shows the progress bar and disables the button, and setDone reverses both. The
 * click handler from setOnSubmitListener passes clicks to OnSubmitListener at most once per
 * second. Most accessors delegate straight to the button, while the progress color is also kept in
 * a field.
 */
package com.dradarix.nagini.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dradarix.nagini.R;

public class BottomBar extends RelativeLayout {
  /**
   * Field initializers run after the super constructor returns, so getContext() is already
   * available here.
   */
  private final int defaultTextColor = getContext().getResources().getColor(R.color.black);
  private final int defaultProgressColor = getContext().getResources().getColor(R.color.green);
  private Button submitButton;
  private ProgressBar progressBar;
  private OnSubmitListener listener;
  private int progressBarColor;
  private long lastClickTime = 0;
  private boolean inProgress;

  /**
   * Interface definition for a callback to be invoked when click Submit Button.
   */
  public interface OnSubmitListener {
    void onSubmit(BottomBar bottomBar);
  }

  public BottomBar(Context context) {
    this(context, null);
  }

  public BottomBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Views are inflated first because applyAttributes writes to submitButton and progressBar.
    initViews(context);
    applyAttributes(context, attrs);
  }

  private void applyAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
    if (typedArray != null) {
      try {
        CharSequence text = typedArray.getText(R.styleable.BottomBar_text);
        if (text != null) {
          submitButton.setText(text);
        }
        int textColor = typedArray.getColor(R.styleable.BottomBar_textColor, defaultTextColor);
        // A color equal to the default is skipped, so an explicit black attribute leaves the
        // button's layout color in place.
        if (textColor != defaultTextColor) {
          submitButton.setTextColor(textColor);
        }
        Drawable drawable = typedArray.getDrawable(R.styleable.BottomBar_submitIcon);
        if (drawable != null) {
          // Compound drawable slots run left, top, right, bottom, so the icon goes after the text;
          // getIcon reads the same slot at index 2.
          submitButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        boolean allCaps = typedArray.getBoolean(R.styleable.BottomBar_allCaps, false);
        if (allCaps) {
          submitButton.setAllCaps(true);
        }
        progressBarColor =
            typedArray.getColor(R.styleable.BottomBar_progressBarColor, defaultProgressColor);
        // SRC_IN recolors the indeterminate drawable to the given color while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN);
        // The button stays enabled when the attribute is absent.
        boolean isEnabled = typedArray.getBoolean(R.styleable.BottomBar_enabled, true);
        submitButton.setEnabled(isEnabled);
      } finally {
        typedArray.recycle();
      }
    }
  }

  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, this);
    submitButton = (Button) findViewById(R.id.submit_btn);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
  }

  /**
   * Sets current status as Submit Status:
   * Show ProgressBar, disable Submit Button
   */
  public void setInProgress() {
    inProgress = true;
    progressBar.setVisibility(View.VISIBLE);
    submitButton.setEnabled(false);
  }

  /**
   * Sets current status as Done:
   * Hide ProgressBar, enable Submit Button
   */
  public void setDone() {
    inProgress = false;
    progressBar.setVisibility(View.GONE);
    submitButton.setEnabled(true);
  }

  /**
   * Sets OnSubmitListener for Submit Button
   */
  public void setOnSubmitListener(final OnSubmitListener listener) {
    this.listener = listener;
    if (listener != null) {
      submitButton.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          // Example: a click at 5000 ms stores 5000. A second click at 5800 is ignored because 800
          // is not over 1000, and one at 6100 fires. The listener field is read at click time, so
          // a later replacement takes effect without rebinding.
          if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            if (BottomBar.this.listener != null)
              BottomBar.this.listener.onSubmit(BottomBar.this);
          }
        }
      });
    } else {
      // With a null listener the click handler is removed, so clicks do nothing.
      submitButton.setOnClickListener(null);
    }
  }

  public CharSequence getText() {
    return submitButton.getText();
  }

  public void setText(String text) {
    submitButton.setText(text);
  }

  public void setText(CharSequence text) {
    submitButton.setText(text);
  }

  public void setText(int textId) {
    submitButton.setText(textId);
  }

  public int getTextColor() {
    return submitButton.getCurrentTextColor();
  }

  public void setTextColor(int textColor) {
    submitButton.setTextColor(textColor);
  }

  public void setTextAllCaps(boolean allCaps) {
    submitButton.setAllCaps(allCaps);
  }

  public int getProgressBarColor() {
    return progressBarColor;
  }

  public void setProgressBarColor(int progressBarColor) {
    this.progressBarColor = progressBarColor;
    progressBar.getIndeterminateDrawable().setColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN);
  }

  public Drawable getIcon() {
    return submitButton.getCompoundDrawables()[2];
  }

  public void setIcon(Drawable drawable) {
    submitButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
  }

  public void setIcon(int drawable) {
    submitButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
  }

  /**
   * Only the button changes; super.setEnabled is not called, so the layout's own enabled state
   * stays as it was.
   */
  @Override public void setEnabled(boolean enabled) {
    submitButton.setEnabled(enabled);
  }
}
