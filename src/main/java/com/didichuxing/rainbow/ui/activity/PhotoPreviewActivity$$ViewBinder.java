/*
 * Binds the three PhotoPreviewActivity views: the pager, the container stored in layoutBottom, and
 * the page-count text. bind requires each one by id and casts it to its field type; unbind nulls
 * the same three fields.
 */
package com.didichuxing.rainbow.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

public class PhotoPreviewActivity$$ViewBinder<T extends PhotoPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails binding with the quoted field description.
    view = finder.findRequiredView(source, R.id.vp_base_app, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_base_app, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.layout_top_app, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.id.layout_top_app, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.id.tv_percent_app, "field 'tvPercent'");
    target.tvPercent = finder.castView(view, R.id.tv_percent_app, "field 'tvPercent'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.layoutBottom = null;
    target.tvPercent = null;
  }
}
