/*
 * Loads images for the page renderer's image components with Glide. setImage does its work on the
 * main thread, running at once when already there and otherwise posting to the Weex UI handler. It
 * skips views without layout params and views whose activity is destroyed, clears the image for an
 * empty URL, decodes base64 data URIs and fills in a missing scheme. It reports success or failure
 * to the strategy's image listener when one is set.
 */
package com.didichuxing.rainbow.thanos;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.thanos.weex.AbsThanosActivity;
import com.didi.thanos.weex.extend.adapter.IThanosImgLoaderAdapter;
import com.didi.thanos.weex.util.RegexUtils;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class ThanosImageLoader implements IThanosImgLoaderAdapter {

	@Override
	public void setImage(final String url, final ImageView view, WXImageQuality quality,
						 final WXImageStrategy strategy) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {

				// A view that has no layout params yet is not loaded, and no listener is told.
				if (view == null || view.getLayoutParams() == null) {
					return;
				}

				Context context = view.getContext();
				if (context instanceof AbsThanosActivity) {
					if (((AbsThanosActivity) context).isDestroy()) {
						return;
					}
				}

				if (TextUtils.isEmpty(url)) {
					view.setImageBitmap(null);
					return;
				}

				// The target sets the drawable on the view and then reports the result, passing
				// true on success and false on failure.
				DrawableImageViewTarget imgCallBack = new DrawableImageViewTarget(view) {
					@Override
					public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
						super.onResourceReady(drawable, transition);
						if (strategy != null && strategy.getImageListener() != null) {
							strategy.getImageListener().onImageFinish(url, (ImageView) view, true, null);
						}
					}

					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						super.onLoadFailed(errorDrawable);
						if (strategy != null && strategy.getImageListener() != null) {
							strategy.getImageListener().onImageFinish(url, (ImageView) view, false, null);
						}
					}

				};
				try {
					// A data URI is split at the first comma and the part after it is
					// base64-decoded. A URI with no comma throws, and the catch below reports it
					// as a failed load.
					if (url.startsWith("data:image/")) {
						String[] temps = url.split(",");
						byte[] base64IMG = Base64.decode(temps[1], Base64.DEFAULT);
						if (base64IMG != null) {
							Glide.with(context)
									.load(base64IMG).into(imgCallBack);
						}

					} else {

						Uri uri = Uri.parse(url);
						String urlNew = url;
						// A URL with its own scheme is used unchanged; a scheme-relative one gets
						// http when its host is an IP address and https otherwise.
						if (!TextUtils.isEmpty(uri.getScheme())) {
						} else if (RegexUtils.isIP(uri.getHost())) {
							urlNew = uri.buildUpon().scheme("http").toString();
						} else {
							urlNew = uri.buildUpon().scheme("https").toString();
						}
						Glide.with(context)
								.load(urlNew)
								.into(imgCallBack);
					}
				} catch (Exception e) {
					// Errors thrown before Glide starts, such as from a bad data URI, are reported
					// as a failed load.
					if (strategy != null && strategy.getImageListener() != null) {
						strategy.getImageListener().onImageFinish(url, view, false, null);
					}
				}
			}
		};

		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			runnable.run();
		} else {
			WXSDKManager.getInstance().postOnUiThread(runnable, 0);
		}
	}

}
