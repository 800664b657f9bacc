/*
 * Holds the geometry of one image transition: start, end, clip and full bounds, a pivot point,
 * start and end scales and a scale type.
 */
package com.didichuxing.rainbow.thanos;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class ImageTransitionState {

	RectF startBounds = new RectF();
	RectF endBounds = new RectF();
	PointF pivot = new PointF();
	float startScale;
	float endScale;
	ImageView.ScaleType scaleType;
	RectF clipBounds = new RectF();
	RectF fullBounds =  new RectF();

	/**
	 * set copies each rect and the point into this object's own instances, so the caller may reuse
	 * its objects afterwards.
	 */
	public ImageTransitionState(RectF s, RectF e, RectF clipBounds,RectF f, PointF p, float ss, float es, ImageView.ScaleType type) {
		startBounds.set(s);
		endBounds.set(e);
		this.clipBounds.set(clipBounds);
		startScale = ss;
		scaleType = type;
		endScale = es;
		fullBounds.set(f);
		pivot.set(p);
	}
}
