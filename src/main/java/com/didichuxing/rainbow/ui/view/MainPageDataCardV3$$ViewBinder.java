/*
 * Assigns the six views that MainPageDataCardV3 marks with @Bind by looking up each id in the
 * given source and storing it in the matching field, and sets those fields back to null on unbind.
 * ButterKnife.bind in the card's init calls bind, so the fields are filled before any card method
 * reads them.
 */
package com.didichuxing.rainbow.ui.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

public class MainPageDataCardV3$$ViewBinder<T extends MainPageDataCardV3> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the field when the id is absent. mCardData
    // and mTitle are plain View fields and skip castView, while the four typed fields go through
    // castView to become a TextView or ListView.
    view = finder.findRequiredView(source, R.id.card_data, "field 'mCardData'");
    target.mCardData = view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = view;
    view = finder.findRequiredView(source, R.id.data_left_name, "field 'mTitleLeft'");
    target.mTitleLeft = finder.castView(view, R.id.data_left_name, "field 'mTitleLeft'");
    view = finder.findRequiredView(source, R.id.data_right_name, "field 'mTitleRight'");
    target.mTitleRight = finder.castView(view, R.id.data_right_name, "field 'mTitleRight'");
    view = finder.findRequiredView(source, R.id.list_data, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_data, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_data_check_more, "field 'mCheckMore'");
    target.mCheckMore = finder.castView(view, R.id.tv_data_check_more, "field 'mCheckMore'");
  }

  @Override
  public void unbind(T target) {
    // After this, any card method that touches these views would dereference null.
    target.mCardData = null;
    target.mTitle = null;
    target.mTitleLeft = null;
    target.mTitleRight = null;
    target.mListView = null;
    target.mCheckMore = null;
  }
}
