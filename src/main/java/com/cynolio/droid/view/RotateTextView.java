package com.cynolio.droid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.cynolio.droid.R;

/**
 * A TextView that draws its text rotated by a set number of degrees inside a square box.
 */
public class RotateTextView extends AppCompatTextView {
	public static String defaultText = "";
	private int degrees;

	@Override
	public void setText(CharSequence text2, TextView.BufferType type) {
		super.setText(text2, type);
	}

	public RotateTextView(Context context) {
		super(context, null);
	}

	/**
	 * 从布局属性中读取旋转角度
	 */
	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.textViewStyle);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
		// The degree attribute is read as a plain number; a value with a unit keeps its number
		// and is not scaled by the screen density.
		TypedValue tv = ta.peekValue(R.styleable.RotateTextView_degree);
		degrees = tv != null && tv.type == TypedValue.TYPE_DIMENSION
				? (int) TypedValue.complexToFloat(tv.data)
				: ta.getInt(R.styleable.RotateTextView_degree, 0);
		ta.recycle();  

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height is forced to equal the measured width, so the rotated text has a square area that
		// stays centred.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Rotates about the centre of the view, which is the middle of the square set in
		// onMeasure.
		canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		// Restoring the canvas keeps the rotate from reaching later drawing.
		canvas.restore();
	}

	/**
	 * Takes effect on the next draw; this method does not invalidate.
	 */
	public void setDegrees(int degrees) {
		this.degrees = degrees;
	}

}
