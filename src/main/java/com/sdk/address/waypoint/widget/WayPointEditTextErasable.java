/*
 * Provides an EditText with a clear button drawn as its right compound drawable, shown only while
 * the field has focus and contains text. It listens to its own focus and text changes to toggle
 * that icon. On touch, it treats a release over the icon's area as a clear request, notifying a
 * ClearListener and emptying the text. A static helper builds a horizontal shake animation.
 */
package com.sdk.address.waypoint.widget;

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

import androidx.appcompat.widget.AppCompatEditText;

import com.sdk.address.R;

public class WayPointEditTextErasable extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable clearIcon; // 输入框右侧的删除按钮
    private ClearListener clearListener = null;

    public WayPointEditTextErasable(Context context) {
        this(context, null);
    }

    public WayPointEditTextErasable(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public WayPointEditTextErasable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setClearListener(ClearListener listener) {
        this.clearListener = listener;
    }

    private int getDeletePaddingRight() {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Converts 9dp using the system display density, not this view's resources; at density 2
        // this is 18px.
        return Math.round(9 * scale);
    }

    private void init() {
        int delPaddingRight = getDeletePaddingRight();
        // Widens the right padding so the text keeps extra space before the icon.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + delPaddingRight, getPaddingBottom());
        clearIcon = getResources().getDrawable(R.drawable.poi_one_address_new_delete_icon);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // The icon starts hidden; its visible flag is what onTouchEvent checks.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        boolean isInnerWidth;

        // The hit area is every x right of width minus right padding minus icon width; for a 300px
        // view with 20px padding and a 40px icon, any x above 240 counts.
        isInnerWidth = (x > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()));
        // Only an ACTION_UP inside that area while the icon is shown clears; the listener runs
        // before the text is emptied, and the event is consumed.
        if (clearIcon.isVisible() && isInnerWidth && event.getAction() == MotionEvent.ACTION_UP) {//点击了删除
            if (clearListener != null) {
                clearListener.onClear();
            }
            this.setText("");
        } else {
            // Exceptions thrown by the base touch handling are caught, the cursor is moved to the
            // end of the text, and the event is still reported as handled.
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                Selection.setSelection(getText(), getText().length());
            } catch (IndexOutOfBoundsException e) {
                Selection.setSelection(getText(), getText().length());
            }
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Records visibility on the drawable itself and keeps the left, top and bottom compound
        // drawables while swapping the right one.
        clearIcon.setVisible(visible, false);
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes made without focus leave the icon as it is; onFocusChange updates it when
        // focus arrives.
        if (this.hasFocus()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setShakeAnimation() {
        this.setAnimation(createShakeAnimation(5));
    }

    /**
     * Slides 10px right and back, repeated counts times over one second by the CycleInterpolator;
     * setShakeAnimation's 5 gives one cycle every 200 ms.
     */
    public static Animation createShakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public interface ClearListener {
        void onClear();
    }
}
