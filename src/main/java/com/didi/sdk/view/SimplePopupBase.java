/*
 * Base for bottom-anchored pop-up dialogs whose content comes from subclasses through getLayout
 * and initView. onCreateDialog removes the title and sets a transparent background and the pop-up
 * animation. onStart then sizes the window to the screen width, lets its height wrap the content,
 * pins it to the bottom and dims the area behind it. Both show overloads do nothing if the
 * fragment is already added, visible or being removed, so repeated taps cannot stack copies.
 */
package com.didi.sdk.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.sdk.base.privatelib.R;

public abstract class SimplePopupBase extends BaseDialogFragment {
	protected View mRootView;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.common_popup_anim_style;
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// initView runs here, after mRootView is assigned, so subclasses can look up views through
		// it.
		mRootView = inflater.inflate(getLayout(), container);
		initView();
		return mRootView;
	}

	protected abstract int getLayout();

	protected abstract void initView();

	@Override
	public void show(FragmentManager manager, String tag) {
		// Skips the deferred show of BaseDialogFragment when this instance is already in use.
		if (!isAdded() && !isVisible() && !isRemoving()) {
			super.show(manager, tag);
		}
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		if (!isAdded() && !isVisible() && !isRemoving()) {
			// This overload goes straight to DialogFragment's own show and commits the given
			// transaction without the handler deferral.
			return super.show(transaction, tag);
		}
		// Returns 0 when the show is skipped, because no transaction was committed.
		return 0;
	}

	@Override
	public void onStart() {
		super.onStart();
		final Window window = getDialog().getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.getAttributes().windowAnimations = R.style.common_popup_anim_style;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width comes from the activity's display metrics, for example 1080 px on a 1080-wide
		// screen, so the pop-up fills the width.
		window.setLayout(dm.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = window.getAttributes();
		// 0.4 dims the content behind the pop-up to 40 percent darkness; the flag below turns the
		// dimming on.
		lp.dimAmount = 0.4f;
		lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}
}
