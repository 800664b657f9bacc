/*
 * Wires the activity's two view fields for ButterKnife: bind looks each id up in the source as a
 * required view, so a missing id fails with the quoted field name in its message, and unbind nulls
 * both fields so the views are no longer held.
 */
package com.didichuxing.rainbow.thanos;

import android.view.View;

import butterknife.ButterKnife;

import com.didi.thanos.weex.ThanosView;
import com.didichuxing.rainbow.R;

/**
 * ================================================
 * butterknife ViewBinder
 * ================================================
 */
public class DriverCircleActivity$$ViewBinder<T extends DriverCircleActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.rootView = (View) finder.findRequiredView(source, R.id.rootView, "field 'rootView'");

		// castView checks that the found view is a ThanosView and reports the field name on a
		// mismatch.
		target.driverCircleView = (ThanosView) finder.castView(
				(View) finder.findRequiredView(source, R.id.driver_circle_view, "field 'driverCircleView'"),
				R.id.driver_circle_view,
				"field 'driverCircleView'"
		);

	}

	@Override
	public void unbind(T target) {
		target.rootView = null;
		target.driverCircleView = null;
	}
}
