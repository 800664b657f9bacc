/*
 * Binds rootView, recyclerView and fromGroup of a CollectionDetailActivity to views found by id
 * through ButterKnife's finder, casting the list and the label to their field types, and nulls all
 * three on unbind.
 */
package com.didichuxing.rainbow.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

public class CollectionDetailActivity$$ViewBinder<T extends CollectionDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = (View) view;
    view = (View) finder.findRequiredView(source, R.id.collection_detail_list, "field 'recyclerView'");
    // castView fails with the given field description when the view found under this id is not of
    // the field's type.
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.collection_detail_list, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.collection_detail_from_info, "field 'fromGroup'");
    target.fromGroup = (TextView) finder.castView(view, R.id.collection_detail_from_info, "field 'fromGroup'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields releases the target's references to the bound views.
    target.rootView = null;
    target.recyclerView = null;
    target.fromGroup = null;
  }
}
