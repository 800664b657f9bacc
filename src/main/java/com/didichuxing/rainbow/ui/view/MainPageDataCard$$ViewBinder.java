/*
 * Connects a MainPageDataCard to the views of its inflated layout. ButterKnife.bind(this, view) in
 * the card's init runs bind with the inflated view as source, and each step looks up one view id
 * and stores it in a package-private field of the card. Container and row views are stored as
 * plain View, while text views and the list are cast to the field's declared type. unbind clears
 * the same fifteen fields, so the card no longer holds the views.
 */
package com.didichuxing.rainbow.ui.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

/**
 * The type parameter lets one binder fill any subclass of MainPageDataCard, because it only
 * touches fields declared on the card.
 */
public class MainPageDataCard$$ViewBinder<T extends MainPageDataCard> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are filled in a fixed order, and a required lookup throws on the first id missing from
   * source, so any fields after that id stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_data, "field 'mCardData'");
    target.mCardData = view;
    view = finder.findRequiredView(source, R.id.data_left_name, "field 'mTitleLeft'");
    // castView turns the found View into the field's declared type; the quoted field text only
    // names the field in an error message.
    target.mTitleLeft = finder.castView(view, R.id.data_left_name, "field 'mTitleLeft'");
    view = finder.findRequiredView(source, R.id.data_left_indicator, "field 'mTitleLeftIndicator'");
    target.mTitleLeftIndicator = finder.castView(view, R.id.data_left_indicator, "field 'mTitleLeftIndicator'");
    view = finder.findRequiredView(source, R.id.data_right_name_container, "field 'mTitleRightContainer'");
    target.mTitleRightContainer = view;
    view = finder.findRequiredView(source, R.id.data_right_name, "field 'mTitleRight'");
    target.mTitleRight = finder.castView(view, R.id.data_right_name, "field 'mTitleRight'");
    view = finder.findRequiredView(source, R.id.data_right_indicator, "field 'mTitleRightIndicator'");
    target.mTitleRightIndicator = finder.castView(view, R.id.data_right_indicator, "field 'mTitleRightIndicator'");
    view = finder.findRequiredView(source, R.id.data_plus_name, "field 'mTitlePlus'");
    target.mTitlePlus = finder.castView(view, R.id.data_plus_name, "field 'mTitlePlus'");
    view = finder.findRequiredView(source, R.id.data_plus_indicator, "field 'mTitlePlusIndicator'");
    target.mTitlePlusIndicator = finder.castView(view, R.id.data_plus_indicator, "field 'mTitlePlusIndicator'");
    view = finder.findRequiredView(source, R.id.data_plus_name_container, "field 'mTitlePlusContainer'");
    target.mTitlePlusContainer = view;
    view = finder.findRequiredView(source, R.id.data_item1, "field 'mItem1'");
    target.mItem1 = view;
    view = finder.findRequiredView(source, R.id.tv_item1_title, "field 'mItem1Title'");
    target.mItem1Title = finder.castView(view, R.id.tv_item1_title, "field 'mItem1Title'");
    view = finder.findRequiredView(source, R.id.tv_item1_count, "field 'mItem1Count'");
    target.mItem1Count = finder.castView(view, R.id.tv_item1_count, "field 'mItem1Count'");
    view = finder.findRequiredView(source, R.id.tv_item1_unit, "field 'mItem1Unit'");
    target.mItem1Unit = finder.castView(view, R.id.tv_item1_unit, "field 'mItem1Unit'");
    view = finder.findRequiredView(source, R.id.list_data, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_data, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_data_check_more, "field 'mCheckMore'");
    target.mCheckMore = finder.castView(view, R.id.tv_data_check_more, "field 'mCheckMore'");
  }

  /**
   * Sets each field that bind filled back to null, without touching the view tree itself.
   */
  @Override public void unbind(T target) {
    target.mCardData = null;
    target.mTitleLeft = null;
    target.mTitleLeftIndicator = null;
    target.mTitleRightContainer = null;
    target.mTitleRight = null;
    target.mTitleRightIndicator = null;
    target.mTitlePlus = null;
    target.mTitlePlusIndicator = null;
    target.mTitlePlusContainer = null;
    target.mItem1 = null;
    target.mItem1Title = null;
    target.mItem1Count = null;
    target.mItem1Unit = null;
    target.mListView = null;
    target.mCheckMore = null;
  }
}
