/*
 * Glide module that asks every request to prefer ARGB_8888 decoding through the default request
 * options, and registers no extra components.
 */
package com.didichuxing.rainbow.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlideConfiguration implements GlideModule {

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    builder.setDefaultRequestOptions(RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888));
  }
}
