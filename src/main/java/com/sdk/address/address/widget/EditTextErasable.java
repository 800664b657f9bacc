/*
 * Extends the text field with a clear icon drawn at its right end. The icon is shown while the
 * field has text; onTextChanged and focus changes toggle it, and it hides when focus leaves. A tap
 * whose press and release both land in the icon zone near the right edge empties the text and
 * calls the ClearListener set through setClearListener. The class also offers a horizontal shake
 * animation.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.sdk.address.R;

public class EditTextErasable extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Bounds are set once in init; setCompoundDrawables needs them because it uses the drawable's
     * own bounds.
     */
    private Drawable clearIcon;
    private ClearListener clearListener = null;
    /**
     * Set on a press inside the icon zone and reset on release or cancel, so a clear needs both
     * the press and the release inside it.
     */
    private boolean touchingClearIcon = false;

    public EditTextErasable(Context context) {
        this(context, null);
    }

    public EditTextErasable(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextErasable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setClearListener(ClearListener listener) {
        this.clearListener = listener;
    }

    /**
     * Converts 7 dp to pixels with the system display density and rounds; at density 2.75 that is
     * 19.25, rounded to 19 px.
     */
    private int getDeletePaddingRight() {
        final int RIGHT = 7;
        float density = Resources.getSystem().getDisplayMetrics().density;

        return Math.round(density * RIGHT);
    }

    @SuppressWarnings("deprecation")
    private void init() {
        int deletePadding = getDeletePaddingRight();

        // Adds that width to the existing right padding, so the text stays clear of the icon area.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + deletePadding, getPaddingBottom());

        clearIcon = getResources().getDrawable(R.drawable.poi_one_address_edittext_delete);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        // Starts hidden because a new field has no text yet.
        setClearIconVisible(false);

        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private boolean isInClearIconArea(MotionEvent event) {
        // For example, with width 600 px, padding 21 px and a 48 px icon the boundary is 600 - (21
        // + 144) = 435, so any x above 435 counts.
        int deletePadding = getDeletePaddingRight();
        int clearIconWidth = clearIcon.getIntrinsicWidth();

        // The tap area is measured from the view's right edge in local coordinates and is three
        // icon widths wide plus the padding, which makes it larger than the icon itself.
        return (getWidth() - (deletePadding + clearIconWidth * 3)) < event.getX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(isInClearIconArea(event)){
                touchingClearIcon = true;
            }
        }

        boolean result = false;
        // When the clear happens the event is consumed here, and the short-circuit below skips the
        // parent handler.
        if (touchingClearIcon && event.getAction() == MotionEvent.ACTION_UP && isInClearIconArea(event)) {
            result = true;
            setText("");
            setClearIconVisible(false);

            if(clearListener != null) {
                clearListener.onClear();
            }
        }

        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            touchingClearIcon = false;
        }

        // If the parent handler throws either exception, the cursor moves to the end of the text
        // and the event is reported as handled.
        try {
            return result || super.onTouchEvent(event);
        }
        catch (IllegalArgumentException exp) {
            Selection.setSelection(getText(), getText().length());
            return true;
        }
        catch (IndexOutOfBoundsException exp) {
            Selection.setSelection(getText(), getText().length());
            return true;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // On gaining focus the icon shows only for non-empty text.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;

        // Passes back the current left, top and bottom drawables, so only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including setText, so the icon follows the text even without focus.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface ClearListener {
        void onClear();
    }

    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * Translates the view up to 10 px horizontally, and CycleInterpolator swings it back and forth
     * CycleTimes times over 1000 ms; setShakeAnimation uses five cycles.
     */
    public static Animation shakeAnimation(int CycleTimes) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);

        return translateAnimation;
    }

}
