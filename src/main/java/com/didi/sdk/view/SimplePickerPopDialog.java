/*
 * A bottom pop-up dialog with one scrolling wheel of strings and confirm and cancel buttons.
 * newInstance stores the data, title and listener on a new instance. The views are built later,
 * when onCreateView calls init. Wheel scrolls are forwarded to the listener, and the two-argument
 * child callback also receives the wheel view. Confirm and cancel dismiss the dialog and then
 * notify the listener. The back key is always consumed, and it dismisses the dialog only after
 * setCanCancel(true).
 */
package com.didi.sdk.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.wheel.Wheel;

import java.util.List;

/**
 * 底部单列滚轮弹起框
 */
public class SimplePickerPopDialog extends BaseDialogFragment {
	public interface OnItemSelectListener {
		// 嵌套时的子滚轮滚动
		void onItemSelected(int position);

		void onConfirmed(int position);

		void onCanceled();
	}

	// 嵌套时子滚轮需注册该接口
	public interface OnChildItemSelectListener extends OnItemSelectListener {
		void onItemSelected(View view, int index);
	}

	private Wheel mPicker;
	private TextView mConfirmButton;
	private TextView mCancelButton;
	private TextView mTitle;
	private List<String> mData;
	private String mTitleMsg;
	private int mDefaultSelectedIndex;
	private OnItemSelectListener mOnItemSelectListener;
	private boolean mCanCancled;

	private onViewShowListener mOnViewShowListener;

	public static SimplePickerPopDialog newInstance(List<String> data,
                                                    OnItemSelectListener confirmListener) {
		// The one-list overload uses an empty title.
		return newInstance(data, "", confirmListener);
	}

	public static SimplePickerPopDialog newInstance(List<String> data,
													String titleMsg, OnItemSelectListener confirmListener) {
		SimplePickerPopDialog spd = new SimplePickerPopDialog();
		spd.mData = data;
		spd.mOnItemSelectListener = confirmListener;
		spd.mTitleMsg = titleMsg;
		return spd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		// getDialog returns null when the fragment is not shown as a dialog; in that case no view
		// is built.
		if (dialog == null)
			return null;
		// Value 1 is Window.FEATURE_NO_TITLE, which removes the title bar.
		dialog.requestWindowFeature(1);
		// Colour 0 is fully transparent, so only the inflated layout's own background is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = inflater.inflate(R.layout.simple_picker_pop, null);
		init(view);
		setKeyEventListener();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style 0 is the normal dialog style; the theme gives the look.
		setStyle(0, R.style.PopDialog);
	}

	public Wheel getPicker() {
		return mPicker;
	}

	/**
	 * The index is stored so that a call made before the view exists is still applied in init;
	 * after that, it is also pushed to the wheel at once.
	 */
	public void setSelectedIndex(int position) {
		mDefaultSelectedIndex = position;
		if (mPicker != null) {
			mPicker.setSelectedIndex(position);
		}
	}

	private View.OnClickListener mConfirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// dismiss is only posted, so mPicker is still readable when onConfirmed reads the
			// selected index on the next line.
			dismiss();
			if (mOnItemSelectListener != null) {
				mOnItemSelectListener.onConfirmed(mPicker.getSelectedIndex());
			}
		}
	};

	private View.OnClickListener mCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
			if (mOnItemSelectListener != null) {
				mOnItemSelectListener.onCanceled();
			}
		}
	};

	private void init(View view) {
		mConfirmButton = (TextView) view.findViewById(R.id.yes);
		mCancelButton = (TextView) view.findViewById(R.id.cancel);
		mTitle = (TextView) view.findViewById(R.id.title);
		mPicker = (Wheel) view.findViewById(R.id.simple_picker);

		mConfirmButton.setOnClickListener(mConfirmListener);
		mCancelButton.setOnClickListener(mCancelListener);

		// The data must be set before setSelectedIndex below, or the index would refer to an empty
		// wheel.
		mPicker.setData(mData);
		mPicker.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {

			@Override
			public void onItemChanged(int position) {
				if (mOnItemSelectListener != null) {
					// A child listener gets the wheel itself as well, so one listener can tell
					// nested wheels apart.
					if (mOnItemSelectListener instanceof OnChildItemSelectListener)
						((OnChildItemSelectListener) mOnItemSelectListener)
								.onItemSelected(mPicker, position);
					else
						mOnItemSelectListener.onItemSelected(position);
				}
			}
		});
		mTitle.setText(mTitleMsg);
		mPicker.setSelectedIndex(mDefaultSelectedIndex);
		// Posting defers showComplete until after the current message, once the view has been
		// inflated and set up.
		mPicker.post(new Runnable() {

			@Override
			public void run() {
				if (null != mOnViewShowListener) {
					mOnViewShowListener.showComplete(mPicker);
				}
			}
		});
	}

	private void setKeyEventListener() {
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
		
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true for BACK stops the dialog's default cancel. With mCanCancled
				// false, which is the default, back does nothing.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mCanCancled) {
						dismiss();
					}
					return true;
				}
				return false;
			}
		});
	}

	public void setCanCancel(boolean canCancel) {
		mCanCancled = canCancel;
	}

	/**
	 * Notified once per view creation with the picker wheel, after init finishes.
	 */
	public interface onViewShowListener {
		public void showComplete(View rootView);
	}

	public void setShowCompleteListener(onViewShowListener onShowcompleteLitener) {
		mOnViewShowListener = onShowcompleteLitener;
	}
}
