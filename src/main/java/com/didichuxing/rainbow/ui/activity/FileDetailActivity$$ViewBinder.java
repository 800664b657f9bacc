/*
 * Binds the five views of the file detail screen into FileDetailActivity's fields, casting the
 * icon to ImageView and the three labels to TextView as the fields' types need, and nulls all five
 * on unbind.
 */
package com.didichuxing.rainbow.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

public class FileDetailActivity$$ViewBinder<T extends FileDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if its id is missing from the layout; the quoted text names the field in
    // that failure.
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.file_detail_icon, "field 'fileIcon'");
    target.fileIcon = finder.castView(view, R.id.file_detail_icon, "field 'fileIcon'");
    view = finder.findRequiredView(source, R.id.file_detail_name, "field 'fileName'");
    target.fileName = finder.castView(view, R.id.file_detail_name, "field 'fileName'");
    view = finder.findRequiredView(source, R.id.file_detail_size, "field 'fileSize'");
    target.fileSize = finder.castView(view, R.id.file_detail_size, "field 'fileSize'");
    view = finder.findRequiredView(source, R.id.file_detail_action, "field 'fileAction'");
    target.fileAction = finder.castView(view, R.id.file_detail_action, "field 'fileAction'");
  }

  @Override
  public void unbind(final T target) {
    // Clearing the fields drops the activity's references to the views.
    target.rootView = null;
    target.fileIcon = null;
    target.fileName = null;
    target.fileSize = null;
    target.fileAction = null;
  }
}
