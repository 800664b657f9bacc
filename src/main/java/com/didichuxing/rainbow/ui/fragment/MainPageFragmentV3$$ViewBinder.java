/*
 * Connects the fragment's view fields to views in its inflated layout. bind looks up each required
 * view by resource id in the given source, casts it to the field's declared type and assigns it;
 * unbind clears the same eight fields. bind must run on an inflated layout, and unbind reverses
 * it.
 */
package com.didichuxing.rainbow.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.ui.view.CustomScrollView;

public class MainPageFragmentV3$$ViewBinder<T extends MainPageFragmentV3> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so every one
    // of these ids must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.img_head, "field 'mImgHead'");
    target.mImgHead = finder.castView(view, R.id.img_head, "field 'mImgHead'");
    view = finder.findRequiredView(source, R.id.main_status_icon, "field 'mStatusIcon'");
    target.mStatusIcon = finder.castView(view, R.id.main_status_icon, "field 'mStatusIcon'");
    view = finder.findRequiredView(source, R.id.main_status_text, "field 'mStatusText'");
    target.mStatusText = finder.castView(view, R.id.main_status_text, "field 'mStatusText'");
    view = finder.findRequiredView(source, R.id.main_status_items_layout, "field 'mStatusLayout'");
    target.mStatusLayout = finder.castView(view, R.id.main_status_items_layout, "field 'mStatusLayout'");
    view = finder.findRequiredView(source, R.id.notice, "field 'mNotice'");
    // mNotice and mWaterMarker are declared as plain View, so no cast is needed.
    target.mNotice = view;
    view = finder.findRequiredView(source, R.id.main_page_content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.main_page_content, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.watermark, "field 'mWaterMarker'");
    target.mWaterMarker = view;
    view = finder.findRequiredView(source, R.id.main_page_v3_scroller, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.main_page_v3_scroller, "field 'mScrollView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the fragment's references to the old view tree, so fields read
    // after this are null.
    target.mImgHead = null;
    target.mStatusIcon = null;
    target.mStatusText = null;
    target.mStatusLayout = null;
    target.mNotice = null;
    target.mContentView = null;
    target.mWaterMarker = null;
    target.mScrollView = null;
  }
}
