/*
 * Binds the album ListView of PhotoAlbumActivity from its required id in bind, and nulls that one
 * field in unbind.
 */
package com.didichuxing.rainbow.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

public class PhotoAlbumActivity$$ViewBinder<T extends PhotoAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_img_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.select_img_listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
